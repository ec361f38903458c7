/*
 * Lets a fragment show or hide its host screen's loading indicator without knowing what type the
 * host is.
 */
package com.fx678.finace.m000.base;

/**
 * 承载加载进度条的界面
 */
public interface ProgressHost {
    void progressVisible();

    void progressGone();
}
