/*
 * Shopping-cart screen that shows the user's cart rows inside the header of a two-column grid of
 * recommended goods, with a bottom bar for totals, a discount-detail panel, checkout and deletion.
 * Taps on grid items and cart rows are turned into presenter requests. The results come back
 * through the view callbacks getCarList, getCarTjList, getDelGoodInfo, getAddNumInfo, getSkuList
 * and getChangeSkuRes, which rewrite the adapters, totals and visibility. Fields carry state
 * across this round trip: the paging cursor, the cart row whose sku panel is open, the chosen sku
 * and its stock, and the TextView the number keypad writes into. setView must supply the sku-panel
 * views before any sku response arrives.
 */
package com.example.jingpinji.view.fragment

import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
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
import com.sylaren.baseui.fragment.BaseMvpFragment
import com.sylaren.baseui.utils.ToolsUtil
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import kotlinx.android.synthetic.main.fragment_car.*
import java.lang.reflect.Method

/**
 * Listens for taps on recommended goods through onOperate(GoodItem), for cart-row actions through
 * onOperate(type, ...), and for keypad keys through click and delete.
 */
class ShopCarFragment : BaseMvpFragment<DJFragmentContract.DJFragmentView, DJPstImpl>(), DJFragmentContract.DJFragmentView,
    ShopAdapter.OnGoodClickListener, CarAdapter.OnCheckClickListener, CustomerKeyboard.CustomerKeyboardClickListener {
    companion object {
        fun newInstance() = ShopCarFragment()
    }

    private val cache: CacheDiskUtils
        get() = CacheDiskUtils.getInstance()
    /**
     * Cursor for the cart list: it is reset to 0 for a fresh load and then set to data.last_sku_id
     * after each response, so a later load-more continues from that value.
     */
    private var page = 0
    /**
     * Quantity shown when the keypad dialog opened; cancel writes it back.
     */
    private var startNum = 0
    private var goodNum:String?=null
    private var mCustomerKeyboard: CustomerKeyboard? = null
    private var adapter: ShopAdapter? = null
    private var carAdapter: CarAdapter? = null
    /**
     * Page sent to reqTjGoodList on pull-to-refresh, where it is set to 0; the other reload paths
     * pass page instead.
     */
    private var pageTj = 1
    /**
     * Discount amount from the latest response; the detail link tvMx is shown only while it is
     * above 0.
     */
    var subPrice:Double=0.0
    private var goodChangePrice:String?=null
    private var carMxList: MutableList<DisLogEntity>? = null
    private var carMxAdapter: CarMxAdapter? = null
    /**
     * Sku-panel views, read by index in getSkuList: 0 is the mask whose clickability is toggled, 1
     * and 2 are shown and hidden together with 2 animated, 3 is the image, 4 the price, 5 the
     * close view, 6 the TagFlowLayout and 7 the confirm view.
     */
    private var viewList: MutableList<View>? = null
    /**
     * Copy of data.over from the last cart response; load-more sends a request only while it
     * equals 1.
     */
    private var isLoadOver=0
    private var tvGoodNum:TextView?=null
    /**
     * Cart row whose sku panel is open; onOperate type 6 sets it and getSkuList and
     * getChangeSkuRes read it.
     */
    var carItem:CarEntity.CarItem?=null
    /**
     * Sku picked in the panel; while it equals carItem.sku_id, confirming sends nothing.
     */
    var afterSkuId:String?=null
    /**
     * Current quantity dialog; getAddNumInfo dismisses it after the server answers.
     */
    private var builder: CommonNumDialog.Builder? = null
    private var changeSkuName:String?=null
    private var tvComp:TextView?=null
    private var tvCancle:TextView?=null
    /**
     * Stays 0 until the first cart response or the first unhide, and so lets onHiddenChanged run
     * its first-load block once.
     */
    private var isLoadInfo=0
    /**
     * Set when a detail page is opened from the grid; while true, every unhide reloads both lists,
     * and pull-to-refresh clears it.
     */
    private var isClickDetail=false
    /**
     * Index of carItem in carAdapter.datas, used to patch that row after a sku change.
     */
    private var carAtp=0
    /**
     * Stock of the sku picked in the panel; confirming is refused when the row's cart_num exceeds
     * it.
     */
    var max_amount=0

    override fun getLayoutId(): Int {
        return R.layout.fragment_car
    }
    /**
     * Must run before the first getSkuList call, because that method dereferences viewList with
     * !!.
     */
    fun setView(view: MutableList<View>){
        this.viewList=view
    }
    /**
     * Wires the bottom-bar buttons and builds the nested lists: an outer two-column grid whose
     * header holds the cart RecyclerView and whose footer is a plain layout, plus the
     * discount-detail list.
     */
    override fun initView(view:View) {
        // 沉浸式
        setAppBarView(view.findViewById(R.id.linear))
        view.findViewById<TextView>(R.id.tvEdit).setOnClickListener(View.OnClickListener {
            if (!ToolsUtil.isFastDoubleClick()) {//不允许连续点击
                showToast("请不要重复点击")
                return@OnClickListener
            }
            carAdapter!!.notifyDataSetChanged()
            // The mode is read from the button's own label: "编辑" enters delete mode, which hides
            // the checkout group linearZC and shows tvDel; any other label switches back.
            if (tvEdit.text=="编辑"){
                carAdapter!!.isEdit = true
                tvEdit.text="完成"
                linearZC.visibility= View.GONE
                tvDel.visibility=View.VISIBLE
            }else{
                carAdapter!!.isEdit = false
                tvEdit.text="编辑"
                linearZC.visibility= View.VISIBLE
                tvDel.visibility=View.GONE
            }
        })

        // 消费底部栏点击，不向下层传递
        view.findViewById<RelativeLayout>(R.id.relaBottom).setOnClickListener(View.OnClickListener { })
        // 点击X关闭明细
        view.findViewById<ImageView>(R.id.imgClose).setOnClickListener(View.OnClickListener {
            if (!ToolsUtil.isFastDoubleClick()) {//不允许连续点击
                showToast("请不要重复点击")
                return@OnClickListener
            }
            mxLinear.visibility=View.GONE
            viewZZ.visibility=View.GONE
            // The animation is set after the views are hidden, so the panel slides down as it
            // closes.
            mxLinear.animation=AnimationUtil.moveToViewBottom()
        })
        // 点击遮罩关闭明细
        viewZZ.setOnClickListener(View.OnClickListener {
            mxLinear.visibility=View.GONE
            viewZZ.visibility=View.GONE
            mxLinear.animation=AnimationUtil.moveToViewBottom()
        })
        // 查看明细
        view.findViewById<TextView>(R.id.tvMx).setOnClickListener(View.OnClickListener {
            if (!ToolsUtil.isFastDoubleClick()) {//不允许连续点击
                showToast("请不要重复点击")
                return@OnClickListener
            }
            // The mask's new state is computed from the panel's state before the panel is toggled,
            // so afterwards both are shown or both are hidden.
            viewZZ.visibility= if(mxLinear.visibility==View.VISIBLE) View.GONE else View.VISIBLE
            if(mxLinear.visibility!=View.VISIBLE){
                mxLinear.visibility=View.VISIBLE
                mxLinear.animation=AnimationUtil.moveBottomToViewLocation()
            }else{
                mxLinear.visibility=View.GONE
                mxLinear.animation=AnimationUtil.moveToViewBottom()
            }

        })
        // 全选全不选
        view.findViewById<RelativeLayout>(R.id.relaAllChenck).setOnClickListener(View.OnClickListener {
            if (!ToolsUtil.isFastDoubleClick()) {//不允许连续点击
                showToast("请不要重复点击")
                return@OnClickListener
            }
            // createJsonArray(null) returns "[]", so the select-all request carries an empty id
            // list.
            var jsonIds=createJsonArray(null)
            // The current all-check icon picks one of two argument sets; getDelGoodInfo's branch 2
            // flips the icon once the response arrives, so a tap does not change it locally.
            if(imgAllCheck.isSelected){
                getPresenter()!!.reqDelCarGood(jsonIds,1,3,2,2,null)
            }else{
                getPresenter()!!.reqDelCarGood(jsonIds,1,1,3,2,null)
            }

        })
        // 结算
        view.findViewById<TextView>(R.id.tvJs).setOnClickListener(View.OnClickListener {
            if (!ToolsUtil.isFastDoubleClick()) {//不允许连续点击
                showToast("请不要重复点击")
                return@OnClickListener
            }
            if(carAdapter!!.list.isEmpty()){
                showToast("您还没有选择商品哦")
                return@OnClickListener
            }
            // An open detail panel is closed before the web page opens, so it is not still showing
            // when the user comes back.
            if(mxLinear.visibility==View.VISIBLE){
                mxLinear.visibility=View.GONE
                viewZZ.visibility=View.GONE
                mxLinear.animation=AnimationUtil.moveToViewBottom()
            }
            activity?.let {
                // The stored TOKEN is appended as a query parameter to the order-confirmation
                // page.
                X5WebViewActivity.openH5(it,"https://m.shop.example/orderConfirm?token="+ SPStaticUtils.getString("TOKEN"))
            }
        })
        // 删除
        view.findViewById<TextView>(R.id.tvDel).setOnClickListener(View.OnClickListener {
            if (!ToolsUtil.isFastDoubleClick()) {//不允许连续点击
                showToast("请不要重复点击")
                return@OnClickListener
            }
            if(carAdapter!!.list.isEmpty()){
                showToast("请选择要删除的商品")
                return@OnClickListener
            }
            // Ids come from listCheck, while the local removal in getDelGoodInfo branches 3 and 4
            // takes out the rows in carAdapter.list.
            var jsonIds=createJsonArray(carAdapter!!.listCheck)
            LogUtils.e(jsonIds)
            if(imgAllCheck.isSelected){
                getPresenter()!!.reqDelCarGood(jsonIds,1,2,4,3,null)
            }else{
                getPresenter()!!.reqDelCarGood(jsonIds,2,2,5,4,null)
            }

        })

        //实例化对象
        adapter = activity?.let {
            ShopAdapter(it,this)
        }
        //设置recyclerView
        ref_recyclerivew.layoutManager=  GridLayoutManager(context, 2)
        ref_recyclerivew.addItemDecoration(object : RecyclerView.ItemDecoration() {
            // Full-span items, meaning the header and footer, get no offsets. The left column gets
            // 15dp on the left and 7.5dp on the right, and the right column the reverse, so the
            // outer edges get 15dp and the gap between columns is 7.5 + 7.5 = 15dp; every grid
            // cell also gets 15dp below it.
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // 两列网格的左右及底部间距
                val layoutParams = view.layoutParams as GridLayoutManager.LayoutParams
                val spanSize = layoutParams.spanSize
                val spanIndex = layoutParams.spanIndex
                if (spanSize != (ref_recyclerivew.layoutManager as GridLayoutManager).spanCount) {
                    when(spanIndex){
                        0->{
                            outRect.left = ConvertUtils.dp2px(15f)
                            outRect.right = ConvertUtils.dp2px(7.5f)
                            outRect.bottom = ConvertUtils.dp2px(15f)
                        }
                        1->{
                            outRect.left = ConvertUtils.dp2px(7.5f)
                            outRect.right = ConvertUtils.dp2px(15f)
                            outRect.bottom = ConvertUtils.dp2px(15f)
                        }
                    }
                }
            }
        })
        //inflate一个头部
        val headerView = View.inflate(activity, R.layout.car_header, null)
        val myRecycler: RecyclerView
        val manager: MyRecyclerView
        val divider: RecyclerView.ItemDecoration
        manager = MyRecyclerView(headerView.context)
        manager.setScrollEnabled(false)
        myRecycler=headerView.findViewById<RecyclerView>(R.id.myRecycler)
        myRecycler.layoutManager=manager
        // Row divider for the cart list, drawn from R.drawable.line.
        divider = RecyclerViewDivider(activity, LinearLayoutManager.VERTICAL, R.drawable.line, false)
        //实例化对象
        carAdapter = activity?.let {
            CarAdapter(
                it,
                this
            )
        }
        headerView.findViewById<RecyclerView>(R.id.myRecycler).layoutManager=
            manager
        headerView.findViewById<RecyclerView>(R.id.myRecycler)!!.addItemDecoration(divider)
        //条目侧滑
        headerView.findViewById<RecyclerView>(R.id.myRecycler)!!.addOnItemTouchListener(SwipeItemLayout.OnSwipeItemTouchListener(activity))
        headerView.findViewById<RecyclerView>(R.id.myRecycler)!!.adapter=carAdapter
        adapter!!.setHeader(headerView)
        //inflate一个尾部
        val footerView = View.inflate(activity, R.layout.car_footer, null)
        adapter!!.setFooter(footerView)
        // The outer grid gets its adapter only after the header and footer have been handed to
        // ShopAdapter.
        ref_recyclerivew!!.adapter=adapter


        //实例化对象
        carMxAdapter = activity?.let { it->CarMxAdapter(it) }
        car_recyclerivew
            .layoutManager=
            LinearLayoutManager(activity)
        car_recyclerivew
            .adapter=carMxAdapter
    }

    override fun onResume() {
        // When the "AddCar" preference is "1", the cart reloads from the start and the flag goes
        // back to "0", so one set of the flag causes one reload; the relaEmpty check skips this
        // while the layout is not there yet.
        super.onResume()
        when(SPStaticUtils.getString("AddCar","0")){
            "1"->{
                if(relaEmpty!=null){
                    SPStaticUtils.put("AddCar", "0")
                    page =0
                    getPresenter()!!.reqCarList(page, false);
                }
            }
        }
    }

    /**
     * The three checks are independent, so one unhide can fire more than one of them; for example,
     * the first unhide with no TOKEN runs the first two blocks and sends four requests.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            if (isLoadInfo == 0) {
                isLoadInfo = 1
                page =0
                getPresenter()!!.reqTjGoodList(page,10, false);
                getPresenter()!!.reqCarList(page, false);
            }
        }
        if(!hidden){
            if(SPStaticUtils.getString("TOKEN","").isEmpty()){
                page = 0
                getPresenter()!!.reqTjGoodList(page,10, false);
                getPresenter()!!.reqCarList(page, false);
            }
        }
        if(!hidden){
            if(isClickDetail){
                page = 0
                getPresenter()!!.reqTjGoodList(page,10, false)
                getPresenter()!!.reqCarList(page, false)
            }
        }
    }

    override fun initListener() {
        smartRefreshLayoutCar.setEnableScrollContentWhenLoaded(true)
        // Refresh resets both cursors and clears isClickDetail; finishRefresh(1000) ends the
        // spinner after a fixed second instead of waiting for the responses.
        smartRefreshLayoutCar.setOnRefreshListener {
            isClickDetail=false
            page = 0
            pageTj=0
            getPresenter()!!.reqTjGoodList(pageTj,10, false);
            getPresenter()!!.reqCarList(page, false);
            smartRefreshLayoutCar.finishRefresh(1000)
        }

        // Passes the last_sku_id cursor with isMore true, so getCarList appends; the spinner
        // closes after one second whether or not a request went out.
        smartRefreshLayoutCar.setOnLoadMoreListener {
            if(isLoadOver==1){
                getPresenter()!!.reqCarList(page, true)
            }
            smartRefreshLayoutCar.finishLoadMore(1000)
        }

    }

    /**
     * Grid tap: with a non-empty TOKEN it opens the goods detail page and sets isClickDetail, so
     * the next unhide reloads; without one it opens the login screen.
     */
    override fun onOperate(goodItem: GoodItem) {
        val token=SPStaticUtils.getString("TOKEN")
        if(token.isNotEmpty()){
            isClickDetail=true
            activity?.let {
                X5WebViewActivity.openH5(it,"https://m.shop.example/goodsDetail?token="+ SPStaticUtils.getString("TOKEN")+"&goods_id="+goodItem.goods_id)
            }
        }else{
            startActivity(Intent(context, LogActivity::class.java))
        }
    }

    /**
     * Dispatches cart-row actions by type: 0 toggles one row's check, 1 and 2 change the quantity,
     * 3 deletes one row, 4 and 5 set the all-check icon, 6 opens the sku panel, 7 opens the detail
     * page and 8 opens the keypad dialog.
     */
    override fun onOperate(type: Int, item: CarEntity.CarItem, holder: CarAdapter.ViewHolder, position: Int) {
        when(type){
            0->{
                var jsonIds=createJsonArray(mutableListOf(item))
                // The holder's check icon picks the third argument, 3 or 1, and getDelGoodInfo's
                // branch 1 later sets the row's select from that same icon.
                if(holder.imgCheck!!.isSelected){
                    getPresenter()!!.reqDelCarGood(jsonIds,2,3,position,1,holder)
                }else{
                    getPresenter()!!.reqDelCarGood(jsonIds,2,1,position,1,holder)
                }


            }
            1->{
                // Types 1 and 2 differ only in the fourth argument, "2" or "1"; getAddNumInfo then
                // stores the server's count in the row.
                getPresenter()!!.reqAddNum("","",item.sku_id,"2",item,holder,position)
            }
            2->{
                getPresenter()!!.reqAddNum("","",item.sku_id,"1",item,holder,position)
            }
            3->{
                var jsonIds=createJsonArray(mutableListOf(item))
                getPresenter()!!.reqDelCarGood(jsonIds,2,2,position,0,holder)
            }
            4->{
                imgAllCheck.isSelected=true
            }
            5->{
                imgAllCheck.isSelected=false
            }
            6->{
                // The position and row are kept so the sku responses can patch this row later.
                carAtp=position
                carItem=item
                getPresenter()!!.reqSkuList(carItem!!.goods_id,carItem!!.sku_id)
            }
            7->{
                if (!ToolsUtil.isFastDoubleClick()) {//不允许连续点击
                    showToast("请不要重复点击")
                    return
                }
                activity?.let {
                    X5WebViewActivity.openH5(it,"https://m.shop.example/goodsDetail?token="+ SPStaticUtils.getString("TOKEN")+"&goods_id="+item.goods_id)
                }
            }

            8->{
                // Reads the row's on-screen position and scrolls the page so the row sits 714 px
                // below the top; for example y = 1000 scrolls to 286, and any y below 714 scrolls
                // back to 0.
                IntArray(2).apply {
                    holder.linearItem!!.getLocationOnScreen(this)
                }.also {
                    var  x=it[0];
                    var  y=it[1];
                    Log.e("lllll", "x是" + x + "},y是" + y)
                    if (y<714){
                        smartRefreshLayoutCar.scrollTo(0, 0);
                    }else{
                        smartRefreshLayoutCar.scrollTo(0, y-714);
                    }
                    car_recyclerivew!!.scrollToPosition(position);
                }
                numDialog(holder.tvNum!!,item,holder,position);
            }
        }
    }
    /**
     * Collects each item's sku_id in list order and serialises the list with Gson; a null list
     * gives "[]" and one item gives a one-element JSON array.
     */
    fun createJsonArray(list:List<CarEntity.CarItem>?): String {
        var ids= ArrayList<String?>()
        if (list != null) {
            for(i in 0 until list.size){
                ids.add(list[i].sku_id)
            }
        }
        val gson = Gson()
        return gson.toJson(ids)
    }

    /**
     * Every response refreshes the totals, the discount flag, ids, the cursor and the over flag;
     * only a non-more load toggles the empty and full layouts, clears the list and listXj
     * selections, and replaces the discount log.
     */
    override fun getCarList(data:CarEntity, isMore:Boolean){
        subPrice=data.sum.sub_price.toDouble()
        tvMx.visibility=if(subPrice>0){View.VISIBLE}else{View.GONE}
        // A loaded cart also counts as the first load, so onHiddenChanged's one-time block will
        // not fire afterwards.
        isLoadInfo=1
        carAdapter!!.ids = data.sum.sku_ids
        page=data.last_sku_id
        isLoadOver=data.over
        tvTotalPrice.text="合计:￥"+ if(data.sum.sum_sub_price.toDouble()>0){data.sum.sum_sub_price}else{data.sum.sum_price}
        if(isMore){
            // The casts throw unless the response lists really are ArrayLists.
            carAdapter!!.addDatas(data.list as ArrayList<CarEntity.CarItem>)
        }else{
            if(data.list.isNotEmpty()){
                tvEdit.visibility=View.VISIBLE
                cardV.visibility=View.VISIBLE
                relaEmpty.visibility=View.GONE
                relaCar.visibility=View.VISIBLE
            }else{
                tvEdit.visibility=View.GONE
                cardV.visibility=View.GONE
                relaEmpty.visibility=View.VISIBLE
                relaCar.visibility=View.GONE
            }
            carAdapter!!.list.clear()
            carAdapter!!.listXj.clear()
            carAdapter!!.setDatas(data.list as ArrayList<CarEntity.CarItem>)
            carMxAdapter!!.setDatas(data.sum.discount_log as ArrayList<DisLogEntity>)
        }


    }
    /**
     * Recommended goods are appended for a load-more and replaced otherwise.
     */
    override fun getCarTjList(data: GoodsEntity, isMore:Boolean) {
        if(isMore){
            adapter!!.addDatas(data.list as ArrayList<GoodItem>)
        }else{
            adapter!!.setDatas(data.list as ArrayList<GoodItem>)
        }

    }

    /**
     * Refreshes the totals, ids and discount log from the response, then applies the local change
     * that lx selects.
     */
    override fun getDelGoodInfo(data: DelEntity,position:Int,lx:Int,holder: CarAdapter.ViewHolder?) {
        tvTotalPrice.text="合计:￥"+ if(data.sum_sub_price.toDouble()>0){data.sum_sub_price}else{data.sum_price}
        subPrice=data.sub_price.toDouble()
        tvMx.visibility=if(subPrice>0){View.VISIBLE}else{View.GONE}
        carAdapter!!.ids = data.sku_ids

        carMxAdapter!!.setDatas(data.discount_log as ArrayList<DisLogEntity>)
        when(lx){
            0->{
                // Every lookup indexes datas at position, so datas itself must be the last list
                // the row leaves; removing it first would make the other three removals hit the
                // next row.
                carAdapter!!.list.remove(carAdapter!!.datas!![position])
                carAdapter!!.listXj.remove(carAdapter!!.datas!![position])
                carAdapter!!.listCheck.remove(carAdapter!!.datas!![position])
                carAdapter!!.datas!!.remove(carAdapter!!.datas!![position])
                carAdapter!!.notifyDataSetChanged()
            }
            1->{
                //单个选中/不选
                    carAdapter!!.datas!![position].select=if(holder?.imgCheck!!.isSelected){0}else{1}
                    carAdapter!!.notifyDataSetChanged()
            }
            2->{
                // The icon is flipped here, then position picks the result: with 2 every row ends
                // at select 0, and with 3 only rows whose status is 1 end at select 1.
                imgAllCheck.isSelected = !imgAllCheck.isSelected;
                when(position){
                    2->{
                        for (item in carAdapter!!.datas!!) item.select = 1
                        for (item in carAdapter!!.datas!!) item.select = 0
                    }
                    3->{
                        for (item in carAdapter!!.datas!!)  item.select = 0
                        for (item in carAdapter!!.datas!!)  if (item.status == 1) item.select = 1 else item.select = 0
                    }
                }
                carAdapter!!.notifyDataSetChanged()
            }
            3,4->{
                //批量删除
                carAdapter!!.datas!!.removeAll(carAdapter!!.list)
                carAdapter!!.list.clear()
                carAdapter!!.notifyDataSetChanged()
                tvEdit.text = "编辑"
                linearZC.visibility = View.VISIBLE
                tvDel.visibility = View.GONE
                //购物车为空时隐藏编辑并展示空页面
                if(carAdapter!!.datas!!.isNotEmpty()){
                    relaEmpty.visibility=View.GONE
                    relaCar.visibility=View.VISIBLE
                }else{
                    tvEdit.visibility=View.GONE
                    cardV.visibility=View.GONE
                    relaEmpty.visibility=View.VISIBLE
                    relaCar.visibility=View.GONE
                }
            }
        }

    }

    override fun operate(status:Int){
        super.operate(status)
        // Status 2021 switches to the empty-cart layout; the base class handles every status
        // first.
        if(status==2021){
            tvEdit.visibility=View.GONE
            cardV.visibility=View.GONE
            relaEmpty.visibility=View.VISIBLE
            relaCar.visibility=View.GONE
        }
    }

    /**
     * Dismisses the keypad dialog if one is open, writes the server's num into the row at position
     * and refreshes the totals; the row is found by position, not by item.
     */
    override fun getAddNumInfo(data:DelEntity,item: CarEntity.CarItem,holder: CarAdapter.ViewHolder,type:String,position:Int) {
        builder?.dismiss()
        carAdapter!!.datas!![position].cart_num=data.num
        carMxAdapter!!.setDatas(data.discount_log as ArrayList<DisLogEntity>)
        subPrice=data.sub_price.toDouble()
        tvMx.visibility=if(subPrice>0){View.VISIBLE}else{View.GONE}
        tvTotalPrice.text="合计:￥"+ if(data.sum_sub_price.toDouble()>0){data.sum_sub_price}else{data.sum_price}
        carAdapter!!.ids = data.sku_ids
        carAdapter!!.notifyDataSetChanged()
    }
    /**
     * Draws everything from the first "." to the end at 70% size; for example "12.50" shrinks
     * ".50", and text without a dot is unchanged.
     */
    fun changTVsize(value:String):SpannableString{
        var sp= SpannableString(value)
        if(value.contains(".")){
            sp.setSpan(RelativeSizeSpan(0.7f), value.indexOf("."),value.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return sp
    }

    /**
     * Fills the panel from carItem, builds one tag per sku in data.attr, wires the close and
     * confirm views, and then slides the panel up.
     */
    override fun getSkuList(data: SkuEntity) {
        //加载img
        Glide.with(this).load(carItem!!.url).placeholder(R.mipmap.ash_img).into(viewList!!.get(3) as ImageView)
        (viewList!!.get(4) as TextView).text=changTVsize(carItem!!.prime_price)
        goodChangePrice=carItem!!.prime_price
        // Each panel starts on the item's own sku and its stock, not on a tag tapped for another item.
        afterSkuId=carItem!!.sku_id
        // If the row's sku is not among data.attr, the stock falls back to 0, so confirming any
        // cart_num above 0 is refused until a tag is tapped.
        max_amount=data.attr.firstOrNull { it.sku_id==carItem!!.sku_id }?.max_amount ?: 0
        // Collects each tag TextView that getView creates, so a tap can reset all of them before
        // highlighting one.
        val textList= mutableListOf<TextView>()
        val adapter: TagAdapter<SkuEntity.AttrItem> = object : TagAdapter<SkuEntity.AttrItem>(
            data.attr
        ) {
            override fun getView(parent: FlowLayout, position: Int, s: SkuEntity.AttrItem): View {
                val tv: View = LayoutInflater.from(activity).inflate(
                    R.layout.flowlayout_tv,
                    (viewList!!.get(6) as TagFlowLayout),
                    false
                )
                val tagTextView = tv.findViewById<TextView>(R.id.item_tag)
                // With a discount reduce_price present, the highlighted tag is the one matching
                // data.sku_id; otherwise it is the one matching the row's own sku.
                if(data.discount?.reduce_price!=null){
                    if(s.sku_id.equals(data.sku_id,true)){
                        tagTextView.setBackgroundResource(R.drawable.skuback_shaper)
                        tagTextView.setTextColor(resources.getColor(R.color.white))
                    }else{
                        tagTextView.setBackgroundResource(R.drawable.history_shaper)
                        tagTextView.setTextColor(resources.getColor(R.color.fontcolor9))
                    }
                }else{
                    if(s.sku_id.equals(carItem!!.sku_id,true)){
                        tagTextView.setBackgroundResource(R.drawable.skuback_shaper)
                        tagTextView.setTextColor(resources.getColor(R.color.white))
                    }else{
                        tagTextView.setBackgroundResource(R.drawable.history_shaper)
                        tagTextView.setTextColor(resources.getColor(R.color.fontcolor9))
                    }
                }

                textList.add(tagTextView)
                tagTextView.text = s.sku_name
                return tv
            }
        }
        (viewList!!.get(6) as TagFlowLayout).adapter =adapter
        (viewList!!.get(6) as TagFlowLayout).setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View, position: Int, parent: FlowLayout?): Boolean {
                // A tap records the tag's sku, stock and name, then resets all tags and highlights
                // the tapped one.
                afterSkuId=data.attr[position].sku_id
                max_amount=data.attr[position].max_amount
                changeSkuName=data.attr[position].sku_name
                for (textItem in textList) {
                    textItem.setBackgroundResource(R.drawable.history_shaper)
                    textItem.setTextColor(resources.getColor(R.color.fontcolor9))
                }
                view.findViewById<TextView>(R.id.item_tag).setBackgroundResource(R.drawable.skuback_shaper)
                view.findViewById<TextView>(R.id.item_tag).setTextColor(resources.getColor(R.color.white))
                // With a discount, the shown price stays reduce_price whichever tag is tapped;
                // otherwise it is the tapped sku's prime_price.
                goodChangePrice = if(data.discount?.reduce_price!=null){data.discount?.reduce_price}else{data.attr[position].prime_price}
                (viewList!!.get(4) as TextView).text=changTVsize(goodChangePrice!!)
                return false
            }
        })
        (viewList!!.get(6) as TagFlowLayout).setMaxSelectCount(1)
        //判断是否能点击遮罩，防止快速点击动画判断是否执行
        viewList!!.get(0).isClickable = viewList!!.get(0).visibility == View.VISIBLE
        viewList!!.get(5).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Closing makes the mask unclickable and hides the mask and the panel with a
                // slide-down.
                viewList!!.get(0).isClickable = false
                viewList!!.get(2).visibility = View.GONE
                viewList!!.get(1).visibility = View.GONE
                viewList!!.get(2).animation = AnimationUtil.moveToViewBottom()
            }
        })
        // The mask and panel are shown only after all the listeners are in place.
        viewList!!.get(1).visibility = View.VISIBLE
        viewList!!.get(2).visibility = View.VISIBLE
        viewList!!.get(2).animation = AnimationUtil.moveBottomToViewLocation()
        viewList!!.get(7).setOnClickListener(View.OnClickListener {
            if (!ToolsUtil.isFastDoubleClick()) {//不允许连续点击
                showToast("请不要重复点击")
                return@OnClickListener
            }
            // max_amount is the stock of the tapped tag, or of the item's own sku until one is
            // tapped.
            if(carItem!!.cart_num>max_amount){
                // For example, cart_num 3 against stock 2 stops here, while equal values pass.
                Toast.makeText(activity, "库存不足", Toast.LENGTH_SHORT).show()
                return@OnClickListener
            }
            // Choosing the current sku, or no tag at all, only closes the panel and sends no request.
            if(afterSkuId==carItem!!.sku_id){
                viewList!!.get(0).isClickable = false
                viewList!!.get(2).visibility = View.GONE
                viewList!!.get(1).visibility = View.GONE
                viewList!!.get(2).animation = AnimationUtil.moveToViewBottom()
            }else{
                // Asks to move the row from its current sku to afterSkuId; getChangeSkuRes handles
                // the answer.
                getPresenter()!!.reqChangeSku(carItem!!.sku_id,afterSkuId!!)
            }
        })
    }

    override fun getChangeSkuRes(data: SucEntity) {
        // The panel closes on every response, even when status is false.
        viewList!!.get(0).isClickable = false
        viewList!!.get(2).visibility = View.GONE
        viewList!!.get(1).visibility = View.GONE
        viewList!!.get(2).animation = AnimationUtil.moveToViewBottom()
        if(data.status){
            // The changed row leaves the adapter's selected list. When type is true the row at
            // carAtp is patched in place; otherwise the whole cart reloads from page 0.
            carAdapter!!.list.remove(carItem!!)
            if(data.type){
                subPrice = data.sum.sub_price
                tvMx.visibility=if(subPrice>0){View.VISIBLE}else{View.GONE}
                tvTotalPrice.text="合计:￥"+ if(data.sum.sum_sub_price>0){data.sum.sum_sub_price}else{data.sum.sum_price}
                carAdapter!!.ids = data.sum.sku_ids.toMutableList()
                // changeSkuName is set only by a tag tap, and the change request goes out only
                // after a tap has moved afterSkuId away from the row's sku, so it is set whenever
                // this runs.
                carAdapter!!.datas!![carAtp].sku_name=changeSkuName!!
                carAdapter!!.datas!![carAtp].sku_id=data.sku_id
                carAdapter!!.datas!![carAtp].cart_num=data.cart_num
                carAdapter!!.datas!![carAtp].prime_price=goodChangePrice!!
                carAdapter!!.notifyDataSetChanged()
            }else{
                page=0
                getPresenter()!!.reqCarList(page, false);
            }
        }
    }


    /**
     * Remembers the starting count and the target TextView, opens a full-width bottom dialog with
     * the custom keypad, and keeps the system keyboard from showing; the keypad then edits the
     * number through click and delete.
     */
    private fun numDialog(numView:TextView,item: CarEntity.CarItem,holder: CarAdapter.ViewHolder,position: Int) {
        // parseInt throws if the row's number text is not an integer.
        startNum = Integer.parseInt(numView.text.toString())
        tvGoodNum=numView
        builder = CommonNumDialog.Builder(activity, R.style.dialog_parent)
        builder?.setView(R.layout.dialog_num_keyboard)!!.fromBottom().fullWidth().create().show()
        disableShowSoftInput(numView)
        tvComp= builder!!.getView(R.id.tvComp) as TextView
        tvCancle=builder!!.getView(R.id.tvCancle) as TextView
        tvCancle!!.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Cancel puts back the count from when the dialog opened and scrolls the page back
                // to the top.
                numView.text = startNum.toString()
                smartRefreshLayoutCar.scrollTo(0, 0);
                builder!!.dismiss()
            }
        })

        tvComp!!.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                goodNum = numView.text.toString();
                // Empty text becomes "1" before parsing, so confirming an empty field sends 1; "0"
                // shows a toast and leaves the dialog open.
                if(IsNullOrEmpty.isNullOrEmpty(goodNum)){
                    numView.text="1"
                }
                goodNum = numView.text.toString();
                if(Integer.parseInt(goodNum.toString())<=0){
                    showToast("数量不能为0")
                }else{
                    Log.e("llllll", numView.text.toString())
                    Log.e("llllll", startNum.toString())
                    // The dialog stays open here and closes in getAddNumInfo once the server
                    // answers.
                    getPresenter()!!.reqAddNum("1",tvGoodNum!!.text.toString(),item.sku_id,"",item,holder,position)
                    smartRefreshLayoutCar.scrollTo(0, 0);
                }
            }
        })
        mCustomerKeyboard = builder!!.getView(R.id.custom_key_board) as CustomerKeyboard
        // Keypad presses go to this fragment's click and delete, which edit tvGoodNum.
        mCustomerKeyboard!!.setOnCustomerKeyboardClickListener(this)
    }

    /**
     * 禁用输入法 拦截系统 软键盘弹出
     *
     */
    fun disableShowSoftInput(numView:TextView) {
        // Up to API 10 the input type is cleared; later versions call
        // setShowSoftInputOnFocus(false) through reflection, and any failure is ignored, leaving
        // the system keyboard behaviour unchanged.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            numView.inputType = InputType.TYPE_NULL
        } else {
            val cls: Class<EditText> = EditText::class.java
            var method: Method
            try {
                method = cls.getMethod("setShowSoftInputOnFocus", Boolean::class.java)
                method.setAccessible(true)
                method.invoke(numView, false)
            } catch (e: Exception) {
            }
        }
    }

    override fun click(number: String?) {
        val numText:String = tvGoodNum!!.text.toString().trim()
        // Digits stop after four characters, so "999" plus "9" gives "9999" and any further key is
        // ignored.
        if (numText.length >= 4) {
            return
        }
        tvGoodNum!!.text = numText+number
    }

    override fun delete() {
        val numText:String = tvGoodNum!!.text.toString().trim()
        // Removes the last character of the trimmed text and does nothing when the text is empty.
        if (TextUtils.isEmpty(numText)) {
            return
        }
        tvGoodNum!!.text =numText.substring(0, numText.length - 1)
    }
}
