/*
 * Stand-in for the APICloud engine's call context (host program): the JSON arguments of one
 * api.require(...).NAME({...}, callback) call, and the way back to that page callback.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzkit.UZUtility;

import org.json.JSONArray;
import org.json.JSONObject;

public class UZModuleContext {

    /** The page's callback: every success and error of the call reaches it. */
    public interface Callback {
        void onAnswer(JSONObject ret, JSONObject err, boolean delete);
    }

    private final JSONObject args;
    private final UZWebView webView;
    private final Callback callback;

    public UZModuleContext(JSONObject args, UZWebView webView, Callback callback) {
        this.args = args == null ? new JSONObject() : args;
        this.webView = webView;
        this.callback = callback;
    }

    public String optString(String name) {
        return args.optString(name);
    }

    public String optString(String name, String fallback) {
        return args.optString(name, fallback);
    }

    public int optInt(String name) {
        return args.optInt(name);
    }

    public int optInt(String name, int fallback) {
        return args.optInt(name, fallback);
    }

    public boolean optBoolean(String name) {
        return args.optBoolean(name);
    }

    public boolean optBoolean(String name, boolean fallback) {
        return args.optBoolean(name, fallback);
    }

    public double optDouble(String name, double fallback) {
        return args.optDouble(name, fallback);
    }

    public Object opt(String name) {
        return args.opt(name);
    }

    public JSONObject optJSONObject(String name) {
        return args.optJSONObject(name);
    }

    public JSONArray optJSONArray(String name) {
        return args.optJSONArray(name);
    }

    public boolean isNull(String name) {
        return args.isNull(name);
    }

    public void success(JSONObject ret, boolean delete) {
        callback.onAnswer(ret, null, delete);
    }

    public void error(JSONObject ret, JSONObject err, boolean delete) {
        callback.onAnswer(ret, err == null ? new JSONObject() : err, delete);
    }

    public String makeRealPath(String path) {
        return UZUtility.makeRealPath(path, webView.getWidgetInfo());
    }
}
