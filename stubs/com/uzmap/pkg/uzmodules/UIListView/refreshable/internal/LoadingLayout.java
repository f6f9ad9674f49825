/*
 * Stand-in for the APICloud UIListView module, which no registry serves: a small list replacement written from the music list's calls.
 * The header or footer of a pull list: an image, a label for the pull, release and refreshing
 * states, and a last-updated label. It shows only while pulled or refreshing.
 */
package com.uzmap.pkg.uzmodules.UIListView.refreshable.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LoadingLayout extends LinearLayout {

    private final ImageView image;
    private final TextView headerText;
    private final TextView subHeaderText;
    /**
     * Labels start empty here, where the PullToRefresh library loads default pull, release and
     * refreshing texts from its resources.
     */
    private CharSequence pullLabel = "";
    private CharSequence releaseLabel = "";
    private CharSequence refreshingLabel = "";

    public LoadingLayout(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(0, 24, 0, 24);
        image = new ImageView(context);
        addView(image, new LayoutParams(64, 64));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        headerText = new TextView(context);
        subHeaderText = new TextView(context);
        texts.addView(headerText);
        texts.addView(subHeaderText);
        addView(texts);
        setVisibility(View.GONE);
    }

    public void setPullLabel(CharSequence label) {
        pullLabel = label;
    }

    public void setReleaseLabel(CharSequence label) {
        releaseLabel = label;
    }

    public void setRefreshingLabel(CharSequence label) {
        refreshingLabel = label;
    }

    public void setLoadingDrawable(Drawable drawable) {
        // The image stays still in this stub; the library's layout rotates or flips it while
        // pulled and refreshing.
        image.setImageDrawable(drawable);
    }

    public void setLastUpdatedLabel(CharSequence label) {
        subHeaderText.setText(label);
    }

    public TextView getHeaderText() {
        return headerText;
    }

    public TextView getSubHeaderText() {
        return subHeaderText;
    }

    public void pull(boolean farEnough) {
        setVisibility(View.VISIBLE);
        headerText.setText(farEnough ? releaseLabel : pullLabel);
    }

    public void refreshing() {
        setVisibility(View.VISIBLE);
        headerText.setText(refreshingLabel);
    }

    public void reset() {
        setVisibility(View.GONE);
    }
}
