/*
 * Shows an ongoing, non-clearable notification for TTS news playback, built from a custom
 * RemoteViews layout with a title, a play/pause button and a close button. The constructor builds
 * the notification and posts it at once, with isPlaying set to true. The body and both buttons
 * each send a broadcast with action ACTION_TTS_NOTIFY and a button id extra, so a single receiver
 * tells them apart by INTENT_BUTTONID_TAG. notifyChange re-posts under the fixed
 * NEWS_NOTIFYCATION_ID, which replaces the shown notification instead of adding another.
 */
package com.fx678.finace.m132.tools;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.NotificationCompat;
import android.widget.RemoteViews;

import com.fx678.finace.R;
import com.fx678.finace.m132.data.Const132;

public class TTS4NewsNotify {
    public NotificationManager nm;
    private Notification notification;
    private RemoteViews contentView;
    /**
     * playString and isPlaying are public, but a direct change shows only after the next
     * notifyChange call.
     */
    public String playString;
    public boolean isPlaying;
    private int playType = 0;
    private Context context;

    public TTS4NewsNotify(Context context, int playType, String playString) {
        this.context = context;
        this.playType = playType;
        this.playString = playString;
        nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        isPlaying = true;
        initNotify();
    }

    private void initNotify() {
        Intent clickIntent = new Intent().setAction(Const132.ACTION_TTS_NOTIFY);
        clickIntent.putExtra(Const132.INTENT_BUTTONID_TAG, Const132.BUTTON_ENTER);
        // Each button uses its own value as request code. Intents that differ only in extras
        // would otherwise share one PendingIntent, and FLAG_UPDATE_CURRENT would overwrite the
        // button value.
        PendingIntent clickPI = PendingIntent.getBroadcast(context, Const132.BUTTON_ENTER,
                clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentIntent(clickPI);
        builder.setSmallIcon(R.drawable.m000ht_notify_white);
        // setAutoCancel(false) keeps a tap on the body from dismissing the notification.
        builder.setAutoCancel(false);
        notification = builder.build();
        // FLAG_ONGOING_EVENT and FLAG_NO_CLEAR keep the notification from being swiped away or
        // removed by clear-all.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_NO_CLEAR;

        // contentView is built once and reused; notifyChange only updates its text, icon and click
        // targets.
        contentView = new RemoteViews(context.getPackageName(), R.layout.m132news_notify_tts);
        notifyChange();
    }

    public void notifyChange() {
        contentView.setTextViewText(R.id.tts_title, playString);
        // The button shows the action it would take: pause while playing, play while paused.
        if (isPlaying) {
            contentView.setImageViewResource(R.id.tts_play, R.drawable.m132news_live_pause);
        } else {
            contentView.setImageViewResource(R.id.tts_play, R.drawable.m132news_live_play);
        }
        // The pending intents are recreated on each call; with the same request codes and
        // FLAG_UPDATE_CURRENT, the existing ones are reused and their extras refreshed.
        PendingIntent stopPi = PendingIntent.getBroadcast(context, Const132.BUTTON_CLOSE,
                new Intent().setAction(Const132.ACTION_TTS_NOTIFY).putExtra(Const132.INTENT_BUTTONID_TAG, Const132.BUTTON_CLOSE),
                PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(R.id.tts_close, stopPi);
        PendingIntent playPi = PendingIntent.getBroadcast(context, Const132.BUTTON_PLAY,
                new Intent().setAction(Const132.ACTION_TTS_NOTIFY).putExtra(Const132.INTENT_BUTTONID_TAG, Const132.BUTTON_PLAY),
                PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(R.id.tts_play, playPi);
        // Assigning contentView directly replaces the builder's default layout.
        notification.contentView = contentView;
        nm.notify(Const132.NEWS_NOTIFYCATION_ID, notification);
    }

    /**
     * Changes only the title and re-posts, keeping the current play state.
     */
    public void upNotifyView(String playString){
        this.playString = playString;
        notifyChange();
    }
}
