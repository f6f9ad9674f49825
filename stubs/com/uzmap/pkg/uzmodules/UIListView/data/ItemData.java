/*
 * Stand-in for the APICloud UIListView module, which no registry serves: a small list replacement written from the music list's calls.
 * One row: its JSON as itemObj, its title, subtitle, forbidden flag and right buttons.
 */
package com.uzmap.pkg.uzmodules.UIListView.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemData {

    public final JSONObject itemObj;
    public final String title;
    public final String subTitle;
    public final boolean forbidden;
    public ArrayList<JSONObject> rightBtns;

    public ItemData(JSONObject itemObj) {
        this.itemObj = itemObj == null ? new JSONObject() : itemObj;
        title = this.itemObj.optString("title");
        subTitle = this.itemObj.optString("subTitle");
        forbidden = this.itemObj.optBoolean("forbidden", false);
        rightBtns = buttons(this.itemObj.optJSONArray("rightBtns"));
    }

    public void setRightBtns(ArrayList<JSONObject> rightBtns) {
        this.rightBtns = rightBtns;
    }

    static ArrayList<JSONObject> buttons(JSONArray array) {
        ArrayList<JSONObject> buttons = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.optJSONObject(i) != null) {
                buttons.add(array.optJSONObject(i));
            }
        }
        return buttons;
    }
}
