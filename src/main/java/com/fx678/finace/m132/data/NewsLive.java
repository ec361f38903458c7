package com.fx678.finace.m132.data;

import java.io.Serializable;

/**
 * 直播室的一条快讯，随TTS状态广播传给界面
 */
public class NewsLive implements Serializable {
}
