/*
 * Lets the user choose the server the app talks to (scheme, host and port) and checks the choice
 * by fetching that server's configuration. initView fills the form from saved preferences.
 * change() builds a base URL, re-initialises ApiManager, stores the URL in CommonDataUrl and
 * preferences, shows a progress dialog and asks RegisterPresenter for the cloud version. The
 * presenter answers through onSuccess, which saves the form and the server's switches and texts,
 * or onError, which restores the default address and retries once. The defaultRetry flag ties
 * these steps together, and leaving the screen is refused while no main URL is set.
 */
package com.ralnoren.khbnew.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnoren.khbnew.R;
import com.ralnoren.khbnew.api.ApiManager;
import com.ralnoren.khbnew.base.BaseActivity;
import com.ralnoren.khbnew.base.KHBApplication;
import com.ralnoren.khbnew.bean.CloudVersionBean;
import com.ralnoren.khbnew.bean.ServerBean;
import com.ralnoren.khbnew.presenter.RegisterPresenter;
import com.ralnoren.khbnew.ui.zhifa.ZhifaGuideActivity;
import com.ralnoren.khbnew.utils.APPUtil;
import com.ralnoren.khbnew.utils.AppManager;
import com.ralnoren.khbnew.utils.SpUtils;
import com.ralnoren.khbnew.utils.TextUtils;
import com.ralnoren.khbnew.utils.ToastUtils;
import com.ralnoren.khbnew.view.regitser.CloudVeisionCallBackRegisterView;
import com.ralnoren.khbnew.widget.Common.HeaderView;
import com.ralnoren.khbnew.widget.Dialog.MProgressDialog;
import com.tencent.qcloud.tim.uikit.khbuse.CommonDataUrl;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.HashMap;

public class SetServerActivity extends BaseActivity implements CloudVeisionCallBackRegisterView {

    @BindView(R.id.header_view)
    HeaderView headerView;
    @BindView(R.id.rb_http)
    RadioButton rbHttp;
    @BindView(R.id.rb_https)
    RadioButton rbHttps;
    @BindView(R.id.et_url)
    EditText etUrl;
    @BindView(R.id.et_port)
    EditText etPort;
    /**
     * Created with this activity as its view, so cloudversion() results come back to onSuccess or
     * onError here.
     */
    private RegisterPresenter registerPresenter;
    /**
     * Built anew for each change() request and dismissed by whichever callback answers it.
     */
    private MProgressDialog mProgressDialog;
    /**
     * Read from the "backGuide" intent extra. When true, leaving opens a guide screen instead of
     * finishing this activity.
     */
    private boolean backGuide;
    /**
     * False for a request the user started, true once onError has switched to the default address.
     * It decides whether onSuccess saves the form and whether onError may retry again.
     */
    private boolean defaultRetry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets get a separate layout, and both layouts must provide every view id bound below.
        if (APPUtil.isTabletDevice(mContext)) {
            setContentView(R.layout.activity_set_server_pad);
        } else {
            setContentView(R.layout.activity_set_server);
        }

        // Must run before initView, because the @BindView fields stay null until ButterKnife
        // injects them.
        ButterKnife.bind(this);
        backGuide = getIntent().getBooleanExtra("backGuide", false);
        registerPresenter = new RegisterPresenter(mContext, this);

        initView();
    }

    /**
     * Sets up the header buttons, then pre-fills the form from saved preferences.
     */
    private void initView() {

        headerView.setLeftImage(true).setHeader(getString(R.string.set_server)).setOnBtnClickListener(new HeaderView.OnBtnClickListener() {
            @Override
            public void onLeftClick() {
                // Leaving is refused while CommonDataUrl holds no main URL.
                if (TextUtils.isEmpty(CommonDataUrl.getMainUrl())) {
                    ToastUtil.toastShortMessage("请设置服务器");
                } else {
                    if (backGuide) {
                        Intent intent;
                        // KHBApplication.ISZHIFA selects which of the two guide screens is opened.
                        if (KHBApplication.ISZHIFA) {
                            intent = new Intent(mContext, ZhifaGuideActivity.class);
                        } else {
                            intent = new Intent(mContext, GuideActivity.class);
                        }
                        startActivity(intent);
                    } else {
                        AppManager.getAppManager().finishActivity();
                    }
                }
            }

            @Override
            public void onRightClick() {
                if (!SpUtils.getSwitches(mContext).isCloud_server()) {
                    if (!TextUtils.isEmpty("https://main.example")) {
                        if (!CommonDataUrl.getMainUrl().equals("https://alt.example")) {
                            String httpstart = "https://main.example".substring(0, 8);
                            if (httpstart.startsWith("http://")) {
                                rbHttp.setChecked(true);
                            } else {
                                rbHttps.setChecked(true);
                            }
                            if ("https://main.example".substring(8).contains(":")) {
                                etUrl.setText("https://main.example".substring(8, 5));
                                etPort.setText("https://main.example".substring(6));

                            } else {
                                etUrl.setText("https://main.example".substring(8));
                                etPort.setText(httpstart.startsWith("http://") ? "80" : "443");
                            }
                            // Submits the refilled form right away, so the default address is
                            // requested without a second tap.
                            change();
                        }
                    }
                }
            }
        });
        // Restores the last host and port that a successful request saved.
        ServerBean serverBean = SpUtils.getServerPort(mContext);
        etUrl.setText(serverBean.getServerUrl());
        etPort.setText(serverBean.getPort());
        String http = SpUtils.getHttp(mContext);
        if ("http://".equals(http)) {
            rbHttp.setChecked(true);
        } else {
            rbHttps.setChecked(true);
        }
    }


    /**
     * ButterKnife routes the btn_change click here, and the id check keeps the method limited to
     * that button.
     */
    @OnClick({R.id.btn_change})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btn_change) {
            change();
        }
    }

    private void change() {

        String url = etUrl.getText().toString().trim();
        String port = etPort.getText().toString().trim();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(port)) {//如果没填写服务器地址和端口
            ToastUtils.showShort(mContext, getString(R.string.server_address_port_not_null));
        } else {
            StringBuffer stringBuffer = new StringBuffer();
            if (url.startsWith("http://") || url.startsWith("https://")) {
                stringBuffer.append(url);
            } else {
                stringBuffer.append((rbHttp.isChecked() ? "http://" : "https://") + url);
            }
            if (!"".equals(port)) {
                stringBuffer.append(":" + port);
            }
            try {
                // initApi runs before anything is stored. If it throws, CommonDataUrl and
                // preferences keep the old address and no request is sent.
                ApiManager.initApi(stringBuffer.toString());
                CommonDataUrl.setMainUrl(stringBuffer.toString());
                SpUtils.saveMainUrl(this, CommonDataUrl.getMainUrl());
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showShort(mContext, getString(R.string.input_server_address_port));
                return;

            }
            // Hides the soft keyboard before the progress dialog appears. peekDecorView returns
            // null if the window has no decor view yet, so that case is skipped.
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            View v = getWindow().peekDecorView();
            if (null != v) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            mProgressDialog = new MProgressDialog.Builder(mContext)
                    .build();
            mProgressDialog.show();

            // Each user attempt starts with a fresh retry allowance, so a failure can fall back to
            // the default address once.
            defaultRetry = false;
            // The request goes to the API just initialised with the new address, and its outcome
            // arrives in onSuccess or onError.
            registerPresenter.cloudversion();


        }
    }

    /**
     * Handles a configuration answer, whether it came from the user's address or from the default
     * after a retry.
     */
    @Override
    public void onSuccess(CloudVersionBean cloudVersionBean) {
        mProgressDialog.dismiss();
        // The form is read again at callback time. If it is empty, nothing from the response is
        // saved.
        String url = etUrl.getText().toString().trim();
        String port = etPort.getText().toString().trim();
        String http;
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(port)) {//如果没填写服务器地址和端口
            ToastUtils.showShort(mContext, getString(R.string.server_address_port_not_null));
            return;
        }
        http = rbHttp.isChecked() ? "http://" : "https://";
        // The host is saved exactly as typed, and may include a scheme. The scheme is always taken
        // from the radio buttons. The form is not saved when the default address answered.
        if (!defaultRetry) {
            SpUtils.saveHttp(mContext, http);
            SpUtils.saverServerPort(mContext, url, port);
        }
        // Shows the main URL actually in effect, which is the default address after a retry.
        ToastUtils.showErrorStatus(mContext, "修改成功服务器为" + CommonDataUrl.getMainUrl());
        // Server version, recharge text, open-explain text and web file URL are each stored in
        // their own preference entry.
        String version = cloudVersionBean.getData().getVersion();
        SpUtils.savecloudversion(mContext, version);

        //保存充值提示
        SpUtils.saverecharge(mContext, cloudVersionBean.getData().getRecharge_explain());

        //保存开通必读说明
        SpUtils.saveOpenExplain(mContext, cloudVersionBean.getData().getOpen_explain());

        String webFileUrl = cloudVersionBean.getData().getWebFileUrl();
        SpUtils.savewebFileUrl(mContext, webFileUrl);
        // Index and service configuration lists are kept on the application object rather than in
        // preferences.
        KHBApplication.getApp().setIndexConfList(cloudVersionBean.getData().getIndex_conf());
        KHBApplication.getApp().setServerConfList(cloudVersionBean.getData().getService_conf());
        CloudVersionBean.DataBean.SwitchesBean switches = cloudVersionBean.getData().getSwitches();
        // Collects every boolean feature switch under a flat key for SpUtils.saveSwitches.
        HashMap<String, Boolean> map = new HashMap<>();
        map.put("join_meeting", switches.isJoin_meeting());
        map.put("online_experience", switches.isOnline_experience());
        map.put("register", switches.isRegister());
        map.put("captcha_login", switches.isCaptcha_login());
        map.put("third_login", switches.isThird_login());
        map.put("forget_password", switches.isForget_password());
        map.put("change_company", switches.isChange_company());
        map.put("im", switches.isIm());
        map.put("start_meeting", switches.isStart_meeting());
        map.put("arrange_meeting", switches.isArrange_meeting());
        map.put("map_position", switches.isMap_position());
        map.put("plan", switches.isPlan());
        map.put("address_book", switches.isAddress_book());
        map.put("about", switches.isAbout());
        map.put("shareDocument", switches.isShareDocument());
        map.put("start_img", switches.isStart_img());
        map.put("find", switches.isFind());
        map.put("shorthand", switches.isShorthand());
        map.put("password_login", switches.isPassword_login());
        map.put("many_languages", switches.isMany_languages());
        map.put("cloud_server", switches.isCloud_server());
        map.put("nickname_show", switches.isNickname_show());
        map.put("nickname_update", switches.isNickname_update());
        map.put("avatar_show", switches.isAvatar_show());
        map.put("avatar_update", switches.isAvatar_update());
        map.put("companyname_show", switches.isCompanyname_show());
        map.put("companyname_update", switches.isCompanyname_update());
        map.put("update_password", switches.isUpdate_password());
        map.put("cloud_space", switches.isCloud_space());
        map.put("feedback", switches.isFeedback());
        map.put("recommend_show", switches.isRecommend_show());
        map.put("homeurl_show", switches.isHomeurl_show());

        // The nested addressbook_show and invitation objects are flattened, with their group name
        // as a key prefix.
        map.put("addressbook_showcontacts", switches.getAddressbook_show().isContacts());
        map.put("addressbook_showinvite", switches.getAddressbook_show().isInvite());
        map.put("addressbook_showmyfriend", switches.getAddressbook_show().isMyfriend());

        map.put("invitation_wechat", switches.getInvitation().isWechat());
        map.put("invitation_email", switches.getInvitation().isEmail());
        map.put("invitation_message", switches.getInvitation().isMessage());
        map.put("invitation_copy", switches.getInvitation().isCopy());
        map.put("special_note", switches.isSpecial_note());
        map.put("teaching_model", switches.isTeaching_model());
        map.put("telemedicine", switches.isTelemedicine());
        map.put("field_operation", switches.isField_operation());
        map.put("video_playback", switches.isVideo_playback());
        map.put("video_home", switches.isVideo_home());
        map.put("android_index", switches.isAndroid_index());
        map.put("android_mail", switches.isAndroid_mail());
        map.put("android_my", switches.isAndroid_my());
        map.put("android_process", switches.isAndroid_process());
        map.put("learning_center", switches.isLearning_center());

        SpUtils.saveSwitches(mContext, map);
        // Text-valued switch settings, such as prompts, links and the default conference mode, are
        // saved together through saveUserNameType.
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put("username_prompt", switches.getUsername_prompt());
        stringHashMap.put("recommend_content", switches.getRecommend_content());
        stringHashMap.put("homeurl", switches.getHomeurl());
        stringHashMap.put("defaultConfMode", switches.getDefaultConfMode());
        stringHashMap.put("privacy_path", switches.getPrivacy_path());
        stringHashMap.put("terms_path", switches.getTerms_path());
        stringHashMap.put("specialnote_content", switches.getSpecialnote_content());
        stringHashMap.put("specialnote_link", switches.getSpecialnote_link());
        SpUtils.saveUserNameType(mContext, stringHashMap);

        // The response may omit conference-mode switches. In that case saveConfModeSwitches is not
        // called and the previously saved values stay as they were.
        CloudVersionBean.DataBean.ConfModeSwitchesBean confModeSwitches = cloudVersionBean.getData().getConfModeSwitches();
        if (confModeSwitches != null) {
            HashMap<String, Boolean> hashMap = new HashMap<>();

            hashMap.put("freeCamera", confModeSwitches.isFreeCamera());
            hashMap.put("mainBroadcast", confModeSwitches.isMainBroadcast());
            hashMap.put("mainCamera", confModeSwitches.isMainCamera());
            hashMap.put("intercom", confModeSwitches.isIntercom());
            hashMap.put("EHSfieldOperation", confModeSwitches.isEHSfieldOperation());
            hashMap.put("voiceSeminar", confModeSwitches.isVoiceSeminar());
            hashMap.put("trainingConference", confModeSwitches.isTrainingConference());
            hashMap.put("multilingualTranslation", confModeSwitches.isMultilingualTranslation());
            hashMap.put("videomarketing", confModeSwitches.isVideomarketing());
            hashMap.put("live", confModeSwitches.isLive());

            SpUtils.saveConfModeSwitches(mContext, hashMap);
        }
    }

    /**
     * On any failure the default address replaces the current one in CommonDataUrl, in preferences
     * and in ApiManager, so later requests go to the default.
     */
    @Override
    public void onError(String error) {
        mProgressDialog.dismiss();
        ToastUtils.showErrorStatus(mContext, "修改失败将恢复到默认地址");
        CommonDataUrl.setMainUrl("https://main.example");
        SpUtils.saveMainUrl(this, CommonDataUrl.getMainUrl());
        ApiManager.initApi(CommonDataUrl.getMainUrl());

        // The default server's configuration is requested again, once.
        if (!defaultRetry) {
            // The flag is set before the second request, so a failure of the default address ends
            // here without another retry.
            defaultRetry = true;
            registerPresenter.cloudversion();
        }
    }

    /**
     * Applies the same rules as the header's left button: no leaving without a main URL. With
     * backGuide set, the guide screen is started and this activity is not finished.
     */
    @Override
    public void onBackPressed() {
        if (TextUtils.isEmpty(CommonDataUrl.getMainUrl())) {
            ToastUtil.toastShortMessage("请设置服务器");
        } else {
            if (backGuide) {
                Intent intent;
                if (KHBApplication.ISZHIFA) {
                    intent = new Intent(mContext, ZhifaGuideActivity.class);
                } else {
                    intent = new Intent(mContext, GuideActivity.class);
                }
                startActivity(intent);
            } else {
                AppManager.getAppManager().finishActivity();
            }
        }
    }
}
