/*
 * Stand-in for the Geetest OneLogin SDK's auth page (a sign-in service, not rebuilt): a plain page
 * with the nav bar, the masked number, the login button, the switch button and the privacy row,
 * plus the views the app registered. It tells OneLoginHelper's listener what the user does.
 */
package com.geetest.onelogin;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.geetest.onelogin.config.AuthRegisterViewConfig;
import com.geetest.onelogin.config.OneLoginThemeConfig;

public class AuthActivity extends Activity {

    private static final int CHECKED_COLOR = 0xFF3973FF;
    private static final int UNCHECKED_COLOR = 0xFFB0B0B0;

    private final OneLoginHelper helper = OneLoginHelper.with();
    private Button login;
    private CheckBox checkBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OneLoginThemeConfig config = helper.config;
        helper.page = this;
        helper.privacyChecked = config.privacyChecked;
        String number = helper.number();
        String[] carrier = carrier(number);

        RelativeLayout root = new RelativeLayout(this);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        root.addView(column, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout nav = new LinearLayout(this);
        nav.setBackgroundColor(config.navColor);
        nav.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = text("<", config.navTextColor == 0 ? Color.WHITE : config.navTextColor, 20);
        back.setPadding(dp(12), 0, dp(12), 0);
        back.setOnClickListener(v -> onBackPressed());
        nav.addView(back);
        TextView title = text(config.navText, config.navTextColor == 0 ? Color.WHITE : config.navTextColor, 18);
        title.setGravity(Gravity.CENTER);
        nav.addView(title, new LinearLayout.LayoutParams(0, dp(49), 1));
        nav.addView(new View(this), new LinearLayout.LayoutParams(dp(40), dp(49)));
        column.addView(nav);

        TextView phone = text(mask(number), Color.BLACK, 24);
        phone.setGravity(Gravity.CENTER);
        phone.setPadding(0, dp(80), 0, dp(4));
        column.addView(phone);
        TextView slogan = text(carrier == null ? "" : carrier[0] + "提供认证服务", Color.GRAY, 12);
        slogan.setGravity(Gravity.CENTER);
        column.addView(slogan);

        login = new Button(this);
        login.setTextColor(config.logBtnTextColor);
        login.setOnClickListener(v -> login());
        LinearLayout.LayoutParams loginParams = new LinearLayout.LayoutParams(dp(290), dp(45));
        loginParams.gravity = Gravity.CENTER_HORIZONTAL;
        loginParams.topMargin = dp(40);
        column.addView(login, loginParams);
        setLoading(false);

        TextView switchAccount = text("切换账号", CHECKED_COLOR, 14);
        switchAccount.setGravity(Gravity.CENTER);
        switchAccount.setPadding(0, dp(16), 0, dp(16));
        switchAccount.setOnClickListener(v -> {
            helper.listener.onSwitchButtonClick();
            helper.listener.onResult(OneLoginHelper.error("-20302", "switch account"));
        });
        column.addView(switchAccount);

        LinearLayout privacy = new LinearLayout(this);
        privacy.setGravity(Gravity.CENTER);
        checkBox = new CheckBox(this);
        checkBox.setChecked(config.privacyChecked);
        checkBox.setOnCheckedChangeListener((box, checked) -> {
            helper.privacyChecked = checked;
            setLoading(false);
            helper.listener.onPrivacyCheckBoxClick(checked);
        });
        privacy.addView(checkBox);
        int baseColor = config.baseClauseColorId == 0 ? Color.GRAY : getColor(config.baseClauseColorId);
        int clauseColor = config.clauseColorId == 0 ? CHECKED_COLOR : getColor(config.clauseColorId);
        String[] strings = config.clauseStrings;
        privacy.addView(text(strings[0], baseColor, config.clauseTextSize));
        if (carrier != null) {
            TextView term = text(config.frenchQuotes ? "《" + carrier[1] + "》" : carrier[1], clauseColor,
                    config.clauseTextSize);
            term.setOnClickListener(v -> helper.listener.onPrivacyClick(carrier[1], carrier[2]));
            privacy.addView(term);
        }
        for (int i = 1; i + 1 < strings.length - 1; i += 2) {
            if (!TextUtils.isEmpty(strings[i])) {
                privacy.addView(text(strings[i + 1], baseColor, config.clauseTextSize));
                privacy.addView(text(strings[i], clauseColor, config.clauseTextSize));
            }
        }
        privacy.addView(text(strings[strings.length - 1], baseColor, config.clauseTextSize));
        column.addView(privacy);

        for (AuthRegisterViewConfig registered : helper.registerViews.values()) {
            View view = registered.getView();
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (registered.getCustomInterface() != null) {
                view.setOnClickListener(v -> registered.getCustomInterface().onClick(this));
            }
            root.addView(view);
        }
        setContentView(root);

        helper.listener.onAuthActivityCreate(this);
        if (number != null) {
            helper.listener.onRequestTokenSecurityPhone(mask(number));
        }
    }

    private void login() {
        helper.listener.onLoginButtonClick();
        if (!checkBox.isChecked()) {
            Toast.makeText(this, "请先阅读并同意服务条款", Toast.LENGTH_SHORT).show();
            return;
        }
        setLoading(true);
        helper.listener.onLoginLoading();
        helper.mainHandler.post(() -> helper.listener.onResult(helper.tokenResult()));
    }

    /** The button shows the loading text, and the colour of the privacy box's state. */
    void setLoading(boolean loading) {
        login.setEnabled(!loading);
        login.setText(loading ? "登录中…" : helper.config.logBtnText);
        login.setBackgroundColor(checkBox != null && checkBox.isChecked() ? CHECKED_COLOR : UNCHECKED_COLOR);
    }

    @Override
    public void onBackPressed() {
        helper.listener.onBackButtonClick();
        helper.listener.onResult(OneLoginHelper.error("-20301", "back"));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (helper.page == this) {
            helper.page = null;
        }
    }

    private TextView text(String text, int color, int sizeSp) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(sizeSp);
        return view;
    }

    private int dp(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    private static String mask(String number) {
        if (number == null || number.length() < 7) {
            return "";
        }
        return number.substring(0, 3) + "****" + number.substring(number.length() - 4);
    }

    /** Name, term name and term page of the number's carrier, by its first three digits. */
    private static String[] carrier(String number) {
        if (number == null || number.length() < 3) {
            return null;
        }
        String prefix = number.substring(0, 3);
        if ("130 131 132 145 155 156 166 175 176 185 186".contains(prefix)) {
            return new String[]{"中国联通", "联通统一认证服务条款", "https://www.10010.com"};
        }
        if ("133 149 153 173 177 180 181 189 191 199".contains(prefix)) {
            return new String[]{"中国电信", "天翼账号服务与隐私协议", "https://www.189.cn"};
        }
        return new String[]{"中国移动", "中国移动认证服务条款", "https://www.10086.cn"};
    }
}
