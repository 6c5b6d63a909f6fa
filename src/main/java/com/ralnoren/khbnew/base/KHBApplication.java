/*
 * Application object: on start it stores itself for getApp and loads the saved main URL into
 * CommonDataUrl before any screen is created.
 */
package com.ralnoren.khbnew.base;

import android.app.Application;

import com.ralnoren.khbnew.utils.SpUtils;
import com.tencent.qcloud.tim.uikit.khbuse.CommonDataUrl;

import java.util.List;

public class KHBApplication extends Application {

    /** True in the zhifa build, whose guide is ZhifaGuideActivity. */
    public static boolean ISZHIFA = false;
    private static KHBApplication app;
    private List<Object> indexConfList, serverConfList;

    public static KHBApplication getApp() {
        // Null until onCreate has run.
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        // With no saved URL, SpUtils gives an empty string, so CommonDataUrl stays empty.
        CommonDataUrl.setMainUrl(SpUtils.getMainUrl(this));
    }

    public void setIndexConfList(List<Object> indexConfList) {
        this.indexConfList = indexConfList;
    }

    public void setServerConfList(List<Object> serverConfList) {
        this.serverConfList = serverConfList;
    }
}
