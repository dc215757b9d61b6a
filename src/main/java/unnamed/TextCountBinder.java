/*
 * Countdown handler that writes each count into its TextView through a decoded format string, then
 * hands the view to AdViewRecycler.hide once the count goes negative.
 */
package unnamed;

import android.widget.TextView;

public class TextCountBinder extends BaseCountdownHandler {

    public TextCountBinder(TextView textView) {
        super(textView);
    }

    @Override
    public void onTick(int count) {
        TextView hostView = getView();
        if (hostView != null) {
            hostView.setText(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), count));
        }
        // A count of zero is still shown. Only a count of -1 or lower is formatted and then
        // followed by the hide call.
        if (count < 0) {
            AdViewRecycler.hide(hostView);
        }
    }
}
