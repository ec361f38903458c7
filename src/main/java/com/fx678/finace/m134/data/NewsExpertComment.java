/*
 * One expert comment as Gson reads it from the comments reply, plus a local read flag that the
 * list uses for the title color.
 */
package com.fx678.finace.m134.data;

/**
 * 专家评论，字段名与服务器返回一致，mom_publish为发布时间（秒）
 */
public class NewsExpertComment {
    private String mom_nid;
    private String mom_key;
    private String mom_title;
    private String mom_url;
    private String mom_publish;
    private String mom_pricture;
    //1为已读
    private int readState;

    public String getMom_nid() {
        return mom_nid;
    }

    public String getMom_key() {
        return mom_key;
    }

    public String getMom_title() {
        return mom_title;
    }

    public String getMom_url() {
        return mom_url;
    }

    public String getMom_publish() {
        return mom_publish;
    }

    public String getMom_pricture() {
        return mom_pricture;
    }

    public int getReadState() {
        return readState;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }
}
