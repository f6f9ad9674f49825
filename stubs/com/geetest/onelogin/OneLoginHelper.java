/*
 * Stand-in for the Geetest OneLogin SDK (a sign-in service, not rebuilt). The device's number is
 * the SIM's (TelephonyManager.getLine1Number()); no number means no carrier. A pre-token is taken
 * at register when there is an app id and a number, and the token is made from the app id and the
 * number. The auth page is AuthActivity.
 */
package com.geetest.onelogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.geetest.onelogin.config.AuthRegisterViewConfig;
import com.geetest.onelogin.config.OneLoginThemeConfig;
import com.geetest.onelogin.listener.AbstractOneLoginListener;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class OneLoginHelper {

    private static final OneLoginHelper INSTANCE = new OneLoginHelper();

    final Handler mainHandler = new Handler(Looper.getMainLooper());
    final Map<String, AuthRegisterViewConfig> registerViews = new LinkedHashMap<>();
    private Context context;
    private String appId;
    private String number;
    private String preToken;
    OneLoginThemeConfig config;
    AbstractOneLoginListener listener;
    AuthActivity page;
    boolean privacyChecked;

    public static OneLoginHelper with() {
        return INSTANCE;
    }

    /**
     * This stub ignores the flag and changes nothing; the SDK's setLogEnable turns its logging on
     * or off.
     */
    public OneLoginHelper setLogEnable(boolean enabled) {
        return this;
    }

    public OneLoginHelper init(Context context, String appId) {
        this.context = context;
        this.appId = appId;
        return this;
    }

    /** Takes a pre-token for the app id (a given one replaces init's); timeout in milliseconds. */
    public void register(String appId, int timeout) {
        // The timeout is ignored here, and the pre-token is set synchronously from the SIM number
        // with no request; the SDK's register bounds its pre-token request by that timeout.
        if (appId != null) {
            this.appId = appId;
        }
        number = deviceNumber(context);
        preToken = !TextUtils.isEmpty(this.appId) && number != null ? UUID.randomUUID().toString() : null;
    }

    public boolean isPreGetTokenResultValidate() {
        return preToken != null;
    }

    /** Opens the auth page; before init, answers an error. */
    public void requestToken(OneLoginThemeConfig config, AbstractOneLoginListener listener) {
        this.config = config;
        this.listener = listener;
        if (context == null) {
            listener.onResult(error("-20101", "not initialised: call init first"));
            return;
        }
        Intent intent = new Intent(context, AuthActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void addOneLoginRegisterViewConfig(String id, AuthRegisterViewConfig config) {
        registerViews.put(id, config);
    }

    public void dismissAuthActivity() {
        if (page != null) {
            page.finish();
            page = null;
        }
    }

    public boolean isPrivacyChecked() {
        return privacyChecked;
    }

    public void stopLoading() {
        if (page != null) {
            page.setLoading(false);
        }
    }

    String number() {
        return number;
    }

    /** The token result, made from the app id and the number while a pre-token is held. */
    JSONObject tokenResult() {
        JSONObject result = new JSONObject();
        try {
            if (preToken == null) {
                result.put("status", 500);
                result.put("errorCode", "-20103");
                result.put("msg", "no valid pre-token: register with an app id on a device with a number first");
            } else {
                result.put("status", 200);
                result.put("process_id", hash(appId + preToken).substring(0, 32));
                result.put("token", hash(appId + ":" + number + ":" + preToken));
                result.put("authcode", hash(number + preToken).substring(0, 16));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    static JSONObject error(String errorCode, String msg) {
        JSONObject result = new JSONObject();
        try {
            result.put("status", 500);
            result.put("errorCode", errorCode);
            result.put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    /** The SIM's number without a +86 prefix; null when there is none or it may not be read. */
    public static String deviceNumber(Context context) {
        if (context == null) {
            return null;
        }
        try {
            String line = context.getSystemService(TelephonyManager.class).getLine1Number();
            if (TextUtils.isEmpty(line)) {
                return null;
            }
            return line.startsWith("+86") ? line.substring(3) : line;
        } catch (SecurityException e) {
            return null;
        }
    }

    public static String hash(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
