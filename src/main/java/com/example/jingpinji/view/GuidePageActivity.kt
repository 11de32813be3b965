/*
 * Runs a three-page intro carousel from local images in an XBanner, with a matching indicator
 * image under each page. An entry button appears only on the last page. Clicking it reaches this
 * activity's onClick, which opens MainActivity and finishes the guide.
 */
package com.example.jingpinji.view

import android.content.Intent
import android.view.View
import android.widget.ImageView

import androidx.viewpager.widget.ViewPager

import com.example.jingpinji.R
import com.stx.xhb.androidx.XBanner
import com.stx.xhb.androidx.entity.LocalImageInfo
import com.sylaren.baseui.activity.BaseActivity

import java.util.ArrayList

class GuidePageActivity : BaseActivity() {


    /**
     * One indicator image per banner page, read by page position in onPageScrolled, so it needs as
     * many entries as banner_pic.
     */
    var iconsList: MutableList<Int> = mutableListOf(R.mipmap.done1, R.mipmap.done2, R.mipmap.done3)

    override fun getLayoutId(): Int {
        return R.layout.activity_guide
    }

    override fun initView(rootView: View) {
        var banner_pic: ArrayList<LocalImageInfo> = ArrayList<LocalImageInfo>()
        banner_pic.add(LocalImageInfo(R.mipmap.bg_page_01))
        banner_pic.add(LocalImageInfo(R.mipmap.bg_page_02))
        banner_pic.add(LocalImageInfo(R.mipmap.bg_page_03));
        findViewById<XBanner>(R.id.banner).setPointPosition(2)
        findViewById<XBanner>(R.id.banner).setPointContainerPosition(10)
        findViewById<XBanner>(R.id.banner).setBannerData(banner_pic);
        // Each page view is cast to ImageView and given the drawable id stored in its
        // LocalImageInfo.
        findViewById<XBanner>(R.id.banner).loadImage(object : XBanner.XBannerAdapter {
            override fun loadBanner(banner: XBanner?, model: Any?, view: View?, position: Int) {
                (view as ImageView).setImageResource((model as LocalImageInfo).getXBannerUrl())
            }
        })
        findViewById<XBanner>(R.id.banner).setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Runs on every scroll step. It hides the banner's own dots and shows
            // iconsList[position]. btn_entry is shown only when position equals getRealCount() -
            // 1, which is 2 with three images.
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                findViewById<XBanner>(R.id.banner).setPointsIsVisible(false)
                findViewById<ImageView>(R.id.imgYd).setImageResource(iconsList[position])
                if (position == findViewById<XBanner>(R.id.banner).getRealCount() - 1) {
                    findViewById<ImageView>(R.id.btn_entry).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.btn_entry).visibility = View.GONE
                }
                findViewById<ImageView>(R.id.btn_entry).setOnClickListener(this@GuidePageActivity)
            }
        })
    }


    override fun onError() {
    }


    /**
     * Calls the base handler first, then starts MainActivity. finish() removes the guide, so Back
     * does not return to it.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        finish()
    }
}
