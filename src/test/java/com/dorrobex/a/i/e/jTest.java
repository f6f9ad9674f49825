/*
 * Robolectric test that lays a tagged view out at fixed pixel margins and checks that j reads back
 * the tag and gives the view's window rectangle in dp.
 */
package com.dorrobex.a.i.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The xhdpi qualifier gives a density of 2, so every pixel figure below is halved; the 200×100
 * view is expected as 100×50.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class jTest {

    @Test
    public void keepsTheTagAndGivesTheWindowRectInDp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View view = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(200, 100);
        params.leftMargin = 40;
        params.topMargin = 60;
        root.addView(view, params);
        activity.setContentView(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);

        // The check expects no tag before the setter runs, and the same string back after it.
        assertNull(j.a(view));
        j.a(view, "cell");
        assertEquals("cell", j.a(view));

        int[] window = new int[2];
        root.getLocationInWindow(window);
        @SuppressWarnings("unchecked")
        Map<String, Object> rect = (Map<String, Object>) j.b(view);
        // x and y add the root's own window offset to the margins before halving and rounding;
        // with a zero offset, 40 px and 60 px give 20 and 30, so right and bottom would be 120 and
        // 80.
        int x = Math.round((window[0] + 40) / 2f);
        int y = Math.round((window[1] + 60) / 2f);
        assertEquals(x, rect.get("x"));
        assertEquals(y, rect.get("y"));
        assertEquals(x, rect.get("left"));
        assertEquals(y, rect.get("top"));
        assertEquals(100, rect.get("width"));
        assertEquals(50, rect.get("height"));
        assertEquals(x + 100, rect.get("right"));
        assertEquals(y + 50, rect.get("bottom"));
    }
}
