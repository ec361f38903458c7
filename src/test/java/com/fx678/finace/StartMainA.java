/*
 * Server replies arrive on background threads, while Robolectric runs main-looper work only when
 * told to. So this run alternates real sleeps with looper idling until the list has data, then
 * scrolls row by row so each row is bound before it is read.
 */
package com.fx678.finace;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.fx678.finace.m100.ui.MainA;
import com.fx678.finace.m134.holder.CommentViewHolder;
import com.fx678.finace.m152.utils.AppSettings;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app (MainA) under Robolectric against the server at -Dnews.server and prints what
 * its screen shows. Not part of the test run; see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class StartMainA {

    @Test
    public void start() throws Exception {
        // commit writes before MainA is built, so its first request already uses this URL; without
        // the property the default local port is used.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppSettings.PREFS, Context.MODE_PRIVATE).edit()
                .putString(AppSettings.SERVER_URL, System.getProperty("news.server", "http://127.0.0.1:8089/")).commit();
        MainA main = Robolectric.buildActivity(MainA.class).setup().get();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerview);
        // Runs at most 300 rounds of a 10 ms real sleep plus 20 ms of looper time, and stops once
        // the adapter holds two items, one comment plus the footer. If no reply ever arrives, the
        // loop just runs out and the printout reports 0 comments.
        for (int i = 0; i < 300 && list.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        System.out.println("MainA shows " + (list.getAdapter().getItemCount() - 1) + " comments:");
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Only the footer's holder lacks titleText, which is how the printout tells the footer
            // from comment rows.
            CommentViewHolder row = (CommentViewHolder) list.findViewHolderForAdapterPosition(i);
            System.out.println(row.titleText != null ? row.titleText.getText() + "  " + row.timeText.getText()
                    : "[footer] " + row.loadText.getText());
        }
    }
}
