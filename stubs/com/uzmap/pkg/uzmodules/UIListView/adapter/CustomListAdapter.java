/*
 * Stand-in for the APICloud UIListView module, which no registry serves: a small list replacement written from the music list's calls.
 * Each row shows the item's title and subtitle, and its right buttons.
 */
package com.uzmap.pkg.uzmodules.UIListView.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;
import com.uzmap.pkg.uzkit.data.UZWidgetInfo;
import com.uzmap.pkg.uzmodules.UIListView.data.Config;
import com.uzmap.pkg.uzmodules.UIListView.data.ItemData;
import com.uzmap.pkg.uzmodules.UIListView.swipeList.SwipeMenu;
import com.uzmap.pkg.uzmodules.UIListView.swipeList.SwipeMenuListView;

import java.util.ArrayList;

import org.json.JSONObject;

public class CustomListAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<ItemData> itemDatas;

    public CustomListAdapter(Context context, UZModuleContext moduleContext, ArrayList<ItemData> itemDatas,
                             Config config, UZWidgetInfo widgetInfo) {
        this.context = context;
        this.itemDatas = itemDatas;
    }

    public ArrayList<ItemData> getItemDatas() {
        return itemDatas;
    }

    public void setData(ArrayList<ItemData> itemDatas) {
        this.itemDatas = itemDatas;
    }

    @Override
    public int getCount() {
        return itemDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return itemDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ItemData item = itemDatas.get(position);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(24, 16, 0, 16);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(item.title);
        title.setTextColor(item.forbidden ? Color.GRAY : Color.BLACK);
        title.setTextSize(16);
        texts.addView(title);
        TextView subTitle = new TextView(context);
        subTitle.setText(item.subTitle);
        subTitle.setTextColor(Color.GRAY);
        texts.addView(subTitle);
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        final SwipeMenu menu = new SwipeMenu(item.rightBtns);
        for (int i = 0; i < item.rightBtns.size(); i++) {
            JSONObject button = item.rightBtns.get(i);
            TextView view = new TextView(context);
            view.setText(button.optString("title"));
            view.setGravity(Gravity.CENTER);
            view.setPadding(24, 24, 24, 24);
            view.setBackgroundColor(UZUtility.parseCssColor(button.optString("bgColor", "#388e8e")));
            view.setTextColor(UZUtility.parseCssColor(button.optString("titleColor", "#ffffff")));
            final int index = i;
            view.setOnClickListener(v -> ((SwipeMenuListView) parent).menuItemClick(position, menu, index));
            row.addView(view);
        }
        return row;
    }
}
