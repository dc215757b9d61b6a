// Stand-in for BaseRecyclerViewAdapterHelper 2.x's LoadMoreView (com.chad.library.adapter.base.loadmore): the footer of a list that loads more.
package com.chad.library.adapter.base.loadmore;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class LoadMoreView {

    // Binds the footer as it stands before the list asks for more: its loading, failed and end views hidden.
    public void convert(BaseViewHolder holder) {
        for (int id : new int[]{getLoadingViewId(), getLoadFailViewId(), getLoadEndViewId()}) {
            View view = holder.itemView.findViewById(id);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();
}
