/*
 * Keeps debug values in a private SharedPreferences file. createEditItem shows the current price
 * and, on tap, opens askText prefilled with it. OK writes the text back. askText is shared with
 * DebugCreateRoute for its route prompt.
 */
package com.syvetor.main.debug;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.yao.guang.debugtools.model.DebugModel;
import com.yao.guang.debugtools.model.subitem.ExpandItem;

import unnamed.AppHelper;

/**
 * 调试面板里测试填写的值: 调试包为广告上报的价格 (PlaybackController 经 {@link #getDebugPrice()} 读取)
 */
public final class InformationEdit {
    private static final String PREFS = "debug_tools";
    private static final String KEY_PRICE = "debug_price";

    private InformationEdit() {
    }

    interface TextCallback {
        void onText(String text);
    }

    public static DebugModel getDebugModel(Activity activity) {
        return DebugModel.newDebugModel(activity, "Edit values").appendItem(createEditItem(activity));
    }

    public static ExpandItem createEditItem(Activity activity) {
        // The label is read when the item is built, so it shows the old price until the item is
        // made again. apply saves without waiting for the disk write.
        return new ExpandItem("Ad price: " + getDebugPrice(), () -> askText(activity, "Ad price", getDebugPrice(),
                text -> prefs().edit().putString(KEY_PRICE, text).apply()));
    }

    public static ExpandItem createItem(Activity activity) {
        return createEditItem(activity);
    }

    public static String getDebugPrice() {
        // Defaults to empty when no price has been saved.
        return prefs().getString(KEY_PRICE, "");
    }

    static void askText(Activity activity, String title, String value, TextCallback callback) {
        EditText input = new EditText(activity);
        input.setText(value);
        // Only OK calls back, with the text as typed. Cancel or dismissal leaves the stored value
        // unchanged.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> callback.onText(input.getText().toString()))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private static SharedPreferences prefs() {
        // Opened from the application context, so it works without an activity.
        return AppHelper.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
