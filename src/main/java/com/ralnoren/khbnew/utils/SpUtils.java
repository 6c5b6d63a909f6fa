/*
 * Reads and writes the app's settings in the private SharedPreferences file khb, every value as a
 * string: plain texts under fixed keys, address and port as a pair, and maps turned into JSON by
 * Gson. getSwitches parses the switches JSON back into SwitchesBean, so it reads only keys equal
 * to that bean's field names.
 */
package com.ralnoren.khbnew.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ralnoren.khbnew.bean.CloudVersionBean.DataBean.SwitchesBean;
import com.ralnoren.khbnew.bean.ServerBean;

import java.util.HashMap;

/** The app's saved settings; the switches and the text settings are saved as JSON objects. */
public class SpUtils {

    private static final Gson GSON = new Gson();

    private static SharedPreferences sp(Context context) {
        // Every call fetches the same named file, which Android caches per process, so all helpers
        // share one store.
        return context.getSharedPreferences("khb", Context.MODE_PRIVATE);
    }

    private static void save(Context context, String key, String value) {
        // apply updates memory at once and disk in the background, so a later get already sees the
        // value.
        sp(context).edit().putString(key, value).apply();
    }

    private static String get(Context context, String key) {
        // A missing key reads as an empty string.
        return sp(context).getString(key, "");
    }

    public static void saveMainUrl(Context context, String mainUrl) { save(context, "mainUrl", mainUrl); }

    public static String getMainUrl(Context context) { return get(context, "mainUrl"); }

    public static void saveHttp(Context context, String http) { save(context, "http", http); }

    public static String getHttp(Context context) { return get(context, "http"); }

    public static void saverServerPort(Context context, String serverUrl, String port) {
        save(context, "serverUrl", serverUrl);
        save(context, "port", port);
    }

    public static ServerBean getServerPort(Context context) { return new ServerBean(get(context, "serverUrl"), get(context, "port")); }

    public static void savecloudversion(Context context, String version) { save(context, "cloudversion", version); }

    public static void saverecharge(Context context, String recharge) { save(context, "recharge_explain", recharge); }

    public static void saveOpenExplain(Context context, String openExplain) { save(context, "open_explain", openExplain); }

    public static void savewebFileUrl(Context context, String webFileUrl) { save(context, "webFileUrl", webFileUrl); }

    /**
     * The map becomes a flat JSON object such as {"im":true}.
     */
    public static void saveSwitches(Context context, HashMap<String, Boolean> switches) { save(context, "switches", GSON.toJson(switches)); }

    /** The switches that saveSwitches saved, by their keys; all off until then. */
    public static SwitchesBean getSwitches(Context context) {
        // Only Boolean values are saved, so the nested beans and the text fields of the result
        // stay null.
        return GSON.fromJson(sp(context).getString("switches", "{}"), SwitchesBean.class);
    }

    public static void saveUserNameType(Context context, HashMap<String, String> settings) { save(context, "userNameType", GSON.toJson(settings)); }

    public static void saveConfModeSwitches(Context context, HashMap<String, Boolean> switches) {
        save(context, "confModeSwitches", GSON.toJson(switches));
    }
}
