/*
 * Stand-in for XBanner, which is not served here: a banner item showing a drawable resource.
 */
package com.stx.xhb.androidx.entity;

public class LocalImageInfo extends SimpleBannerInfo {
    private final int bannerRes;

    public LocalImageInfo(int bannerRes) {
        this.bannerRes = bannerRes;
    }

    @Override
    public Integer getXBannerUrl() {
        return bannerRes;
    }
}
