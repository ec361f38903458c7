/*
 * Packs TTS playback commands, TTS status updates and UDP push payloads into Intents and sends
 * them as broadcasts through the given Context. The class holds no state. Each call builds a fresh
 * Intent with a fixed action from Const132 and extras keyed by Const132 constants, so senders and
 * receivers agree only through those constants. Speech text and news ids travel as two separate
 * string lists under their own keys.
 */
package com.fx678.finace.m132.tools;

import android.content.Context;
import android.content.Intent;

import com.fx678.finace.m132.data.Const132;
import com.fx678.finace.m132.data.NewsLive;

import java.util.ArrayList;

/**
 * 使用广播通知服务
 */
public class BroadcastSendUtils {

    /**
     * Sends the bare sounds-channel action with no extras, through sendBR2Tts.
     */
    public static void sound2PauseTTS(Context context) {
        sendBR2Tts(context, Const132.ACTION_TTS_SOUNDS_CHANNEL);
    }

    //向TTS发起新的播放请求
    public static void sendBR2TtsPlay(Context context, int come4, int type, int playState
            , ArrayList<String> strings, ArrayList<String> ids,int positionId) {
        // A play request carries the source, type, state and position as int extras, plus both
        // string lists, under a single action.
        Intent intent = new Intent();
        intent.setAction(Const132.ACTION_TTS_PLAY);
        intent.putExtra(Const132.TTS_PLAY_COME4,come4);
        intent.putExtra(Const132.TTS_PLAY_TYPE, type);
        intent.putExtra(Const132.TTS_PLAY_STATE, playState);
        intent.putStringArrayListExtra(Const132.TTS_PLAY_ARRAY_NEWSID, ids);
        intent.putStringArrayListExtra(Const132.TTS_PLAY_ARRAY_SPEAKING, strings);
        intent.putExtra(Const132.TTS_PLAY_POSITION, positionId);
        context.sendBroadcast(intent);
    }

    //向界面发送TTS状态更新
    public static void sendBR2TtsUp(Context context, int view,int whatUp, int type, int playState, int position, String newsId, String strSpeaking, NewsLive item) {
        Intent intent = new Intent();
        // The action is ACTION_TTS2VIEW with the view number appended, so each screen can register
        // for its own action; for example, view 2 gives ACTION_TTS2VIEW + "2".
        intent.setAction(Const132.ACTION_TTS2VIEW + view);
        intent.putExtra(Const132.TTS_UP_TYPE, whatUp);
        intent.putExtra(Const132.TTS_PLAY_TYPE, type);
        intent.putExtra(Const132.TTS_PLAY_STATE, playState);
        intent.putExtra(Const132.TTS_PLAY_POSITION, position);
        intent.putExtra(Const132.TTS_PLAY_NEWSID, newsId);
        //出错内容
        intent.putExtra(Const132.TTS_UP_ERROR_STRING, strSpeaking);
        // NewsLive must be Serializable or Parcelable for this putExtra overload to compile.
        intent.putExtra(Const132.TTS_UP_DATA_ITEM, item);
        context.sendBroadcast(intent);
    }

    /**
     * Adds more text and ids to the player under ACTION_TTS_ADD_DATA, without any play, type,
     * state or position extras.
     */
    public static void sendBR2TtsAddData(Context context, ArrayList<String> strings
            , ArrayList<String> ids) {
        Intent intent = new Intent();
        intent.setAction(Const132.ACTION_TTS_ADD_DATA);
        intent.putStringArrayListExtra(Const132.TTS_PLAY_ARRAY_NEWSID, ids);
        intent.putStringArrayListExtra(Const132.TTS_PLAY_ARRAY_SPEAKING, strings);
        context.sendBroadcast(intent);
    }

    public static void sendBR2Tts(Context context, String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        context.sendBroadcast(intent);
    }


    /**
     * Sends fresh push data as type NEWS_UDP_PUSH_FRESH, with empty id and speaking text.
     */
    public static void sentBR2UdpData(Context context, String newsPushData) {
        sentBR2UdpData(context, Const132.NEWS_UDP_PUSH_FRESH, newsPushData, "", "");
    }

    /**
     * Sends one market item as type NEWS_UDP_PUSH_A_MARKET, with empty push data.
     */
    public static void sentBR2UdpData(Context context, String newsPushId, String newsPushSpeaking) {
        sentBR2UdpData(context, Const132.NEWS_UDP_PUSH_A_MARKET, "", newsPushId, newsPushSpeaking);
    }

    /**
     * Every UDP broadcast carries all three string extras, with unused ones set to "", so the type
     * extra tells the receiver which of them are filled.
     */
    private static void sentBR2UdpData(Context context, int type, String newsPushData,
                                       String newsPushId, String newsPushSpeaking) {
        Intent intent = new Intent();
        intent.setAction(Const132.ACTION_LIVEUDP);
        intent.putExtra(Const132.NEWS_UDP_TYPE, type);
        intent.putExtra(Const132.NEWS_UDP_PUSH_DATA, newsPushData);
        intent.putExtra(Const132.NEWS_UDP_PUSH_ID, newsPushId);
        intent.putExtra(Const132.NEWS_UDP_PUSH_SPEAKING, newsPushSpeaking);
        context.sendBroadcast(intent);
    }

}
