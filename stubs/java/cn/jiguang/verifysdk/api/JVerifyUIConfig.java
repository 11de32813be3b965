/*
 * Stand-in for the JVerification SDK, which is not served here: the look of the one-click
 * sign-in page, made with the fluent Builder (every setter returns the Builder; build() returns
 * the config holding the values, readable through the getters). The stand-in never shows the
 * page, so the values are only kept.
 */
package cn.jiguang.verifysdk.api;

import android.widget.Toast;

public class JVerifyUIConfig {
    private boolean statusBarHidden;
    private boolean navTransparent;
    private String navText;
    private int navReturnBtnWidth;
    private int navReturnBtnHeight;
    private String authBGImgPath;
    private String navReturnImgPath;
    private boolean logoHidden;
    private String logoImgPath;
    private int logoWidth;
    private int logoHeight;
    private int logoOffsetY;
    private int logBtnOffsetY;
    private String logBtnText;
    private int logBtnHeight;
    private String logBtnImgPath;
    private int logBtnTextColor;
    private int logBtnTextSize;
    private int numberColor;
    private int numberSize;
    private boolean numberTextBold;
    private int numFieldOffsetY;
    private int sloganTextColor;
    private int sloganTextSize;
    private int sloganOffsetY;
    private String appPrivacyOneName;
    private String appPrivacyOneUrl;
    private String privacyTextBegin;
    private String privacyTextAnd1;
    private String privacyTextAnd2;
    private String privacyTextEnd;
    private int privacyBaseColor;
    private int privacyLinkColor;
    private int privacyTopOffsetY;
    private int privacyTextSize;
    private boolean privacyCheckboxHidden;
    private boolean privacyState;
    private int privacyTextWidth;
    private int privacyCheckboxSize;
    private boolean privacyTextCenterGravity;
    private String checkedImgPath;
    private String uncheckedImgPath;
    private boolean hintToastEnabled;
    private Toast hintToast;

    private JVerifyUIConfig() {
    }

    public boolean isStatusBarHidden() {
        return statusBarHidden;
    }

    public boolean isNavTransparent() {
        return navTransparent;
    }

    public String getNavText() {
        return navText;
    }

    public int getNavReturnBtnWidth() {
        return navReturnBtnWidth;
    }

    public int getNavReturnBtnHeight() {
        return navReturnBtnHeight;
    }

    public String getAuthBGImgPath() {
        return authBGImgPath;
    }

    public String getNavReturnImgPath() {
        return navReturnImgPath;
    }

    public boolean isLogoHidden() {
        return logoHidden;
    }

    public String getLogoImgPath() {
        return logoImgPath;
    }

    public int getLogoWidth() {
        return logoWidth;
    }

    public int getLogoHeight() {
        return logoHeight;
    }

    public int getLogoOffsetY() {
        return logoOffsetY;
    }

    public int getLogBtnOffsetY() {
        return logBtnOffsetY;
    }

    public String getLogBtnText() {
        return logBtnText;
    }

    public int getLogBtnHeight() {
        return logBtnHeight;
    }

    public String getLogBtnImgPath() {
        return logBtnImgPath;
    }

    public int getLogBtnTextColor() {
        return logBtnTextColor;
    }

    public int getLogBtnTextSize() {
        return logBtnTextSize;
    }

    public int getNumberColor() {
        return numberColor;
    }

    public int getNumberSize() {
        return numberSize;
    }

    public boolean isNumberTextBold() {
        return numberTextBold;
    }

    public int getNumFieldOffsetY() {
        return numFieldOffsetY;
    }

    public int getSloganTextColor() {
        return sloganTextColor;
    }

    public int getSloganTextSize() {
        return sloganTextSize;
    }

    public int getSloganOffsetY() {
        return sloganOffsetY;
    }

    public String getAppPrivacyOneName() {
        return appPrivacyOneName;
    }

    public String getAppPrivacyOneUrl() {
        return appPrivacyOneUrl;
    }

    public String getPrivacyTextBegin() {
        return privacyTextBegin;
    }

    public String getPrivacyTextAnd1() {
        return privacyTextAnd1;
    }

    public String getPrivacyTextAnd2() {
        return privacyTextAnd2;
    }

    public String getPrivacyTextEnd() {
        return privacyTextEnd;
    }

    public int getPrivacyBaseColor() {
        return privacyBaseColor;
    }

    public int getPrivacyLinkColor() {
        return privacyLinkColor;
    }

    public int getPrivacyTopOffsetY() {
        return privacyTopOffsetY;
    }

    public int getPrivacyTextSize() {
        return privacyTextSize;
    }

    public boolean isPrivacyCheckboxHidden() {
        return privacyCheckboxHidden;
    }

    public boolean isPrivacyState() {
        return privacyState;
    }

    public int getPrivacyTextWidth() {
        return privacyTextWidth;
    }

    public int getPrivacyCheckboxSize() {
        return privacyCheckboxSize;
    }

    public boolean isPrivacyTextCenterGravity() {
        return privacyTextCenterGravity;
    }

    public String getCheckedImgPath() {
        return checkedImgPath;
    }

    public String getUncheckedImgPath() {
        return uncheckedImgPath;
    }

    public boolean isHintToastEnabled() {
        return hintToastEnabled;
    }

    public Toast getHintToast() {
        return hintToast;
    }

    public static class Builder {
        private final JVerifyUIConfig config = new JVerifyUIConfig();

        public Builder setStatusBarHidden(boolean statusBarHidden) {
            config.statusBarHidden = statusBarHidden;
            return this;
        }

        public Builder setNavTransparent(boolean navTransparent) {
            config.navTransparent = navTransparent;
            return this;
        }

        public Builder setNavText(String navText) {
            config.navText = navText;
            return this;
        }

        public Builder setNavReturnBtnWidth(int navReturnBtnWidth) {
            config.navReturnBtnWidth = navReturnBtnWidth;
            return this;
        }

        public Builder setNavReturnBtnHeight(int navReturnBtnHeight) {
            config.navReturnBtnHeight = navReturnBtnHeight;
            return this;
        }

        public Builder setAuthBGImgPath(String authBGImgPath) {
            config.authBGImgPath = authBGImgPath;
            return this;
        }

        public Builder setNavReturnImgPath(String navReturnImgPath) {
            config.navReturnImgPath = navReturnImgPath;
            return this;
        }

        public Builder setLogoHidden(boolean logoHidden) {
            config.logoHidden = logoHidden;
            return this;
        }

        public Builder setLogoImgPath(String logoImgPath) {
            config.logoImgPath = logoImgPath;
            return this;
        }

        public Builder setLogoWidth(int logoWidth) {
            config.logoWidth = logoWidth;
            return this;
        }

        public Builder setLogoHeight(int logoHeight) {
            config.logoHeight = logoHeight;
            return this;
        }

        public Builder setLogoOffsetY(int logoOffsetY) {
            config.logoOffsetY = logoOffsetY;
            return this;
        }

        public Builder setLogBtnOffsetY(int logBtnOffsetY) {
            config.logBtnOffsetY = logBtnOffsetY;
            return this;
        }

        public Builder setLogBtnText(String logBtnText) {
            config.logBtnText = logBtnText;
            return this;
        }

        public Builder setLogBtnHeight(int logBtnHeight) {
            config.logBtnHeight = logBtnHeight;
            return this;
        }

        public Builder setLogBtnImgPath(String logBtnImgPath) {
            config.logBtnImgPath = logBtnImgPath;
            return this;
        }

        public Builder setLogBtnTextColor(int logBtnTextColor) {
            config.logBtnTextColor = logBtnTextColor;
            return this;
        }

        public Builder setLogBtnTextSize(int logBtnTextSize) {
            config.logBtnTextSize = logBtnTextSize;
            return this;
        }

        public Builder setNumberColor(int numberColor) {
            config.numberColor = numberColor;
            return this;
        }

        public Builder setNumberSize(int numberSize) {
            config.numberSize = numberSize;
            return this;
        }

        public Builder setNumberTextBold(boolean numberTextBold) {
            config.numberTextBold = numberTextBold;
            return this;
        }

        public Builder setNumFieldOffsetY(int numFieldOffsetY) {
            config.numFieldOffsetY = numFieldOffsetY;
            return this;
        }

        public Builder setSloganTextColor(int sloganTextColor) {
            config.sloganTextColor = sloganTextColor;
            return this;
        }

        public Builder setSloganTextSize(int sloganTextSize) {
            config.sloganTextSize = sloganTextSize;
            return this;
        }

        public Builder setSloganOffsetY(int sloganOffsetY) {
            config.sloganOffsetY = sloganOffsetY;
            return this;
        }

        public Builder setAppPrivacyOne(String appPrivacyOneName, String appPrivacyOneUrl) {
            config.appPrivacyOneName = appPrivacyOneName;
            config.appPrivacyOneUrl = appPrivacyOneUrl;
            return this;
        }

        public Builder setPrivacyText(String privacyTextBegin, String privacyTextAnd1, String privacyTextAnd2, String privacyTextEnd) {
            config.privacyTextBegin = privacyTextBegin;
            config.privacyTextAnd1 = privacyTextAnd1;
            config.privacyTextAnd2 = privacyTextAnd2;
            config.privacyTextEnd = privacyTextEnd;
            return this;
        }

        public Builder setAppPrivacyColor(int privacyBaseColor, int privacyLinkColor) {
            config.privacyBaseColor = privacyBaseColor;
            config.privacyLinkColor = privacyLinkColor;
            return this;
        }

        public Builder setPrivacyTopOffsetY(int privacyTopOffsetY) {
            config.privacyTopOffsetY = privacyTopOffsetY;
            return this;
        }

        public Builder setPrivacyTextSize(int privacyTextSize) {
            config.privacyTextSize = privacyTextSize;
            return this;
        }

        public Builder setPrivacyCheckboxHidden(boolean privacyCheckboxHidden) {
            config.privacyCheckboxHidden = privacyCheckboxHidden;
            return this;
        }

        public Builder setPrivacyState(boolean privacyState) {
            config.privacyState = privacyState;
            return this;
        }

        public Builder setPrivacyTextWidth(int privacyTextWidth) {
            config.privacyTextWidth = privacyTextWidth;
            return this;
        }

        public Builder setPrivacyCheckboxSize(int privacyCheckboxSize) {
            config.privacyCheckboxSize = privacyCheckboxSize;
            return this;
        }

        public Builder setPrivacyTextCenterGravity(boolean privacyTextCenterGravity) {
            config.privacyTextCenterGravity = privacyTextCenterGravity;
            return this;
        }

        public Builder setCheckedImgPath(String checkedImgPath) {
            config.checkedImgPath = checkedImgPath;
            return this;
        }

        public Builder setUncheckedImgPath(String uncheckedImgPath) {
            config.uncheckedImgPath = uncheckedImgPath;
            return this;
        }

        public Builder enableHintToast(boolean hintToastEnabled, Toast hintToast) {
            config.hintToastEnabled = hintToastEnabled;
            config.hintToast = hintToast;
            return this;
        }

        public JVerifyUIConfig build() {
            return config;
        }
    }
}
