/*
 * Shows a shopping cart screen. A two-column grid of recommended goods carries the cart list in
 * its header, and a bottom bar holds the total, a discount detail panel, select-all, delete and
 * checkout. Taps on cart rows arrive through onOperate, and the buttons wired in initView also
 * send presenter requests. The view callbacks getCarList, getCarTjList, getDelGoodInfo,
 * getAddNumInfo, getSkuList and getChangeSkuRes rewrite the totals and adapter data and then
 * refresh them. The callbacks share the paging cursor, the row picked for a spec change, and the
 * chosen sku, price and stock. setView must run before getSkuList, and the number dialog sends
 * keypad input into the quantity view it was opened for.
 */
package com.example.jingpinji.view.fragment

import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.CacheDiskUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.AnimationUtil
import com.example.jingpinji.api.utils.IsNullOrEmpty
import com.example.jingpinji.api.utils.dialog.CommonNumDialog
import com.example.jingpinji.api.utils.dialog.CustomerKeyboard
import com.example.jingpinji.api.widget.MyRecyclerView
import com.example.jingpinji.api.widget.RecyclerViewDivider
import com.example.jingpinji.api.widget.SwipeItemLayout
import com.example.jingpinji.model.bean.CarEntity
import com.example.jingpinji.model.bean.CarEntity.CarItem
import com.example.jingpinji.model.bean.DelEntity
import com.example.jingpinji.model.bean.DisLogEntity
import com.example.jingpinji.model.bean.GoodItem
import com.example.jingpinji.model.bean.GoodsEntity
import com.example.jingpinji.model.bean.SkuEntity
import com.example.jingpinji.model.bean.SucEntity
import com.example.jingpinji.model.contract.DJFragmentContract
import com.example.jingpinji.presenter.DJPstImpl
import com.example.jingpinji.view.LogActivity
import com.example.jingpinji.view.X5WebViewActivity
import com.example.jingpinji.view.adapter.CarAdapter
import com.example.jingpinji.view.adapter.CarMxAdapter
import com.example.jingpinji.view.adapter.ShopAdapter
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.sylaren.baseui.fragment.BaseMvpFragment
import com.sylaren.baseui.utils.ToolsUtil
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import java.lang.reflect.Method

/**
 * Acts as the MVP view for the cart and recommendation requests. It also listens for
 * recommended-good taps from ShopAdapter, for cart row actions from CarAdapter, and for digit and
 * delete keys from the custom keyboard.
 */
class CarFragment : BaseMvpFragment<DJFragmentContract.DJFragmentView, DJPstImpl>(), DJFragmentContract.DJFragmentView, ShopAdapter.OnGoodClickListener
    , CarAdapter.OnCheckClickListener, CustomerKeyboard.CustomerKeyboardClickListener {
    companion object {
        fun newInstance(): CarFragment {
            return CarFragment()
        }
    }
    // Created in initView and then force-unwrapped everywhere. Its list holds the checked rows,
    // which checkout and delete both require to be non-empty. Its datas holds every loaded row,
    // which the callbacks index by position.
    private var carAdapter: CarAdapter? = null
    // Despite the name, this holds the cart paging cursor. getCarList overwrites it with the
    // response's last_sku_id, and a refresh or a reload resets it to 0.
    private var page: Int = 0
    private var adapter: ShopAdapter? = null

    private var carMxAdapter: CarMxAdapter? = null
    private var carMxList: List<DisLogEntity>? = null
    // Discount amount from the latest response. Every callback that sets it also shows the tvMx
    // detail link only when it is above 0.0.
    var subPrice = 0.0
    private var tvCancle: TextView? = null
    private var tvComp: TextView? = null
    private var goodNum: String? = null
    private var tvGoodNum: TextView? = null
    private var builder: CommonNumDialog.Builder? = null
    private var mCustomerKeyboard: CustomerKeyboard? = null
    // Copied from the response's over field. onLoadMore sends a follow-up cart request only while
    // this equals 1.
    private var isLoadOver = 0//是否加载完成
    // Quantity shown when the number dialog opened. Cancel writes it back into the quantity view.
    private var startNum: Int = 0//初始的购买数量
    private var isClickDetail = false//是否点击了详情
    private var isLoadInfo = 0//列表数据是否加载过了
    // Row position saved when a spec change starts. getChangeSkuRes patches the row at this
    // position.
    private var carAtp = 0//备份下标
    // Row whose spec panel is open. getSkuList and the confirm handler read it with !!, so it must
    // be set (onOperate type 6) before the sku list arrives.
    var carItem: CarEntity.CarItem? = null//列表内某个选项
    private var pageTj: Int = 1
    // Starts as the row's prime_price in getSkuList and is replaced on each tag tap. It is written
    // into the row after a successful in-place switch.
    private var goodChangePrice: String? = null //改变规格的价格
    // Seeded with the row's own sku_id, so it differs from it only after a tag tap. That
    // difference decides whether confirm sends a change request.
    var afterSkuId: String? = null //改变后的skuId
    // Set only by a tag tap. The in-place update in getChangeSkuRes reads it with !!.
    private var changeSkuName: String? = null//改变后的规格名称
    // Stock of the selected spec. Confirm rejects the change when the row's cart_num is above it.
    var max_amount: Int = 0//改变后的库存

    //sku弹框view集合
    private var viewList: List<View>? = null
    fun setView(view: List<View>) {
        viewList = view
    }

    // Fetches the CacheDiskUtils singleton on every read instead of keeping a reference.
    private val cache: CacheDiskUtils
        get() = CacheDiskUtils.getInstance()

    override fun getLayoutId(): Int {
        return R.layout.fragment_cartwo
    }

    // Wires every control of the bottom bar and the detail panel. It builds the recommendation
    // grid with the cart list nested in its header, then asks for the first recommendation page
    // (10 items) and the first cart page.
    override fun initView(view: View) {
        //设置AppBar
        val layout = requireView().findViewById<LinearLayout>(R.id.linear)
        setAppBarView(layout)

        // Toggles edit mode by reading the button's own label. "编辑" switches edit mode on, hides
        // the settle bar and shows delete, and any other label switches it back off.
        requireView().findViewById<TextView>(R.id.tvEdit).setOnClickListener {


            // Each guarded click here drops the tap with a toast when
            // ToolsUtil.isFastDoubleClick() returns false.
            if (!ToolsUtil.isFastDoubleClick()) {
                showToast("请不要重复点击")
                return@setOnClickListener
            }
            // The rebind happens on the next layout pass, after isEdit is changed below in this
            // same click, so the rows draw in the new mode.
            carAdapter!!.notifyDataSetChanged()//刷新界面
            if (requireView().findViewById<TextView>(R.id.tvEdit).text == "编辑") {
                carAdapter!!.isEdit = true
                requireView().findViewById<TextView>(R.id.tvEdit).text = "完成"
                requireView().findViewById<LinearLayout>(R.id.linearZC).visibility = GONE
                requireView().findViewById<TextView>(R.id.tvDel).visibility = VISIBLE

            } else {
                carAdapter!!.isEdit = false
                requireView().findViewById<TextView>(R.id.tvEdit).text = "编辑"
                requireView().findViewById<LinearLayout>(R.id.linearZC).visibility = VISIBLE
                requireView().findViewById<TextView>(R.id.tvDel).visibility = GONE
            }

        }

        requireView().findViewById<ImageView>(R.id.img_back).setOnClickListener {
            requireActivity().finish()
        }
        // An empty listener makes the bar consume taps, so they do not fall through to the views
        // beneath it.
        requireView().findViewById<RelativeLayout>(R.id.relaBottom)
            .setOnClickListener { }
        // The close icon and the dim layer below it both hide the detail panel and the dim layer
        // and slide the panel down.
        requireView().findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            if (!ToolsUtil.isFastDoubleClick()) {
                showToast("请不要重复点击")
                return@setOnClickListener
            }
            requireView().findViewById<LinearLayout>(R.id.mxLinear).visibility = GONE
            requireView().findViewById<View>(R.id.viewZZ).visibility = GONE
            requireView().findViewById<LinearLayout>(R.id.mxLinear)
                .setAnimation(AnimationUtil.moveToViewBottom())

        }
        requireView().findViewById<View>(R.id.viewZZ)
            .setOnClickListener {
                requireView().findViewById<LinearLayout>(R.id.mxLinear).visibility = GONE
                requireView().findViewById<View>(R.id.viewZZ).visibility = GONE
                requireView().findViewById<LinearLayout>(R.id.mxLinear)
                    .setAnimation(AnimationUtil.moveToViewBottom())
            }
        requireView().findViewById<TextView>(R.id.tvMx).setOnClickListener {
            if (!ToolsUtil.isFastDoubleClick()) {
                showToast("请不要重复点击")
                return@setOnClickListener
            }
            // The dim layer takes its new state from the panel's state before the toggle, so this
            // line must run before the panel is flipped below.
            requireView().findViewById<View>(R.id.viewZZ).visibility =
                if (requireView().findViewById<LinearLayout>(R.id.mxLinear).visibility == VISIBLE) {
                    GONE
                } else {
                    VISIBLE
                }
            if (requireView().findViewById<LinearLayout>(R.id.mxLinear).visibility == VISIBLE) {
                requireView().findViewById<LinearLayout>(R.id.mxLinear).visibility = GONE
                requireView().findViewById<LinearLayout>(R.id.mxLinear)
                    .setAnimation(AnimationUtil.moveToViewBottom())

            } else {


                requireView().findViewById<LinearLayout>(R.id.mxLinear).visibility = VISIBLE
                requireView().findViewById<LinearLayout>(R.id.mxLinear)
                    .setAnimation(AnimationUtil.moveBottomToViewLocation());

            }

        }
        requireView().findViewById<RelativeLayout>(R.id.relaAllChenck)
            .setOnClickListener {
                if (!ToolsUtil.isFastDoubleClick()) {
                    showToast("请不要重复点击")
                    return@setOnClickListener
                }
                // Builds an empty id array because the list is null, so the JSON sent is "[]".
                val jsonIds = createJsonArray(null)
                // Sends deselect-all when the header box is checked and select-all otherwise. The
                // trailing pairs 2,2 and 3,2 are the position values that getDelGoodInfo's lx 2
                // branch tells apart, together with lx 2.
                if (requireView().findViewById<ImageView>(R.id.imgAllCheck).isSelected) {
                    presenter!!.reqDelCarGood(
                        jsonIds,
                        1, 3, 2, 2, null
                    )//取消全选

                } else {
                    presenter!!.reqDelCarGood(
                        jsonIds,
                        1, 1, 3, 2, null
                    )//全选

                }


            }

        // Checkout needs at least one checked row in carAdapter.list. It closes the detail panel
        // if it is open, then opens the order confirmation page with the stored TOKEN.
        requireView().findViewById<TextView>(R.id.tvJs).setOnClickListener {
            if (!ToolsUtil.isFastDoubleClick()) {
                showToast("请不要重复点击")
                return@setOnClickListener
            }

            if (carAdapter!!.list.isEmpty()) {
                showToast("您还没有选择商品哦")
                return@setOnClickListener
            }
            if (requireView().findViewById<LinearLayout>(R.id.mxLinear).visibility == VISIBLE) {
                requireView().findViewById<LinearLayout>(R.id.mxLinear).visibility = GONE
                requireView().findViewById<View>(R.id.viewZZ).visibility = GONE
                requireView().findViewById<LinearLayout>(R.id.mxLinear)
                    .setAnimation(AnimationUtil.moveToViewBottom())
            }
            activity?.apply {
                X5WebViewActivity.openH5(
                    this,
                    "https://m.shop.example/orderConfirm?token=${SPStaticUtils.getString("TOKEN")}"
                )
            }
        }

        // The ids come from listCheck, but the empty check uses list. A checked header sends the
        // pair 4,3 and an unchecked one sends 5,4, and both reach the lx 3/4 branch of
        // getDelGoodInfo.
        requireView().findViewById<TextView>(R.id.tvDel).setOnClickListener {
            if (!ToolsUtil.isFastDoubleClick()) {
                showToast("请不要重复点击")
                return@setOnClickListener
            }
            if (carAdapter!!.list.isEmpty()) {
                showToast("请选择要删除的商品")
                return@setOnClickListener
            }
            val jsonIds = createJsonArray(carAdapter!!.listCheck)
            LogUtils.e(jsonIds)
            if (requireView().findViewById<ImageView>(R.id.imgAllCheck).isSelected) {
                presenter!!.reqDelCarGood(jsonIds, 1, 2, 4, 3, null)

            } else {

                presenter!!.reqDelCarGood(
                    jsonIds,
                    2, 2, 5, 4, null
                )

            }

        }


        adapter = activity?.let { ShopAdapter(it, this) }
        requireView().findViewById<RecyclerView>(R.id.ref_recyclerivew).apply { layoutManager = GridLayoutManager(context, 2) }
        // Only items narrower than the full span get offsets, so full-width rows (the header and
        // footer) get none. The left column gets 15dp outside and 7.5dp inside, and the right
        // column the mirror of that. Two neighbours are therefore 15dp apart, the same as the
        // outer margins and the 15dp bottom gap.
        requireView().findViewById<RecyclerView>(R.id.ref_recyclerivew).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                var spanSize = (view.layoutParams as GridLayoutManager.LayoutParams).spanSize
                var spanIndex = (view.layoutParams as GridLayoutManager.LayoutParams).spanIndex
                if (spanSize != (requireView().findViewById<RecyclerView>(R.id.ref_recyclerivew).layoutManager as GridLayoutManager).spanCount) {
                    when (spanIndex) {
                        0 -> {
                            //左
                            outRect.left = ConvertUtils.dp2px(15f)
                            outRect.right = ConvertUtils.dp2px(7.5f)
                            outRect.bottom = ConvertUtils.dp2px(15f)
                        }
                        1 -> {
                            //右
                            outRect.left = ConvertUtils.dp2px(7.5f)
                            outRect.right = ConvertUtils.dp2px(15f)
                            outRect.bottom = ConvertUtils.dp2px(15f)
                        }
                    }
                }
            }
        })
        // The cart list lives inside the recommendation adapter's header view, so both lists
        // scroll as one grid.
        val inflate = View.inflate(activity, R.layout.car_header, null)

        // MyRecyclerView serves here as the layout manager, with its scrolling turned off, so the
        // inner cart list does not scroll by itself.
        val manager = MyRecyclerView(inflate.context)
        manager.setScrollEnabled(false)
        inflate.findViewById<RecyclerView>(R.id.myRecycler).layoutManager = manager
        val divider =
            RecyclerViewDivider(activity, LinearLayoutManager.VERTICAL, R.drawable.line, false)
        carAdapter = activity?.let { CarAdapter(it, this) }
        // The scroll-disabled MyRecyclerView manager set above stays the one in use.
        inflate.findViewById<RecyclerView>(R.id.myRecycler).layoutManager =
            manager

        inflate.findViewById<RecyclerView>(R.id.myRecycler).addItemDecoration(divider)
        // Lets each cart row be swiped open through SwipeItemLayout.
        inflate.findViewById<RecyclerView>(R.id.myRecycler)
            .addOnItemTouchListener(SwipeItemLayout.OnSwipeItemTouchListener(activity))
        inflate.findViewById<RecyclerView>(R.id.myRecycler).adapter = carAdapter
        //添加header
        adapter!!.setHeader(inflate)
        val footerView = View.inflate(activity, R.layout.car_footer, null)
        adapter!!.setFooter(footerView)

        requireView().findViewById<RecyclerView>(R.id.ref_recyclerivew).adapter = adapter

        carMxAdapter = activity?.let { CarMxAdapter(it) }
        requireView().findViewById<RecyclerView>(R.id.car_recyclerivew).layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.car_recyclerivew).adapter = carMxAdapter
        // Starts the cart cursor at 0 before the first cart request.
        page = 0
        //推荐数据
        presenter!!.reqTjGoodList(page, 10, false)
        //购物车列表
        presenter!!.reqCarList(page, false)
    }


    override fun initListener() {
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutCar).setEnableScrollContentWhenLoaded(true)

        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutCar).setOnRefreshListener(object :
            OnRefreshListener {
            // Pull-to-refresh resets both cursors and reloads both lists from the start.
            // finishRefresh(1000) stops the spinner after a delay, whether or not the responses
            // have arrived.
            override fun onRefresh(it: RefreshLayout) {
                isClickDetail = false
                page = 0
                pageTj = 0
                presenter!!.reqTjGoodList(pageTj, 10, false)
                //购物车列表
                presenter!!.reqCarList(page, false)
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutCar)
                    .finishRefresh(1000)
            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutCar).setOnLoadMoreListener(object :
            OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // More cart rows are asked for with the current cursor only when the last
                // response's over value was 1. The recommendation list is never extended here.
                if (isLoadOver == 1) {

                    presenter!!.reqCarList(page, true)
                }
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutCar)
                    .finishLoadMore(1000)
            }
        })

    }

    // Opens the goods detail page only when a TOKEN is stored. With an empty token it opens the
    // login activity instead.
    override fun onOperate(goodItem: GoodItem) {//去详情
        val token = SPStaticUtils.getString("TOKEN")
        if (token.isNotEmpty()) {
            isClickDetail = true
            activity?.apply {
                X5WebViewActivity.openH5(
                    this,
                    "https://m.shop.example/goodsDetail?token=${SPStaticUtils.getString("TOKEN")}&goods_id=${goodItem.goods_id}"
                )
            }


        } else {

            startActivity(Intent(context, LogActivity::class.java))
        }
    }

    //回调
    override fun onOperate(type: Int, item: CarEntity.CarItem, holder: CarAdapter.ViewHolder, position: Int) {


        when (type) {
            0 -> {//当前选中
                // Sends 3 when the row is already checked and 1 otherwise, along with the row
                // position and 1. getDelGoodInfo's lx 1 branch later flips the row at that
                // position.
                val jsonIds = createJsonArray(mutableListOf(item))
                if (holder.imgCheck!!.isSelected) {
                    presenter!!.reqDelCarGood(jsonIds, 2, 3, position, 1, holder)
                } else {
                    presenter!!.reqDelCarGood(jsonIds, 2, 1, position, 1, holder)

                }


            }
            // Both steps leave the first two arguments empty and pass "2" to add or "1" to
            // subtract. getAddNumInfo applies the quantity the server returns.
            1 -> {
                //增加
                presenter!!.reqAddNum("", "", item.sku_id, "2", item, holder, position)
            }
            2 -> {
                //减少
                presenter!!.reqAddNum("", "", item.sku_id, "1", item, holder, position)

            }
            3 -> {
                //删除
                val jsonIds = createJsonArray(mutableListOf(item))
                // Passes lx 0, so getDelGoodInfo removes the row at this position from every
                // adapter list.
                presenter!!.reqDelCarGood(jsonIds, 2, 2, position, 0, holder)

            }
            4 -> {
                //全选
                requireView().findViewById<ImageView>(R.id.imgAllCheck).isSelected = true

            }
            5 -> {


                requireView().findViewById<ImageView>(R.id.imgAllCheck).isSelected = false
            }
            6 -> {
                // Keeps the position and item for getSkuList and getChangeSkuRes, which run after
                // the sku request returns.
                carAtp = position
                carItem = item
                presenter!!.reqSkuList(carItem!!.goods_id, carItem!!.sku_id)
            }
            7 -> {//跳转详情
                if (!ToolsUtil.isFastDoubleClick()) {
                    showToast("请不要重复点击")
                    return
                }
                activity?.apply {
                    X5WebViewActivity.openH5(
                        this,
                        "https://m.shop.example/goodsDetail?token=${SPStaticUtils.getString("TOKEN")}&goods_id=${item.goods_id}"
                    )
                }

            }
            8 -> {//显示数字键盘


                // Scrolls the page so the row sits above the keypad. Rows whose top is below 714
                // px on screen are scrolled up by the excess, and higher rows leave the page at 0.
                // For example, a row at y 900 scrolls the page by 186, and a row at y 500 scrolls
                // it by 0.
                val itemPosition = IntArray(2)
                holder.linearItem!!.getLocationOnScreen(itemPosition)//获取当前的item距离屏幕左上角的坐标
                val intX = itemPosition[0]
                val intY = itemPosition[1]
                Log.e("lllll", "x是${intX}},y是${intY}")

                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutCar)
                    .scrollTo(0, if (intY < 714) 0 else (intY - 714))

                requireView().findViewById<RecyclerView>(R.id.car_recyclerivew)
                    .scrollToPosition(position)
                numDialog(holder.tvNum!!, item, holder, position)

            }
        }
    }


    //把sku_id拼成json数组
    fun createJsonArray(list: List<CarEntity.CarItem>?): String {
        val ids = ArrayList<String>()
        if (list != null) {
            for (i in list.indices) {
                ids.add(list[i].sku_id)
            }
        }
        val gson = Gson()
        return gson.toJson(ids)
    }

    //列表
    override fun getCarList(data: CarEntity, isMore: Boolean) {
        subPrice = data.sum.sub_price.toDouble()
        //订单优惠明细
        requireView().findViewById<TextView>(R.id.tvMx).visibility =
            if (subPrice > 0.0) VISIBLE else View.GONE
        isLoadInfo = 1//加载数据过了
        carAdapter!!.ids = data.sum.sku_ids
        page = data.last_sku_id
        isLoadOver = data.over//是否加载完成
        //合计
        requireView().findViewById<TextView>(R.id.tvTotalPrice).text =
            "合计:￥${if (data.sum.sum_sub_price.toDouble() > 0.0) data.sum.sum_sub_price else data.sum.sum_price}"
        if (isMore) {
            // An appended page adds rows only; the empty state and the discount log keep their
            // current values.
            carAdapter!!.addDatas(data.list as java.util.ArrayList<CarItem>)

        } else {
            // A first page switches between the cart layout and the empty layout, depending on
            // whether it has rows.
            if (data.list.isNotEmpty()) {
                requireView().findViewById<TextView>(R.id.tvEdit).visibility = VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.cardV).visibility =
                    VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.relaEmpty).visibility =
                    GONE
                requireView().findViewById<RelativeLayout>(R.id.relaCar).visibility =
                    VISIBLE

            } else {
                requireView().findViewById<TextView>(R.id.tvEdit).visibility = GONE
                requireView().findViewById<RelativeLayout>(R.id.cardV).visibility =
                    GONE
                requireView().findViewById<RelativeLayout>(R.id.relaEmpty).visibility =
                    VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.relaCar).visibility =
                    GONE

            }
            //先清空，再设置新数据
            carAdapter!!.list.clear()
            carAdapter!!.listXj.clear()
            carAdapter!!.setDatas(data.list as java.util.ArrayList<CarItem>)
            // The discount log shown in the detail panel is replaced only on a first page.
            carMxAdapter!!.setDatas(data.sum.discount_log as java.util.ArrayList<DisLogEntity>)
        }
    }


    //推荐商品列表
    override fun getCarTjList(data: GoodsEntity, isMore: Boolean) {
        if (isMore) {
            adapter!!.addDatas(data.list as java.util.ArrayList<GoodItem>)

        } else {
            adapter!!.setDatas(data.list as java.util.ArrayList<GoodItem>)

        }
    }


    // Applies a check or delete response. It refreshes the total, discount link, sku ids and
    // discount log, and then changes the rows in the way lx selects.
    override fun getDelGoodInfo(data: DelEntity, position: Int, lx: Int, holder: CarAdapter.ViewHolder?) {
        requireView().findViewById<TextView>(R.id.tvTotalPrice).text =
            StringBuilder().append("合计:￥").append(if (data.sum_sub_price.toDouble() > 0.0) data.sum_sub_price else data.sum_price)
                .toString()
        subPrice = data.sub_price.toDouble()
        //订单优惠明细
        requireView().findViewById<TextView>(R.id.tvMx).visibility =
            if (subPrice > 0.0) VISIBLE else View.GONE
        carAdapter!!.ids = data.sku_ids
        carMxAdapter!!.setDatas(data.discount_log as java.util.ArrayList<DisLogEntity>)
        when (lx) {
            0 -> {//删除单个
                // Each removal uses datas[position], so that row must be taken out of datas last.
                // Removing it first would make these lookups point at the next row.
                carAdapter!!.list.remove(carAdapter!!.datas!![position])//从选中的移除

                carAdapter!!.listXj.remove(carAdapter!!.datas!![position])//从选中的移除
                carAdapter!!.listCheck.remove(carAdapter!!.datas!![position])//从选中的移除
                carAdapter!!.datas!!.remove(carAdapter!!.datas!![position])//从所有的数据中移除
                carAdapter!!.notifyDataSetChanged()
            }
            1 -> {//反选
                // Flips the row from its current check mark: a checked row becomes 0 and an
                // unchecked one becomes 1.
                carAdapter!!.datas!![position].select =
                    if (holder!!.imgCheck!!.isSelected) 0 else 1//反选


                carAdapter!!.notifyDataSetChanged()
            }
            2 -> {//全选
                // The header check mark is flipped only after the server answers, keeping it in
                // step with the per-item select values set below.
                requireView().findViewById<ImageView>(R.id.imgAllCheck).isSelected =
                    !requireView().findViewById<ImageView>(R.id.imgAllCheck).isSelected//反选
                // Position 2 unchecks every row. Position 3 checks only rows whose status is 1 and
                // unchecks the rest.
                when (position) {
                    2 -> {//取消全选
                        for (item in carAdapter!!.datas!!) {
                            item!!.select = 0
                        }
                    }
                    3 -> {//全选
                        for (item in carAdapter!!.datas!!) {
                            item!!.select = if (item!!.status == 1) 1 else 0
                        }
                    }
                }


                carAdapter!!.notifyDataSetChanged()
            }
            3, 4 -> {//删除
                // Takes the checked rows out of datas, clears the selection and leaves edit mode.
                // If nothing is left, it shows the empty layout.
                carAdapter!!.datas!!.removeAll((carAdapter!!.list))//从所有的数据中移除
                carAdapter!!.list.clear()
                carAdapter!!.notifyDataSetChanged()
                requireView().findViewById<TextView>(R.id.tvEdit).text = "编辑"

                requireView().findViewById<LinearLayout>(R.id.linearZC).visibility = VISIBLE
                requireView().findViewById<TextView>(R.id.tvDel).visibility = GONE

                if (carAdapter!!.datas!!.isNotEmpty()) {
                    requireView().findViewById<RelativeLayout>(R.id.relaEmpty).visibility =
                        GONE
                    requireView().findViewById<RelativeLayout>(R.id.relaCar).visibility =
                        VISIBLE

                } else {
                    //没数据了
                    requireView().findViewById<TextView>(R.id.tvEdit).visibility = GONE
                    requireView().findViewById<RelativeLayout>(R.id.cardV).visibility =
                        GONE
                    requireView().findViewById<RelativeLayout>(R.id.relaEmpty).visibility =
                        VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.relaCar).visibility =
                        GONE

                }

            }

        }
    }

    // The base handling runs first. Status 2021 additionally switches to the empty cart layout and
    // hides the edit button.
    override fun operate(status: Int) {
        super.operate(status)
        if (status == 2021) {
            requireView().findViewById<TextView>(R.id.tvEdit).visibility = GONE
            requireView().findViewById<RelativeLayout>(R.id.cardV).visibility =
                GONE
            requireView().findViewById<RelativeLayout>(R.id.relaEmpty).visibility =
                VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.relaCar).visibility =
                GONE

        }

    }

    //计算好的数量
    override fun getAddNumInfo(
        data: DelEntity,
        item: CarItem,
        holder: CarAdapter.ViewHolder,
        type: String,
        position: Int
    ) {

        if (builder != null) {
            builder!!.dismiss()
        }
        carAdapter!!.datas!![position].cart_num = data.num
        carMxAdapter!!.setDatas(data.discount_log as java.util.ArrayList<DisLogEntity>)
        subPrice = data.sub_price.toDouble()
        //订单优惠明细
        requireView().findViewById<TextView>(R.id.tvMx).visibility =
            if (subPrice > 0.0) VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.tvTotalPrice).text =
            StringBuilder().append("合计:￥").append(if (data.sum_sub_price.toDouble() > 0.0) data.sum_sub_price else data.sum_price)
                .toString()
        carAdapter!!.ids = data.sku_ids
        carAdapter!!.notifyDataSetChanged()//刷新列表


    }

    // Shrinks everything from the first dot to the end to 0.7 size. For "12.50" the span covers
    // ".50" from index 2 to 5, and "12" gets no span.
    fun changTVsize(value: String): SpannableString {
        //缩小小数部分的字体
        val spannableString = SpannableString(value)
        if (value.contains("."))
            spannableString.setSpan(
                RelativeSizeSpan(0.7f),
                value.indexOf("."),
                value.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        return spannableString
    }

    //sku列表
    override fun getSkuList(data: SkuEntity) {
        Glide.with(this).load(carItem!!.url).placeholder(R.mipmap.ash_img)
            .into((viewList!![3] as ImageView))
        (viewList!![4] as TextView).text=changTVsize(carItem!!.prime_price)
        goodChangePrice = carItem!!.prime_price//初始化的原价
        // Each panel starts on the item's own sku and its stock, not on a tag tapped for another item.
        afterSkuId = carItem!!.sku_id
        // The starting stock is that of the attr matching the item's own sku, or 0 when no attr
        // matches.
        max_amount = data.attr.firstOrNull { it.sku_id == carItem!!.sku_id }?.max_amount ?: 0
        // Collects every tag view made by getView, so a tap can reset them all to the plain style
        // before highlighting the tapped one.
        val textList = ArrayList<TextView>()
        val adapter = object : TagAdapter<SkuEntity.AttrItem>(data.attr) {
            override fun getView(parent: FlowLayout, position: Int, t: SkuEntity.AttrItem): View {
                val tagView = LayoutInflater.from(parent.context).inflate(R.layout.item_tag, parent, false)
                val tvTag = tagView.findViewById<TextView>(R.id.item_tag)
                tvTag.text = t.sku_name
                textList.add(tvTag)
                //当前规格高亮
                if (t.sku_id == carItem!!.sku_id) {
                    tvTag.setBackgroundResource(R.drawable.skuback_shaper)
                    tvTag.setTextColor(resources.getColor(R.color.white))
                } else {
                    tvTag.setBackgroundResource(R.drawable.history_shaper)
                    tvTag.setTextColor(resources.getColor(R.color.fontcolor9))
                }
                return tagView
            }
        }
        (viewList!![6] as TagFlowLayout).adapter = adapter
        (viewList!![6] as TagFlowLayout).setOnTagClickListener(
            TagFlowLayout.OnTagClickListener { view, position, parent ->
                afterSkuId = data.attr[position].sku_id//得到后台返回的sku_id
                max_amount = data.attr[position].max_amount//库存
                changeSkuName = data.attr[position].sku_name//名称
                for (textItem in textList) {

                    textItem.setBackgroundResource(R.drawable.history_shaper)
                    textItem.setTextColor(resources.getColor(R.color.fontcolor9))
                }
                view.findViewById<TextView>(R.id.item_tag)
                    .setBackgroundResource(R.drawable.skuback_shaper)
                view.findViewById<TextView>(R.id.item_tag).setTextColor(resources.getColor(R.color.white))
                // A discount's reduce_price takes priority. Only when discount is null does the
                // tapped spec's prime_price become the shown price.
                goodChangePrice = data.discount?.reduce_price ?: data.attr[position].prime_price
                (viewList!![4] as TextView).text = changTVsize(goodChangePrice!!)
                false
            }
        )
        (viewList!![6] as TagFlowLayout).setMaxSelectCount(1)

        // The layer at index 0 takes taps only while it is visible. Back and a successful confirm
        // turn that off again.
        viewList!![0].isClickable = viewList!![0].visibility == VISIBLE
        viewList!![5].setOnClickListener {//返回动画
            viewList!![0].isClickable = false
            viewList!![2].visibility = View.GONE
            viewList!![1].visibility = View.GONE
            viewList!![2].setAnimation(AnimationUtil.moveToViewBottom())
        }

        viewList!![1].visibility = View.VISIBLE
        viewList!![2].visibility = View.VISIBLE
        viewList!![2].setAnimation(AnimationUtil.moveBottomToViewLocation())
        viewList!![7].setOnClickListener {//sku确定
            if (!ToolsUtil.isFastDoubleClick()) {
                showToast("请不要重复点击")
                return@setOnClickListener
            }
            // The current cart quantity must not exceed the stock of the chosen spec; max_amount
            // is the stock of the item's own sku until a tag is clicked.
            if (carItem!!.cart_num > max_amount) {
                Toast.makeText(activity, "库存不足", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // If the chosen spec equals the current one no request is made and the panel just
            // closes; afterSkuId starts as the item's own sku, so confirming with no tag tapped
            // closes it too.
            if (afterSkuId == carItem!!.sku_id) {//sku没有改变，不做请求接口，直接返回隐藏popupwindown
                viewList!![0].isClickable = false
                viewList!![2].visibility = View.GONE
                viewList!![1].visibility = View.GONE
                viewList!![2].setAnimation(AnimationUtil.moveToViewBottom())
            } else {//改变了sku，请求接口

                // The result comes back in getChangeSkuRes, which uses carAtp and changeSkuName.
                // changeSkuName is set here, because afterSkuId only differs from the item's sku
                // after a tag tap.
                presenter!!.reqChangeSku(carItem!!.sku_id, afterSkuId!!)


            }
        }

    }


    //sku切换结果
    override fun getChangeSkuRes(data: SucEntity) {
        viewList!![0].isClickable = false
        viewList!![2].visibility = View.GONE
        viewList!![1].visibility = View.GONE
        viewList!![2].setAnimation(AnimationUtil.moveToViewBottom())
        
        if (data.status) {
            carAdapter!!.list.remove(carItem!!)
            if (data.type) {
                subPrice = data.sum!!.sub_price
                //订单优惠明细
                requireView().findViewById<TextView>(R.id.tvMx).visibility =
                    if (subPrice > 0.0) VISIBLE else View.GONE
                requireView().findViewById<TextView>(R.id.tvTotalPrice).text =
                    "合计:￥${if (data.sum!!.sum_sub_price > 0.0) data.sum!!.sum_sub_price else data.sum!!.sum_price}"
                carAdapter!!.ids = data.sum!!.sku_ids.toMutableList()


                carAdapter!!.datas!![carAtp].sku_name = changeSkuName!!//名称
                carAdapter!!.datas!![carAtp].sku_id = data.sku_id//sku_id
                carAdapter!!.datas!![carAtp].cart_num = data.cart_num//数量
                carAdapter!!.datas!![carAtp].prime_price = goodChangePrice!!;//原价
                carAdapter!!.notifyDataSetChanged()
            } else {
                page = 0;
                //重新加载购物车列表
                presenter!!.reqCarList(page, false)
            }

        }

    }

    // Opens the bottom keypad dialog for one row's quantity view. Cancel restores the opening
    // quantity. Done replaces an empty entry with 1, rejects 0, and otherwise sends the typed
    // quantity as an absolute value, with "1" as the first argument. getAddNumInfo later closes
    // the dialog.
    private fun numDialog(numView: TextView, item: CarItem, holder: CarAdapter.ViewHolder, position: Int) {
        startNum = numView.text.toString().toInt()
        tvGoodNum = numView
        builder = CommonNumDialog.Builder(activity, R.style.dialog_parent)
        builder!!.setView(R.layout.dialog_num_keyboard)
            .fromBottom()
            .fullWidth()
            .create()
            .show()
        // Keeps the system keyboard from appearing, so only the dialog's keypad edits the
        // quantity.
        disableShowSoftInput(numView)
        tvComp = builder!!.getView<TextView>(R.id.tvComp)
        tvCancle = builder!!.getView<TextView>(R.id.tvCancle)
        tvCancle!!.setOnClickListener {
            numView.text = startNum.toString()
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutCar)
                .scrollTo(0, 0)
            builder!!.dismiss()
        }
        tvComp!!.setOnClickListener {
            goodNum = numView.text.toString()
            if (IsNullOrEmpty.isNullOrEmpty(goodNum)) {
                numView.text = "1"
            }
            goodNum = numView.text.toString()

            if (goodNum.toString().toInt() <= 0) {
                showToast("数量不能为0")
            } else {


                Log.e("llllll", numView.text.toString())
                Log.e("llllll", startNum.toString())
                presenter!!.reqAddNum(
                    "1",
                    tvGoodNum!!.text.toString(), item.sku_id, "", item, holder, position
                )
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutCar)
                    .scrollTo(0, 0)
            }
        }

        mCustomerKeyboard =
            builder!!.getView(R.id.custom_key_board) as CustomerKeyboard
        // Sends keypad presses to click and delete below, which edit tvGoodNum.
        mCustomerKeyboard!!.setOnCustomerKeyboardClickListener(this)
    }

    //禁用系统键盘
    fun disableShowSoftInput(numView: TextView) {
        // API 10 and below disables input through TYPE_NULL. Newer versions call
        // setShowSoftInputOnFocus(false) through reflection, and any exception is swallowed,
        // leaving the view as it was.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            numView.inputType = InputType.TYPE_NULL
        } else {

            val cls: Class<*> = EditText::class.java
            try {
                val method: Method = cls.getMethod("setShowSoftInputOnFocus", java.lang.Boolean.TYPE)
                method.isAccessible = true
                method.invoke(numView, false)
            } catch (e: Exception) {
            }

        }
    }

    // Appends a digit until the trimmed text has four characters; after that, presses are ignored.
    // For example, "999" plus "9" gives "9999", and the next press does nothing.
    override fun click(number: String?) {
        var numText = tvGoodNum!!.text.toString().trim()
        if (numText.length >= 4) {
            return
        }
        numText += number
        tvGoodNum!!.text = numText

    }

    // Removes the last character, for example "12" becomes "1". An empty field is left alone, so
    // there is nothing to cut.
    override fun delete() {
        var numText = tvGoodNum!!.text.toString().trim()
        if (TextUtils.isEmpty(numText)) {
            return
        }
        numText = numText.substring(0, numText.length - 1)
        tvGoodNum!!.text = numText
    }


}
