/*
 * Stand-in for XBanner, which is not served here: base for banner items that only supply an
 * image source; the title is null unless overridden.
 */
package com.stx.xhb.androidx.entity;

public abstract class SimpleBannerInfo implements BaseBannerInfo {
    public SimpleBannerInfo() {
    }

    @Override
    public String getXBannerTitle() {
        return null;
    }
}
