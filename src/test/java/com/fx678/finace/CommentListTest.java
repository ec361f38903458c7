/*
 * Drives MainA under Robolectric against a local MockWebServer. It queues one JSON reply per
 * expected request and checks what the comment list, footer and reload view show. Replies are
 * handled on the io thread and the results arrive through the main looper, so each step waits with
 * settle until the list reaches an expected count or state.
 */
package com.fx678.finace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fx678.finace.m000.utils.AppUtils;
import com.fx678.finace.m100.ui.MainA;
import com.fx678.finace.m134.holder.CommentViewHolder;
import com.fx678.finace.m135.utils.ReadStateUtils;
import com.fx678.finace.m152.utils.AppSettings;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** MainA's expert-comment list against a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class CommentListTest {
    /**
     * The footer text expected after a failed or impossible load.
     */
    private static final String FAILED = "加载失败，点击重试！";
    private final MockWebServer server = new MockWebServer();
    private Application app;
    private ActivityController<MainA> controller;

    @Before
    public void setUp() throws Exception {
        server.start();
        app = RuntimeEnvironment.getApplication();
        // Pointing the server url at the mock server makes ApiClient build a service for it on the
        // next request; the url ends in "/" as Retrofit requires.
        app.getSharedPreferences(AppSettings.PREFS, Context.MODE_PRIVATE).edit()
                .putString(AppSettings.SERVER_URL, server.url("/").toString()).commit();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** A page of count rows with nids firstNid, firstNid - 1, ..., published 600 s before the server time. */
    static MockResponse page(int firstNid, int count) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < count; i++) {
            rows.append(i > 0 ? "," : "").append("{\"mom_nid\":\"").append(firstNid - i).append("\",\"mom_title\":\"t")
                    .append(firstNid - i).append("\",\"mom_publish\":\"1000\",\"mom_url\":\"https://expert.example/e\"}");
        }
        // timestamp 1600 against every mom_publish of 1000 makes each row 600 seconds old, which
        // the adapter shows as 10分钟前.
        return new MockResponse().setBody("{\"code\":\"0\",\"refresh\":60,\"timestamp\":\"1600\",\"data\":[" + rows + "]}");
    }

    private MainA start(MockResponse first) {
        // The reply is queued before setup because creating the activity adds the fragment that
        // sends the first request.
        server.enqueue(first);
        controller = Robolectric.buildActivity(MainA.class).setup();
        return controller.get();
    }

    private void settle(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Sleeping lets the io thread finish the request, and idling the paused main looper then
        // runs the posted callbacks. Waiting stops after 10 seconds and fails with "timed out".
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private RecyclerView list(MainA a) {
        return (RecyclerView) a.findViewById(R.id.recyclerview);
    }

    private CommentViewHolder holder(MainA a, int position) throws InterruptedException {
        // A holder exists only for laid-out positions, so the list scrolls first and then waits
        // for layout.
        list(a).scrollToPosition(position);
        settle(() -> list(a).findViewHolderForAdapterPosition(position) != null);
        return (CommentViewHolder) list(a).findViewHolderForAdapterPosition(position);
    }

    private int itemCount(MainA a) {
        return list(a).getAdapter().getItemCount();
    }

    @Test
    public void firstPageShowsThenFooterAppendsNextPageUntilShortPage() throws Exception {
        MainA a = start(page(100, 30));
        settle(() -> itemCount(a) == 31);
        RecordedRequest first = server.takeRequest();
        String device = AppUtils.getDeviceId(app);
        // The first page asks from nid 0, and md5 signs the key, nid and device id joined in that
        // order.
        assertEquals("/comments?s=YOUR_API_KEY&key=PL01&nid=0&device=" + device + "&md5=" + AppUtils.md5("PL010" + device),
                first.getPath());
        assertEquals("t100", holder(a, 0).titleText.getText().toString());
        assertEquals("10分钟前", holder(a, 0).timeText.getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.main_progress).getVisibility());

        CommentViewHolder footer = holder(a, 30);
        assertEquals(View.VISIBLE, footer.loadText.getVisibility());
        server.enqueue(page(70, 5));
        footer.clickView.performClick();
        settle(() -> itemCount(a) == 36);
        // The next page starts from 71, the last nid of the first page, which runs from 100 down
        // to 71.
        assertTrue(server.takeRequest().getPath().contains("&nid=71&"));
        // Positions 30 to 34 hold nids 70 to 66.
        assertEquals("t66", holder(a, 34).titleText.getText().toString());
        // A page shorter than 30 rows ends the list, so the footer hides its load text.
        assertEquals(View.GONE, holder(a, 35).loadText.getVisibility());
    }

    @Test
    public void scrollOntoFooterAppendsAndPullToRefreshReplaces() throws Exception {
        MainA a = start(page(100, 30));
        settle(() -> itemCount(a) == 31);
        server.enqueue(page(29, 30)); // its last row has nid 0, as an expert entry does
        list(a).smoothScrollToPosition(30); // stopping on the footer loads the next page
        settle(() -> itemCount(a) == 61);
        server.enqueue(page(500, 2));
        holder(a, 60).clickView.performClick();
        settle(() -> itemCount(a) == 63);

        server.enqueue(page(200, 3));
        ((SwipeRefreshLayout.OnRefreshListener) a.getSupportFragmentManager().getFragments().get(0)).onRefresh();
        settle(() -> itemCount(a) == 4);
        // Skips the first two requests: the initial page and the scroll-triggered page.
        server.takeRequest();
        server.takeRequest();
        // After a page whose last row has nid 0, the footer request is expected to send nid=1, and
        // the refresh then starts over from 0.
        assertTrue(server.takeRequest().getPath().contains("&nid=1&"));
        assertTrue(server.takeRequest().getPath().contains("&nid=0&"));
        assertEquals("t200", holder(a, 0).titleText.getText().toString());
    }

    @Test
    public void failuresShowRetryAndReloadViewWhileEmpty() throws Exception {
        // A code other than "0" is expected to count as a failure, and with no rows the reload
        // view appears.
        MainA a = start(new MockResponse().setBody("{\"code\":\"1\",\"refresh\":60,\"data\":[]}"));
        View reload = a.findViewById(R.id.reload_re);
        settle(() -> reload.getVisibility() == View.VISIBLE);

        server.enqueue(page(100, 30));
        reload.performClick();
        settle(() -> itemCount(a) == 31);
        assertEquals(View.GONE, reload.getVisibility());

        // A 500 on a footer load puts the retry text in the footer but leaves the reload view
        // hidden, because rows are already present.
        server.enqueue(new MockResponse().setResponseCode(500));
        CommentViewHolder footer = holder(a, 30);
        footer.clickView.performClick();
        settle(() -> FAILED.equals(footer.loadText.getText().toString()));
        assertEquals(View.GONE, reload.getVisibility());

        // With no active network the click fails at once and sends no request. The text is cleared
        // first so that FAILED can only come from this click, and the request count stays at 3.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        footer.loadText.setText("");
        footer.clickView.performClick();
        assertEquals(FAILED, footer.loadText.getText().toString());
        assertEquals(31, itemCount(a));
        assertEquals(3, server.getRequestCount());
    }

    @Test
    public void tappingRowsOpensPagesAndMarksNewsRead() throws Exception {
        MainA a = start(page(1, 2));
        settle(() -> itemCount(a) == 3);
        holder(a, 0).clickView.performClick();
        Intent news = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, news.getAction());
        // A row with a nonzero nid opens the news detail page built for column PL01 and that nid.
        assertTrue(news.getDataString().startsWith("https://data.newsfeed.example/fx678/17/pinglun/news_detail.php?s=YOUR_APP_KEY&nc=PL01&nid=1&"));

        holder(a, 1).clickView.performClick();
        // The row with nid 0 opens its own mom_url instead.
        assertEquals("https://expert.example/e", shadowOf(app).getNextStartedActivity().getDataString());

        // Pausing and resuming is expected to reload read states: the news row turns to the read
        // color, while the expert row keeps the normal color even though it was tapped.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getResources().getColor(R.color.text_color_readed), holder(a, 0).titleText.getCurrentTextColor());
        assertEquals(app.getResources().getColor(R.color.text_color_normal), holder(a, 1).titleText.getCurrentTextColor());
    }

    @Test
    public void readIdsMatchWholeIdsOnly() {
        assertTrue(ReadStateUtils.containsId(",3,12", "12"));
        assertTrue(ReadStateUtils.containsId(",3,12", "3"));
        // The id 1 appears only inside 12, so it is not a match.
        assertFalse(ReadStateUtils.containsId(",3,12", "1"));
        assertFalse(ReadStateUtils.containsId("", "0"));
    }
}
