/*
 * Stand-in for the Geetest OneLogin SDK (a sign-in service, not rebuilt): what the auth page
 * tells the app. Calls come on the main thread.
 */
package com.geetest.onelogin.listener;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

public abstract class AbstractOneLoginListener {

    public abstract void onResult(JSONObject jsonObject);

    public void onLoginButtonClick() {
    }

    public void onLoginLoading() {
    }

    public void onBackButtonClick() {
    }

    public void onRequestTokenSecurityPhone(String phone) {
    }

    public void onPrivacyClick(String name, String url) {
    }

    public void onPrivacyCheckBoxClick(boolean checked) {
    }

    public void onSwitchButtonClick() {
    }

    public void onAuthActivityCreate(Activity activity) {
    }

    public void onAuthWebActivityCreate(Activity activity) {
    }

    public void onAuthActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
