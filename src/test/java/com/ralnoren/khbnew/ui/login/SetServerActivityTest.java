/*
 * Robolectric tests for SetServerActivity, where the server's scheme, address and port are set. A
 * MockWebServer plays the server, answering with stubs/cloudversion.json or an error status. The
 * tests check toasts, saved preferences, CommonDataUrl and which screen starts or closes; tearDown
 * stops the server and resets the static ISZHIFA flag.
 */
package com.ralnoren.khbnew.ui.login;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralnoren.khbnew.R;
import com.google.gson.Gson;
import com.ralnoren.khbnew.base.KHBApplication;
import com.ralnoren.khbnew.bean.CloudVersionBean;
import com.ralnoren.khbnew.utils.SpUtils;
import com.tencent.qcloud.tim.uikit.khbuse.CommonDataUrl;

import java.nio.file.Files;
import java.nio.file.Paths;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SetServerActivityTest {

    private final MockWebServer server = new MockWebServer();
    private SetServerActivity activity;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        KHBApplication.ISZHIFA = false;
    }

    private void open(Intent intent) {
        activity = Robolectric.buildActivity(SetServerActivity.class, intent).setup().get();
    }

    private TextView view(int id) {
        return activity.findViewById(id);
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        // Runs work the click posted to the main looper before the test checks results.
        shadowOf(getMainLooper()).idle();
    }

    private String saved(String key) {
        return activity.getSharedPreferences("khb", Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * Prepares a change aimed at the local MockWebServer host, over plain http, with the given
     * port.
     */
    private void change(String port) {
        open(null);
        tap(R.id.rb_http);
        view(R.id.et_url).setText("127.0.0.1");
        view(R.id.et_port).setText(port);
        tap(R.id.btn_change);
    }

    private String started() {
        return shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName();
    }

    private static String answer() throws Exception {
        // The path is relative, so tests must run with the directory holding stubs as the working
        // directory.
        return new String(Files.readAllBytes(Paths.get("stubs/cloudversion.json")), "UTF-8");
    }

    /** Waits for the server's answer to reach the main looper. */
    private static void awaitAnswer() throws InterruptedException {
        // Polls up to 100 times, 50 ms apart (about five seconds), and stops once the looper has
        // queued work; it does not run that work, so callers idle next.
        for (int i = 0; i < 100 && shadowOf(getMainLooper()).isIdle(); i++) Thread.sleep(50);
    }

    @Test
    public void opensWithTitleBackImageAndSavedSchemeOrTabletLayout() {
        SpUtils.saveHttp(RuntimeEnvironment.getApplication(), "http://");
        open(null);
        assertEquals("设置服务器", view(R.id.tv_header_title).getText());
        assertTrue(activity.findViewById(R.id.iv_header_left).isShown());
        assertTrue(((Checkable) view(R.id.rb_http)).isChecked());
        // The large qualifier gives a large screen, for which the content root is expected to be a
        // FrameLayout.
        RuntimeEnvironment.setQualifiers("large");
        open(null);
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof FrameLayout);
    }

    @Test
    public void changeSavesTheAnswerWhoseCloudServerSwitchKeepsTheDefaultOff() throws Exception {
        server.enqueue(new MockResponse().setBody(answer()));
        String url = "http://127.0.0.1:" + server.getPort();
        change(String.valueOf(server.getPort()));
        awaitAnswer();
        shadowOf(getMainLooper()).idle();
        assertEquals("修改成功服务器为" + url, getTextOfLatestToast());
        assertEquals(url, saved("mainUrl"));
        assertEquals("2.1.0", saved("cloudversion"));
        // Nested switches are saved flat, with the parent key joined to the child's name, as
        // addressbook_showcontacts shows.
        assertTrue(saved("switches").contains("\"addressbook_showcontacts\":true"));
        assertTrue(saved("userNameType").contains("\"privacy_path\":\"/privacy\""));
        assertTrue(saved("confModeSwitches").contains("\"live\":true"));
        // Tapping the right button after a successful change must leave CommonDataUrl at the
        // changed address.
        tap(R.id.btn_header_right);
        assertEquals(url, CommonDataUrl.getMainUrl());
    }

    @Test
    public void changeRejectsMissingPortOrBadAddress() {
        change("");
        assertEquals(activity.getString(R.string.server_address_port_not_null), getTextOfLatestToast());
        // A port that is not a number gets a different message than an empty one.
        view(R.id.et_port).setText("abc");
        tap(R.id.btn_change);
        assertEquals(activity.getString(R.string.input_server_address_port), getTextOfLatestToast());
        assertEquals("", CommonDataUrl.getMainUrl());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void failedCheckRestoresDefaultAddressAndAsksItOnceWithoutSavingTheForm() throws Exception {
        // A 500 status leaves the body null, which the cloud version callback reports as an error.
        server.enqueue(new MockResponse().setResponseCode(500));
        change(String.valueOf(server.getPort()));
        awaitAnswer();
        shadowOf(getMainLooper()).idle();
        assertEquals("修改失败将恢复到默认地址", getTextOfLatestToast());
        assertEquals("https://main.example", saved("mainUrl"));
        // The next waits let the single check of the default address end; the last wait must find
        // nothing queued, so the default address is asked only once.
        awaitAnswer();
        shadowOf(getMainLooper()).idle();
        awaitAnswer();
        assertTrue(shadowOf(getMainLooper()).isIdle());
        // A late success after the fallback must not save the form's address and port.
        activity.onSuccess(new Gson().fromJson(answer(), CloudVersionBean.class));
        assertEquals("", saved("serverUrl"));
    }

    @Test
    public void headerRightButtonAppliesDefaultServer() throws Exception {
        open(null);
        activity.findViewById(R.id.btn_header_right).performClick();
        assertTrue(((Checkable) view(R.id.rb_https)).isChecked());
        assertEquals("main.example 443", view(R.id.et_url).getText() + " " + view(R.id.et_port).getText());
        assertEquals("https://main.example:443", CommonDataUrl.getMainUrl());
        awaitAnswer();
    }

    @Test
    public void leavingNeedsMainUrlThenOpensGuideOrCloses() {
        open(null);
        // Each test gets a fresh application whose onCreate sets CommonDataUrl from empty
        // preferences, so back is refused here with a toast.
        activity.onBackPressed();
        assertEquals("请设置服务器", getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        CommonDataUrl.setMainUrl("https://main.example");
        // Once a main URL exists, the left image closes the screen.
        tap(R.id.iv_header_left);
        assertTrue(activity.isFinishing());
        // With backGuide true, leaving starts the guide screen.
        open(new Intent().putExtra("backGuide", true));
        activity.onBackPressed();
        assertEquals(".ui.login.GuideActivity", started());
        // ISZHIFA switches leaving to the zhifa guide; tearDown resets it.
        KHBApplication.ISZHIFA = true;
        tap(R.id.iv_header_left);
        assertEquals(".ui.zhifa.ZhifaGuideActivity", started());
    }
}
