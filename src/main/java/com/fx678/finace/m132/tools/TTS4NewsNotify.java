package com.fx678.finace.m132.tools;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.NotificationCompat;
import android.widget.RemoteViews;

import com.fx678.finace.R;

/**
 * Owns one ongoing playback notification. Every update reposts under id 1322017, so it replaces
 * the old one instead of stacking.
 */
public class TTS4NewsNotify {
    public NotificationManager nm;
    private Notification notification;
    private RemoteViews contentView;
    public String playString;
    public boolean isPlaying;
    private int playType = 0;
    private Context context;

    public TTS4NewsNotify(Context context, int playType, String playString) {
        this.context = context;
        this.playType = playType;
        this.playString = playString;
        nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Starts in the playing state, so the first post shows the pause icon.
        isPlaying = true;
        initNotify();
    }

    private void initNotify() {
        Intent clickIntent = new Intent().setAction("com.fx678scbtg30.finance.m132.service.tts.notify");
        clickIntent.putExtra("notifyButton", 4);
        // Each button uses its own request code (4, 3, 1). Intents that differ only in extras
        // would otherwise share one PendingIntent, and FLAG_UPDATE_CURRENT would overwrite the
        // button value.
        PendingIntent clickPI = PendingIntent.getBroadcast(context, 4,
                clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentIntent(clickPI);
        builder.setSmallIcon(R.drawable.m000ht_notify_white);
        builder.setAutoCancel(false);
        notification = builder.build();
        // Ongoing plus no-clear stop the user from swiping it away. It goes only through nm.cancel
        // with id 1322017.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_NO_CLEAR;

        contentView = new RemoteViews(context.getPackageName(), R.layout.m132news_notify_tts);
        notifyChange();
    }

    /**
     * Rebuilds the title, the icon and both button intents, then reposts. Set playString or
     * isPlaying before calling this.
     */
    public void notifyChange() {
        contentView.setTextViewText(R.id.tts_title, playString);
        if (isPlaying) {
            contentView.setImageViewResource(R.id.tts_play, R.drawable.m132news_live_pause);
        } else {
            contentView.setImageViewResource(R.id.tts_play, R.drawable.m132news_live_play);
        }
        PendingIntent stopPi = PendingIntent.getBroadcast(context, 3,
                new Intent().setAction("com.fx678scbtg30.finance.m132.service.tts.notify").putExtra("notifyButton", 3),
                PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(R.id.tts_close, stopPi);
        PendingIntent playPi = PendingIntent.getBroadcast(context, 1,
                new Intent().setAction("com.fx678scbtg30.finance.m132.service.tts.notify").putExtra("notifyButton", 1),
                PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(R.id.tts_play, playPi);
        notification.contentView = contentView;
        nm.notify(1322017, notification);
    }

    public void upNotifyView(String playString){
        this.playString = playString;
        notifyChange();
    }
}
