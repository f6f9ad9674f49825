package com.dorrobex.tencent.record;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A screen's title bar: a back control, the title (android:text) and an OK control, which shows
 * once it has a listener.
 */
public class TCActivityTitle extends LinearLayout {

    private final TextView back;
    private final TextView more;

    public TCActivityTitle(Context context) {
        this(context, null);
    }

    public TCActivityTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xFF222222);
        int height = Math.round(48 * getResources().getDisplayMetrics().density);
        setMinimumHeight(height);
        back = control(context, "返回");
        addView(back);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        TextView title = control(context, a.getString(0));
        a.recycle();
        title.setGravity(Gravity.CENTER);
        title.setTextSize(18);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        more = control(context, "确定");
        more.setVisibility(View.INVISIBLE);
        addView(more);
    }

    private static TextView control(Context context, CharSequence text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(16);
        view.setPadding(32, 24, 32, 24);
        return view;
    }

    public void setReturnListener(OnClickListener listener) {
        back.setOnClickListener(listener);
    }

    /** The back control's text, "返回" until set. */
    public void setReturnText(CharSequence text) {
        back.setText(text);
    }

    public void setMoreListener(OnClickListener listener) {
        more.setOnClickListener(listener);
        more.setVisibility(View.VISIBLE);
    }
}
