/*
 * Builds signed detail-page URLs for news items and newspaper articles, and loads images with
 * Glide according to the wifi-only image setting. The held context is used only to read the
 * current time for signing.
 */
package com.fx678.finace.news.image;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fx678.finace.m000.utils.NetworkUtils;
import com.fx678.finace.m000.utils.CommonUtils;
import com.fx678.finace.m152.utils.AppSettings;

public class NewsUrlBuilder {

    /**
     * Needed by the URL methods to get the current time; the image loaders are static and take
     * their own context.
     */
    private Context context;

    public NewsUrlBuilder(Context context){
        this.context = context;
    }

    //新闻详情页URL
    public String getNewsDetailUrl(String newsCode,String newsId){
        String s = "YOUR_APP_KEY";
        String newsUrl = "https://data.newsfeed.example/oem/1706/news/detail.php";
        // Codes starting with "OB" or "PL" go to their own endpoints; a null, empty or other code
        // keeps the default.
        if (!TextUtils.isEmpty(newsCode)) {
            if (newsCode.startsWith("OB")) {
                newsUrl = "https://data.newsfeed.example/fx678/17/otcbeta/detail.php";
            } else if (newsCode.startsWith("PL")) {
                newsUrl = "https://data.newsfeed.example/fx678/17/pinglun/news_detail.php";
            }
        }
        String date = CommonUtils.getCurrentTime(context);
        // The key is computed from code, id and the same time value that is sent as the time
        // parameter.
        String key = CommonUtils.signKey(newsCode + newsId + date);
        // Values are joined into the query exactly as given, with no encoding.
        newsUrl = newsUrl+"?s="+ s +"&nc=" + newsCode + "&nid=" + newsId + "&time=" + date +"&key="+ key;
        return newsUrl;
    }

    //报纸详情页URL
    public String getPaperDetailUrl(String pid,String nid){
        String s = "YOUR_APP_KEY";
        String date = CommonUtils.getCurrentTime(context);
        // Signed the same way as news URLs, from pid, nid and the time.
        String key = CommonUtils.signKey(pid + nid + date);
        return "https://data.newsfeed.example/fx678/17/paper/detail.php?s=" + s + "&pid=" + pid + "&nid=" + nid + "&time=" + date + "&key=" + key;
    }

    //News Image load
    //加载原图
    public static void loadNewsImage(Context context, String url, ImageView view,int imageres){
        // With the wifi-only setting off, the image always loads. With it on, it loads only when
        // NetworkUtils reports a connected wifi network. Otherwise the view is left unchanged.
        if (!AppSettings.isWifiOnlyImages(context)) {
            // The placeholder resource is shown until the image arrives.
            Glide.with(context).load(url).placeholder(imageres).into(view);
        }else {
            if (AppSettings.isWifiOnlyImages(context) && NetworkUtils.isNetworkAvailable(context)){
                Glide.with(context).load(url).placeholder(imageres).into(view);
            }
        }
    }
    //加载经过变换的图片
    public static void loadNewsImageTransformed(Context context, String url, ImageView view,int imageres) {
        // Same rule as loadNewsImage, but the image passes through CropCircleTransformation before
        // display.
        if (!AppSettings.isWifiOnlyImages(context)){
            Glide.with(context).load(url).placeholder(imageres).transform(new CropCircleTransformation(context)).into(view);
        }else{
            if (AppSettings.isWifiOnlyImages(context) && NetworkUtils.isNetworkAvailable(context)){
                Glide.with(context).load(url).placeholder(imageres).transform(new CropCircleTransformation(context)).into(view);
            }
        }
    }
}
