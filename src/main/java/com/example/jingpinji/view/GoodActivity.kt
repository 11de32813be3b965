/*
 * Shows a two-column grid of goods for one label, loading them page by page through the presenter
 * and updating the grid when results come back. initView reads the "TYPE", "ID" and "TITLE" intent
 * extras and sets up the grid. It links pull-to-refresh and load-more to reqGoodInfo, which shares
 * the page counter and labelId with the first request. The presenter answers through getGoodInfo,
 * and its isMore flag decides whether results replace or extend the adapter's data. Tapping a good
 * reaches onOperate, which opens a web detail page if a token is stored and the login screen if
 * not.
 */
package com.example.jingpinji.view

import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.Constant
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.GoodItem
import com.example.jingpinji.model.bean.GoodsEntity
import com.example.jingpinji.model.contract.GoodContract
import com.example.jingpinji.presenter.GoodPstImpl
import com.example.jingpinji.view.adapter.ShopAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sylaren.baseui.activity.BaseMvpActivity

import java.util.ArrayList

class GoodActivity : BaseMvpActivity<GoodContract.GoodView, GoodPstImpl>(),
    GoodContract.GoodView,
    ShopAdapter.OnGoodClickListener {

    /**
     * Created in initView before the first request is sent, so the !! in getGoodInfo depends on
     * initView having run first.
     */
    private var adapter: ShopAdapter? = null
    /**
     * One-based page number. It is reset to 1 on refresh and raised before each load-more, so two
     * load-mores after a refresh ask for page 3.
     */
    private var page: Int = 1
    /**
     * Stays empty unless the intent carries "ID". It is passed as the first argument of every
     * reqGoodInfo call.
     */
    private var labelId: String = ""
    /**
     * Defaults to 0. Values 0, 1 and 2 set the title and empty-state text below; any other value
     * leaves the layout's own text.
     */
    private var type:Int = 0
    private var title: String = ""
    override fun getLayoutId(): Int {
        return R.layout.fragment_study
    }

    override fun initView(rootView: View) {
        setAppBarView(findViewById<View>(R.id.linear))
        findViewById<RelativeLayout>(R.id.ll_title_sec).setBackgroundResource(R.color.color_f1f2f4)

        if (intent.hasExtra("TYPE")) {
            type = intent.getIntExtra("TYPE", 0)
        }
        if (intent.hasExtra("ID")) {
            // The hasExtra check only guards a missing key; the !! still throws if "ID" is present
            // but holds null.
            labelId = intent.getStringExtra("ID")!!
        }

        if (intent.hasExtra("TITLE")) {
            title = intent.getStringExtra("TITLE")!!
        }

        when (type) {
            0 -> {
                findViewById<TextView>(R.id.tv_title).text = title
                findViewById<TextView>(R.id.tvMs).text = "暂无数据"
            }
            1 -> {
                findViewById<TextView>(R.id.tv_title).text = title
                findViewById<TextView>(R.id.tvMs).text = "暂无数据"
            }
            2 -> {
                findViewById<TextView>(R.id.tv_title).text = title
                findViewById<TextView>(R.id.tvMs).text = "暂无数据"
            }
            else -> {
            }
        }
        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            finish()
        }
        adapter = ShopAdapter(this, this)
        findViewById<RecyclerView>(R.id.ref_recyclerivew).layoutManager = GridLayoutManager(this, 2)
        // Items that do not fill the whole row get offsets by column: column 0 gets 15dp left and
        // 7.5dp right, and column 1 the reverse. This gives 15dp outer margins and a 15dp gap
        // between columns (7.5 + 7.5), plus 15dp below each item.
        var decoration = object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                var mSpanSize = (view.layoutParams as GridLayoutManager.LayoutParams).spanSize
                var column =
                    (view.layoutParams as GridLayoutManager.LayoutParams).spanIndex
                // spanCount is 2, from the GridLayoutManager set above. An item with spanSize 2
                // fills the row and gets no offsets.
                if (mSpanSize != (findViewById<RecyclerView>(R.id.ref_recyclerivew).layoutManager as GridLayoutManager).spanCount) {
                    when (column) {
                        0 -> {
                            outRect.left = ConvertUtils.dp2px(15f)
                            outRect.right = ConvertUtils.dp2px(7.5f)
                            outRect.bottom = ConvertUtils.dp2px(15f)
                        }
                        1 -> {
                            outRect.left = ConvertUtils.dp2px(7.5f)
                            outRect.right = ConvertUtils.dp2px(15f)
                            outRect.bottom = ConvertUtils.dp2px(15f)
                        }
                    }
                }
            }
        }
        findViewById<RecyclerView>(R.id.ref_recyclerivew).addItemDecoration(decoration)
        findViewById<RecyclerView>(R.id.ref_recyclerivew).adapter = adapter
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout2).setEnableScrollContentWhenLoaded(true)
        // Refresh restarts at page 1 with isMore false, so the response replaces the list.
        // finishRefresh(1000) ends the animation after one second, whatever the time the response
        // takes.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout2).setOnRefreshListener {
             page = 1
            presenter!!.reqGoodInfo(labelId, "", "", page, Constant.COUNT, "", false)
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout2).finishRefresh(1000)
        }
        // Load-more sends the next page with isMore true, so the response is appended and nothing
        // else is touched.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout2).setOnLoadMoreListener {
            page++
            presenter!!.reqGoodInfo(labelId, "", "", page, Constant.COUNT, "", true)
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout2).finishLoadMore(1000)
        }
        // First load requests page 1 with the label id taken from the "ID" extra; the other
        // string arguments are left empty.
        presenter!!.reqGoodInfo(labelId, "", "",page, Constant.COUNT, "", false)
    }

    override fun onError() {
    }

    /**
     * A non-empty "TOKEN" in SPStaticUtils storage opens the detail page in X5WebViewActivity,
     * with the token and goods_id as query parameters. Otherwise LogActivity is started.
     */
    override fun onOperate(goodItem: GoodItem) {
        if (SPStaticUtils.getString("TOKEN").length > 0) {
            X5WebViewActivity.openH5(
                this,
                "https://m.goods-portal.example/goodsDetail?token=" + SPStaticUtils.getString("TOKEN") + "&goods_id=" + goodItem.goods_id
            )
        } else {

            startActivity(Intent(this, LogActivity::class.java))

        }
    }


    /**
     * Appended pages never change the empty view, so only a first-page response can show or hide
     * it. goodEntity!! throws if the presenter passes null.
     */
    override fun getGoodInfo(goodEntity: GoodsEntity?, isMore: Boolean) {
        if (isMore) {
            adapter!!.addDatas(goodEntity!!.list as ArrayList<GoodItem>)
        } else {
            // An empty first page hides the refresh layout, and its list with it, and shows
            // relaEmpty in their place.
            if (goodEntity!!.list.isEmpty()) {
                findViewById<RelativeLayout>(R.id.relaEmpty).visibility = View.VISIBLE
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout2).visibility = View.GONE
            } else {
                findViewById<RelativeLayout>(R.id.relaEmpty).visibility = View.GONE
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout2).visibility = View.VISIBLE
            }
            adapter!!.setDatas(goodEntity.list as ArrayList<GoodItem>)
        }


    }

}
