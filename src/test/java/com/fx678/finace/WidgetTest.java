/*
 * Exercises the home-screen price widget through Robolectric's widget, alarm and broadcast
 * shadows. Creating widgets runs the provider's update, which reads the cached price list named by
 * a preference and stamps exchange codes from the code list. It then draws each widget and its
 * list rows and schedules a repeating refresh alarm; other tests send tap, delete and disable
 * broadcasts to the provider. Every test starts from the preferences and two-row code list made in
 * setUp, and checks each step by reading back preferences, the provider's static list and the
 * price cache.
 */
package com.fx678.finace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.fx678.finace.m100.ui.MainA;
import com.fx678.finace.m121.data.PriceData;
import com.fx678.finace.m121.tools.DataStorage;
import com.fx678.finace.m122.ui.PriceInfoDrawA;
import com.fx678.finace.m123.data.CodeListStore;
import com.fx678.finace.m124.receiver.AppWidgetCustomProvider;
import com.fx678.finace.m124.services.WidgetService;
import com.fx678.finace.m152.utils.AppSettings;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The price widget as the home screen drives it. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    /**
     * Two quotes without price_excode, in the same order as the code-list rows that supply FX and
     * SGE for them.
     */
    private static final String QUOTES = "[{\"price_code\":\"USD\",\"price_name\":\"美元指数\",\"price_last\":\"98.4\","
            + "\"price_updown\":\"0.3\",\"price_updownrate\":\"0.31\"},"
            + "{\"price_code\":\"AUTD\",\"price_name\":\"黄金T+D\",\"price_last\":\"612.3\","
            + "\"price_updown\":\"-1.2\",\"price_updownrate\":\"-0.20\"}]";
    private Application app;
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        // The cache key names where the provider reads and saves the price list, and store()
        // writes under the same name. An interval of 30 means an automatic refresh every 30
        // seconds.
        settings().putString(AppSettings.LIST_CACHE_KEY, "hq_list").putString(AppSettings.REFRESH_INTERVAL, "30").commit();
        CodeListStore store = new CodeListStore(app, "hq");
        // Rows go in quote order, FX|USD then SGE|AUTD. The tests expect quote i to get the excode
        // of row i, and expect the sync request to list the codes in this order.
        for (String[] code : new String[][]{{"FX", "USD"}, {"SGE", "AUTD"}}) {
            store.getWritableDatabase().execSQL("insert into codelist (flag, excode, code) values ('hq', ?, ?)", code);
        }
        store.close();
    }

    private android.content.SharedPreferences.Editor settings() {
        return app.getSharedPreferences(AppSettings.PREFS, Context.MODE_PRIVATE).edit();
    }

    /**
     * Parses quotes with Gson and saves them under hq_list, as an earlier sync would have.
     */
    private void store(String json) throws Exception {
        DataStorage.savePriceList(app, "hq_list", Arrays.asList(new Gson().fromJson(json, PriceData[].class)));
    }

    /**
     * Creates two widgets with this layout, which makes Robolectric call the provider's update
     * with their ids.
     */
    private int[] drawTwoWidgets() {
        return widgets.createWidgets(AppWidgetCustomProvider.class, R.layout.m124app_widget_custom_provide, 2);
    }

    private String text(int widgetId, int viewId) {
        return ((TextView) widgets.getViewFor(widgetId).findViewById(viewId)).getText().toString();
    }

    /**
     * Builds the row at this position through the real WidgetService factory and inflates it.
     * Without the collection-child flag, the row's fill-in click intent would not be applied and
     * its tag would be missing.
     */
    private View row(int position) {
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(WidgetService.class)
                .onGetViewFactory(new Intent());
        RemoteViews row = rows.getViewAt(position);
        row.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD); // as the widget's list adapter marks it
        return row.apply(app, new FrameLayout(app));
    }

    /**
     * Sends an explicit broadcast to the provider with a position extra, then idles the main
     * looper so onReceive has run before the test checks its effects.
     */
    private void broadcast(String action, int position) {
        app.sendBroadcast(new Intent(app, AppWidgetCustomProvider.class).setAction(action).putExtra("position", position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void updateDrawsWidgetsFromStoredList() throws Exception {
        store(QUOTES);
        int[] ids = drawTwoWidgets();
        // Ids are stored each wrapped in commas; for example, ids 1 and 2 give ",1,,2,".
        assertEquals("," + ids[0] + ",," + ids[1] + ",", AppSettings.getWidgetIds(app));
        // Interval 30 shows the automatic-refresh label and sets a repeating alarm of 30 × 1000 =
        // 30000 ms.
        assertEquals("30秒自动刷新", text(ids[0], R.id.tv_refresh));
        assertFalse(text(ids[1], R.id.widget_update_time).isEmpty());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(30000, alarm.getIntervalMs());

        // getList is the provider's static copy of the drawn list, and the second quote has taken
        // SGE from the code list.
        List<PriceData> list = AppWidgetCustomProvider.getList();
        assertEquals("SGE", list.get(1).getPrice_excode());
        assertEquals("黄金T+D", ((TextView) row(1).findViewById(R.id.item_name)).getText().toString());
        // The row's fill-in intent is kept under an internal view tag; its mFillIntent field is
        // read by reflection and must carry the row position.
        Intent fillIn = ReflectionHelpers.getField(row(1).getTag(com.android.internal.R.id.fillInIntent), "mFillIntent");
        assertEquals(1, fillIn.getIntExtra("position", -1));
    }

    @Test
    public void manualRefreshSetsNoAlarmAndIdsAreNotRecordedTwice() {
        // Manual refresh, plus an id list that already holds 1. The two new widgets get ids 1 and
        // 2, so only 2 is appended.
        settings().putString(AppSettings.REFRESH_INTERVAL, "refresh_non_auto").putString(AppSettings.WIDGET_IDS, ",1,").commit();
        int[] ids = drawTwoWidgets();
        assertEquals("手动刷新", text(ids[0], R.id.tv_refresh));
        // Manual refresh schedules no alarm, and with nothing stored the update-time label stays
        // empty.
        assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
        assertEquals(",1,,2,", AppSettings.getWidgetIds(app));
        assertEquals("", text(ids[0], R.id.widget_update_time));
    }

    @Test
    public void excodesStampedOnlyWhenCountsMatch() throws Exception {
        // Adds a third quote that already carries excode old, giving three quotes for two
        // code-list rows.
        store(QUOTES.replace("}]", "},{\"price_code\":\"GC\",\"price_excode\":\"old\"}]"));
        drawTwoWidgets();
        // Because the counts differ, nothing is stamped: the first quote keeps its null excode and
        // the third keeps old.
        assertNull(AppWidgetCustomProvider.getList().get(0).getPrice_excode());
        assertEquals("old", AppWidgetCustomProvider.getList().get(2).getPrice_excode());

        // An empty cache key makes the provider draw an empty list.
        settings().putString(AppSettings.LIST_CACHE_KEY, "").commit();
        drawTwoWidgets();
        assertEquals(0, AppWidgetCustomProvider.getList().size());
    }

    @Test
    public void syncFetchesQuotesAndRedrawsEveryWidget() throws Exception {
        MockWebServer server = new MockWebServer();
        // The mock server answers once with code 0 and the two quotes, and SERVER_URL points the
        // provider's fetch at it.
        server.enqueue(new MockResponse().setBody("{\"code\":\"0\",\"data\":" + QUOTES + "}"));
        settings().putString(AppSettings.SERVER_URL, server.url("/").toString()).commit();
        int[] ids = drawTwoWidgets();
        // Nothing is stored yet, so the first draw shows no update time.
        assertEquals("", text(ids[0], R.id.widget_update_time));

        // Sending the alarm's PendingIntent does what the alarm would, and idling lets the
        // provider handle it.
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        // Codes are sent as EX|CODE pairs joined by commas, in code-list order and URL-encoded, so
        // FX|USD,SGE|AUTD becomes FX%7CUSD%2CSGE%7CAUTD.
        assertEquals("/quotes?s=YOUR_API_KEY&codes=FX%7CUSD%2CSGE%7CAUTD", server.takeRequest().getPath());
        // The reply must be saved under hq_list, and every widget and row must be redrawn from it.
        assertEquals("612.3", DataStorage.getPriceList(app, "hq_list", true).get(1).getPrice_last());
        for (int id : ids) {
            assertFalse(text(id, R.id.widget_update_time).isEmpty());
        }
        assertEquals("98.4", ((TextView) row(0).findViewById(R.id.item_last)).getText().toString());
        server.shutdown();
    }

    @Test
    public void rowTapOpensQuoteAndStalePositionToasts() throws Exception {
        store(QUOTES);
        drawTwoWidgets();
        // Position 1 opens the detail screen for the second quote.
        broadcast(AppWidgetCustomProvider.TO_HQ_DETAIL, 1);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(PriceInfoDrawA.class.getName(), detail.getComponent().getClassName());
        PriceInfoDrawA screen = Robolectric.buildActivity(PriceInfoDrawA.class, detail).setup().get();
        // The detail text must show name and code, then the exchange name for SGE, then last
        // price, change and rate with a percent sign.
        assertEquals("黄金T+D AUTD\n上海黄金交易所\n612.3  -1.2 (-0.20%)",
                ((TextView) screen.findViewById(R.id.price_info)).getText().toString());

        // Position 2 is past the two drawn rows, so no screen opens and a toast asks the user to
        // refresh first.
        broadcast(AppWidgetCustomProvider.TO_HQ_DETAIL, 2);
        assertEquals("请先刷新当前数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imageTapOpensAppFromWidget() {
        // The open-app action must start MainA and record in preferences that the app was opened
        // from the widget.
        broadcast("com.fx678scbtg30.finance.m121.widget.open_app", -1);
        assertEquals(MainA.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(app.getSharedPreferences(AppSettings.PREFS, Context.MODE_PRIVATE).getBoolean(AppSettings.OPEN_FROM_WIDGET, false));
    }

    @Test
    public void removedWidgetLeavesOnlyItsOwnIdAndRemovingTheLastStopsTheAlarm() {
        drawTwoWidgets(); // refreshing every 30 s sets the alarm
        // Replaces the id list so that the digit 1 also appears inside 11 and 21.
        AppSettings.saveWidgetIds(app, ",1,,11,,21,");
        app.sendBroadcast(new Intent(app, AppWidgetCustomProvider.class).setAction(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 1));
        shadowOf(Looper.getMainLooper()).idle();
        // Deleting widget 1 must remove only ",1,"; because each id is matched together with its
        // commas, 11 and 21 stay.
        assertEquals(",11,,21,", AppSettings.getWidgetIds(app));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertFalse(alarms.getScheduledAlarms().isEmpty());
        // The disabled broadcast, which the platform sends when the last widget goes, must cancel
        // the refresh alarm.
        broadcast(AppWidgetManager.ACTION_APPWIDGET_DISABLED, -1);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
