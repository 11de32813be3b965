/*
 * Stand-in for the JVerification SDK, which is not served here: the look of the one-click
 * sign-in page, made with the fluent Builder. The stand-in never shows the page, so the
 * values are not kept.
 */
package cn.jiguang.verifysdk.api;

import android.widget.Toast;

public class JVerifyUIConfig {

    /**
     * Every setter ignores its argument and returns the same builder, and build() returns an empty
     * config, so nothing set here reaches loginAuth. In the JVerification SDK these values shape
     * the one-click sign-in page.
     */
    public static class Builder {
        public Builder setStatusBarHidden(boolean statusBarHidden) {
            return this;
        }

        public Builder setNavTransparent(boolean navTransparent) {
            return this;
        }

        public Builder setNavText(String navText) {
            return this;
        }

        public Builder setNavReturnBtnWidth(int navReturnBtnWidth) {
            return this;
        }

        public Builder setNavReturnBtnHeight(int navReturnBtnHeight) {
            return this;
        }

        public Builder setAuthBGImgPath(String authBGImgPath) {
            return this;
        }

        public Builder setNavReturnImgPath(String navReturnImgPath) {
            return this;
        }

        public Builder setLogoHidden(boolean logoHidden) {
            return this;
        }

        public Builder setLogoImgPath(String logoImgPath) {
            return this;
        }

        public Builder setLogoWidth(int logoWidth) {
            return this;
        }

        public Builder setLogoHeight(int logoHeight) {
            return this;
        }

        public Builder setLogoOffsetY(int logoOffsetY) {
            return this;
        }

        public Builder setLogBtnOffsetY(int logBtnOffsetY) {
            return this;
        }

        public Builder setLogBtnText(String logBtnText) {
            return this;
        }

        public Builder setLogBtnHeight(int logBtnHeight) {
            return this;
        }

        public Builder setLogBtnImgPath(String logBtnImgPath) {
            return this;
        }

        public Builder setLogBtnTextColor(int logBtnTextColor) {
            return this;
        }

        public Builder setLogBtnTextSize(int logBtnTextSize) {
            return this;
        }

        public Builder setNumberColor(int numberColor) {
            return this;
        }

        public Builder setNumberSize(int numberSize) {
            return this;
        }

        public Builder setNumberTextBold(boolean numberTextBold) {
            return this;
        }

        public Builder setNumFieldOffsetY(int numFieldOffsetY) {
            return this;
        }

        public Builder setSloganTextColor(int sloganTextColor) {
            return this;
        }

        public Builder setSloganTextSize(int sloganTextSize) {
            return this;
        }

        public Builder setSloganOffsetY(int sloganOffsetY) {
            return this;
        }

        public Builder setAppPrivacyOne(String appPrivacyOneName, String appPrivacyOneUrl) {
            return this;
        }

        public Builder setPrivacyText(String privacyTextBegin, String privacyTextAnd1, String privacyTextAnd2, String privacyTextEnd) {
            return this;
        }

        public Builder setAppPrivacyColor(int privacyBaseColor, int privacyLinkColor) {
            return this;
        }

        public Builder setPrivacyTopOffsetY(int privacyTopOffsetY) {
            return this;
        }

        public Builder setPrivacyTextSize(int privacyTextSize) {
            return this;
        }

        public Builder setPrivacyCheckboxHidden(boolean privacyCheckboxHidden) {
            return this;
        }

        public Builder setPrivacyState(boolean privacyState) {
            return this;
        }

        public Builder setPrivacyTextWidth(int privacyTextWidth) {
            return this;
        }

        public Builder setPrivacyCheckboxSize(int privacyCheckboxSize) {
            return this;
        }

        public Builder setPrivacyTextCenterGravity(boolean privacyTextCenterGravity) {
            return this;
        }

        public Builder setCheckedImgPath(String checkedImgPath) {
            return this;
        }

        public Builder setUncheckedImgPath(String uncheckedImgPath) {
            return this;
        }

        public Builder enableHintToast(boolean hintToastEnabled, Toast hintToast) {
            return this;
        }

        public JVerifyUIConfig build() {
            return new JVerifyUIConfig();
        }
    }
}
