/*
 * Dialog that shows the dialog_loading_v2 layout, with an optional image loaded from a URL into
 * its icon view.
 */
package com.syvetor.basis.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.syvetor.basis.R;

public class LoadingV2Dialog extends Dialog {
    private final ImageView iconView;

    public LoadingV2Dialog(Activity activity) {
        super(activity);
        // The content view must be set first, or findViewById at the next line finds no
        // loading_icon.
        setContentView(R.layout.dialog_loading_v2);
        iconView = findViewById(R.id.loading_icon);
    }

    public void setImageUrl(String url) {
        // A null or empty URL hides the icon; any other URL shows it and has Glide load the image
        // into that same view.
        if (TextUtils.isEmpty(url)) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            Glide.with(iconView).load(url).into(iconView);
        }
    }
}
