/*
 * One quote as the server sends it, filled by Gson through matching field names. It is
 * Serializable so DataStorage can write lists of it to a file. Every value stays a string as
 * received, so callers parse prices themselves.
 */
package com.fx678.finace.m121.data;

import java.io.Serializable;

/**
 * 一条行情报价，字段名与服务器返回一致
 */
public class PriceData implements Serializable {
    /**
     * Both Gson and Java serialization match these fields by name, so renaming one breaks parsing
     * and reading lists already cached on disk.
     */
    private String price_code;
    private String price_name;
    private String price_excode;
    private String price_decimal;
    private String price_last;
    private String price_open;
    private String price_high;
    private String price_low;
    private String price_lastclose;
    private String price_updown;
    private String price_updownrate;
    private String price_quotetime;
    private String p_start;
    private String p_middle;
    private String p_end;
    private String p_draw;

    public String getPrice_code() {
        return price_code;
    }

    public String getPrice_name() {
        return price_name;
    }

    public String getPrice_excode() {
        return price_excode;
    }

    public String getPrice_Decimal() {
        return price_decimal;
    }

    public String getPrice_last() {
        return price_last;
    }

    public String getPrice_open() {
        return price_open;
    }

    public String getPrice_high() {
        return price_high;
    }

    public String getPrice_low() {
        return price_low;
    }

    public String getPrice_lastclose() {
        return price_lastclose;
    }

    public String getPrice_updown() {
        return price_updown;
    }

    public String getPrice_updownrate() {
        return price_updownrate;
    }

    public String getPrice_quotetime() {
        return price_quotetime;
    }

    public String getP_start() {
        return p_start;
    }

    public String getP_middle() {
        return p_middle;
    }

    public String getP_end() {
        return p_end;
    }

    public String getP_draw() {
        return p_draw;
    }

    /**
     * This is the only setter, so excode is the one field callers can replace after parsing.
     */
    public void setPrice_excode(String price_excode) {
        this.price_excode = price_excode;
    }
}
