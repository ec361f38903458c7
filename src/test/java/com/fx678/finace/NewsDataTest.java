/*
 * Runs the news helpers under Robolectric and checks three things. Detail URLs must carry a time
 * and an md5 key over their ids plus that time. Image loading must set or withhold the placeholder
 * according to the Wi-Fi-only preference and the shadow network state. The database helper must
 * seed its tab table and rebuild it when it upgrades. Preferences written within a test method,
 * such as the Wi-Fi-only flag, carry on through the rest of that method.
 */
package com.fx678.finace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.fx678.finace.m000.utils.AppUtils;
import com.fx678.finace.m152.utils.AppSettings;
import com.fx678.finace.news.database.NewsDatabaseHelper;
import com.fx678.finace.news.image.CropCircleTransformation;
import com.fx678.finace.news.image.NewsUrlBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Detail urls, image loading and the news database. */
@RunWith(RobolectricTestRunner.class)
public class NewsDataTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Checks one signed URL in three ways: it starts with the fixed prefix; its time parameter
     * differs from AppUtils.getCurrentTime(null) by less than 5, in whatever unit that method
     * returns; and its key equals md5 of the signed ids followed by that time. For example, ids
     * PL01 and 12 must give key md5("PL0112" + time).
     */
    private static void assertSigned(String url, String expectedStart, String signed) {
        assertTrue(url, url.startsWith(expectedStart));
        String time = Uri.parse(url).getQueryParameter("time");
        assertTrue(Math.abs(Integer.parseInt(time) - AppUtils.getCurrentTime(null)) < 5);
        assertEquals(AppUtils.md5(signed + time), Uri.parse(url).getQueryParameter("key"));
    }

    @Test
    public void detailUrlsPickTheirPageByCodeAndSign() {
        NewsUrlBuilder urls = new NewsUrlBuilder(app);
        String host = "https://data.newsfeed.example/";
        assertSigned(urls.getNewsDetailUrl("PL01", "12"), host + "fx678/17/pinglun/news_detail.php?s=YOUR_APP_KEY&nc=PL01&nid=12&", "PL0112");
        assertSigned(urls.getNewsDetailUrl("OB02", "3"), host + "fx678/17/otcbeta/detail.php?", "OB023");
        assertSigned(urls.getNewsDetailUrl("FX05", "4"), host + "oem/1706/news/detail.php?", "FX054");
        assertSigned(urls.getPaperDetailUrl("p1", "n2"), host + "fx678/17/paper/detail.php?s=YOUR_APP_KEY&pid=p1&nid=n2&", "p1n2");
    }

    /**
     * Loads one URL into a fresh ImageView, through either the plain or the transformed loader,
     * then clears the Glide request so a finished download cannot replace what the loader set.
     * Returns 0 for an empty view; otherwise it returns the resource id the drawable was created
     * from, which the tests compare with the placeholder.
     */
    private int shown(boolean transformed) {
        ImageView view = new ImageView(app);
        if (transformed) {
            NewsUrlBuilder.loadNewsImageTransformed(app, "http://127.0.0.1:9/a.png", view, R.drawable.m132news_live_play);
        } else {
            NewsUrlBuilder.loadNewsImage(app, "http://127.0.0.1:9/a.png", view, R.drawable.m132news_live_play);
        }
        Glide.clear(view);
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void imagesLoadWithPlaceholderUnlessWifiOnlyWithoutWifi() {
        // With default settings the loader sets the placeholder.
        assertEquals(R.drawable.m132news_live_play, shown(false));
        // Wi-Fi-only images stay switched on for the rest of this test; commit writes
        // synchronously, so the next load already sees the flag.
        app.getSharedPreferences(AppSettings.PREFS, Context.MODE_PRIVATE).edit().putBoolean(AppSettings.WIFI_ONLY_IMAGES, true).commit();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With Wi-Fi reported as disconnected, neither loader touches the view, so shown returns 0
        // for both.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertEquals(0, shown(false));
        assertEquals(0, shown(true));
        // Once Wi-Fi is connected, the flag no longer blocks loading and both loaders set the
        // placeholder again.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(R.drawable.m132news_live_play, shown(false));
        assertEquals(R.drawable.m132news_live_play, shown(true));
    }

    /**
     * Native graphics mode makes Canvas drawing change real pixels, so getPixel reads the colours
     * the transformation painted.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void circleCropKeepsCentreAndClearsCorners() {
        // A 40 by 20 red bitmap is cropped to 20 by 20. The middle of the circle at (10,10) must
        // keep the source red, while the corner (0,0) lies outside the circle and must be
        // transparent.
        Bitmap source = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        Bitmap circle = new CropCircleTransformation(app)
                .transform(BitmapResource.obtain(source, Glide.get(app).getBitmapPool()), 20, 20).get();
        assertEquals(20, circle.getWidth());
        assertEquals(Color.RED, circle.getPixel(10, 10));
        assertEquals(Color.TRANSPARENT, circle.getPixel(0, 0));
    }

    /**
     * Lists the tabs in _position order, each as its type followed by its checked flag, so type
     * FX05 with _ischecked 1 reads FX051. The trailing space is trimmed.
     */
    private static String tabs(SQLiteDatabase db) {
        StringBuilder tabs = new StringBuilder();
        try (Cursor c = db.rawQuery("select _news_type, _ischecked from newsconfig order by _position", null)) {
            while (c.moveToNext()) tabs.append(c.getString(0)).append(c.getInt(1)).append(' ');
        }
        return tabs.toString().trim();
    }

    /**
     * Number of rows in newskeeped, the table of saved articles.
     */
    private static int saved(SQLiteDatabase db) {
        try (Cursor c = db.rawQuery("select count(*) from newskeeped", null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void databaseSeedsTabsAndUpgradeReseeds() {
        // Seventeen tabs in the seeded order, all checked except FX18, which ends in 0.
        String seeded = "FX051 FX021 FX041 FX171 FX061 FX071 FX111 FX081 FX091 FX121 FX131 FX161 FX141 FX151 FX101 FX031 FX180";
        // Opening through the helper creates the file at version 9 and seeds newsconfig.
        SQLiteDatabase db = new NewsDatabaseHelper(app).getReadableDatabase();
        assertEquals(9, db.getVersion());
        assertEquals(seeded, tabs(db));
        assertEquals(0, saved(db));
        // One kept article is added so the test can see later whether the upgrade empties
        // newskeeped.
        db.execSQL("insert into newskeeped (NewsID, NewsTitle) values ('1', 'kept')");
        db.close();

        // Opens the same file directly, bypassing the helper, so the test can remove a tab and
        // mark the file as version 8.
        db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("newsdb2.db"), null);
        db.execSQL("delete from newsconfig where _news_type = 'FX05'");
        db.setVersion(8);
        db.close();
        // Reopening through the helper runs its upgrade from 8 to 9. The upgrade must restore the
        // full seeded tab list, with FX05 first again, and leave no kept articles.
        db = new NewsDatabaseHelper(app).getReadableDatabase();
        assertEquals(seeded, tabs(db));
        assertEquals(0, saved(db));
        db.close();
    }
}
