/*
 * Hosts a home screen with a search bar, a message icon and a ViewPager of tab pages. It starts
 * with a single home tab. initView attaches the adapter and asks the presenter for main info.
 * onUpdateInfo keeps the home tab, replaces every later tab with the returned nav entries, and
 * rebuilds their fragments. It then binds the TabLayout and installs custom tab views whose style
 * flips on selection. onResume and getTipsInfo keep the message icon in step with the stored token
 * and the server's tip flag.
 */
package com.example.jingpinji.view.fragment

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.Constant
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.IsNullOrEmpty
import com.example.jingpinji.model.bean.BannerBean
import com.example.jingpinji.model.bean.MainInfoEntity
import com.example.jingpinji.model.bean.ShopEntity
import com.example.jingpinji.model.bean.TJNumEntity
import com.example.jingpinji.model.bean.TipsEntity
import com.example.jingpinji.model.contract.MainFragmentContract
import com.example.jingpinji.presenter.MainFragmentPstImpl
import com.example.jingpinji.view.LogActivity
import com.example.jingpinji.view.MainSearchActivity
import com.example.jingpinji.view.MessageHomeActivity
import com.example.jingpinji.view.adapter.MainTabViewAdapter
import com.google.android.material.tabs.TabLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sylaren.baseui.fragment.BaseMvpFragment

class MainFragment : BaseMvpFragment<MainFragmentContract.MainFragmentView,MainFragmentPstImpl>(),MainFragmentContract.MainFragmentView,ShopMainFragment.OnBackInfoListener {
    /**
     * These contract callbacks are empty, and the tabs are built only in onUpdateInfo.
     */
    override fun getMainInfo(data: MainInfoEntity) {
    }

    override fun getBannerPics(flag: Int, bans: BannerBean) {
    }

    override fun getTJNum(entity: TJNumEntity) {
    }

    override fun getShopList(entity: ShopEntity, isMore: Boolean) {
    }

    private val mAdapter by lazy { MainTabViewAdapter(childFragmentManager) }
    /**
     * Index 0 is a placeholder home entry that stays in place. onUpdateInfo only replaces entries
     * from index 1 on.
     */
    private val mTitles: MutableList<MainInfoEntity.NavItem> = mutableListOf(MainInfoEntity.NavItem("", 1, "", "首页", null, 1))
    /**
     * This list runs parallel to mTitles. It starts with the home page so that the pager has one
     * page before the nav data arrives.
     */
    private val tabFragments= mutableListOf<Fragment>(ShopMainFragment.newInstance(this))
    companion object {
        /**
         * 获取实例
         */
        fun newInstances(): MainFragment {
            return MainFragment()
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_shopmain

    }

    override fun initView(view: View) {
        setAppBarView(requireView().findViewById(R.id.linear))
        // Titles and fragments are handed to the adapter before it is attached to the pager.
        mAdapter.also{
            it.setTitles(mTitles)
            it.setFragments(requireView().findViewById(R.id.vp_MainPager),tabFragments)
        }
        //viewpager的适配器
        requireView().findViewById<ViewPager>(R.id.vp_MainPager).let {
            it.adapter=mAdapter
            it.currentItem=0
            // Up to nine pages on each side of the current one stay alive, so nearby tab fragments
            // are not destroyed while swiping.
            it.offscreenPageLimit=9
        }
        //请求主页信息
        presenter!!.reqMainInfo()

    }

    override fun onResume() {
        super.onResume()
        // With a non-empty stored TOKEN, the presenter is asked for tips, and the answer lands in
        // getTipsInfo. Without one, the icon is reset to the plain image.
        if (!IsNullOrEmpty.isNullOrEmpty(SPStaticUtils.getString("TOKEN"))) {
            presenter!!.reqMsgTip()
        } else {
            requireView().findViewById<ImageView>(R.id.imgMsg).setImageResource(R.mipmap.news)
        }
    }

    // The adapter outlives the view, so the tab bar of a view going away lets go of it.
    override fun onDestroyView() {
        requireView().findViewById<TabLayout>(R.id.tabs).setupWithViewPager(null)
        super.onDestroyView()
    }

    override fun initListener() {
        requireView().findViewById<LinearLayout>(R.id.linearSearch).setOnClickListener {
            var intent= Intent(this.activity,MainSearchActivity::class.java)
            startActivity(intent)
        }
        //消息通知
        requireView().findViewById<ImageView>(R.id.imgMsg).setOnClickListener {
            // An empty token opens the login screen, and otherwise the message screen opens.
            if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))) {
                var intent = Intent(this.context, LogActivity::class.java)
                startActivity(intent)
            } else {
                var intent = Intent(this.context, MessageHomeActivity::class.java)
                startActivity(intent)

            }
        }
    }
    /**
     * Builds a tab's custom view in the unselected style: 13sp, white_20, not bold, underline
     * hidden.
     */
    private fun getTabView(position: Int): View {
        val v = layoutInflater.inflate(
            R.layout.tab_main_item,
            requireView().findViewById<TabLayout>(R.id.tabs),
            false
        )
        LogUtils.e(mTitles[position].title)
        val tabText = v.findViewById<View>(R.id.tv_tab) as TextView
        tabText.text = mTitles[position].title
        initTableText(
            false,
            v.findViewById<View>(R.id.tv_tab) as TextView,
            13f, R.color.white_20
        )
        v.findViewById<ImageView>(R.id.img_line).setVisibility(View.INVISIBLE)
        return v
    }
    /**
     * Selection flag, text size, color and fake bold change together, so the two tab states differ
     * in all four. The color argument is a resource id.
     */
    private fun initTableText(isSelected: Boolean, tv: TextView, textSize: Float, color: Int) {
        tv?.setSelected(isSelected)
        tv.setTextSize(textSize)
        tv.setTextColor(resources.getColor(color))
        val tp = tv.getPaint()
        tp.setFakeBoldText(isSelected)
    }


    override fun getTipsInfo(tipsEntity: TipsEntity?) {
        // is_tips 0 shows the plain icon and posts "0" on the MSGTIPS bus. Any other value shows
        // the highlighted icon and posts "1".
        if(tipsEntity!!.is_tips==0){
            val imgMsg: ImageView? = view?.findViewById(R.id.imgMsg)
            imgMsg!!.setImageResource(R.mipmap.news)
            LiveEventBus.get<String>(Constant.MSGTIPS).post("0")
        }else{
            val imgMsg: ImageView? = view?.findViewById(R.id.imgMsg)
            imgMsg!!.setImageResource(R.mipmap.news_hover)
            LiveEventBus.get<String>(Constant.MSGTIPS).post("1")
        }
    }

    override fun onUpdateInfo(data: MainInfoEntity) {
        // A null or empty nav list leaves the current tabs untouched.
        if (data.nav.isNullOrEmpty()) {
            return
        }
        // Guards against binding the nav entries twice. Once the tab bar of this view is bound,
        // mTitles holds more than the single home tab; a rebuilt view has an empty tab bar, so its
        // update drops the earlier entries and binds them again.
        if (mTitles.size > 1 && requireView().findViewById<TabLayout>(R.id.tabs).tabCount > 0)
            return
        // For example, if mTitles holds home plus 3 old entries (size 4), clearing sublist 1..4
        // leaves only home. A new nav of 5 entries then gives size 6.
        mTitles.subList(1, mTitles.size).clear()
        mTitles.addAll(data.nav)
        tabFragments.clear()
        // Each tab i from 1 on takes its ShopDayFragment id and level from data.nav[i - 1],
        // because of the home-tab offset. Each of those entries needs a non-null param.
        for (i in mTitles.indices) {
            if (i == 0){
                tabFragments.add(ShopMainFragment.newInstance(this))
            }else{
                tabFragments.add(
                    ShopDayFragment.newInstance(
                        data.nav[i - 1].param!!.id,
                        data.nav[i - 1].param!!.level
                    )
                )
            }
        }
        mAdapter.setTitles(mTitles)
        mAdapter.setFragments(requireView().findViewById(R.id.vp_MainPager), tabFragments)
        //绑定tab页
        val tab: TabLayout = requireView().findViewById(R.id.tabs)
        // Binding creates the tabs from the adapter's titles, so the custom views can only be set
        // after this call.
        tab.setupWithViewPager(requireView().findViewById<ViewPager>(R.id.vp_MainPager))
        //设置Tab选中事件
        tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                var tabView = tab?.customView
                if(tabView!=null) {
                    var imgMain=tabView?.findViewById<ImageView>(R.id.img_line)
                    if(imgMain!=null)
                    imgMain.visibility = View.VISIBLE
                }
                // The selected style is 15sp, white and bold, with the underline shown.
                val tv = tabView!!.findViewById<View>(R.id.tv_tab) as TextView
                //选中的设置
                initTableText(true, tv, 15f, R.color.white)
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val tabView = tab?.customView
                if(tabView!=null) {
                    var imgMain=tabView.findViewById<ImageView>(R.id.img_line)
                    if(imgMain!=null)
                        imgMain?.visibility = View.INVISIBLE
                }
                // The unselected style is 13sp and white_20, not bold, with the underline hidden.
                val tv = tabView!!.findViewById<View>(R.id.tv_tab) as TextView
                //默认的设置
                initTableText(false, tv, 13f, R.color.white_20)

            }
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
        //设置TabLayout，传入自定义的View
        for (i in 0..mTitles.size - 1) {
            tab.getTabAt(i)?.let {
                it.customView = getTabView(i)
            }
        }
        //默认设置第一项选中
        var tabView = tab.getTabAt(0)?.customView
        //选中的设置
        initTableText(true, tabView!!.findViewById<View>(R.id.tv_tab) as TextView, 15f, R.color.white)
        (tabView!!.findViewById<View>(R.id.img_line) as ImageView).visibility = View.VISIBLE
    }








}
