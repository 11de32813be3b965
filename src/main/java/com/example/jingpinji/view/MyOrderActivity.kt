/*
 * Presents the user's orders as five swipeable pages, one MyOrderFragment per status index 0 to 4,
 * paired in order with the titles in mTitles. initView reads the starting index from the
 * "TYPESKIT" intent extra, binds the fragments to the ViewPager and TabLayout, then replaces each
 * tab with a custom view holding a label and an underline image. The selection listener and
 * initTableText keep exactly one tab styled as selected: larger red bold text with a visible
 * underline. The toolbar back button stops each fragment's timer before closing; the hardware back
 * key closes the screen without that step.
 */
package com.example.jingpinji.view

import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.example.jingpinji.R
import com.example.jingpinji.view.adapter.MainViewAdapter
import com.example.jingpinji.view.fragment.MyOrderFragment
import com.google.android.material.tabs.TabLayout
import com.sylaren.baseui.activity.BaseActivity

class MyOrderActivity : BaseActivity(){

    private val mAdapter by lazy { MainViewAdapter(supportFragmentManager) }

    /**
     * Titles are matched to tabFragments by position, so both lists must keep the same order and
     * length.
     */
    private val mTitles = arrayOf( "全部", "待支付", "待收货","已完成",
        "已取消")

    private val tabFragments = mutableListOf<Fragment>(                                 //选项卡页面Fragment集合
        MyOrderFragment.newInstance(0),
        MyOrderFragment.newInstance(1),
        MyOrderFragment.newInstance(2),
        MyOrderFragment.newInstance(3),
        MyOrderFragment.newInstance(4)
    )

    /**
     * Starting page and tab index; getTabAt(type)!! below throws unless it is between 0 and 4.
     */
    var type = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_myorder
    }

    override fun initView(rootView: View) {

        val top = findViewById<LinearLayout>(R.id.linear)
        setAppBarView(top)

        val title = findViewById<TextView>(R.id.tv_title)
        title.text = "我的订单"

        type = intent.getIntExtra("TYPESKIT",0)

        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            for (fragment in tabFragments){
                (fragment as MyOrderFragment).cancleTimer()
            }
            finish()
        }

        findViewById<RelativeLayout>(R.id.ll_title_sec).background = getDrawable(R.color.color_f1f2f4)

        mAdapter.setFragments(findViewById(R.id.vp_MainPager), tabFragments)

        findViewById<ViewPager>(R.id.vp_MainPager).adapter = mAdapter
        findViewById<ViewPager>(R.id.vp_MainPager).currentItem = type

        // A limit equal to the page count keeps all five fragments alive while swiping, so none is
        // rebuilt when revisited.
        findViewById<ViewPager>(R.id.vp_MainPager).offscreenPageLimit = tabFragments.size

        // setupWithViewPager rebuilds the tabs from the pager, which is why the custom tab views
        // are assigned after this call.
        findViewById<TabLayout>(R.id.tabs).setupWithViewPager(findViewById<ViewPager>(R.id.vp_MainPager))

        findViewById<TabLayout>(R.id.tabs).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabReselected(tab: TabLayout.Tab?) {
                        // 选项卡被再次选中时回调

                    }
                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                        // 选项卡从选中到未选中时回调
                        tab?.customView?.findViewById<ImageView>(R.id.img_line)?.visibility = View.INVISIBLE
                        // customView!! relies on every tab having received a view from getTabView
                        // in the loop below.
                        initTableText(false, tab?.customView!!.findViewById<TextView>(R.id.tv_tab), 13F, R.color.color_333333)

                    }
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        // 选项卡被选中时回调

                        tab?.customView?.findViewById<ImageView>(R.id.img_line)?.visibility = View.VISIBLE
                        initTableText(true, tab?.customView!!.findViewById<TextView>(R.id.tv_tab), 15F, R.color.color_FA2E22)

                    }

        })

        for (i in 0 until mTitles.size) {
            findViewById<TabLayout>(R.id.tabs).getTabAt(i)?.customView = getTabView(i)
        }

        // The listener only reacts to later selection changes, so the tab chosen by type is styled
        // as selected by hand here.
        initTableText(true, findViewById<TabLayout>(R.id.tabs).getTabAt(type)?.customView!!.findViewById<TextView>(R.id.tv_tab), 15F, R.color.color_FA2E22)
        findViewById<TabLayout>(R.id.tabs).getTabAt(type)?.customView!!.findViewById<ImageView>(R.id.img_line).visibility = View.VISIBLE

    }

    /**
     * Inflates the label-and-underline layout for one tab in its unselected state: 13sp grey text
     * and a hidden line.
     */
    private fun getTabView(position: Int): View {
        var view: View = layoutInflater.inflate(R.layout.tab_order_item, findViewById<TabLayout>(R.id.tabs), false)
        view.findViewById<TextView>(R.id.tv_tab).text = mTitles[position]
        initTableText(false, view.findViewById<TextView>(R.id.tv_tab), 13F, R.color.color_333333)
        view.findViewById<ImageView>(R.id.img_line).visibility = View.INVISIBLE
        return view
    }

    /**
     * Applies one tab style: selected is 15 and R.color.color_FA2E22 with fake bold, unselected is
     * 13 and R.color.color_333333 without bold.
     */
    private fun initTableText(isSelected : Boolean, tv: TextView, textSize:Float, color:Int){
        tv?.isSelected = isSelected
        tv.textSize = textSize
        tv.setTextColor(resources.getColor(color))
        tv.paint.isFakeBoldText = isSelected
    }

    override fun onError() {
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Finishes directly and returns false, so super.onKeyDown is never reached for the back
        // key.
        if( keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }
}
