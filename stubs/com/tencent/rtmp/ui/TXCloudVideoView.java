/*
 * Stand-in for Tencent LiteAV UGC, a camera and renderer engine that no registry serves for the JVM: a plain stand-in.
 * The preview view: a plain FrameLayout that shows, as text, what the camera would render.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TXCloudVideoView extends FrameLayout {

    private final TextView state;

    public TXCloudVideoView(Context context) {
        super(context);
        setBackgroundColor(0xFF202020);
        state = new TextView(context);
        state.setTextColor(Color.WHITE);
        addView(state);
    }

    public void showState(String text) {
        state.setText(text);
    }
}
