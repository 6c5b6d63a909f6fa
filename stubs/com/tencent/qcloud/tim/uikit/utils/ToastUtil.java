package com.tencent.qcloud.tim.uikit.utils;

import android.app.ActivityThread;
import android.widget.Toast;

/**
 * Stand-in for Tencent's IM UI kit, which no registry here serves: only the member this app calls.
 */
public class ToastUtil {

    public static void toastShortMessage(String message) {
        Toast.makeText(ActivityThread.currentApplication(), message, Toast.LENGTH_SHORT).show();
    }
}
