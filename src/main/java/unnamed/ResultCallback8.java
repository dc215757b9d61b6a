package unnamed;

/** Takes one value: fills a request's params, or receives a request's result (NetworkRequests). */
public interface ResultCallback8<T> {
    void accept(T value);
}
