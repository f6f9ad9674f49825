/*
 * Stand-in for the APICloud UIListView module, which no registry serves: a small list replacement written from the music list's calls.
 * A row's menu: its right buttons.
 */
package com.uzmap.pkg.uzmodules.UIListView.swipeList;

import java.util.List;

import org.json.JSONObject;

public class SwipeMenu {

    private final List<JSONObject> buttons;

    public SwipeMenu(List<JSONObject> buttons) {
        this.buttons = buttons;
    }

    public List<JSONObject> getButtons() {
        return buttons;
    }
}
