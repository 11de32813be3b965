package com.example.jingpinji.api.utils

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.stx.xhb.androidx.XBanner
import com.stx.xhb.androidx.entity.SimpleBannerInfo

/**
 * 轮播图加载: loads each banner's picture url into its page with Glide.
 */
class GlideImageLoader : XBanner.XBannerAdapter {

    override fun loadBanner(banner: XBanner, model: Any, view: View, position: Int) {
        // Every model must be a SimpleBannerInfo and every page an ImageView. Anything else throws
        // ClassCastException.
        Glide.with(banner.context).load((model as SimpleBannerInfo).xBannerUrl).into(view as ImageView)
    }
}
