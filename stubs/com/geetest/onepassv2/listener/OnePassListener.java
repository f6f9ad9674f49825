/*
 * Stand-in for the Geetest OnePass SDK (a sign-in service, not rebuilt): the answer of a number
 * check. Calls come on the main thread.
 */
package com.geetest.onepassv2.listener;

import org.json.JSONObject;

public interface OnePassListener {

    void onTokenFail(JSONObject result);

    void onTokenSuccess(JSONObject result);
}
