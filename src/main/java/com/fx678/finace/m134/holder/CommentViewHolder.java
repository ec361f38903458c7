/*
 * One holder type serves both the comment rows and the footer. Each field is looked up in
 * whichever layout was inflated, so callers must know which kind they hold before using a field.
 */
package com.fx678.finace.m134.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fx678.finace.R;

/**
 * Holds a comment row (title, time) or the list footer (load text, progress). Views the layout
 * lacks stay null.
 */
public class CommentViewHolder extends RecyclerView.ViewHolder {
    public View clickView;
    public TextView titleText;
    public TextView timeText;
    public TextView loadText;
    public View progressView;

    public CommentViewHolder(View itemView) {
        super(itemView);
        // The whole row is the click target, for rows and footer alike.
        clickView = itemView;
        titleText = (TextView) itemView.findViewById(R.id.comment_title);
        timeText = (TextView) itemView.findViewById(R.id.comment_time);
        loadText = (TextView) itemView.findViewById(R.id.load_text);
        progressView = itemView.findViewById(R.id.load_progress);
    }
}
