/*
 * Drives the playback notification and the broadcast helpers, then reads back what they left with
 * the platform. That means the notification posted to NotificationManager, rendered from its
 * RemoteViews into real views, the PendingIntents its buttons registered, and the broadcasts the
 * shadow application recorded in send order. Each private helper asserts as it looks something up,
 * so a missing notification, intent or extra fails at that lookup.
 */
package com.fx678.finace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fx678.finace.m132.data.NewsLive;
import com.fx678.finace.m132.tools.BroadcastSendUtils;
import com.fx678.finace.m132.tools.TTS4NewsNotify;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The playback notification and the playback broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    /**
     * Action of the button intents; button() finds the pending intents by this action, so it must
     * match what TTS4NewsNotify registers.
     */
    private static final String NOTIFY = "com.fx678scbtg30.finance.m132.service.tts.notify";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Asserts that exactly one notification is showing and returns the one posted under id
     * 1322017.
     */
    private Notification posted() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());
        return shadowOf(nm).getNotification(1322017);
    }

    /**
     * Inflates the notification's content RemoteViews into a throwaway parent so its text and
     * images can be read.
     */
    private View content() {
        return posted().contentView.apply(app, new FrameLayout(app));
    }

    /**
     * Resource id of the drawable on the play button, which tells the pause icon from the play
     * icon.
     */
    private int icon(View content) {
        return shadowOf(((ImageView) content.findViewById(R.id.tts_play)).getDrawable()).getCreatedFromResId();
    }

    /**
     * With FLAG_NO_CREATE, getBroadcast returns only a PendingIntent already registered with this
     * request code and an intent equal in action (extras are not compared), so it finds the one
     * the notification built. If none exists it returns null and the shadow lookup fails. Returns
     * that intent's notifyButton extra, or -1 if the extra is absent.
     */
    private int button(int requestCode) {
        PendingIntent pi = PendingIntent.getBroadcast(app, requestCode, new Intent(NOTIFY), PendingIntent.FLAG_NO_CREATE);
        Intent sent = shadowOf(pi).getSavedIntent();
        assertEquals(NOTIFY, sent.getAction());
        return sent.getIntExtra("notifyButton", -1);
    }

    @Test
    public void notificationShowsTitleAndButtonsAndRetitles() {
        // Constructing the helper posts the notification at once, showing the pause icon.
        TTS4NewsNotify notify = new TTS4NewsNotify(app, 1, "title");
        Notification n = posted();
        // Masks out all other flags so only these two matter: the notification must be ongoing and
        // not clearable by the user.
        assertEquals(Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR,
                n.flags & (Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR));
        View view = content();
        assertEquals("title", ((TextView) view.findViewById(R.id.tts_title)).getText().toString());
        assertEquals(R.drawable.m132news_live_pause, icon(view));
        // Tapping the body sends button 4, and the buttons registered under request codes 3 and 1
        // send those same numbers.
        assertEquals(4, shadowOf(n.contentIntent).getSavedIntent().getIntExtra("notifyButton", -1));
        assertEquals(3, button(3));
        assertEquals(1, button(1));

        // Clearing the public flag and calling notifyChange reposts the notification with the play
        // icon.
        notify.isPlaying = false;
        notify.notifyChange();
        assertEquals(R.drawable.m132news_live_play, icon(content()));
        // upNotifyView replaces the title, and content() re-reads the newly posted notification.
        notify.upNotifyView("other");
        assertEquals("other", ((TextView) content().findViewById(R.id.tts_title)).getText().toString());
    }

    /**
     * Returns the index-th broadcast sent so far after checking its action and that its extra keys
     * are exactly the given ones. The TreeSets ignore key order, and a broadcast without extras
     * matches only an empty key list.
     */
    private Intent sent(int index, String action, String... keys) {
        Intent intent = shadowOf(app).getBroadcastIntents().get(index);
        assertEquals(action, intent.getAction());
        assertEquals(new TreeSet<>(Arrays.asList(keys)),
                intent.getExtras() == null ? new TreeSet<>() : new TreeSet<>(intent.getExtras().keySet()));
        return intent;
    }

    @Test
    public void helpersSendTheirActionsWithTheirExtras() {
        String prefix = "com.fx678scbtg30.finance.m132.service.";
        ArrayList<String> texts = new ArrayList<>(List.of("a", "b"));
        ArrayList<String> ids = new ArrayList<>(List.of("1", "2"));
        NewsLive item = new NewsLive();
        // Six broadcasts go out in this order, and the indexes passed to sent() below follow it.
        BroadcastSendUtils.sound2PauseTTS(app);
        BroadcastSendUtils.sendBR2TtsPlay(app, 5, 1, 2, texts, ids, 7);
        BroadcastSendUtils.sendBR2TtsUp(app, 2, 0, 1, 1, 3, "9", "err", item);
        BroadcastSendUtils.sendBR2TtsAddData(app, texts, ids);
        BroadcastSendUtils.sentBR2UdpData(app, "push");
        BroadcastSendUtils.sentBR2UdpData(app, "11", "say");

        // The sound-channel broadcast carries no extras at all.
        sent(0, prefix + "tts.soundchannel");
        Intent play = sent(1, prefix + "tts.play", "tts_play_come4", "tts_play_type", "tts_play_state",
                "tts_play_array_newsid", "tts_play_array_speaking", "tts_play_position");
        assertEquals(ids, play.getStringArrayListExtra("tts_play_array_newsid"));
        // The last argument of sendBR2TtsPlay becomes the position, here 7.
        assertEquals(7, play.getIntExtra("tts_play_position", -1));
        Intent up = sent(2, prefix + "tts.view2", "tts2view_type", "tts_play_type", "tts_play_state",
                "tts_play_position", "tts_play_newsid", "tts_up_error_string", "tts_up_data_item");
        // assertSame can hold because the recorded intent is never parcelled, so the extra is the
        // very object passed in.
        assertSame(item, up.getSerializableExtra("tts_up_data_item"));
        assertEquals(texts, sent(3, prefix + "tts.adddata", "tts_play_array_newsid", "tts_play_array_speaking")
                .getStringArrayListExtra("tts_play_array_speaking"));
        // Both overloads of sentBR2UdpData fill all four udp keys.
        String[] udp = {"news_udp_type", "news_udp_push_data", "news_udp_push_id", "news_udp_push_speaking"};
        Intent raw = sent(4, prefix + "liveudp", udp);
        // The one-argument form sends type 0 with the raw push data. The two-argument form sends
        // type 1 with an empty data string and the text to speak.
        assertEquals(0, raw.getIntExtra("news_udp_type", -1));
        assertEquals("push", raw.getStringExtra("news_udp_push_data"));
        Intent spoken = sent(5, prefix + "liveudp", udp);
        assertEquals(1, spoken.getIntExtra("news_udp_type", -1));
        assertEquals("", spoken.getStringExtra("news_udp_push_data"));
        assertEquals("say", spoken.getStringExtra("news_udp_push_speaking"));
    }
}
