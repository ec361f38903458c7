/*
 * Shared constants for a UDP live-news connection and a text-to-speech reader: the server host and
 * port, packet prefixes and reply codes, notification text and button codes, action strings, key
 * names paired with small integer codes, and the field names of a news item. None of it has
 * behaviour, and every value is a compile-time constant. The login, activate and logout prefixes
 * end in "=", while the activation reply codes do not, so a reply must be matched against the bare
 * strings.
 */
package com.fx678.finace.m132.data;

/**
 * udp并行直播需要用到的常量类
 */
@SuppressWarnings("SpellCheckingInspection")
public class Const132 {
    /** 直播室 udp服务器地址 */
    public static final String URL_LIVE_SERVER = "liveudp.example";
    /**
     * A private-network address held beside the host above; nothing in this class picks between
     * them.
     */
    public static final String URL_LIVE_SERVER_TEST = "192.168.0.132";
    /** 直播室 udp服务器端口 */
    public static final int URL_LIVE_PORT = 26008;
    /** 直播室 udp服务器话单 登陆包 */
    public static final String URL_LIVE_LOGIN = "1001=";
    /** 直播室 udp服务器话单 激活包 */
    public static final String URL_LIVE_ACTIVE = "2001=";
    /** 直播室 udp服务器话单 登出包 */
    public static final String URL_LIVE_LOGOUT = "3001=";
    /** 激活包接受到的 激活成功 字符串 */
    public static final String UDP_ACTIVE_SUCCESS = "2001";
    /** 激活包接受到的 激活失败 字符串 */
    public static final String UDP_ACTIVE_ERROR = "2002";

    //tts语音播放专用的常量区
    public static final String NEWS_NOTIFY_DEFALUT_UDP = "\t新快讯朗读中，有新快讯时将为您自动朗读";

    /**
     * Fixed user-facing texts for a paused state and a failed playback.
     */
    public static final String NEWS_NOTIFY_DEFALUT_PAUSE = "财讯直播室 - 播放资讯";
    public static final String NEWS_NOTIFY_PLAY_ERROR = "播放失败，请重试";
    public static final String INTENT_BUTTONID_TAG = "notifyButton";
    /**
     * Button codes run 1 to 4, with close declared first; each value is distinct, so any one can
     * be told apart from the others.
     */
    public static final int BUTTON_CLOSE = 3;
    public static final int BUTTON_PLAY = 1;
    public static final int BUTTON_NEXT = 2;
    public static final int BUTTON_ENTER = 4;

    /**
     * Computed at compile time: 132 * 10000 + 2017 = 1322017.
     */
    public static final int NEWS_NOTIFYCATION_ID = 132 * 10000 + 2017;

    /**
     * The action strings share a common prefix and differ only in their last segment, so any new
     * one needs a unique suffix.
     */
    public static final String ACTION_TTS2VIEW = "com.fx678scbtg30.finance.m132.service.tts.view";
    public static final String ACTION_LIVEUDP = "com.fx678scbtg30.finance.m132.service.liveudp";
    public static final String ACTION_TTS_BACKGROUND = "com.fx678scbtg30.finance.m132.service.tts.background";
    public static final String ACTION_TTS_FOREGROUND = "com.fx678scbtg30.finance.m132.service.tts.foreground";
    public static final String ACTION_TTS_PLAY = "com.fx678scbtg30.finance.m132.service.tts.play";
    public static final String ACTION_TTS_NOTIFY = "com.fx678scbtg30.finance.m132.service.tts.notify";
    public static final String ACTION_TTS_ADD_DATA = "com.fx678scbtg30.finance.m132.service.tts.adddata";
    public static final String ACTION_TTS_SOUNDS_CHANNEL = "com.fx678scbtg30.finance.m132.service.tts.soundchannel";
    public static final String ACTION_TTS_READ_VOICE = "com.fx678scbtg30.finance.m132.service.tts.readvoice";

    /**
     * TTS用来表示自己的处于哪一个时间段的
     */
    public static final String TTS_PLAY_COME4 = "tts_play_come4";
    /**
     * Key names, not values; the numeric codes each key carries are the groups declared further
     * down.
     */
    public static final String TTS_PLAY_STATE = "tts_play_state";
    public static final String TTS_PLAY_TYPE = "tts_play_type";
    public static final String TTS_PLAY_POSITION = "tts_play_position";
    public static final String TTS_PLAY_NEWSID = "tts_play_newsid";

    public static final String TTS_PLAY_ARRAY_NEWSID = "tts_play_array_newsid";
    public static final String TTS_PLAY_ARRAY_SPEAKING = "tts_play_array_speaking";

    /**
     * Type codes 0, 1 and 2, with 0 as the null case.
     */
    public static final int TTS_TYPE_NULL = 0;
    public static final int TTS_TYPE_UDP = 1;
    public static final int TTS_TYPE_HISTORY = 2;

    public static final String NEWS_UDP_TYPE = "news_udp_type";
    public static final String NEWS_UDP_PUSH_SPEAKING = "news_udp_push_speaking";
    public static final String NEWS_UDP_PUSH_ID = "news_udp_push_id";//最新推送资讯ID
    public static final String NEWS_UDP_PUSH_DATA = "news_udp_push_data";

    /**
     * Source codes 0 to 7, plus 102 and the separate 10 below; none of them collide.
     */
    public static final int TTS_COME4_LIVE_FRESH0 = 0;
    public static final int TTS_COME4_LIVE_FRESH1 = 1;
    public static final int TTS_COME4_LIVE_FRESH2 = 2;
    public static final int TTS_COME4_LIVE_FRESH3 = 3;
    public static final int TTS_COME4_LIVE_FRESH4 = 4;
    public static final int TTS_COME4_LIVE_FRESH5 = 5;//数据显示内更新
    public static final int TTS_COME4_LIVE_FRESH6 = 6;//数据显示内更新
    public static final int TTS_COME4_LIVE_FRESH7 = 7;//时间段到了更新
    public static final int TTS_COME4_A_MARKET = 102;

    /**
     * The value 10 sits outside the 0 to 7 range above.
     */
    public static final int TTS_COME4_LIVE_FRESH = 10;

    public static final String TTS_SERVER_SP_CONFIG = "tts_server_config";
    public static final String TTS_SERVER_SP_START = "tts_server_start";

    /**
     * The states use 1, 2 and 4; the value 3 is not defined.
     */
    public static final int TTS_STATE_PLAY = 1;
    public static final int TTS_STATE_PAUSE = 2;
    public static final int TTS_STATE_DESTROY = 4;

    /**
     * The value -1 is negative, so it cannot collide with any of the non-negative codes in this
     * class, including TTS_TYPE_NULL (0).
     */
    public static final int TTS_NULL = -1;

    /**
     * The values 0 and 1 repeat values from other groups, so a code only has meaning together with
     * the key it was stored under.
     */
    public static final int NEWS_UDP_PUSH_FRESH = 0;
    public static final int NEWS_UDP_PUSH_A_MARKET = 1;

    public static final String TAG_3TYPE_118 = "118";
    public static final String TAG_3TYPE_119 = "119";
    /**
     * A catch-all string next to the two numeric-looking string tags.
     */
    public static final String TAG_3TYPE_XXX = "other";

    //直播TTS播放与屏幕显示交互用到的数据结构关键字
    public static final String TTS_UP_TYPE= "tts2view_type";
    public static final String TTS_UP_DATA_ITEM = "tts_up_data_item";
    public static final String TTS_UP_ERROR_STRING = "tts_up_error_string";

    /**
     * The data, view and choice codes 0 to 2 go with the TTS_UP_TYPE key.
     */
    public static final int TTS_UP_TYPE_DATA = 0;
    public static final int TTS_UP_TYPE_VIEW = 1;
    public static final int TTS_UP_TYPE_CHOSE = 2;

    //直播室需要用到的最新资讯数据结构关键字
    public static final String ZHIBO_ITEM_PUBLISHTIME = "publish";
    /**
     * Field names of one news item; they are matched as exact, case-sensitive strings.
     */
    public static final String ZHIBO_ITEM_NEWSTITLE = "title";
    public static final String ZHIBO_ITEM_CONTENT = "content";
    /**
     * This key starts with a capital K, unlike the other item keys.
     */
    public static final String ZHIBO_ITEM_KEYWORD = "Keyword";
    public static final String ZHIBO_ITEM_NEWSID = "nid";
    public static final String ZHIBO_ITEM_NEWSTYPE = "newstype";
    public static final String ZHIBO_ITEM_IMPORTANTLEVEL = "imptlevel";
    public static final String ZHIBO_ITEM_NEWSANAL = "newsanal";
    public static final String ZHIBO_ITEM_CURRENTVALUE = "currval";
    public static final String ZHIBO_ITEM_FORECASEVALUE = "focstval";
    public static final String ZHIBO_ITEM_PREVIOUSVALUE = "prevval";
    public static final String ZHIBO_ITEM_ACTIONTYPE = "actiontype";
    public static final String ZHIBO_ITEM_COUNTRY = "country";
    /**
     * The four impact keys share the "impact_" prefix.
     */
    public static final String ZHIBO_ITEM_IMPACT_DUO = "impact_duo";
    public static final String ZHIBO_ITEM_IMPACT_KONG = "impact_kong";
    public static final String ZHIBO_ITEM_IMPACT_ZHONG = "impact_zhong";
    public static final String ZHIBO_ITEM_IMPACT_JIAOXIAO = "impact_jiaoxiao";

    //直播室的广告位关键字
    public static final String ZHIBO_AD = "M1005_right";

    //其他数据图片
    public static final String ZHIBO_ITEM_IMAGE = "picture";

}
