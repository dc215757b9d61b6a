/*
 * Adapters that give Volley's listener interfaces single-method forms.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public interface ApiCallbacks {

    interface SuccessCallback<T> extends Response.Listener<T> {
        void onSuccess(T response);

        /**
         * The default method bridges Volley's onResponse to onSuccess, so an implementation needs
         * only one abstract method and can be a lambda or a method reference.
         */
        @Override
        default void onResponse(T response) {
            onSuccess(response);
        }
    }

    interface ErrorCallback extends Response.ErrorListener {
        void onError(VolleyError error);

        @Override
        default void onErrorResponse(VolleyError error) {
            onError(error);
        }
    }
}
