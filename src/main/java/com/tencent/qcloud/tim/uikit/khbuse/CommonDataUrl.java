package com.tencent.qcloud.tim.uikit.khbuse;

/** The address of the server that the app talks to; empty until set. */
public class CommonDataUrl {

    private static String mainUrl = "";

    public static String getMainUrl() {
        return mainUrl;
    }

    public static void setMainUrl(String url) {
        mainUrl = url;
    }
}
