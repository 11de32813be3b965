/*
 * Shows one category's goods in a two-column grid, loaded a page at a time through the presenter,
 * and opens a web detail page when a good is tapped. initView builds the grid, its spacing, the
 * footer and the adapter, then asks for page 1. Pull-to-refresh sets the page back to 1 and
 * replaces the list, while load-more raises the page and appends to it. The presenter answers
 * through getGoodInfo, whose flag picks append or replace. On replace, an empty result swaps the
 * list for the empty view.
 */
package com.example.jingpinji.view.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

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
import com.example.jingpinji.view.X5WebViewActivity
import com.example.jingpinji.view.adapter.ShopAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.sylaren.baseui.fragment.BaseMvpFragment

class ShopDayFragment() : BaseMvpFragment<GoodContract.GoodView, GoodPstImpl>(), GoodContract.GoodView, ShopAdapter.OnGoodClickListener {
    // The id and level live in the arguments, so a fragment the system rebuilds keeps its category.
    constructor(id: String, level: Int) : this() {
        arguments = Bundle().apply { putString("id", id); putInt("level", level) }
    }
    /**
     * Reads through requireArguments, which throws IllegalStateException if the fragment was made
     * with the no-argument constructor and no arguments were set.
     */
    var level: Int
        get() = requireArguments().getInt("level")
        set(value) = requireArguments().putInt("level", value)
    /**
     * One-based page index sent with every request; the refresh and load-more listeners both
     * change it.
     */
    private var page = 1
    /**
     * If no id argument was stored, this reads as an empty string rather than null.
     */
    var categoryId: String
        get() = requireArguments().getString("id", "")
        set(value) = requireArguments().putString("id", value)
    private var entitys: MutableList<List<String>> = mutableListOf()
    private val lists = mutableListOf<String>(
        "1111111111111",
        "22222",
        "1111111111111",
        "222222",
        "1111111111111",
        "222222",
        "1111111111111",
        "222222",
        "1111111111111",
        "222222",
        "1111111111111",
        "222222",
        "1111111111111",
        "22222",
        "1111111111111",
        "222222",
        "1111111111111",
        "222222",
        "1111111111111",
        "22222",
        "1111111111111",
        "22222",
        "1111111111111",
        "22222",
        "1111111111111",
        "222222",
        "1111111111111",
        "22222",
        "1111111111111",
        "222222",
        "1111111111111",
        "222222",
        "1111111111111",
        "222222",
        "1111111111111",
        "222222",
        "1111111111111",
        "22222222"
    )
    private var adapter: ShopAdapter? = null;
    var items: List<String>? = null;
    override fun getLayoutId() = R.layout.fragment_study


    override fun initView(view: View) {
        // This screen keeps the linear section of the layout hidden.
        requireView().findViewById<LinearLayout>(R.id.linear).visibility = View.GONE
        // The adapter stays null when no activity is attached, and the non-null assertion below
        // would then throw.
        adapter = activity?.let { ShopAdapter(it, this@ShopDayFragment) }
        // Two columns, so spanIndex in the decoration below is only ever 0 or 1.
        requireView().findViewById<RecyclerView>(R.id.ref_recyclerivew).layoutManager = GridLayoutManager(context, 2)

        requireView().findViewById<RecyclerView>(R.id.ref_recyclerivew).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // The cast holds because a GridLayoutManager gives its children
                // GridLayoutManager.LayoutParams.
                val layoutParams = view.layoutParams as GridLayoutManager.LayoutParams
                val spanSize: Int = layoutParams.spanSize
                val spanIndex: Int = layoutParams.spanIndex
                // An item spanning every column gets no offsets. Other cells get 15dp on the outer
                // edge and 7.5dp on the inner edge, so two neighbours are 7.5 + 7.5 = 15dp apart,
                // the same as the screen edges.
                if (spanSize == (requireView().findViewById<RecyclerView>(R.id.ref_recyclerivew).layoutManager as GridLayoutManager).spanCount) {

                } else {
                    when (spanIndex) {
                        0 -> {
                            outRect.left = ConvertUtils.dp2px(15F)
                            outRect.right = ConvertUtils.dp2px(7.5F)
                            outRect.bottom = ConvertUtils.dp2px(15F)
                        }
                        1 -> {
                            outRect.left = ConvertUtils.dp2px(7.5F)
                            outRect.right = ConvertUtils.dp2px(15F)
                            outRect.bottom = ConvertUtils.dp2px(15F)
                        }
                    }
                }
            }
        })
        // Inflated with no parent and handed to the adapter before the adapter is attached to the
        // list.
        val footer = View.inflate(activity, R.layout.main_footer, null)
        adapter!!.setFooter(footer)
        requireView().findViewById<RecyclerView>(R.id.ref_recyclerivew).adapter = adapter
        // The first load asks for page 1 with false, so getGoodInfo replaces the list rather than
        // appending.
        presenter!!.reqGoodInfo("","",categoryId,page,Constant.COUNT,level.toString(),false)
    }

    override fun initListener() {
        // Lets the list scroll to show newly loaded content once a load-more finishes.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout2).setEnableScrollContentWhenLoaded(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout2)
            .setOnRefreshListener(object : OnRefreshListener {
                // 下拉刷新回调
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Resetting to 1 makes a refresh fetch the first page again, and false tells
                    // getGoodInfo to replace the list.
                    page = 1
                    presenter!!.reqGoodInfo("","",categoryId,page,Constant.COUNT,level.toString(),false)
                    // Closes the indicator after a fixed 1000 ms delay, without waiting for the
                    // response.
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout2).finishRefresh(1000)

                }
            })

        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout2)
            .setOnLoadMoreListener(object : OnLoadMoreListener {
                // 上拉加载回调
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Raised before the request, so the first load-more asks for page 2, the next
                    // for page 3, and so on.
                    page++
                    presenter!!.reqGoodInfo("","",categoryId,page,Constant.COUNT,level.toString(),true)
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout2).finishLoadMore(1000)

                }
            })
    }

    /**
     * The detail URL carries the token stored under "TOKEN" and the tapped good's goods_id as
     * query parameters.
     */
    override fun onOperate(goodItem: GoodItem) {
        activity?.let { X5WebViewActivity.openH5(it,"https://m.shop.example/goodsDetail?token="+ SPStaticUtils.getString("TOKEN")+
                "&goods_id="+goodItem.goods_id) }
    }

    /**
     * goodEntity must be non-null and its list must be an ArrayList; otherwise the assertion or
     * the cast throws.
     */
    override fun getGoodInfo(goodEntity: GoodsEntity?, isLoadmoreOrNot: Boolean) {
        if (isLoadmoreOrNot){
            // Appended pages skip the empty check, so an empty page adds nothing and leaves the
            // views as they are.
            adapter!!.addDatas(goodEntity!!.list as ArrayList<GoodItem>)
        }else{
            // Only a replacing load decides between the empty view and the list.
            if (goodEntity!!.list.isEmpty()){
                requireView().findViewById<RelativeLayout>(R.id.relaEmpty).visibility = View.VISIBLE
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout2).visibility = View.GONE
            }else{
                requireView().findViewById<RelativeLayout>(R.id.relaEmpty).visibility = View.GONE
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout2).visibility = View.VISIBLE
            }
            adapter!!.setDatas(goodEntity.list as ArrayList<GoodItem>)
        }
    }

    companion object {
        /**
         * Goes through the two-argument constructor, so id and level land in the arguments.
         */
        fun newInstance(id: String, level: Int): ShopDayFragment {
            return ShopDayFragment(id, level)
        }
    }

}
