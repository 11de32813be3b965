/*
 * Stand-in for XBanner, which is not served here: one banner item (its image source and an
 * optional title).
 */
package com.stx.xhb.androidx.entity;

public interface BaseBannerInfo {
    Object getXBannerUrl();

    String getXBannerTitle();
}
