/*
 * Stand-in for the APICloud UIListView module, which no registry serves: a small list replacement written from the music list's calls.
 * A ListView whose rows show their right buttons; a tap on one tells the menu listener.
 */
package com.uzmap.pkg.uzmodules.UIListView.swipeList;

import android.content.Context;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private OnMenuItemClickListener menuItemClickListener;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    /** Called by a row when its button at index is tapped. */
    public void menuItemClick(int position, SwipeMenu menu, int index) {
        if (menuItemClickListener != null) {
            // Ignores the listener's result, which in the swipe menu library closes the opened
            // menu when false.
            menuItemClickListener.onMenuItemClick(position, menu, index);
        }
    }
}
