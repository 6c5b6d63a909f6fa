/*
 * Base for the app's screens: on create, each one keeps itself as mContext and registers on
 * AppManager's stack, so subclasses must call super.onCreate.
 */
package com.ralnoren.khbnew.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.ralnoren.khbnew.utils.AppManager;

public class BaseActivity extends Activity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        AppManager.getAppManager().addActivity(this);
    }
}
