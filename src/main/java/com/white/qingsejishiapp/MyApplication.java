package com.white.qingsejishiapp;

import android.app.Application;

public class MyApplication extends Application {

    /**
     * The web address that YLScanTextActivity last read; KnowledgeActivity.onRestart opens it when
     * it is not empty.
     */
    public static String web_url;
}
