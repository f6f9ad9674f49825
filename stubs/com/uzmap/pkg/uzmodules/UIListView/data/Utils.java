/*
 * Stand-in for the APICloud UIListView module, which no registry serves: a small list replacement written from the music list's calls.
 */
package com.uzmap.pkg.uzmodules.UIListView.data;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    /** Sends the event with the row's index and the button's index, leaving out an index of -1. */
    public static void callback(UZModuleContext moduleContext, String eventType, int index, int btnIndex) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("eventType", eventType);
            if (index != -1) {
                ret.put("index", index);
            }
            if (btnIndex != -1) {
                ret.put("btnIndex", btnIndex);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        moduleContext.success(ret, false);
    }
}
