/*
 * Shows the user's credit total and a paged list of credit records, using the presenter for all
 * data loading. initView wires the screen and fires two requests: reqCreditys, whose answer comes
 * back through getCreditys to fill the total, and reqCredits(page), whose pages come back through
 * getCreditsInfo. The page field and the lists buffer are shared between the pull-to-refresh and
 * load-more listeners and getCreditsInfo, which appends each page and hands the whole buffer to
 * the adapter.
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
import com.example.jingpinji.model.bean.MyBalanceEntity
import com.example.jingpinji.model.bean.MyCreditsEntity
import com.example.jingpinji.model.bean.MyCreditsListItem
import com.example.jingpinji.presenter.MyCreditsImpl
import com.example.jingpinji.view.adapter.CreditsAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sylaren.baseui.activity.BaseMvpActivity
import com.example.jingpinji.model.contract.MyCreditsContract

class MyCreditsActivity : BaseMvpActivity<MyCreditsContract.MyCreditsView,MyCreditsImpl>(),MyCreditsContract.MyCreditsView {

    /**
     * One-based page number sent to reqCredits; refresh resets it to 1 and load-more increments
     * it.
     */
    private var page = 1
    /**
     * Buffer of every record received so far; the same instance is passed to the adapter after
     * each response.
     */
    private var lists = ArrayList<MyCreditsListItem>()
    private  var adapter:CreditsAdapter?= null

    override fun getLayoutId(): Int {
        return R.layout.activity_credits
    }

    override fun initView(rootView: View) {
        val top = findViewById<LinearLayout>(R.id.ll_title_top)
        setAppBarView(top)

        val title = findViewById<TextView>(R.id.tv_title)
        title.text = "我的学分"

        // Only the total figure uses this asset font; the rest of the screen keeps the default
        // typeface.
        val type = Typeface.createFromAsset(assets, "fonts/DIN-Bold.otf")
        findViewById<TextView>(R.id.tv_credit_con).typeface = type

        presenter!!.reqCreditys()

        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            finish()
        }

        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutCredits).setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        // Pull-to-refresh drops the buffered records and restarts from page 1, so the next
        // getCreditsInfo call rebuilds the list from scratch.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutCredits).setOnRefreshListener { refreshLayout ->
            //execute the refresh job
            lists.clear()
            page = 1
            presenter!!.reqCredits(page)
            // Closes the refresh indicator after a fixed 1000 ms delay rather than when the
            // response arrives.
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutCredits).finishRefresh(1000)
        }

        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutCredits).setOnLoadMoreListener { refreshlayout ->
            //execute the loadmore job
            page++
            presenter!!.reqCredits(page)
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutCredits).finishLoadMore(1000)
        }


        // The adapter is built before the first reqCredits call so that getCreditsInfo's adapter!!
        // has a target.
        adapter = CreditsAdapter(this)
        findViewById<RecyclerView>(R.id.credits_recyclerivew).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.credits_recyclerivew).adapter = adapter

        presenter!!.reqCredits(page)

    }

    override fun onError() {
    }

    override fun getCreditsInfo(creditsEntity: MyCreditsEntity) {
        // Only an empty first page switches to the no-data view; an empty later page (say page 3)
        // falls to the else branch, appends nothing and leaves the list visible.
        if(creditsEntity.list.size <= 0 && page <= 1){
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutCredits).visibility = View.GONE
            findViewById<RecyclerView>(R.id.credits_recyclerivew).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_no_info).visibility = View.VISIBLE
        }else {
            for (msg in creditsEntity.list){
                lists.add(msg)
            }
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutCredits).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.credits_recyclerivew).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_no_info).visibility = View.GONE
        }
        adapter!!.setDatas(lists)
    }

    override fun getCreditys(myBalanceEntity: MyBalanceEntity) {
        findViewById<TextView>(R.id.tv_credit_con).text = myBalanceEntity.total_aic
    }

}
