/*
 * Exposes jsmethod_ calls that JavaScript uses to drive the OneLogin auth page and the OnePass
 * number check. OneLogin calls go through one OneLoginUtils instance, whose listener streams page
 * events back to the context passed to requestToken. OnePass token results go only to the context
 * saved by addGOPListener, so that call must come before verifyPhoneNumber. Query methods reply at
 * once on their own context. Every reply is built in the shared params map, sent, then cleared.
 */
package com.dorrobex.acgeetest;

import android.util.Log;

import com.dorrobex.acgeetest.util.MouleUtil;
import com.geetest.onelogin.OneLoginHelper;
import com.geetest.onepassv2.OnePassHelper;
import com.geetest.onepassv2.listener.OnePassListener;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class ACGeetestModule extends UZModule {

    public static final String TAG = ACGeetestModule.class.getName();
    /**
     * Saved by addGOPListener and kept until replaced; while it is null, OnePass token results are
     * only logged.
     */
    private UZModuleContext GOPListener;
    /**
     * Shared by all methods and both listeners; each caller fills it, sends it and clears it, so
     * keys from one reply never carry into the next.
     */
    private LinkedHashMap<String, Object> params = new LinkedHashMap<>();
    private String appID;
    private String mNumber;
    public ACGeetestModule(UZWebView webView) {
        super(webView);
    }
    /**
     * Handed to OneLoginUtils, which calls it from onVerifyEnd with the login outcome; the body
     * ignores the flag.
     */
    private OneLoginResult oneLoginResult = new OneLoginResult() {
        @Override
        public void onLoginResult(boolean success) {

        }
    };

    /**
     * Both outcomes are sent as a successful callback: "states" tells JS whether a token was
     * issued, and "data" holds the SDK's JSON.
     */
    private OnePassListener onePassListener = new OnePassListener() {
        @Override
        public void onTokenFail(JSONObject result) {
            Log.d(TAG, "onTokenFail:" + result.toString());
            if (GOPListener != null) {
                params.put("states",false);
                params.put("data",result);
                MouleUtil.successResult( GOPListener, params);
                params.clear();
            }
        }

        @Override
        public void onTokenSuccess(JSONObject result) {
            Log.d(TAG, "onTokenSuccess:" + result.toString());
            if (GOPListener != null) {
                params.put("states",true);
                params.put("data",result);
                MouleUtil.successResult( GOPListener, params);
                params.clear();
            }
        }
    };
    /**
     * A field initialiser, so each module instance gets one OneLoginUtils with its own background
     * thread.
     */
    private OneLoginUtils oneLoginUtils = new OneLoginUtils(context(), oneLoginResult);


    /**
     * 初始化 一键登录
     *
     * @param uzModuleContext uzModuleContext
     */
    public void jsmethod_register(final UZModuleContext uzModuleContext) {

        // Kept so renewPreGetToken can repeat the same init later.
        appID = uzModuleContext.optString("appID");
        // The static init reads the static timeout, so setRequestTimeout only affects it when
        // called first.
        OneLoginUtils.init(context(), appID);

    }

    /**
     * 按传入的样式打开授权页并取号
     *
     * @param uzModuleContext uzModuleContext
     */
    public void jsmethod_requestToken(final UZModuleContext uzModuleContext) {
        // A missing "styles" argument counts as empty styles: no title and a white nav bar.
        JSONObject styles = uzModuleContext.optJSONObject("styles");
        if (styles == null) {
            styles = new JSONObject();
        }
        String naviTitle = styles.optString("naviTitle","");
        String naviBgColor = styles.optString("naviBgColor","#FFFFFF");
        // Stored in static UIConfig and read by initConfig; a given naviBgColor must be a colour
        // string Color.parseColor accepts, otherwise opening the auth page throws.
        UIConfig.naviTitle=naviTitle;
        UIConfig.naviBgColor=naviBgColor;
        // The passed context becomes the target of every later auth page event, replacing the one
        // from any earlier call.
        oneLoginUtils.requestToken(uzModuleContext);
    }

    /**
     * 关闭授权页/取号页面
     *
     * @param uzModuleContext uzModuleContext
     */
    public void jsmethod_dismissAuth(final UZModuleContext uzModuleContext) {

        OneLoginHelper.with().dismissAuthActivity();
    }

    /**
     * 更新预取号信息
     *
     * @param uzModuleContext uzModuleContext
     */
    public void jsmethod_renewPreGetToken(final UZModuleContext uzModuleContext) {
        // Reuses the appID from the last register call; if register never ran, appID is still
        // null.
        OneLoginUtils.init(context(), appID);

    }


    /**
     * 查询预取号是否有效
     *
     * @param uzModuleContext uzModuleContext
     */
    public void jsmethod_isPreGetTokenResultValidate(final UZModuleContext uzModuleContext) {

        boolean preGetTokenResultValidate = OneLoginHelper.with().isPreGetTokenResultValidate();
        // Reply shape: {"isPreGet": true|false}.
        params.put("isPreGet",preGetTokenResultValidate);
        MouleUtil.successResult( uzModuleContext, params);
        params.clear();
    }

    /**
     * 设置超时时间
     *
     * @param uzModuleContext uzModuleContext
     */
    public void jsmethod_setRequestTimeout(final UZModuleContext uzModuleContext) {
        // Seconds, default 5, turned into milliseconds, so time 3 becomes 3000. Only the next
        // register or renewPreGetToken picks it up.
        int time = uzModuleContext.optInt("time",5);
        Log.d(TAG, "[setRequestTimeout] timeout==" + time);
        oneLoginUtils.setTimeout(time * 1000);
    }

    /**
     * 获取隐私协议checkBox 状态
     *
     * @param uzModuleContext uzModuleContext
     */
    public void jsmethod_isProtocolCheckboxChecked(final UZModuleContext uzModuleContext) {

        boolean isPrivacyChecked = OneLoginHelper.with().isPrivacyChecked();
        // Reply shape: {"isCheck": true|false}.
        params.put("isCheck",isPrivacyChecked);
        MouleUtil.successResult( uzModuleContext, params);
        params.clear();
    }

    /**
     * 停止登录按钮的 loading
     *
     * @param uzModuleContext uzModuleContext
     */
    public void jsmethod_stopLoading(final UZModuleContext uzModuleContext) {

        OneLoginHelper.with().stopLoading();
    }

    /**
     * 设置 GOP 号码缓存
     *
     * @param uzModuleContext uzModuleContext
     */
    public void jsmethod_setCachePhoneEnabled(final UZModuleContext uzModuleContext) {
        boolean bEnabled = uzModuleContext.optBoolean("enabled");
        OnePassHelper.with().setCacheNumberEnable(bEnabled);
    }

    /**
     * 初始化 GOP
     *
     * @param uzModuleContext uzModuleContext
     */
    public void jsmethod_initGOP(final UZModuleContext uzModuleContext) {
        String app_ID = uzModuleContext.optString("appID");
        // Uses the same seconds-to-milliseconds rule as setRequestTimeout (time 8 gives 8000), but
        // the value is passed straight to OnePass and not stored.
        int time = uzModuleContext.optInt("time",5);
        OnePassHelper.with().init(context(), app_ID, time * 1000);
        Log.d(TAG, "[initGOP] app_ID== " + app_ID);
    }

    /**
     * 校验手机号是否为本机号码
     *
     * @param uzModuleContext uzModuleContext
     */
    public void jsmethod_verifyPhoneNumber(final UZModuleContext uzModuleContext) {
        String phoneNumber = uzModuleContext.optString("phoneNumber");
        mNumber = phoneNumber;
        Log.d(TAG, "[verifyPhoneNumber] phoneNumber== " + phoneNumber);
        // Nothing is sent back on this context; the result arrives later in onePassListener and
        // goes to GOPListener.
        OnePassHelper.with().getToken(phoneNumber, onePassListener);

    }

    /**
     * 获取本机号码
     *
     * @param uzModuleContext uzModuleContext
     */
    public void jsmethod_getPhone(final UZModuleContext uzModuleContext) {
        String phone = OnePassHelper.with().getPhone();
        // Reply shape: {"phoneNumber": phone}, the same key that getCachedPhone uses.
        params.put("phoneNumber",phone);
        MouleUtil.successResult( uzModuleContext, params);
        params.clear();
    }

    /**
     * 获取缓存的本机号码
     *
     * @param uzModuleContext uzModuleContext
     */
    public void jsmethod_getCachedPhone(final UZModuleContext uzModuleContext) {
        String cacheNumber = OnePassHelper.with().getCachedNumber();
        params.put("phoneNumber",cacheNumber);
        MouleUtil.successResult( uzModuleContext, params);
        params.clear();

    }

    /**
     * 获取缓存的全部本机号码
     *
     * @param uzModuleContext uzModuleContext
     */
    public void jsmethod_getCachedPhones(final UZModuleContext uzModuleContext) {

        // Passes null as the argument; the list is sent under "phones".
        List<String> cacheNumbers = OnePassHelper.with().getCachedNumbers(null);
        params.put("phones",cacheNumbers);
        MouleUtil.successResult( uzModuleContext, params);
        params.clear();

    }

    public void jsmethod_addGOPListener(final UZModuleContext uzModuleContext) {

        // Only one listener is held, so a second call replaces the first.
        this.GOPListener=uzModuleContext;

    }

}
