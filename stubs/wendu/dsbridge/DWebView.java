// Stand-in for DSBridge's DWebView (wendu.dsbridge): a WebView that registers the Java objects it is given and calls their methods for the page's JavaScript.
package wendu.dsbridge;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DWebView extends WebView {
    // The page calls bridge.call("namespace.method", "{\"data\":arg,\"callback\":\"fn\"}"); an answer or progress
    // given later through the CompletionHandler goes to the page's function window[fn].
    private static final String BRIDGE_NAME = "_dsbridge";
    private final Map<String, Object> objects = new ConcurrentHashMap<>();

    public DWebView(Context context) {
        super(context);
        setUp();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    private void setUp() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String call(String method, String args) {
                return callJava(method, args);
            }
        }, BRIDGE_NAME);
    }

    public void addJavascriptObject(Object object, String namespace) {
        if (object != null) {
            objects.put(namespace == null ? "" : namespace, object);
        }
    }

    public void evaluateJavascript(String script) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            post(() -> evaluateJavascript(script, null));
        }
    }

    // Returns {"code":0,"data":result} for a call answered at once, {"code":0} for one answered through the
    // CompletionHandler, and {"code":-1} where no registered object has the method.
    private String callJava(String method, String args) {
        int dot = method.lastIndexOf('.');
        Object target = objects.get(dot < 0 ? "" : method.substring(0, dot));
        String name = method.substring(dot + 1);
        JSONObject answer = new JSONObject();
        try {
            JSONObject request = args == null ? new JSONObject() : new JSONObject(args);
            Object arg = request.opt("data");
            String callback = request.optString("callback", null);
            answer.put("code", -1);
            if (target == null) {
                return answer.toString();
            }
            for (Method m : target.getClass().getMethods()) {
                if (!m.getName().equals(name) || !m.isAnnotationPresent(JavascriptInterface.class)) {
                    continue;
                }
                Class<?>[] types = m.getParameterTypes();
                if (types.length == 2 && types[1] == CompletionHandler.class) {
                    CompletionHandler<Object> handler = new CompletionHandler<Object>() {
                        @Override
                        public void complete(Object value) {
                            answerPage(callback, value);
                        }

                        @Override
                        public void setProgressData(Object value) {
                            // Does the same as complete here, so the callback can run again after
                            // an answer; in DSBridge, complete ends the call and only progress
                            // keeps it open.
                            answerPage(callback, value);
                        }
                    };
                    m.invoke(target, arg, handler);
                    answer.put("code", 0);
                } else if (types.length == 1) {
                    answer.put("data", m.invoke(target, arg));
                    answer.put("code", 0);
                }
                break;
            }
        } catch (Exception e) {
            return "{\"code\":-1}";
        }
        return answer.toString();
    }

    private void answerPage(String callback, Object value) {
        if (callback != null) {
            Object json = JSONObject.wrap(value);
            String literal = json instanceof String ? JSONObject.quote((String) json) : String.valueOf(json);
            evaluateJavascript("window." + callback + "(" + literal + ")");
        }
    }
}
