/*
 * Runs the OneLogin auth page and reports its events to JavaScript. requestToken stores the
 * caller's context, adds the custom other-login row, builds the theme from UIConfig and starts the
 * SDK request. oneLoginListener then turns each SDK callback into an "eventType" or
 * "viewLifeCycle" message on that context, using the shared params map, which is filled, sent and
 * cleared each time. When an attempt ends, onVerifyEnd passes the outcome to OneLoginResult and
 * drops any custom loading state. verify posts a server check and hands its reply to the main
 * thread through mainHandler.
 */
package com.dorrobex.acgeetest;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dorrobex.acgeetest.util.DensityUtils;
import com.dorrobex.acgeetest.util.HttpUtils;
import com.dorrobex.acgeetest.util.MouleUtil;
import com.dorrobex.acgeetest.util.Utils;
import com.geetest.onelogin.OneLoginHelper;
import com.geetest.onelogin.config.AuthRegisterViewConfig;
import com.geetest.onelogin.config.OneLoginThemeConfig;
import com.geetest.onelogin.config.UserInterfaceStyle;
import com.geetest.onelogin.listener.AbstractOneLoginListener;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OneLoginUtils {

    // 后台线程的 Handler
    private Handler backHandler;

    /**
     * Bound to the main looper, so code posted from verify touches the auth page on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private Context context;

    /**
     * Captured in onAuthActivityCreate only when custom loading is on, used as the owner of the
     * progress dialog, and cleared in onVerifyEnd.
     */
    private Activity oneLoginActivity;

    private ProgressDialog progressDialog;
    /**
     * Milliseconds, default 5000. It is static, so every instance shares it and the static init
     * reads it; a change through setTimeout takes effect on the next init.
     */
    private static int timeout = 5000;
    private OneLoginResult oneLoginResult;
    /**
     * Replaced on each requestToken; every listener callback sends to whichever context was stored
     * last.
     */
    private UZModuleContext uzModuleContext;
    private LinkedHashMap<String, Object> params = new LinkedHashMap<>();
    /**
     * Off and never reassigned here, so the SDK's own loading image is used and the ProgressDialog
     * branches do not run.
     */
    private boolean useCustomLoading = false;

    public OneLoginUtils(Context context, OneLoginResult oneLoginResult) {
        this.context = context;
        this.oneLoginResult = oneLoginResult;
        // 后台线程
        HandlerThread handlerThread = new HandlerThread("oneLogin-demo");
        handlerThread.start();
        // getLooper returns null for a thread that has not started, which is why start comes
        // first.
        backHandler = new Handler(handlerThread.getLooper());
    }

    public void setTimeout(int timeout) {
        // Writes the static field, so it changes the timeout for all instances, not only this one.
        OneLoginUtils.timeout = timeout;
    }

    /**
     * 注册 SDK
     */
    public static void init(Context context, String appID) {
        Log.d(ACGeetestModule.TAG, "[init] timeout == " + timeout);
        Log.d(ACGeetestModule.TAG, "[init] appID == " + appID);
        // Turns on SDK logging, then initialises with the appID and registers with the current
        // static timeout.
        OneLoginHelper
                .with()
                .setLogEnable(true)
                .init(context, appID)
                .register(null, timeout);
    }

    /**
     * 授权页 UI 配置
     */
    private OneLoginThemeConfig initConfig() {
        Log.d(ACGeetestModule.TAG, "[initConfig] naviBgColor==" + UIConfig.naviBgColor);
        // The status bar and the navigation bar both parse UIConfig.naviBgColor, so they always
        // share one colour; the title comes from UIConfig.naviTitle, and the module sets both just
        // before requestToken.
        return new OneLoginThemeConfig.Builder()
                //状态栏
                .setStatusBar(Color.parseColor(UIConfig.naviBgColor), UserInterfaceStyle.UNSPECIFIED, true)
                //导航栏
                .setAuthNavLayout(Color.parseColor(UIConfig.naviBgColor), 49, false, false)
                //返回按钮
                .setAuthNavReturnImgView("gt_one_login_ic_chevron_left_black", 40, 40, false, 8)
                //导航栏中间的标题
                .setAuthNavTextView(UIConfig.naviTitle, 0, 18, true, "服务条款", 0, 18)
                //logo
                .setLogoImgView("uz_icon", 80, 80, false, 120, 0, 0)
                //登录按钮
                .setLogBtnLayout("gt_one_login_btn", "gt_one_login_btn_unchecked", 290, 45, 310, 0, 0)
                //登录按钮文字
                .setLogBtnTextView("一键登录", 0xFFFFFFFF, 18)
                //登录按钮的loading动画图
                .setLogBtnLoadingView(useCustomLoading ? "" : "umcsdk_load_dot_white", 20, 20, 12)
                //底部隐私协议布局
                .setPrivacyLayout(280, 0, 18, 0, true)
                //协议checkbox展示图
                .setPrivacyCheckBox("gt_one_login_unchecked", "gt_one_login_checked", false, 12, 12, 0)
                //隐私协议文字颜色、大小
                .setPrivacyClauseView(R.color.ACGeet_GOLColorBaseClause, R.color.ACGeet_GOLColorClause, 12)
                //隐私协议的基准文字，名字及自定义协议的粗细
                .setPrivacyClauseViewTypeface(Typeface.defaultFromStyle(Typeface.BOLD), Typeface.defaultFromStyle(Typeface.NORMAL))
                //隐私协议文案
                .setPrivacyClauseTextStrings("我已阅读并同意", "", "和", "", "", "并使用本机号码登录")
                // 协议文字内容添加书名号显示
                .setPrivacyAddFrenchQuotes(true)
                .build();
    }

    /**
     * 添加其他方式登录的自定义控件
     */
    private void initLogin() {
        // inflate自己的控件
        RelativeLayout layout2 =
                (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.gt_demo_layout_other_login, null);
        RelativeLayout.LayoutParams layoutParams2 =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 430 dp top margin is converted to pixels for the device density, and the row is
        // centred horizontally.
        layoutParams2.setMargins(0, DensityUtils.dip2px(context, 430), 0, 0);
        layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout2.setLayoutParams(layoutParams2);
        //自己控件的点击事件
        layout2.findViewById(R.id.weixin).setOnClickListener(v -> {

        });
        layout2.findViewById(R.id.qq).setOnClickListener(v -> {

        });
        layout2.findViewById(R.id.weibo).setOnClickListener(v -> {

        });
        // Runs on every requestToken, registering a freshly inflated row under the same
        // "title_button" key each time; tapping the registered view shows a toast.
        OneLoginHelper.with().addOneLoginRegisterViewConfig(
                "title_button",
                new AuthRegisterViewConfig.Builder()
                        .setView(layout2)
                        .setRootViewId(0)
                        .setCustomInterface(context -> Utils.toastMessage(context, "动态注册的其他按钮"))
                        .build());
    }

    /**
     * 开启一键登录
     */
    public void requestToken(UZModuleContext uzModuleContext) {
        // Stored before the request starts, so the first callbacks already have a target.
        this.uzModuleContext = uzModuleContext;
        initLogin();
        OneLoginHelper.with()
                .requestToken(initConfig(), oneLoginListener);
    }

    /**
     * 一键登录有关回调的监听
     */
    private AbstractOneLoginListener oneLoginListener = new AbstractOneLoginListener() {
        @Override
        public void onResult(JSONObject jsonObject) {
            try {
                // On status 200 it sends the "init" event with the SDK JSON, stops the button
                // loading, closes the page and reports success.
                if (jsonObject.getInt("status") == 200) {
                    params.put("eventType", "init");
                    params.put("result", jsonObject);
                    MouleUtil.successResult(uzModuleContext, params);
                    params.clear();
                    OneLoginHelper.with().stopLoading();
                    //关闭授权页面
                    OneLoginHelper.with().dismissAuthActivity();
                    onVerifyEnd(true);
                    return;
                }
                // getString throws if "errorCode" is absent, which lands in the catch and falls
                // through to the generic failure path.
                String errorCode = jsonObject.getString("errorCode");
                // For these two codes the page is not dismissed here; the reply adds viewLifeCycle
                // "viewDidDisappear", and the outcome is reported before the reply is sent.
                if (errorCode.equals("-20301") || errorCode.equals("-20302")) {
                    onVerifyEnd(false);
                    params.put("eventType", "init");
                    params.put("result", jsonObject);
                    params.put("viewLifeCycle", "viewDidDisappear");
                    MouleUtil.successResult(uzModuleContext, params);
                    params.clear();
                    return;
                }
            } catch (JSONException e) {
                // 解析失败按失败处理
            }
            // Reached for any other error code or parse failure; the result is sent to JS and the
            // page is closed.
            params.put("eventType", "init");
            params.put("result", jsonObject);
            MouleUtil.successResult(uzModuleContext, params);
            params.clear();
            onVerifyEnd(false);
            OneLoginHelper.with().dismissAuthActivity();
        }

        @Override
        public void onLoginButtonClick() {
        }

        @Override
        public void onLoginLoading() {
            // Sent each time loading starts, with no other keys.
            params.put("eventType", "clickAuthButton");
            MouleUtil.successResult(uzModuleContext, params);
            params.clear();
            // Needs both custom loading and an activity captured in onAuthActivityCreate; the
            // dialog is indeterminate and cancelable.
            if (useCustomLoading && oneLoginActivity != null) {
                progressDialog = ProgressDialog.show(oneLoginActivity, null, "一键登录取号中", true, true);
            }
        }

        @Override
        public void onBackButtonClick() {
            super.onBackButtonClick();
        }

        @Override
        public void onRequestTokenSecurityPhone(String phone) {
            super.onRequestTokenSecurityPhone(phone);

        }

        @Override
        public void onPrivacyClick(String name, String url) {
            params.put("eventType", "carrierTermItem");
            // The term name and URL go in a nested object under "item", such as {"termTitle":
            // name, "termLink": url}.
            JSONObject item = new JSONObject();
            try {
                item.put("termTitle", name);
                item.put("termLink", url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            params.put("item", item);
            MouleUtil.successResult(uzModuleContext, params);
            params.clear();

        }

        @Override
        public void onPrivacyCheckBoxClick(boolean checked) {

            // Reports the new checkbox state as "isChecked".
            params.put("eventType", "clickCheckbox");
            params.put("isChecked", checked);
            MouleUtil.successResult(uzModuleContext, params);
            params.clear();
        }

        @Override
        public void onSwitchButtonClick() {
            super.onSwitchButtonClick();
            params.put("eventType", "clickSwitchButton");
            MouleUtil.successResult(uzModuleContext, params);
            params.clear();

        }

        @Override
        public void onAuthActivityCreate(Activity activity) {
            // When the auth page is created, only a viewLifeCycle key is sent, with no eventType.
            params.put("viewLifeCycle", "viewWillAppear");
            MouleUtil.successResult(uzModuleContext, params);
            params.clear();
            if (useCustomLoading) {
                oneLoginActivity = activity;
            }
        }

        @Override
        public void onAuthWebActivityCreate(Activity activity) {
        }

        @Override
        public void onAuthActivityResult(int requestCode, int resultCode, Intent data) {
            super.onAuthActivityResult(requestCode, resultCode, data);
        }
    };

    /**
     * 二次校验
     *
     * @param processId id
     * @param token     token
     * @param authcode  authcode
     */
    private void verify(String processId, String token, String authcode) {
        // Builds the request body from the three passed values plus a fixed sign field; a
        // JSONException only prints, and the request still goes out.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("process_id", processId);
            jsonObject.put("token", token);
            jsonObject.put("authcode", authcode);
            jsonObject.put("id_2_sign", "YOUR_ID_2_SIGN");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The HTTP call runs on whatever thread calls verify, and its reply is read as a string.
        String response = HttpUtils.requestNetwork("https://onepass.geetest.com/onelogin/result", jsonObject);
        Log.i(ACGeetestModule.TAG, "校验结果为:" + response);
        // Closing the page and sending the result both run on the main thread through mainHandler.
        mainHandler.post(() -> {
            //关闭授权页
            OneLoginHelper.with().stopLoading();
            OneLoginHelper.with().dismissAuthActivity();
            try {
                // A reply that is not JSON or lacks "status" throws, so no "auth" event is sent
                // and the outcome is false.
                JSONObject resultObject = new JSONObject(response);
                int code = resultObject.getInt("status");
                params.put("eventType", "auth");
                params.put("result", resultObject);
                MouleUtil.successResult(uzModuleContext, params);
                params.clear();
                // For example, status 200 reports true and any other status, such as 500, reports
                // false; in both cases the event has already been sent.
                if (code == 200) {
                    onVerifyEnd(true);
                } else {
                    onVerifyEnd(false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onVerifyEnd(false);
            }
        });
    }

    /**
     * Reports the outcome to OneLoginResult first. With custom loading on, it then dismisses and
     * nulls the dialog and forgets the activity, so the next attempt starts without stale
     * references.
     */
    private void onVerifyEnd(boolean result) {
        oneLoginResult.onLoginResult(result);
        if (useCustomLoading) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            oneLoginActivity = null;
        }
    }

}
