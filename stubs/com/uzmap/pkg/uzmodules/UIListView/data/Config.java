/*
 * Stand-in for the APICloud UIListView module, which no registry serves: a small list replacement written from the music list's calls.
 * Reads the call's data (the rows), rightBtns (the default buttons), forbidenSideslip and
 * showScrollBar.
 */
package com.uzmap.pkg.uzmodules.UIListView.data;

import android.content.Context;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Config {

    public final ArrayList<ItemData> itemDatas = new ArrayList<>();
    public final ArrayList<JSONObject> rightBtns;
    public final boolean forbidenSideslip;
    public final boolean showScrollBar;

    public Config(UZModuleContext moduleContext, Context context) {
        rightBtns = ItemData.buttons(moduleContext.optJSONArray("rightBtns"));
        forbidenSideslip = moduleContext.optBoolean("forbidenSideslip", false);
        showScrollBar = moduleContext.optBoolean("showScrollBar", true);
        JSONArray data = moduleContext.optJSONArray("data");
        for (int i = 0; data != null && i < data.length(); i++) {
            ItemData item = new ItemData(data.optJSONObject(i));
            if (item.rightBtns.isEmpty()) {
                item.setRightBtns(rightBtns);
            }
            itemDatas.add(item);
        }
    }
}
