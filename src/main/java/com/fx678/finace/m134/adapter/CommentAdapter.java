/*
 * Shows expert comments in a RecyclerView, with a footer always in the last position. setData
 * swaps in a new list and the server time together. Each row's time is shown relative to that
 * server time, not the device clock. Read comments get a different title color, and the listener
 * adds click handling after each bind.
 */
package com.fx678.finace.m134.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fx678.finace.R;
import com.fx678.finace.m000.utils.CommonUtils;
import com.fx678.finace.m131.listener.CommentItemListener;
import com.fx678.finace.m134.data.NewsExpertComment;
import com.fx678.finace.m134.holder.CommentViewHolder;

import java.util.List;

/**
 * Comment rows followed by one footer of view type 1. The listener binds clicks on both.
 */
public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private final Context context;
    private final CommentItemListener listener;
    private List<NewsExpertComment> list;
    //服务器时间，行内时间据此显示为多久以前
    private String timestamp;

    public CommentAdapter(Context context, List<NewsExpertComment> list, CommentItemListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    public void setData(List<NewsExpertComment> list, String timestamp) {
        this.list = list;
        this.timestamp = timestamp;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The footer is counted even when the list is null or empty, so the count is never below
        // 1.
        return (list == null ? 0 : list.size()) + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 30 comments the count is 31, and position 30 is the footer.
        return position == getItemCount() - 1 ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_FOOTER ? R.layout.m134comment_footer : R.layout.m134comment_item;
        return new CommentViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            listener.onFooterBind(viewHolder, position);
            return;
        }
        CommentViewHolder holder = (CommentViewHolder) viewHolder;
        NewsExpertComment comment = list.get(position);
        holder.titleText.setText(comment.getMom_title());
        holder.titleText.setTextColor(context.getResources().getColor(
                comment.getReadState() == 1 ? R.color.text_color_readed : R.color.text_color_normal));
        holder.timeText.setText(timeAgo(comment.getMom_publish()));
        listener.onItemBind(holder, position);
    }

    //一小时内显示分钟，一天内显示小时，更早显示日期
    private String timeAgo(String publish) {
        // timestamp must already be set through setData before a row binds. For example, server
        // time 1600 and publish 1000 give 600 seconds, shown as 10分钟前.
        long seconds = Long.parseLong(timestamp) - Long.parseLong(publish);
        if (seconds < 3600) {
            // Under a minute, or a publish time after the server time, still shows 1 minute
            // because of the max.
            return Math.max(seconds / 60, 1) + "分钟前";
        } else if (seconds < 86400) {
            return seconds / 3600 + "小时前";
        }
        // From 86400 seconds on, the absolute publish time is shown as month-day hour:minute.
        return CommonUtils.formatTime(publish, "MM-dd HH:mm");
    }
}
