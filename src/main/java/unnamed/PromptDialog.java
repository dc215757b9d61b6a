package unnamed;

import android.app.Dialog;
import android.content.Context;

public class PromptDialog extends Dialog {
    public PromptDialog(Context context, String type){
        super(context);

    }

    private InputListener listener;

    public void setListener(InputListener listener) {
        this.listener = listener;
    }

    public interface InputListener {

        void onInput(String value);
    }
}
