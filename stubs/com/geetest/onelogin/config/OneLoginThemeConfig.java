/*
 * Stand-in for the Geetest OneLogin SDK (a sign-in service, not rebuilt): the auth page's look.
 * It keeps what the stand-in's plain auth page shows; image names and positions are taken and
 * left unused.
 */
package com.geetest.onelogin.config;

import android.graphics.Typeface;

public class OneLoginThemeConfig {

    public final int navColor;
    public final String navText;
    public final int navTextColor;
    public final String logBtnText;
    public final int logBtnTextColor;
    public final int baseClauseColorId;
    public final int clauseColorId;
    public final int clauseTextSize;
    public final String[] clauseStrings;
    public final boolean frenchQuotes;
    public final boolean privacyChecked;

    private OneLoginThemeConfig(Builder b) {
        navColor = b.navColor;
        navText = b.navText;
        navTextColor = b.navTextColor;
        logBtnText = b.logBtnText;
        logBtnTextColor = b.logBtnTextColor;
        baseClauseColorId = b.baseClauseColorId;
        clauseColorId = b.clauseColorId;
        clauseTextSize = b.clauseTextSize;
        clauseStrings = b.clauseStrings;
        frenchQuotes = b.frenchQuotes;
        privacyChecked = b.privacyChecked;
    }

    public static class Builder {
        private int navColor = 0xFF3973FF;
        private String navText = "";
        private int navTextColor;
        private String logBtnText = "一键登录";
        private int logBtnTextColor = 0xFFFFFFFF;
        private int baseClauseColorId;
        private int clauseColorId;
        private int clauseTextSize = 12;
        private String[] clauseStrings = {"登录即同意", "", "", "", "", ""};
        private boolean frenchQuotes;
        private boolean privacyChecked;

        public Builder setStatusBar(int color, UserInterfaceStyle style, boolean lightColor) {
            return this;
        }

        public Builder setAuthNavLayout(int navColor, int height, boolean immersive, boolean hidden) {
            this.navColor = navColor;
            return this;
        }

        public Builder setAuthNavReturnImgView(String image, int width, int height, boolean hidden, int offsetX) {
            return this;
        }

        /** A text colour of 0 leaves the default. */
        public Builder setAuthNavTextView(String text, int color, int size, boolean bold,
                                          String webText, int webColor, int webSize) {
            this.navText = text;
            this.navTextColor = color;
            return this;
        }

        public Builder setLogoImgView(String image, int width, int height, boolean hidden,
                                      int offsetY, int offsetBottomY, int offsetX) {
            return this;
        }

        public Builder setLogBtnLayout(String checkedImage, String uncheckedImage, int width, int height,
                                       int offsetY, int offsetBottomY, int offsetX) {
            return this;
        }

        public Builder setLogBtnTextView(String text, int color, int size) {
            this.logBtnText = text;
            this.logBtnTextColor = color;
            return this;
        }

        public Builder setLogBtnLoadingView(String image, int width, int height, int offsetRightX) {
            return this;
        }

        public Builder setPrivacyLayout(int width, int offsetY, int offsetBottomY, int offsetX, boolean textGravityCenter) {
            return this;
        }

        public Builder setPrivacyCheckBox(String uncheckedImage, String checkedImage, boolean checked,
                                          int width, int height, int offsetY) {
            this.privacyChecked = checked;
            return this;
        }

        /** The two colours are colour resources of the app. */
        public Builder setPrivacyClauseView(int baseColorId, int clauseColorId, int size) {
            this.baseClauseColorId = baseColorId;
            this.clauseColorId = clauseColorId;
            this.clauseTextSize = size;
            return this;
        }

        public Builder setPrivacyClauseViewTypeface(Typeface base, Typeface clause) {
            return this;
        }

        /** Before the carrier's term, each own term's name and the join before it, and after them. */
        public Builder setPrivacyClauseTextStrings(String... strings) {
            this.clauseStrings = strings;
            return this;
        }

        public Builder setPrivacyAddFrenchQuotes(boolean frenchQuotes) {
            this.frenchQuotes = frenchQuotes;
            return this;
        }

        public OneLoginThemeConfig build() {
            return new OneLoginThemeConfig(this);
        }
    }
}
