/*
 * Shows the message-center home screen, which lists message categories loaded through the
 * MessageImpl presenter. Each time onResume runs, it asks the presenter for the home data. The
 * presenter answers through getMsgHome, which switches between an empty-state layout and the
 * RecyclerView and passes the list to MsgHomeAdapter. Tapping a row calls back into onItemMsg,
 * which opens MessageListActivity with that row's id as the "TYPEMSG" extra. The other MessageView
 * callbacks do nothing here.
 */
package com.example.jingpinji.view

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.MsgHomeEntity
import com.example.jingpinji.model.bean.MsgListEntity
import com.example.jingpinji.model.bean.ReadMessageEntity
import com.example.jingpinji.model.contract.MessageContract
import com.example.jingpinji.presenter.MessageImpl
import com.example.jingpinji.view.adapter.MsgHomeAdapter
import com.sylaren.baseui.activity.BaseMvpActivity

class MessageHomeActivity : BaseMvpActivity<MessageContract.MessageView, MessageImpl>(), MessageContract.MessageView,
    MsgHomeAdapter.OnMsgItemClickListener {


    override fun getLayoutId(): Int {
        return R.layout.activity_message_info
    }

    /**
     * getMsgHome dereferences this with !!, so initView must set it before any presenter result
     * arrives.
     */
    private var adapter: MsgHomeAdapter? = null
    override fun initView(rootView: View) {

        setAppBarView(findViewById(R.id.ll_title_top))
        // The title reads "Message Center".
        findViewById<TextView>(R.id.tv_title).text = "消息中心"
        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            finish()
        }

        adapter = MsgHomeAdapter(this, this)
        findViewById<RecyclerView>(R.id.message_recyclerivew).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.message_recyclerivew).adapter = adapter
    }

    override fun onError() {
    }

    override fun onResume() {
        super.onResume()
        // Asking here rather than in initView reloads the categories each time the activity
        // returns to the foreground, including when coming back from MessageListActivity.
        getPresenter()!!.reqMsgHome()
    }

    override fun getMsgHome(msg: List<MsgHomeEntity>) {

        // An empty list shows the no-message layout and hides the list; one or more items do the
        // reverse.
        if (msg.size > 0) {
            findViewById<LinearLayout>(R.id.ll_no_message).visibility = View.GONE
            findViewById<RecyclerView>(R.id.message_recyclerivew).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_no_message).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.message_recyclerivew).visibility = View.GONE
        }
        adapter!!.setDatas(msg as ArrayList<MsgHomeEntity>)
    }

    override fun getMsgList(msgList: MsgListEntity) {
    }

    override fun getReadMsg(readMsg: ReadMessageEntity) {
    }

    override fun getReadAllMsg(readMsg: ReadMessageEntity) {
    }

    override fun onItemMsg(data: MsgHomeEntity) {
        var intent = Intent()
        // MessageListActivity reads this id as its type: 1 selects service notifications, and any
        // other value selects the trade and logistics list.
        intent.putExtra("TYPEMSG", data.id)
        intent.setClass(
            this@MessageHomeActivity,
            MessageListActivity::class.java
        )
        startActivity(intent)
    }

}
