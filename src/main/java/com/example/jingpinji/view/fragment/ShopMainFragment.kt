/*
 * Shows the shop home tab: a header with a scrolling notice bar, three channel tiles and an image
 * banner, above a two-column grid of goods that supports pull-to-refresh and load-more paging. The
 * presenter answers through getMainInfo and getGoods. Main info is stored in mainEntity, which the
 * tile click handlers read later, and it is also passed on to an OnBackInfoListener. Goods
 * responses either replace the adapter's list or are appended to it. Six placeholder items fill
 * the grid until real goods arrive, and again when a refresh returns none.
 */
package com.example.jingpinji.view.fragment

import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.bumptech.glide.Glide
import com.example.jingpinji.Constant
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.GlideImageLoader
import com.example.jingpinji.api.widget.MyTextView
import com.example.jingpinji.model.bean.GoodItem
import com.example.jingpinji.model.bean.GoodsEntity
import com.example.jingpinji.model.bean.MainInfoEntity
import com.example.jingpinji.model.contract.ShopFragmentContract
import com.example.jingpinji.presenter.ShopFragmentImpl
import com.example.jingpinji.view.GoodActivity
import com.example.jingpinji.view.X5WebViewActivity
import com.example.jingpinji.view.adapter.ShopAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.stx.xhb.androidx.XBanner
import com.sylaren.baseui.fragment.BaseMvpFragment
import com.sylaren.baseui.utils.ToolsUtil
import kotlinx.android.synthetic.main.fragment_rqhd.*
import kotlinx.android.synthetic.main.main_header.*

class ShopMainFragment() :
    BaseMvpFragment<ShopFragmentContract.ShopFragmentView, ShopFragmentImpl>(),
    ShopFragmentContract.ShopFragmentView, ShopAdapter.OnGoodClickListener {

    // Used by newInstance; a fragment built through the no-argument constructor relies on the
    // listener getter's fallback instead.
    constructor(listener: OnBackInfoListener) : this() {
        this.listener = listener
    }

    var items:List<GoodItem> ?=null
    private var mainEntity: MainInfoEntity? = null

    // Applies a main-info response to the header and keeps it in mainEntity, which the three tile
    // click handlers read when a tile is tapped.
    fun getInfoEntity(mainInfoEntity: MainInfoEntity) {
        this.mainEntity = mainInfoEntity
        // Status 0 hides the notice bar and 1 shows it with the new text; any other value leaves
        // its visibility as it was.
        when (mainInfoEntity.notice.message_roll_status) {
            0 -> {
                linear_tg.visibility = View.GONE
            }
            1 -> {
                linear_tg.visibility = View.VISIBLE
                myTextView.text = mainInfoEntity.notice.message_roll
            }
        }
        // With no channels, the empty-state images are shown over all three tiles; otherwise they
        // are hidden and the first three channel pictures load into the tiles in order.
        if (mainInfoEntity.channel == null || mainInfoEntity.channel.isEmpty()) {
            imgEmpJp.visibility = View.VISIBLE
            imgEmpYp.visibility = View.VISIBLE
            imgEmpDz.visibility = View.VISIBLE

        } else {
            imgEmpJp.visibility = View.GONE
            imgEmpYp.visibility = View.GONE
            imgEmpDz.visibility = View.GONE

            Glide.with(requireActivity()).load(mainInfoEntity.channel[0].pic).centerCrop()
                .into(goodJp)
            Glide.with(requireActivity()).load(mainInfoEntity.channel[1].pic).centerCrop()
                .into(goodYp)
            Glide.with(requireActivity()).load(mainInfoEntity.channel[2].pic).centerCrop()
                .into(goodDz)
        }
        // An empty rotate list leaves the banner's current images in place rather than clearing
        // them.
        if (mainInfoEntity.rotate.isNotEmpty()) {
            banner.setBannerData(mainInfoEntity.rotate)
        }
    }

    private var adapter: ShopAdapter? = null
    // A fragment the system rebuilds gets no listener passed in, so it reports to its parent, the
    // home tab that holds it.
    var listener: OnBackInfoListener? = null
        get() = field ?: parentFragment as? OnBackInfoListener
    private var page: Int = 1

    private var entitys: MutableList<MutableList<GoodItem?>?> = ArrayList()

    // Receives every main-info response, before the header is updated with it.
    interface OnBackInfoListener {
        fun onUpdateInfo(data: MainInfoEntity)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_rqhd
    }

    override fun initView(view: View) {
        // The adapter is built from the hosting activity and takes this fragment as its click
        // listener, so goods taps arrive in onOperate.
        adapter = this@ShopMainFragment.activity?.let { ShopAdapter(it, this) }
        ref_recyclerivew.layoutManager = GridLayoutManager(this@ShopMainFragment.context, 2)
        ref_recyclerivew.addItemDecoration(object : RecyclerView.ItemDecoration() {
            // The grid has two spans. Full-width items (spanSize == spanCount, 2) get no offsets.
            // A left-column item gets 15dp outside and 7.5dp inside, and a right-column item the
            // mirror. Two neighbours therefore leave 7.5 + 7.5 = 15dp between them, the same as
            // the outer margins, and each row has 15dp below it.
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val layoutParams: GridLayoutManager.LayoutParams =
                    view.layoutParams as GridLayoutManager.LayoutParams
                val spanSize: Int = layoutParams.spanSize
                val spanIndex: Int = layoutParams.spanIndex
                if (spanSize != (ref_recyclerivew.layoutManager as GridLayoutManager).spanCount) {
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
        // Inflated without a parent and handed to the adapter below; its listeners are attached
        // here through findViewById on this view.
        val header: View = View.inflate(activity, R.layout.main_header, null)
        header.findViewById<MyTextView>(R.id.myTextView).setScrollMode(2)
        // Each tile opens GoodActivity with the matching channel's id, title and a TYPE of 0, 1 or
        // 2, in the same index order the pictures were loaded in getInfoEntity. The screen opens
        // only when isFastDoubleClick returns true; otherwise a toast is shown.
        header.findViewById<RelativeLayout>(R.id.relativeJp).setOnClickListener {
            if (ToolsUtil.isFastDoubleClick()) {
                val intent =
                    Intent(this@ShopMainFragment.activity, GoodActivity::class.java).apply {
                        putExtra("ID", mainEntity!!.channel[0].param.id)
                        putExtra("TITLE", mainEntity!!.channel[0].title)
                        putExtra("TYPE", 0)
                    }
                startActivity(intent)
            } else {
                showToast("请不要重复点击")
            }
        }
        header.findViewById<RelativeLayout>(R.id.relativeYx).setOnClickListener {
            if (ToolsUtil.isFastDoubleClick()) {
                val intent =
                    Intent(this@ShopMainFragment.activity, GoodActivity::class.java).apply {
                        putExtra("ID", mainEntity!!.channel[1].param.id)
                        putExtra("TITLE", mainEntity!!.channel[1].title)
                        putExtra("TYPE", 1)
                    }
                startActivity(intent)
            } else {
                showToast("请不要重复点击")
            }
        }
        header.findViewById<RelativeLayout>(R.id.relativeDz).setOnClickListener {
            if (ToolsUtil.isFastDoubleClick()) {
                val intent =
                    Intent(this@ShopMainFragment.activity, GoodActivity::class.java).apply {
                        putExtra("ID", mainEntity!!.channel[2].param.id)
                        putExtra("TITLE", mainEntity!!.channel[2].title)
                        putExtra("TYPE", 2)
                    }
                startActivity(intent)
            } else {
                showToast("请不要重复点击")
            }
        }

        // Only hides the notice bar; no state records that it was closed.
        header.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            header.findViewById<RelativeLayout>(R.id.linear_tg).visibility = View.GONE
        }

        header.findViewById<XBanner>(R.id.banner).loadImage(GlideImageLoader())
        header.findViewById<XBanner>(R.id.banner)
            .setOnItemClickListener(object : XBanner.OnItemClickListener {
                // The model is cast to a banner item. Only type 2 opens its url in the web page
                // screen; any other type does nothing after the click check.
                override fun onItemClick(bannar: XBanner?, model: Any?, view: View?, position: Int) {
                    if (ToolsUtil.isFastDoubleClick()) {
                        val tempItem = model as MainInfoEntity.BannerItem
                        when (tempItem.type) {
                            2 -> {
                                activity?.let {
                                    X5WebViewActivity.openH5(it, tempItem.url)
                                }
                            }
                        }
                    } else {
                        showToast("请不要重复点击")
                    }
                }
            })

        adapter!!.setHeader(header)
        val footer: View = View.inflate(activity, R.layout.main_footer, null)
        adapter!!.setFooter(footer)

        ref_recyclerivew.adapter = adapter
        // Shows the placeholder list until the first goods response replaces it.
        adapter!!.setDatas(lists as ArrayList<GoodItem>)
        // The first load asks for page 1 in replace mode (isMore false) and then requests the
        // header info.
        getPresenter()!!.reqGoods(page, Constant.COUNT, false)
        getPresenter()!!.reqMainInfo()

    }

    override fun initListener() {
        smartRefreshLayout1.setEnableScrollContentWhenLoaded(true)//是否在加载完成时滚动列表显示新的内容
        // A refresh resets paging to page 1 and reloads both goods and header. The spinner closes
        // after 1000 ms whatever the responses do.
        smartRefreshLayout1.setOnRefreshListener { refreshLayout: RefreshLayout ->
            page = 1
            getPresenter()!!.reqGoods(page, Constant.COUNT, false)
            getPresenter()!!.reqMainInfo()
            smartRefreshLayout1.finishRefresh(1000)
        }
        // Load-more advances page before requesting it, so the calls ask for 2, 3, … in append
        // mode until a refresh resets to 1.
        smartRefreshLayout1.setOnLoadMoreListener { refreshlayout: RefreshLayout ->
            page += 1
            getPresenter()!!.reqGoods(page, Constant.COUNT, true)
            smartRefreshLayout1.finishLoadMore(1000)
        }

        ref_recyclerivew.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            // When scrolling stops, view1 shows and relaBack hides only if item 0 is fully visible
            // again; any other first item gives the reverse. The cast works because
            // GridLayoutManager extends LinearLayoutManager.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> if (layoutManager!!.findFirstCompletelyVisibleItemPosition() != 0) {
                        view1.visibility = View.GONE
                        relaBack.visibility = View.VISIBLE
                    } else {
                        view1.visibility = View.VISIBLE
                        relaBack.visibility = View.GONE
                    }
                }
            }

            // Scrolling up does not reverse this here; that happens only in the idle check above,
            // once item 0 is fully visible.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // 向下滚动时隐藏view1并显示relaBack
                if (dy > 0) {
                    view1.visibility = View.GONE
                    relaBack.visibility = View.VISIBLE
                }
            }
        })
    }

    // Called by the adapter for a tapped good. An empty goods_id shows a toast instead of
    // navigating. Otherwise a detail page opens in the web page screen, with the stored "TOKEN"
    // value and the goods id appended as query parameters.
    override fun onOperate(goodItem: GoodItem) {
        if (ToolsUtil.isFastDoubleClick()) {
            if (goodItem.goods_id.isEmpty()){
                showToast("请检查网络")
            }else{
                activity?.let {
                    X5WebViewActivity.openH5(
                        it,
                        "https://m.goods-mall.example/goodsDetail?token=" + SPStaticUtils.getString("TOKEN") + "&goods_id=" + goodItem.goods_id
                    )
                }
            }
        } else {
            showToast("请不要重复点击")
        }
    }

    // The listener is told first, then the header and mainEntity are updated from the same data.
    override fun getMainInfo(data: com.example.jingpinji.model.bean.MainInfoEntity) {
        setOnBackInfoListener(data)
        getInfoEntity(data)
    }

    // With isMore false, the list is replaced: an empty result restores the six placeholders
    // rather than an empty grid. With isMore true, the page's items are appended, even when there
    // are none.
    override fun getGoods(goods: GoodsEntity, isMore: Boolean) {
        if (!isMore) {
            if (goods.list.isEmpty()) {
                adapter!!.setDatas(lists as ArrayList<GoodItem>)
            } else {
                adapter!!.setDatas(goods.list as ArrayList<GoodItem>)
            }
        } else {
            adapter!!.addDatas(goods.list as ArrayList<GoodItem>)

        }
    }

    // Six identical placeholder goods shown before the first goods response and after a refresh
    // that returns nothing.
    private val lists: MutableList<GoodItem> = mutableListOf<GoodItem>(
        GoodItem(
            discription = "鲸品集商品",
            url = "",
            sellerAddr = "",
            name = "",
            price = 1,
            favor_num = "",
        ),
        GoodItem(
            discription = "鲸品集商品",
            url = "",
            sellerAddr = "",
            name = "",
            price = 1,
            favor_num = "",
        ),
        GoodItem(
            discription = "鲸品集商品",
            url = "",
            sellerAddr = "",
            name = "",
            price = 1,
            favor_num = "",
        ),
        GoodItem(
            discription = "鲸品集商品",
            url = "",
            sellerAddr = "",
            name = "",
            price = 1,
            favor_num = "",
        ),
        GoodItem(
            discription = "鲸品集商品",
            url = "",
            sellerAddr = "",
            name = "",
            price = 1,
            favor_num = "",
        ),
        GoodItem(
            discription = "鲸品集商品",
            url = "",
            sellerAddr = "",
            name = "",
            price = 1,
            favor_num = "",
        )
    )

    // Forwards data through the listener getter, so the explicitly passed listener wins over the
    // parent fragment.
    private fun setOnBackInfoListener(data: com.example.jingpinji.model.bean.MainInfoEntity) {

        // Without a listener passed in, the parent home tab is told.
        listener?.onUpdateInfo(data)
    }

    companion object {
        /**
         * Builds the fragment with an explicit listener for main-info updates.
         */
        fun newInstance(listener: OnBackInfoListener): ShopMainFragment {
            return ShopMainFragment(listener)
        }
    }
}
