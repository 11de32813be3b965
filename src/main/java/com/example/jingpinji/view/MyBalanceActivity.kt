/*
 * Shows the user's balance total and a paged list of balance records. initView requests page 1 and
 * the total together. Pull-to-refresh clears the collected records and starts again at page 1, and
 * load-more asks for the next page. Each page that arrives in getBalanceInfo is appended to lists,
 * and the whole list is handed to the adapter again. The total is drawn in a font loaded from the
 * app's assets.
 */
package com.example.jingpinji.view

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.BalanceListItem
import com.example.jingpinji.model.bean.MyBalanceEntity
import com.example.jingpinji.model.bean.MyBalanceListEntity
import com.example.jingpinji.model.contract.MyBalanceContract
import com.example.jingpinji.presenter.MyBalanceImpl
import com.example.jingpinji.view.adapter.BalanceAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sylaren.baseui.activity.BaseMvpActivity

class MyBalanceActivity :BaseMvpActivity<MyBalanceContract.MyBalanceView,MyBalanceImpl>() ,MyBalanceContract.MyBalanceView{
    /**
     * Number of the most recently requested page; load-more raises it before requesting.
     */
    private var page = 1
    private var totalMoney = ""
    /**
     * Collects records across pages and is emptied only by pull-to-refresh.
     */
    private var lists: MutableList<BalanceListItem> = ArrayList()
    private var adapter: BalanceAdapter? = null
    override fun onError() {
    }

    override fun getLayoutId() = R.layout.activity_balance

    override fun initView(rootView: View) {
        setAppBarView(findViewById(R.id.ll_title_top))
        findViewById<TextView>(R.id.tv_title).text = "我的余额"
        // Loads the font file from assets; createFromAsset throws if the file is missing.
        val tf = Typeface.createFromAsset(assets, "fonts/DIN-Bold.otf")
        findViewById<TextView>(R.id.tv_balance_con).setTypeface(tf)
        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            finish()
        }

        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutBalance).setEnableScrollContentWhenLoaded(true)

        // Clearing before the request keeps the new page 1 from being appended after the old
        // items.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutBalance).setOnRefreshListener {
            lists.clear()
            page = 1
            presenter!!.reqBalanceList(page)
            // Stops the refresh animation after 1000 ms whether or not the response has arrived
            // yet.
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutBalance).finishRefresh(1000)
        }
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutBalance).setOnLoadMoreListener {
            page += 1
            presenter!!.reqBalanceList(page)

            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutBalance).finishLoadMore(1000)
        }

        adapter = BalanceAdapter(this)
        findViewById<RecyclerView>(R.id.balance_recyclerivew).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.balance_recyclerivew).adapter = adapter

        presenter!!.reqBalanceList(page)
        presenter!!.reqBalance()
    }
    override fun getBalanceInfo(myBalanceListEntity: MyBalanceListEntity) {
        // The empty placeholder appears only when the first page is empty; an empty later page,
        // such as page 3, adds nothing and keeps the list visible.
        if (myBalanceListEntity.list.size <= 0 && page <= 1) {
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutBalance).visibility = View.GONE
            findViewById<RecyclerView>(R.id.balance_recyclerivew).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_no_info_b).visibility = View.VISIBLE

        } else {
            for (msg in myBalanceListEntity.list) {
                lists.add(msg)
            }
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutBalance).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.balance_recyclerivew).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_no_info_b).visibility = View.GONE
        }
        // Passes the same accumulated list each time; the cast holds because lists was created as
        // an ArrayList.
        adapter!!.setDatas(lists as ArrayList<BalanceListItem>)

    }

    /**
     * Displays total_money exactly as the server string gives it, with no formatting.
     */
    override fun getBalance(myBalanceEntity: MyBalanceEntity) {
        findViewById<TextView>(R.id.tv_balance_con).text = myBalanceEntity.total_money
    }


}
