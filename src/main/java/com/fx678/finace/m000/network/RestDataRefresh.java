/*
 * Gson fills these public fields by name; a field absent from the reply stays null, or 0 for
 * refresh.
 */
package com.fx678.finace.m000.network;

import java.util.List;

/**
 * 服务器返回的列表数据：code为"0"表示成功，refresh为建议的刷新间隔（秒），timestamp为服务器时间
 */
public class RestDataRefresh<T> {
    public String code;
    public int refresh;
    public String timestamp;
    public List<T> data;
}
