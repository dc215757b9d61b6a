// Stand-in for DSBridge's CompletionHandler (wendu.dsbridge): hands a Java method's result, or its progress, back to the page's JavaScript.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);

    void setProgressData(T value);
}
