package com.fx678.finace.m132.tools;

import android.content.Context;
import android.content.Intent;

import com.fx678.finace.m132.data.NewsLive;

import java.util.ArrayList;

/**
 * 使用广播通知服务
 */
public class BroadcastSendUtils {

    /**
     * Sends the sound-channel action with no extras, which callers use to pause speech.
     */
    public static void sound2PauseTTS(Context context) {
        sendBR2Tts(context, "com.fx678scbtg30.finance.m132.service.tts.soundchannel");
    }

    //向TTS发起新的播放请求
    public static void sendBR2TtsPlay(Context context, int come4, int type, int playState
            , ArrayList<String> strings, ArrayList<String> ids,int positionId) {
        Intent intent = new Intent();
        intent.setAction("com.fx678scbtg30.finance.m132.service.tts.play");
        intent.putExtra("tts_play_come4",come4);
        intent.putExtra("tts_play_type", type);
        intent.putExtra("tts_play_state", playState);
        // sendBR2TtsAddData reuses these two keys for the id and text lists, so both broadcasts
        // must keep the same key names.
        intent.putStringArrayListExtra("tts_play_array_newsid", ids);
        intent.putStringArrayListExtra("tts_play_array_speaking", strings);
        intent.putExtra("tts_play_position", positionId);
        context.sendBroadcast(intent);
    }

    //向界面发送TTS状态更新
    public static void sendBR2TtsUp(Context context, int view,int whatUp, int type, int playState, int position, String newsId, String strSpeaking, NewsLive item) {
        Intent intent = new Intent();
        // The action ends with the view number, so view 2 gives "...tts.view2" and only receivers
        // registered for that exact suffix get the update.
        intent.setAction("com.fx678scbtg30.finance.m132.service.tts.view" + view);
        intent.putExtra("tts2view_type", whatUp);
        intent.putExtra("tts_play_type", type);
        intent.putExtra("tts_play_state", playState);
        intent.putExtra("tts_play_position", position);
        intent.putExtra("tts_play_newsid", newsId);
        //出错内容
        intent.putExtra("tts_up_error_string", strSpeaking);
        // putExtra compiles for item only because NewsLive is Serializable or Parcelable.
        intent.putExtra("tts_up_data_item", item);
        context.sendBroadcast(intent);
    }

    public static void sendBR2TtsAddData(Context context, ArrayList<String> strings
            , ArrayList<String> ids) {
        Intent intent = new Intent();
        intent.setAction("com.fx678scbtg30.finance.m132.service.tts.adddata");
        intent.putStringArrayListExtra("tts_play_array_newsid", ids);
        intent.putStringArrayListExtra("tts_play_array_speaking", strings);
        context.sendBroadcast(intent);
    }

    /**
     * Sends a bare action with no extras. The caller passes the complete action string.
     */
    public static void sendBR2Tts(Context context, String BRNAME) {
        Intent intent = new Intent();
        intent.setAction(BRNAME);
        context.sendBroadcast(intent);
    }


    /**
     * Type 0 carries raw push data, and id and speaking text are sent as empty strings.
     */
    public static void sentBR2UdpData(Context context, String newsPushData) {
        sentBR2UdpData(context, 0, newsPushData, "", "");
    }

    /**
     * Type 1 carries id and speaking text, and push data is sent empty. Receivers tell the two
     * cases apart by news_udp_type.
     */
    public static void sentBR2UdpData(Context context, String newsPushId, String newsPushSpeaking) {
        sentBR2UdpData(context, 1, "", newsPushId, newsPushSpeaking);
    }

    /**
     * All four extras are always set, so a receiver sees empty strings rather than missing keys.
     */
    private static void sentBR2UdpData(Context context, int type, String newsPushData,
                                       String newsPushId, String newsPushSpeaking) {
        Intent intent = new Intent();
        intent.setAction("com.fx678scbtg30.finance.m132.service.liveudp");
        intent.putExtra("news_udp_type", type);
        intent.putExtra("news_udp_push_data", newsPushData);
        intent.putExtra("news_udp_push_id", newsPushId);
        intent.putExtra("news_udp_push_speaking", newsPushSpeaking);
        context.sendBroadcast(intent);
    }

}
