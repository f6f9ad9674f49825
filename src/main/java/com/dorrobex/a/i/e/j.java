/*
 * Stores a string tag on a view under a fixed resource id and reads it back, and builds a map of
 * the view's window position and visible size, with each number passed through
 * com.dorrobex.a.g.h.b.
 */
package com.dorrobex.a.i.e;

import android.graphics.Rect;
import android.view.View;

import com.dorrobex.tencent.R;

public class j {

    public static final String a(View view) {
        // Returns null if the tag was never set; any non-String value stored under this id throws
        // ClassCastException.
        return (String) view.getTag(R.color.abc_input_method_navigation_guard);
    }

    public static final void a(View view, String value) {
        view.setTag(R.color.abc_input_method_navigation_guard, value);
    }

    public static Object b(View view) {
        Rect rect = new Rect();
        view.getLocalVisibleRect(rect);

        int width = rect.width();
        int height = rect.height();
        width = com.dorrobex.a.g.h.b(width);
        height = com.dorrobex.a.g.h.b(height);


        int[] windowLocationArr = new int[2];
        view.getLocationInWindow(windowLocationArr);
        int windowX = windowLocationArr[0];
        int windowY = windowLocationArr[1];
        windowX = com.dorrobex.a.g.h.b(windowX);
        windowY = com.dorrobex.a.g.h.b(windowY);
        com.dorrobex.a.i.c.j result = new com.dorrobex.a.i.c.j();
        result.put("x", windowX);
        result.put("y", windowY);
        result.put("left", windowX);
        result.put("top", windowY);
        // Uses the converted values, so a converted x of 10 and width of 100 give right 110.
        result.put("right", windowX + width);
        result.put("bottom", windowY + height);
        result.put("width", width);
        result.put("height", height);
        return result;
    }

}
