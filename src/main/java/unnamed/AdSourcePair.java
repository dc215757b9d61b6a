package unnamed;

public final class AdSourcePair {
    public final ErrorHandler adSource;
    public final Object payload;

    public AdSourcePair(ErrorHandler adSource, Object payload) {
        this.adSource = adSource;
        this.payload = payload;
    }
}
