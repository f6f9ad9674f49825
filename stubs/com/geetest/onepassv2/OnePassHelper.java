/*
 * Stand-in for the Geetest OnePass SDK (a sign-in service, not rebuilt): a number checks out when
 * an app id is set and it is the device's number (the SIM's); checked numbers are cached while
 * caching is on. Listener calls come on the main thread.
 */
package com.geetest.onepassv2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.geetest.onelogin.OneLoginHelper;
import com.geetest.onepassv2.listener.OnePassListener;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class OnePassHelper {

    private static final OnePassHelper INSTANCE = new OnePassHelper();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<String> cached = new LinkedHashSet<>();
    private Context context;
    private String appId;
    private boolean cacheEnabled;
    private String lastCached;

    public static OnePassHelper with() {
        return INSTANCE;
    }

    public void setCacheNumberEnable(boolean enabled) {
        cacheEnabled = enabled;
    }

    /** Keeps the app id; the timeout is in milliseconds. */
    public void init(Context context, String appId, int timeout) {
        this.context = context;
        this.appId = appId;
    }

    public void getToken(String phone, OnePassListener listener) {
        String number = OneLoginHelper.deviceNumber(context);
        JSONObject result = new JSONObject();
        boolean success = false;
        try {
            if (TextUtils.isEmpty(appId)) {
                result.put("errorCode", "-40001");
                result.put("msg", "not initialised with an app id");
            } else if (number == null) {
                result.put("errorCode", "-40002");
                result.put("msg", "no number on this device");
            } else if (!number.equals(phone)) {
                result.put("errorCode", "-40003");
                result.put("msg", "the number is not this device's");
            } else {
                result.put("process_id", UUID.randomUUID().toString().replace("-", ""));
                result.put("token", OneLoginHelper.hash(appId + ":" + phone));
                result.put("phone", phone);
                success = true;
                if (cacheEnabled) {
                    cached.add(phone);
                    lastCached = phone;
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        boolean matched = success;
        mainHandler.post(() -> {
            if (matched) {
                listener.onTokenSuccess(result);
            } else {
                listener.onTokenFail(result);
            }
        });
    }

    public String getPhone() {
        return OneLoginHelper.deviceNumber(context);
    }

    public String getCachedNumber() {
        return lastCached;
    }

    /** All cached numbers, oldest first. */
    public List<String> getCachedNumbers(Context context) {
        return new ArrayList<>(cached);
    }
}
