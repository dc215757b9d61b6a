/*
 * Casts the argument to String and passes it to MainActivity.onResult, always returning null; a
 * non-String argument throws ClassCastException.
 */
package unnamed;

import com.syvetor.main.MainActivity;

public final class MainActivityCallback implements Invokable {
    public final MainActivity activity;

    public MainActivityCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        String str = (String) obj;
        MainActivity mainActivity = this.activity;
        mainActivity.onResult(str);
        return null;
    }
}
