/*
 * Shows one category of messages as a paged, pull-to-refresh list and marks messages as read. The
 * "TYPEMSG" extra picks the title and which adapter draws the shared lists buffer: MsgListAdapter
 * for 1, MsgListWlAdapter otherwise. Refresh, load-more and mark-all-read all call reqMsgList with
 * type and page, and getMsgList appends each result to lists and hands it back to the adapter.
 * Tapping a row records it, calls reqReadMsg and opens a web page; getReadMsg later flags that row
 * as read.
 */
package com.example.jingpinji.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.MsgHomeEntity
import com.example.jingpinji.model.bean.MsgListEntity
import com.example.jingpinji.model.bean.MsgListItem
import com.example.jingpinji.model.bean.ReadMessageEntity
import com.example.jingpinji.model.contract.MessageContract
import com.example.jingpinji.presenter.MessageImpl
import com.example.jingpinji.view.adapter.MsgListAdapter
import com.example.jingpinji.view.adapter.MsgListWlAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.sylaren.baseui.activity.BaseMvpActivity

class MessageListActivity : BaseMvpActivity<MessageContract.MessageView, MessageImpl>(), MessageContract.MessageView,
    MsgListAdapter.OnItemClickListener, MsgListWlAdapter.OnItemWlClickListener {

    override fun getLayoutId(): Int {
        return R.layout.activity_msg_list_info
    }

    private var adapter: MsgListAdapter? = null
    private var adapterTwo: MsgListWlAdapter? = null
    /**
     * Message category taken from the intent: 1 means service notifications, anything else means
     * trade and logistics.
     */
    private var type = 0
    /**
     * Holds every page received so far; refresh and mark-all-read clear it before asking for page
     * 1 again.
     */
    private var lists = mutableListOf<MsgListItem>()
    /**
     * msg, msgFlag and position remember the last tapped row so that getReadMsg can update it when
     * the read reply arrives.
     */
    var msg: MsgListItem? = null
    /**
     * Page to request next; it starts at 1, load-more raises it, and refresh or mark-all-read set
     * it back to 1.
     */
    private var page = 1
    var msgFlag = 0
    var position: Int? = -1
    override fun initView(rootView: View) {
        setAppBarView(findViewById(R.id.ll_title_top))
        findViewById<LinearLayout>(R.id.ll_title_top).setBackgroundColor(resources.getColor(R.color.color_f1f2f4))
        findViewById<RelativeLayout>(R.id.ll_title_sec).setBackgroundColor(resources.getColor(R.color.color_f1f2f4))
        // The right-hand title button reads "Mark all read".
        findViewById<TextView>(R.id.tv_title_right).text = "全部已读"
        findViewById<TextView>(R.id.tv_title_right).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            finish()
        }
        type = intent.getIntExtra("TYPEMSG", 0)
        if (type == 1) {
            findViewById<TextView>(R.id.tv_title).text = "服务通知"
        } else {
            findViewById<TextView>(R.id.tv_title).text = "交易物流"
        }
        findViewById<SmartRefreshLayout>(R.id.meaageListRefresh).setEnableScrollContentWhenLoaded(true) //是否在加载完成时滚动列表显示新的内容

        findViewById<SmartRefreshLayout>(R.id.meaageListRefresh).findViewById<ImageView>(R.id.img_head)//刷新中的图标

        findViewById<SmartRefreshLayout>(R.id.meaageListRefresh).setOnRefreshListener(OnRefreshListener {
            //刷新
            lists?.clear() //在刷新中进行数据集合的清除，防止数据的累加
            page = 1
            getPresenter()!!.reqMsgList(type, page)
            // Ends the refresh animation after 1000 ms, independent of when the list response
            // arrives.
            findViewById<SmartRefreshLayout>(R.id.meaageListRefresh).finishRefresh(1000)
        })


        // Load-more raises page before requesting, so from page 1 the next request is for page 2,
        // and getMsgList appends its items to the ones already shown.
        findViewById<SmartRefreshLayout>(R.id.meaageListRefresh).setOnLoadMoreListener(
            OnLoadMoreListener {
                //加载更多
                page++
                getPresenter()!!.reqMsgList(type, page)
                findViewById<SmartRefreshLayout>(R.id.meaageListRefresh).finishLoadMore(1000) //加载更多的延迟动画
            }
        )

        // getMsgList chooses its adapter with the same type test, so both places must agree on
        // which adapter is non-null.
        if (type == 1) {
            adapter = MsgListAdapter(this, this)
            findViewById<RecyclerView>(R.id.msg_list_recyclerivew).layoutManager =
                LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.msg_list_recyclerivew).adapter = adapter

        } else {
            adapterTwo = MsgListWlAdapter(this, this)
            findViewById<RecyclerView>(R.id.msg_list_recyclerivew).layoutManager =
                LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.msg_list_recyclerivew).adapter = adapterTwo
        }

        // Initial load of page 1.
        getPresenter()!!.reqMsgList(type, page)

        findViewById<TextView>(R.id.tv_title_right).setOnClickListener {
            // The type is sent as a string, and getReadAllMsg reloads the list when the reply
            // comes back.
            getPresenter()!!.reqReadAllMsg("" + type)
        }
    }

    override fun onError() {
    }

    override fun getMsgHome(msg: List<MsgHomeEntity>) {
    }

    override fun getMsgList(msgList: MsgListEntity) {
        // Only an empty first page shows the empty view; an empty later page, for example page 3
        // with no items, falls into the else branch, adds nothing and keeps the list visible. The
        // refresh layout is hidden too, so the empty screen offers no pull-to-refresh.
        if (msgList.list.size <= 0 && page <= 1) {
            findViewById<LinearLayout>(R.id.ll_no_msg_list).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.msg_list_recyclerivew).visibility = View.GONE
            findViewById<SmartRefreshLayout>(R.id.meaageListRefresh).visibility = View.GONE
        } else {
            for (msg in msgList.list) {
                lists.add(msg)
            }
            findViewById<LinearLayout>(R.id.ll_no_msg_list).visibility = View.GONE
            findViewById<RecyclerView>(R.id.msg_list_recyclerivew).visibility = View.VISIBLE
            findViewById<SmartRefreshLayout>(R.id.meaageListRefresh).visibility = View.VISIBLE
        }
        // Type 1 feeds MsgListAdapter and every other type feeds MsgListWlAdapter, matching the
        // choice made in initView.
        if (type != 1) {
            adapterTwo!!.setDatas(lists as ArrayList<MsgListItem>)
        } else {
            adapter!!.setDatas(lists as ArrayList<MsgListItem>)
        }
    }

    override fun getReadMsg(readMsg: ReadMessageEntity) {
        // Only status 1 marks the row; any other status leaves it unchanged.
        if (readMsg.status == 1) {

            // msgFlag names the adapter that showed the tapped row: 0 is MsgListAdapter and 1 is
            // MsgListWlAdapter.
            if (msgFlag == 0) {
                msg!!.is_read = 1
                // position is the adapter position saved on tap, and the updated item is written
                // back into lists before the adapter redraws.
                position?.let { lists.set(it, msg!!) }
                adapter!!.notifyDataSetChanged()
            } else {
                msg!!.is_read = 1
                position?.let { lists.set(it, msg!!) }
                adapterTwo!!.notifyDataSetChanged()
            }

        }
    }

    override fun getReadAllMsg(readMsg: ReadMessageEntity) {
        readMsg.status
        // The status is not checked; the list is cleared and reloaded whatever the reply says.
        lists.clear()
        // Reloads page 1 and resets page, so a later load-more asks for page 2.
        page = 1
        getPresenter()!!.reqMsgList(type, page)
    }

    override fun onItemMsg(data: MsgListItem, pos: Int) {
        msgFlag = 0
        msg = data
        position = pos
        // Asks the presenter to mark this message read while the detail page opens, and getReadMsg
        // updates the row when the reply arrives.
        getPresenter()!!.reqReadMsg(data.id)
        // The detail page gets the message's message_id and the current type as query parameters,
        // while reqReadMsg gets id.
        var url = "https://m.appsite.example/newsDetail?message_id=${data.message_id}&type=$type"
        X5WebViewActivity.openH5(
            this@MessageListActivity,
            url
        )
    }

    override fun onItemWlMsg(data: MsgListItem, pos: Int) {
        // Follows the same flow as onItemMsg, but for rows shown by MsgListWlAdapter.
        msgFlag = 1
        msg = data
        position = pos
        getPresenter()!!.reqReadMsg(data.id)
        // The order page URL carries the stored "TOKEN" value and the order id from order_info
        // instead of a message id.
        var url = "https://m.appsite.example/orderDetail?token=${SPStaticUtils.getString("TOKEN")}&out_order_id=${data.order_info.order_id}"
        X5WebViewActivity.openH5(
            this@MessageListActivity,
            url
        )
    }

}
