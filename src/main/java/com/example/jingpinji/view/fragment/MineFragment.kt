/*
 * Shows the user's profile page: name, signature, avatar and a four-cell grid of order states with
 * counts, and routes taps to other screens. Whether the user is logged in is judged only by
 * whether the stored "TOKEN" string is empty, and every click handler and view refresh checks it
 * again. Fresh data is requested through presenter.reqMineInfo() on resume, on pull-to-refresh and
 * when the fragment is unhidden. getMineInfo, the view callback that takes a MineEntity, rebuilds
 * the shared lists and hands it to mAdapter. Logout arrives either as a LiveEventBus message or as
 * status 2021 in operate, and loginOut wipes the stored credentials and resets the grid to zero
 * counts.
 */
package com.example.jingpinji.view.fragment

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SPStaticUtils
import com.bumptech.glide.Glide
import com.example.jingpinji.Constant
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.IsNullOrEmpty
import com.example.jingpinji.model.bean.MineEntity
import com.example.jingpinji.model.bean.MyItemEntity
import com.example.jingpinji.model.contract.MineFragmentContract
import com.example.jingpinji.presenter.MinePstImpl
import com.example.jingpinji.view.LogActivity
import com.example.jingpinji.view.MessageHomeActivity
import com.example.jingpinji.view.MyAddressActivity
import com.example.jingpinji.view.MyBalanceActivity
import com.example.jingpinji.view.MyCreditsActivity
import com.example.jingpinji.view.MyOrderActivity
import com.example.jingpinji.view.PersionInfoActivity
import com.example.jingpinji.view.SetActivity
import com.example.jingpinji.view.X5WebViewActivity
import com.example.jingpinji.view.adapter.MyItemAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.sylaren.baseui.fragment.BaseMvpFragment
import com.sylaren.baseui.widget.PrettyImageView

/**
 * One instance receives presenter results through the view contract, grid taps through
 * OnIconClickListener and header taps through OnClickListener.
 */
class MineFragment : BaseMvpFragment<MineFragmentContract.MineView, MinePstImpl>(), MineFragmentContract.MineView,MyItemAdapter.OnIconClickListener,View.OnClickListener {

    /**
     * onResume sets this to true after requesting data, and onHiddenChanged clears it. A resume
     * followed at once by an unhide therefore issues one reqMineInfo, not two.
     */
    var flagNum:Boolean =false

    /**
     * This is the one backing list used by getItems, getMineInfo and loginOut. getItems only
     * appends to it, so it must be empty before each call or the grid would gain extra cells.
     */
    private val lists : MutableList<MyItemEntity> = mutableListOf<MyItemEntity>()
    /**
     * This array and consOrder are read at the same index. That index also becomes the
     * MyItemEntity id, which Operate maps to an order tab.
     */
    private val iconOrder :Array<Int> = arrayOf(R.mipmap.ic_my_dzf,R.mipmap.ic_my_dsh,R.mipmap.ic_my_over,R.mipmap.ic_my_cancel)
    private val consOrder :Array<String> = arrayOf("待支付","待收货","已完成","已取消")
    /**
     * The adapter is lazy because requireActivity needs the fragment to be attached. initView is
     * the first place that reads it.
     */
    private val mAdapter: MyItemAdapter by lazy {
        MyItemAdapter(this,requireActivity())
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    override fun initView(view: View) {
        val mLl = requireView().findViewById<LinearLayout>(R.id.linearl)
        setAppBarView(mLl)

        // Seeds the grid with four zero-count cells so it is filled before any server data
        // arrives.
        mAdapter.setDatas(getItems() as ArrayList<MyItemEntity>)

        // The name and signature views and the not-logged-in prompt are mutually exclusive.
        // getMineInfo and loginOut repeat this same toggle.
        if(!IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))){
            requireView().findViewById<TextView>(R.id.tv_user_name).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_user_sign).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_no_login).visibility = View.GONE
        }else{
            requireView().findViewById<TextView>(R.id.tv_user_name).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_user_sign).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_no_login).visibility = View.VISIBLE
        }

        val mRvIcon = requireView().findViewById<RecyclerView>(R.id.ref_recyclerivew)
        mRvIcon.layoutManager = GridLayoutManager(mRvIcon.context,4)
        mRvIcon.adapter = mAdapter

        // The observer is tied to this fragment's lifecycle. Only the exact string "LOGOUT" logs
        // out, and any other value is ignored.
        LiveEventBus.get(Constant.LOGINOUT, String::class.java).observe(this, Observer {
            if(it=="LOGOUT"){
                loginOut()
            }
        })

        // "1" shows one message icon. Any other value, including an empty string, restores the
        // default icon.
        LiveEventBus.get(Constant.MSGTIPS, String::class.java).observe(this, Observer {
            if(it=="1"){
                requireView().findViewById<ImageView>(R.id.tv_my_message).setBackgroundResource(R.mipmap.my_new_black_y)
            } else{
                requireView().findViewById<ImageView>(R.id.tv_my_message).setBackgroundResource(R.mipmap.ic_news_black)
            }
        })

        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutMine).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutMine).setEnableScrollContentWhenLoaded(true)
        // finishRefresh(1000) closes the refresh header after a delay whether or not reqMineInfo
        // has returned.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutMine).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                presenter!!.reqMineInfo()
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutMine).finishRefresh(1000)
            }
        })
    }

    override fun initListener() {
        requireView().findViewById<ImageView>(R.id.tv_my_message).setOnClickListener(this)
        requireView().findViewById<PrettyImageView>(R.id.img_my_head).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_address).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_set).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_feedback).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_my_credits).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_my_balance).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_all_order).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_no_login).setOnClickListener(this)

        requireView().findViewById<ScrollView>(R.id.sv_my).setOnScrollChangeListener(object : View.OnScrollChangeListener {
            override fun onScrollChange(v: View, x: Int, y: Int, oldx: Int, oldy: Int) {
                // Scroll offsets below 206 keep the top bar transparent over the header. For
                // example, y=205 stays transparent and y=206 turns white.
                if(y<206){
                    requireView().findViewById<LinearLayout>(R.id.ll_top).setBackgroundColor(Color.TRANSPARENT)
                }else{
                    requireView().findViewById<LinearLayout>(R.id.ll_top).setBackgroundColor(Color.WHITE)
                }
            }
        })
    }

    override fun onClick(v: View) {
        // Without a login only the feedback page is reachable
        if(IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN")) && v.id != R.id.ll_feedback){
            startActivity(Intent(context,LogActivity::class.java))
            return
        }
        // This is reached only with a non-empty token, or for the feedback row, which opens a web
        // page through X5WebViewActivity.
        when(v.id){
            R.id.img_my_head -> startActivity(Intent(context,PersionInfoActivity::class.java))
            R.id.ll_address -> startActivity(Intent(context,MyAddressActivity::class.java))
            R.id.ll_set -> startActivity(Intent(context,SetActivity::class.java))
            R.id.ll_feedback -> context?.let { X5WebViewActivity.openH5(it, Constant.feedBack) }
            R.id.ll_my_credits -> startActivity(Intent(context,MyCreditsActivity::class.java))
            R.id.ll_my_balance -> startActivity(Intent(context,MyBalanceActivity::class.java))
            // TYPESKIT 0 opens the full order list. The grid cells in Operate use 1 to 4.
            R.id.tv_all_order -> startActivity(Intent(context,MyOrderActivity::class.java).putExtra("TYPESKIT",0))
            R.id.tv_no_login   -> startActivity(Intent(context,LogActivity::class.java))
            R.id.tv_my_message -> startActivity(Intent(context,MessageHomeActivity::class.java))
        }

    }

    /**
     * A missing token sends every grid tap to login. Otherwise grid id 0 to 3 opens
     * MyOrderActivity with TYPESKIT id+1, so the cell at index 2 opens with 3. Any other id does
     * nothing.
     */
    override fun Operate(data: MyItemEntity) {
        if(IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))){
            startActivity(Intent(context,LogActivity::class.java))
        }else{
            when(data.id){
                0 -> startActivity(Intent(context,MyOrderActivity::class.java).putExtra("TYPESKIT",1))
                1 -> startActivity(Intent(context,MyOrderActivity::class.java).putExtra("TYPESKIT",2))
                2 -> startActivity(Intent(context,MyOrderActivity::class.java).putExtra("TYPESKIT",3))
                3 -> startActivity(Intent(context,MyOrderActivity::class.java).putExtra("TYPESKIT",4))
            }
        }
    }

    override fun getMineInfo(mineEntity: MineEntity) {

        // The visibility is checked again here because the token may have changed between initView
        // and this callback.
        if(!IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))){
            requireView().findViewById<TextView>(R.id.tv_user_name).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_user_sign).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_no_login).visibility = View.GONE
        }else{
            requireView().findViewById<TextView>(R.id.tv_user_name).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_user_sign).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_no_login).visibility = View.VISIBLE
        }

        // The text and avatar come straight from the entity, and Glide loads head_icon as a bitmap
        // into the round head view.
        requireView().findViewById<TextView>(R.id.tv_user_name).text = mineEntity.nickname
        requireView().findViewById<TextView>(R.id.tv_user_sign).text = mineEntity.signature
        Glide.with(this)
            .asBitmap()
            .load(mineEntity.head_icon)
            .into(requireView().findViewById<PrettyImageView>(R.id.img_my_head))

        // The list is cleared before rebuilding so the grid ends with exactly four cells.
        lists.clear()
        lists.clear()
        var num :String
        for((index,value) in consOrder.withIndex()){
            // Only the first two cells take counts from the server, unpay_num and unreceive_num,
            // and the other two always show "0". For example, unpay_num "3" gives the first cell
            // "3".
            num = when(index){
                0 -> mineEntity.order.unpay_num
                1 -> mineEntity.order.unreceive_num
                else -> "0"
            }
            lists.add(MyItemEntity(index,iconOrder[index],consOrder[index],num))
        }
        // The same list object is handed to the adapter again after being refilled in place.
        mAdapter.setDatas(lists as ArrayList<MyItemEntity>)
    }

    /**
     * Appends four zero-count cells and returns the same lists object, not a new one. Callers must
     * clear it first unless it is already empty.
     */
    fun getItems(): List<MyItemEntity> {
        for((index,value) in consOrder.withIndex()){
            lists.add(MyItemEntity(index,iconOrder[index],consOrder[index],"0"))
        }
        return lists
    }

    companion object {
        /**
         * Takes no arguments, so the fragment depends on no Bundle state.
         */
        fun newInstances(): MineFragment {
            return MineFragment()
        }
    }

    /**
     * Base handling runs first. Status 2021 then forces the same local logout as the LOGINOUT
     * event.
     */
    override fun operate(status: Int) {
        super.operate(status)
        if(status==2021){
            loginOut()
        }
    }

    /**
     * Each resume asks for fresh profile data and sets flagNum, so the unhide check that follows
     * skips a duplicate request.
     */
    override fun onResume() {
        super.onResume()
        presenter!!.reqMineInfo()
        flagNum = true
    }

    /**
     * Writing empty strings to TOKEN and MOBILE makes every later isEmptyString check treat the
     * user as logged out.
     */
    fun loginOut(){
        // The list must be cleared before getItems, or the reset grid would hold eight cells
        // instead of four.
        lists.clear()
        SPStaticUtils.put("TOKEN","")
        SPStaticUtils.put("MOBILE","")
        requireView().findViewById<TextView>(R.id.tv_user_name).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_user_sign).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_no_login).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_credit_con).text = ""
        requireView().findViewById<TextView>(R.id.tv_balance_con).text = ""
        requireView().findViewById<ImageView>(R.id.tv_my_message).setBackgroundResource(R.mipmap.ic_news_black)

        Glide.with(this)
            .asBitmap()
            .load(R.mipmap.ic_no_logo)
            .into(requireView().findViewById<PrettyImageView>(R.id.img_my_head))

        // Restores the four zero-count cells shown before login.
        mAdapter.setDatas(getItems() as ArrayList<MyItemEntity>)
        mAdapter.notifyDataSetChanged()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A request is made only when the fragment becomes visible without a resume just before
        // it. flagNum is cleared afterwards in both cases.
        if(!hidden && !flagNum){
            presenter!!.reqMineInfo()
        }
        flagNum = false
    }
}
