/*
 * Drives a home-screen widget that lists cached price quotes and reacts to its own broadcasts.
 * onUpdate and the SYNC_CLICKED alarm or button both reload the static price cache through
 * getListData, then rebuild each widget's RemoteViews in updateWidgetListView and push them with
 * updateWidget. Widget ids are kept in one settings string shaped like ",5,,7,", which onUpdate
 * appends to and onDeleted trims. Row taps and the header image come back as broadcasts to
 * onReceive, which opens the quote detail screen or the app. One repeating alarm is shared by
 * every widget.
 */
package com.fx678.finace.m124.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.RemoteViews;

import com.fx678.finace.MyApplication;
import com.fx678.finace.R;
import com.fx678.finace.m000.utils.CommonUtils;
import com.fx678.finace.m121.data.PriceData;
import com.fx678.finace.m121.tools.ExchangeNames;
import com.fx678.finace.m121.tools.DataStorage;
import com.fx678.finace.m123.data.CodeListStore;
import com.fx678.finace.m124.services.WidgetService;
import com.fx678.finace.m124.tools.AppWidgetConfig;
import com.fx678.finace.m152.utils.AppSettings;
import com.fx678.finace.m000.utils.NewsDetailLauncher;

import java.util.ArrayList;
import java.util.Calendar;

public class AppWidgetCustomProvider extends AppWidgetProvider {
    /**
     * Used both as the CodeListStore key and as the "flag" extra sent to the detail screen, so the
     * two must match.
     */
    public static final String FLAG = "hq";
//在外汇之中，widget的打开的flag传到价格界面需要


    private static final String SYNC_CLICKED = "com.fx678scbtg30.finance.automaticWidgetSyncButtonClick";

    /**
     * Public because list rows fire this action through the template set in updateWidgetListView.
     */
    public static final String TO_HQ_DETAIL = "com.fx678scbtg30.finance.m121.widget.to_detail";// 点击item跳转行情详情
    private static final String OPEN_APP = "com.fx678scbtg30.finance.m121.widget.open_app";// 点击打开应用action
    /**
     * Static so it outlives a single broadcast; it is null until the first load and resets if the
     * process is recreated.
     */
    private static ArrayList<PriceData> listData;//缓存的价格数据列表

    //一个加载列表的方法，导入数据
    private synchronized void getListData(Context context) {
        //获取当前是哪一个板块的扩展数据
        String key = AppSettings.getListCacheKey(context);
        // With no cache key the list is emptied rather than set to null, so getList callers and
        // getTime see an empty list.
        if (!"".equals(key)) {//如果我的key是非空的
            //获取key，实例化数据类的对象。将它与本地数据相关联，获得缓存中数据
            listData = (ArrayList<PriceData>) DataStorage.getPriceList(context, key, false);
            CodeListStore listStore = new CodeListStore(context, FLAG);

            // Each comma-separated entry must contain "|"; the text before it becomes the exchange
            // code, e.g. "A|B" gives "A".
            String strCode = listStore.getCodeString();
            String[] strCodes = strCode.split(",");//分割字符串，取存在的代码
            // Codes are matched to quotes by position, so they are copied only when both lists are
            // the same length; otherwise the quotes keep whatever exchange code the cache holds.
            if (listData.size() == strCodes.length) {//当前存在的数据类数目=当前的代码构成数目
                for (int i = 0; i < strCodes.length; i++) {//循环，从代码之中获取必要的数据
                    String excode = strCodes[i].substring(0, strCodes[i].indexOf("|"));
                    listData.get(i).setPrice_excode(excode);
                }
            }
            // The store is closed only on this path; the else branch never opens one.
            listStore.close();
        } else {//如果数据字段是空的
            if (listData == null) {
                listData = new ArrayList<PriceData>();
            } else {
                listData.clear();
            }
        }
    }

    /**
     * Returns the shared list itself, not a copy, and may return null before the first load.
     */
    public static ArrayList<PriceData> getList() {
        return listData;
    }

    //刷新每个widget并记录其id
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        getListData(context);
        // The saved id string is only ever written with both commas around each id, so the ",id,"
        // search cannot match part of a longer id.
        final int N = appWidgetIds.length;
        String viewIds = AppSettings.getWidgetIds(context);//获取已记录的widget id
        for (int i = 0; i < N; i++) {
            updateWidgetListView(context, appWidgetIds[i]);
            String myWidgetId = "," + appWidgetIds[i] + ",";
            if (viewIds.contains(myWidgetId)) {//检查字符串是否已经存在，则跳过注册
                continue;
            }
            viewIds = viewIds + myWidgetId;//记录新的id
        }
        AppSettings.saveWidgetIds(context, viewIds);
        // Parent call runs after the widgets are redrawn and the ids are saved.
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /**
     * 收到第一个实例时调用，仅调用一次，适合用于初始化
     */
    @Override
    public void onEnabled(Context context) {

    }

    /**
     * 最后一个实例被删除时调用
     */
    @Override
    public void onDisabled(Context context) {
        // Every widget shares one refresh alarm, so it stops with the last one.
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(getPendingSelfIntent(context, 0, SYNC_CLICKED));
    }

    /**
     * Called for one widget id at a time; every call also reschedules the shared refresh alarm and
     * redraws the whole layout.
     */
    private RemoteViews updateWidgetListView(Context context, int appWidgetId) {
        //定义了RemoteView接口，获取自己的包名，获取自己的布局资源。
        //RemoteView类，提供了一种描述进程间交互的用户界面方法。
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.m124app_widget_custom_provide);
        //设置更新
        Calendar currentDate = Calendar.getInstance();//获得当前的时间，准备刷新操作。
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);//获取报警管理器，设置报警的类型的类
        // The setting is either the value "refresh_non_auto" or a whole number of seconds; any
        // other text makes parseInt throw.
        String updateTime = AppSettings.getRefreshInterval(context);//获取刷新的时间
        if (!updateTime.equals("refresh_non_auto")) {//自动刷新时
            // Clears the old schedule so the first tick is counted from now.
            alarmMgr.cancel(getPendingSelfIntent(context, appWidgetId, SYNC_CLICKED));//取消已有的闹钟

            int time = Integer.parseInt(AppSettings.getRefreshInterval(context));
            rv.setTextViewText(R.id.tv_refresh, time + "秒自动刷新");
            // For "30" the first tick comes 30 s from now and then every 30 000 ms, each one
            // sending SYNC_CLICKED back to onReceive.
            alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, currentDate.getTimeInMillis() + (time * 1000), time * 1000, getPendingSelfIntent(context, appWidgetId, SYNC_CLICKED));
        } else {
            alarmMgr.cancel(getPendingSelfIntent(context, appWidgetId, SYNC_CLICKED));

            rv.setTextViewText(R.id.tv_refresh, "手动刷新");
        }
        //绑定数据
        Intent intent = new Intent(context, WidgetService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);//设置要更新的AppWidget组件的ID
        // The intent's own URI is stored as its data so each widget id gives a distinct intent;
        // the system ignores extras when comparing intents and could otherwise share one list
        // adapter across widgets.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));//an Intent's data uri
        rv.setRemoteAdapter(R.id.listViewWidget, intent);//设置适配器，即数据来源
        //绑定按钮点击事件
        rv.setOnClickPendingIntent(R.id.btn_refresh, getPendingSelfIntent(context, appWidgetId, SYNC_CLICKED));//设置按钮点击事件

        rv.setOnClickPendingIntent(R.id.img, getPendingOpenIntent(context, OPEN_APP));//设置图片点击事件
        rv.setTextViewText(R.id.widget_update_time, getTime(context));
        //绑定空view
        rv.setEmptyView(R.id.listViewWidget, R.id.empty_view);//设置listview空view
        //绑定列表点击事件
        Intent toDetail = new Intent(context, AppWidgetCustomProvider.class);
        toDetail.setAction(TO_HQ_DETAIL);
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        // Each list row's fill-in intent is merged into this template; onReceive reads the row
        // index from its "position" extra.
        rv.setPendingIntentTemplate(R.id.listViewWidget, PendingIntent.getBroadcast(context, 0, toDetail, PendingIntent.FLAG_UPDATE_CURRENT));
            /*用于启动一个模板，点击listview的每一行都会执行。
            对PendingIntent.getBroadcast解释：向系统广播一个请求，说通知触发的时候执行intent所对应的操作。
            intent对应的种类有好多种，目前这儿就是一个BroadcastIntent。
          */
        updateWidget(context, appWidgetId, rv);//执行更新widget
        // The views are already pushed by updateWidget, so callers may ignore the return value.
        return rv;

    }

    public void updateWidget(Context context, int appWidgetId, RemoteViews mRemoteViews) {
/*调用AppWidgetManager getInstance()方法引用当前Widget管理器，然后使用管理器
对Widget视图进行更新*/
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        appWidgetManager.updateAppWidget(appWidgetId, mRemoteViews);
        // Makes the list adapter fetch its data again, so a reloaded cache shows up without
        // rebuilding the whole layout.
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.listViewWidget);

    }

    //接受广播事件
    @Override
    public void onReceive(Context context, Intent intent) {
        // The parent turns the standard widget broadcasts into onUpdate, onDeleted and onDisabled;
        // the custom actions are handled by the checks below.
        super.onReceive(context, intent);
        String action = intent.getAction();//收到广播，获取广播中的action

        if (SYNC_CLICKED.equals(action)) {
//            Continue if Click:更新listview数据
            new AppWidgetConfig().update(context);
            getListData(context);

            String viewIds = AppSettings.getWidgetIds(context);
            // For ",5,,7," the split gives ",5" and "7,", and stripping commas leaves 5 and 7.
            String[] ids = viewIds.split(",,");//拆分ID字符串
            for (int i = 0; i < ids.length; i++) {
                //遍历ID，将拆出来的（字符串）ids转成Int类型的widgetID
                try {
                    // An empty or malformed entry, such as "" when no widget is saved, fails to
                    // parse and is skipped by the empty catch.
                    updateWidgetListView(context, Integer.valueOf(ids[i].replace(",", "")));
                    //刷新更新ListView数据
                } catch (Exception e) {

                }


            }
        }
        if (TO_HQ_DETAIL.equals(action)) {//点击某一个列表信息。

            int position = intent.getIntExtra("position", -1);
            // Taps without a position give -1 and are ignored.
            if (position > -1) {
                // The index is checked against the cached list, which may be empty or shorter
                // after a process restart; then the user is asked to refresh.
                if (listData != null&&listData.size()>position) {
                     AppSettings.setOpenFromWidget(context, true);
                    PriceData myPriceData = listData.get(position);
                    toHQDetailsIntent(context, myPriceData);
                } else {
                    MyApplication.setToast("请先刷新当前数据");
                }

            }
        }
        if(OPEN_APP.equals(action))
        {
            AppSettings.setOpenFromWidget(context, true);

            // A running main screen is brought forward directly; otherwise the package's launch
            // intent starts the app.
            if (NewsDetailLauncher.isActivityRunning(context,"com.fx678.finace.m100.ui.MainA")) {
                Intent mainIntent=new Intent();
                mainIntent.setClassName("com.fx678.finace", "com.fx678.finace.m100.ui.MainA");
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mainIntent);
                return;
            }
            PackageManager packageManager = context.getPackageManager();
            Intent launchIntent = packageManager.getLaunchIntentForPackage("com.fx678.finace");
            // The launch intent is null when the package has no launcher entry, and then nothing
            // opens.
            if (launchIntent != null) {
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);

            }

        }

    }

    /*删除时，会回调此方法
     *
     * 处理桌面删除掉的Widget ID
     *
     *onDeleted（）:每次widget删除时便调用。
     * */

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        String viewIds = AppSettings.getWidgetIds(context);
        for (int appWidgetId : appWidgetIds) {
            String deleteTargetId = "," + appWidgetId + ",";
            // Deleting 5 from ",5,,7," leaves ",7,".
            viewIds = viewIds.replace(deleteTargetId, "");
        }
        AppSettings.saveWidgetIds(context, viewIds);
    }


    /**
     * 自定义PendingIntent
     */
    protected PendingIntent getPendingSelfIntent(Context context, int appWidgetId,
                                                 String action) {
        Intent intent = new Intent(context, getClass());
        intent.setAction(action);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Request code 0 and no flags, while extras are ignored when intents are compared, so
        // every widget id gets the same PendingIntent with the extras of the first one made; this
        // is why onDisabled can cancel it with id 0.
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }

    /**
     * 自定义PendingIntent
     */
    protected PendingIntent getPendingOpenIntent(Context context,
                                                 String action) {
        Intent intent = new Intent(context, getClass());
        intent.setAction(action);
        // OPEN_APP carries no widget id, so all widgets share this one intent.
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }

    /**
     * 外汇详情
     */
    protected void toHQDetailsIntent(Context context, PriceData priceData) {
            try {
                Intent intent = new Intent();
                intent.setClassName("com.fx678.finace", "com.fx678.finace.m122.ui.PriceInfoDrawA");
                // NEW_TASK is needed to start an activity from a receiver context, and CLEAR_TASK
                // drops any screens already in that task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("come4", "notification");
                intent.putExtra("flag", FLAG);
                intent.putExtra("code", priceData.getPrice_code());
                intent.putExtra("name", priceData.getPrice_name());
                // The exchange code is sent under both "selected" and "ex".
                intent.putExtra("selected", priceData.getPrice_excode());
                intent.putExtra("ex", priceData.getPrice_excode());
                intent.putExtra("ex_name", ExchangeNames.getExchangeName(context, priceData.getPrice_excode()));
                intent.putExtra("decimal",priceData.getPrice_Decimal());
                intent.putExtra("last", priceData.getPrice_last());
                intent.putExtra("open", priceData.getPrice_open());
                intent.putExtra("high", priceData.getPrice_high());
                intent.putExtra("low", priceData.getPrice_low());
                intent.putExtra("lastclose", priceData.getPrice_lastclose());
                intent.putExtra("updown", priceData.getPrice_updown());
                intent.putExtra("updownrate", priceData.getPrice_updownrate());
                intent.putExtra("time", priceData.getPrice_quotetime());
                intent.putExtra("p_start", priceData.getP_start());
                intent.putExtra("p_middle", priceData.getP_middle());
                intent.putExtra("p_end", priceData.getP_end());
                intent.putExtra("p_draw", priceData.getP_draw());
                intent.putExtra("come4", "notification");
                // Any failure, including a missing activity, is caught and ignored, so a tap may
                // simply do nothing.
                context.startActivity(intent);
            } catch (Exception e) {

            }
        }



    /**
     * Returns an empty label until the cache holds at least one quote.
     */
    private String getTime (Context context){
        // The time shown is the moment of drawing, not a time read from the quotes.
        if (listData != null && listData.size() > 0) {
            String date = CommonUtils.getCurrentTime(context);
            return CommonUtils.formatTime(date, "MM/dd HH:mm:ss");
        } else
            return "";
    }

}
