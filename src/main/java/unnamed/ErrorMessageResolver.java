package unnamed;

import android.content.res.Resources;
import android.util.Log;

public class ErrorMessageResolver {

    public boolean enabled = true;
    public int defaultMessageId;
    public final Resources resources;
    public final int titleId;
    public final int messageId;
    public final ExceptionMessageMapper mappings;
    public String customMessage;
    public EventBus errorHandler;
    public Class<?> exceptionClass;

    /**
     * @param resources {@link Resources} to the strings.
     * @param titleId   Resource ID of the title.
     * @param messageId Default resource ID of the error message if there
     *                  is no mapping for the exception.
     */
    public ErrorMessageResolver(final Resources resources, int titleId, int messageId) {
        this.resources = resources;
        this.titleId = titleId;
        this.messageId = messageId;
        mappings = new ExceptionMessageMapper();
    }

    /**
     * Adds a mapping from the given exception class to a message resource ID.
     *
     * @return The builder for method chaining.
     */
    public ErrorMessageResolver addMapping(final Class<? extends Throwable> exceptionClass,
            final int messageId) {
        this.mappings.addMapping(exceptionClass, messageId);
        return this;
    }

    public void setExceptionClass(final Class<?> exceptionClass) {
        this.exceptionClass = exceptionClass;
    }

    public void setCustomMessage(final String customMessage) {
        this.customMessage = customMessage;
    }

    public void setErrorHandler(final EventBus errorHandler) {
        this.errorHandler = errorHandler;
    }

    public EventBus getErrorHandler() {
        return null != errorHandler ? errorHandler : EventBus.getDefault();
    }

    public int resolveMessageId(final Throwable exception) {
        final Integer messageId = mappings.getMessageResId(exception);
        if (null != messageId) {
            return messageId;
        }

        Log.d(EventBus.TAG, "No specific message ressource ID found for " + exception);
        return this.messageId;
    }

    public void disable() {
        enabled = false;
    }

    public void setDefaultMessageId(final int defaultMessageId) {
        this.defaultMessageId = defaultMessageId;
    }
}
