package com.dorrobex.acgeetest.util;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class MouleUtil {

    /**
     * Sends the map's entries as one JSON object; the context is kept, as one context gets many
     * events.
     */
    public static void successResult(UZModuleContext uzModuleContext, LinkedHashMap<String, Object> params) {
        uzModuleContext.success(new JSONObject(params), false);
    }
}
