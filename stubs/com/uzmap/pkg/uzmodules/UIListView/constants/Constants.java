/*
 * Stand-in for the APICloud UIListView module, which no registry serves: a small list replacement written from the music list's calls.
 */
package com.uzmap.pkg.uzmodules.UIListView.constants;

import com.uzmap.pkg.uzkit.data.UZWidgetInfo;

public class Constants {

    /** The widget whose paths the list resolves. */
    public static UZWidgetInfo WIDGET_INFO;
}
