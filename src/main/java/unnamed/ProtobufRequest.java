/*
 * Sends a protobuf message over Volley and hands a parsed protobuf response back to the caller's
 * callbacks. A caller gets a ProtobufRequestBuilder from newBuilder with a response prototype,
 * sets the request body and other options, and calls build. createRequest then wraps everything in
 * a ProtoNetRequest: its getBody serializes the body and its deliverResponse turns the returned
 * bytes into a message. Responses normally arrive inside a NetProtobuf.Response envelope, where
 * code 0 unwraps the data field and any other code becomes a YGServerError. Both outcomes return
 * to the outer request through deliverSuccess or deliverError, which log the exchange when
 * LogHelper is enabled and then call the caller's callbacks.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageLite;
import com.googlecode.protobuf.format.JsonFormat;
import com.yao.guang.base.net.YGServerError;
import com.yao.guang.base.net.proto.bean.NetProtobuf;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Keeps the builder's response prototype, body and cache flag, and builds a fresh ProtoNetRequest
 * from them in createRequest.
 */
public class ProtobufRequest<T extends Message> extends ApiRequest2<ProtobufRequest<T>,T> {
    /**
     * Typed on raw bytes, so parsing into T is postponed from parseNetworkResponse to
     * deliverResponse, where the envelope and payload are decoded.
     */
    public static class ProtoNetRequest<T extends Message> extends Request<byte[]> {

        public static final int METHOD_GET = 0;
        private final String token;
        private final MessageLite requestBody;
        private final ApiCallbacks.SuccessCallback<T> listener;
        /**
         * Never serialized; only its newBuilderForType is used to build parsed responses of the
         * same type.
         */
        private final T responsePrototype;
        /**
         * When true, the response body is read as the bare T message with no envelope.
         */
        private final boolean rawProto;

        public ProtoNetRequest(int method, String url, String token, MessageLite requestBody, T responsePrototype, boolean rawProto, ApiCallbacks.SuccessCallback<T> listener, @Nullable ApiCallbacks.ErrorCallback errorListener) {
            super(method, url, errorListener);
            this.token = token;
            this.requestBody = requestBody;
            this.listener = listener;
            this.responsePrototype = responsePrototype;
            this.rawProto = rawProto;
        }

        @Override
        public byte[] getBody() {
            // A null body yields null, so no request body is sent.
            if (requestBody != null) {
                return requestBody.toByteArray();
            } else {
                return null;
            }
        }

        private final Object lock = new Object();

        /**
         * Parses by merging data into a fresh builder from the prototype, so each result is a new
         * T. A parse failure throws before the callback runs, and deliverResponse turns it into a
         * ParseError. With no listener the data is not parsed at all.
         */
        private void deliverProto(ByteString data) throws InvalidProtocolBufferException {
            if (listener != null) {
                ApiCallbacks.SuccessCallback<T> call;
                synchronized (lock) {
                    call = listener;
                }
                T response = (T) responsePrototype.newBuilderForType().mergeFrom(data).build();
                call.onSuccess(response);
            }
        }

        @Override
        public void deliverResponse(byte[] response) {
            try {
                // The body is the bare message, without the NetProtobuf.Response envelope
                if (rawProto) {
                    deliverProto(ByteString.copyFrom(response));
                    return;
                }
                // Malformed envelope bytes throw here and reach the catch below as a ParseError.
                NetProtobuf.Response rsp = NetProtobuf.Response.parseFrom(response);
                if (LogHelper.isEnabled()) {
                    int len = rsp.getData().size();
                    // Size in whole thousands of bytes, truncated. For example, 7999 bytes gives 7
                    // and the whole envelope is printed as JSON, while 8000 gives 8 and only the
                    // size is logged, which keeps large payloads out of the log.
                    int size = len / 1000;
                    if (size <= 7) {
                        LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + JsonFormat.printToString(rsp));
                    } else {
                        LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + size + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                }
                // Only code 0 gets its data field parsed as T. Any other code, negative included,
                // goes out as a YGServerError carrying the server's code and msg, and the data is
                // ignored.
                if (rsp.getCode() == 0) {
                    deliverProto(rsp.getData());
                } else {
                    YGServerError error = new YGServerError();
                    error.setErrorCode(rsp.getCode());
                    error.setMessage(rsp.getMsg());
                    deliverError(error);
                }
            } catch (InvalidProtocolBufferException e) {
                if (LogHelper.isEnabled()) e.printStackTrace();
                // Copies the parse failure's stack trace onto the ParseError so the error callback
                // sees where parsing failed.
                ParseError error = new ParseError(e);
                error.setStackTrace(e.getStackTrace());
                deliverError(error);
            }
        }

        @Override
        public Response<byte[]> parseNetworkResponse(NetworkResponse response) {
            try {
                // Keeps the body bytes untouched and attaches a cache entry derived from the
                // response headers; any exception here becomes a ParseError instead of escaping.
                return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            // A non-empty token is sent in a fresh one-entry header map, while a null or empty
            // token falls back to the default headers of Volley's Request.
            if (!TextUtils.isEmpty(token)) {
                Map<String, String> headers = new HashMap<>();
                headers.put(StringDecoder.decode(new byte[]{}, new byte[]{}), token);
                return headers;
            }
            return super.getHeaders();
        }

        @Override
        public String getBodyContentType() {
            // Fixed content type reported alongside the serialized protobuf body.
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }

    }

    /**
     * Response prototype given to newBuilder; it decides the type each response is parsed into.
     */
    private final T message;
    /**
     * Set once from the builder's enableCache flag.
     */
    private boolean cacheEnabled;
    /**
     * Request body, set by setExtraMessage or any of its aliases; may be null.
     */
    private final Message extraMessage;

    public ProtobufRequest(ProtobufRequestBuilder<T> builder) {
        super(builder);
        this.extraMessage = ProtobufRequestBuilder.getExtraMessage(builder);
        this.message = (T) ProtobufRequestBuilder.getMessage(builder);
        this.cacheEnabled = ProtobufRequestBuilder.isCacheEnabled(builder);
        // Resets the inherited retry counter for each newly built request.
        this.retryCount = 0;
    }

    @Override
    public Request<?> createRequest(final String token, JSONObject bodyObject) {
        Request<?> result;
        // Both callbacks capture the token so success and error logging can report which token the
        // call used.
        ApiCallbacks.SuccessCallback<T> success = (ApiCallbacks.SuccessCallback<T>) message -> deliverSuccess(token, message);
        ApiCallbacks.ErrorCallback error = volleyError -> deliverError(token, volleyError);
        // cacheEnabled is passed into the rawProto slot, so enableCache() makes the response be
        // read as a bare T without the envelope.
        result = new ProtoNetRequest<T>(timeout, url, token, extraMessage, message, cacheEnabled, success, error);

        // A retry policy held in interceptor replaces the default. Otherwise each attempt gets 10
        // seconds (1000 * 10 ms) and one retry is allowed, and the multiplier 1.0 keeps the
        // retry's timeout at 10 seconds too.
        if (interceptor != null) {
            result.setRetryPolicy(interceptor);
        } else {
            result.setRetryPolicy(new DefaultRetryPolicy(1000 * 10, 1, 1.0F));
        }
        // Logs the request only when logging is on; arrayParams, when set, is logged in place of
        // the body message.
        if (LogHelper.isEnabled()) {
            LogHelper.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            LogHelper.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            LogHelper.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + timeout);
            LogHelper.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + url);
            if (arrayParams != null) {
                LogHelper.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + arrayParams.toString());
            } else {
                LogHelper.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + (extraMessage != null ? JsonFormat.printToString(extraMessage) : ""));
            }
            LogHelper.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + token);
            LogHelper.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return result;
    }

    /**
     * Logs the failure with url, timeout, body and token, then forwards the same VolleyError to
     * the inherited listener, or drops it after logging if there is none. Server error codes and
     * parse errors reach here too, since ProtoNetRequest routes them through its error callback.
     */
    private void deliverError(String token, VolleyError volleyError) {
        if (LogHelper.isEnabled()) {
            LogHelper.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            LogHelper.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            LogHelper.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + timeout);
            LogHelper.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + url);
            LogHelper.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + (extraMessage != null ? JsonFormat.printToString(extraMessage) : ""));
            LogHelper.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + token);
            LogHelper.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + (volleyError != null ? volleyError.getMessage() : ""));
            LogHelper.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        if (listener != null) {
            listener.onError(volleyError);
        }
    }

    /**
     * Collects the response prototype, request body and cache flag on top of the base builder's
     * settings; build checks the url and then hands the builder to the ProtobufRequest
     * constructor.
     */
    public static class ProtobufRequestBuilder<T extends Message> extends ApiRequest2.ApiRequestBuilder<ProtobufRequest<T>,T> {

        private T message;
        private Message extraMessage;

        /**
         * These static helpers take a raw builder so the outer class and newBuilder can reach its
         * private fields; this one sets the response prototype.
         */
        private static ProtobufRequestBuilder withMessage(ProtobufRequestBuilder i, Message m) {
            return i.setResponseMessage(m);
        }

        private static boolean isCacheEnabled(ProtobufRequestBuilder i) {
            return i.cacheEnabled2;
        }

        private static Message getMessage(ProtobufRequestBuilder i) {
            return i.message;
        }

        private ProtobufRequestBuilder<T> setResponseMessage(T message) {
            this.message = message;
            return this;
        }

        private static Message getExtraMessage(ProtobufRequestBuilder i) {
            return i.extraMessage;
        }

        /**
         * Stores the message sent as the request body; a later call replaces an earlier one.
         */
        public <M extends Message> ProtobufRequestBuilder<T> setExtraMessage(M message) {
            this.extraMessage = message;
            return this;
        }

        // 调用方对请求消息和请求方法用的名字
        public ProtobufRequestBuilder<T> setBody(Message message) {
            // Same effect as setExtraMessage; the aliases below differ only in name.
            return setExtraMessage(message);
        }

        public ProtobufRequestBuilder<T> body(Message message) {
            return setExtraMessage(message);
        }

        public ProtobufRequestBuilder<T> setMessage(Message message) {
            return setExtraMessage(message);
        }

        public ProtobufRequestBuilder<T> setRequest(Message message) {
            return setExtraMessage(message);
        }

        public ProtobufRequestBuilder<T> requestData(Message message) {
            return setExtraMessage(message);
        }

        public ProtobufRequestBuilder<T> setPostMethod() {
            setRetryCount(Request.Method.POST);
            return this;
        }

        /**
         * Defaults to false; the outer constructor reads it through isCacheEnabled.
         */
        private boolean cacheEnabled2 = false;

        public ProtobufRequestBuilder<T> enableCache() {
            this.cacheEnabled2 = true;
            return this;
        }

        @Override
        public ProtobufRequest<T> build() {
            // Missing params default to an empty JSONObject, so later code reading params gets an
            // object rather than null.
            if (params == null) {
                params = new JSONObject();
            }
            // url must be set before build; a null url throws IllegalArgumentException and no
            // request is created.
            if (url == null) {
                throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            return new ProtobufRequest<T>(this);
        }

        /**
         * Private, so builders come only from newBuilder, which binds them to the default queue
         * for the context.
         */
        private ProtobufRequestBuilder(Context context, RequestQueue queue) {
            super(context, queue);
        }
    }

    /**
     * message is the response prototype, not the request body. Its type fixes T, and each response
     * is parsed into a new instance of that type, while the body is set separately through
     * setExtraMessage or an alias.
     */
    public static <T extends Message> ProtobufRequestBuilder<T> newBuilder(Context context, T message) {
        return ProtobufRequest.ProtobufRequestBuilder.withMessage(new ProtobufRequest.ProtobufRequestBuilder<>
                (context, NetworkQueues.getDefaultQueue(context)), message);
    }

    /**
     * Logs the exchange, printing the response as JSON unless it is null or its class simple name
     * matches one of two skipped names. It then passes the message to the inherited callback
     * through a raw cast.
     */
    private void deliverSuccess(String token, Message message) {
        if (LogHelper.isEnabled()) {
            LogHelper.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            LogHelper.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            LogHelper.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + timeout);
            LogHelper.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + url);
            LogHelper.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + (extraMessage != null ? JsonFormat.printToString(extraMessage) : ""));
            LogHelper.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + token);
            if (message == null
                    || message.getClass().getSimpleName().equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    || message.getClass().getSimpleName().equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                LogHelper.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                LogHelper.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + JsonFormat.printToString(message));
            }
            LogHelper.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        // With no callback registered, the response is discarded after logging.
        if (callback != null) {
            ((ApiCallbacks.SuccessCallback) callback).onSuccess(message);
        }
    }

}
