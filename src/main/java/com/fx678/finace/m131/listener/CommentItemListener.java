/*
 * CommentAdapter calls these after it fills a row or the footer, so the owner can attach clicks
 * and load state.
 */
package com.fx678.finace.m131.listener;

import android.support.v7.widget.RecyclerView;

public interface CommentItemListener {
    void onItemBind(RecyclerView.ViewHolder holder, int position);

    void onFooterBind(RecyclerView.ViewHolder holder, int position);
}
