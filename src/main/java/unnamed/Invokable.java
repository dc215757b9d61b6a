package unnamed;

/**
 * A function of one argument (Kotlin's Function1 shape), as MainActivityCallback implements it.
 */
public interface Invokable {

    Object invoke(Object obj);
}
