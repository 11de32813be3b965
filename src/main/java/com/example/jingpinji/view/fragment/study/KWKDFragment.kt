/*
 * Shows a paged list of Item rows with pull-to-refresh and load-more, using the same page and
 * isLoadCom flow as the text-sharing list but without a banner. initView attaches the adapter and
 * requests page 1. initListener wires item clicks, refresh and load-more. getList is the presenter
 * callback that appends or replaces rows according to the isLoadMore flag echoed from reqList.
 * Clicking a row opens a web page built from the stored TOKEN and the row's id.
 */
package com.example.jingpinji.view.fragment.study

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.jingpinji.Constant
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.Item
import com.example.jingpinji.model.bean.KWKDEntity
import com.example.jingpinji.model.contract.KWKDContract
import com.example.jingpinji.presenter.KWKDPstImpl
import com.example.jingpinji.view.X5WebViewActivity
import com.example.jingpinji.view.adapter.KwKdAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.sylaren.baseui.adapter.BaseRecyclerAdapter
import com.sylaren.baseui.fragment.BaseMvpFragment

/**
 * 课外扩展
 */
class KWKDFragment: BaseMvpFragment<KWKDContract.KWKDView, KWKDPstImpl>(),KWKDContract.KWKDView{

    private var isLoadCom = false //是否加载更多结束
    /**
     * Null if no activity is attached at first access; later code unwraps it with !!, so it must
     * first be read while attached.
     */
    private val mAdapter: KwKdAdapter? by lazy { activity?.let { KwKdAdapter(it) } }
    /**
     * Page number for reqList; reset to 1 on refresh and incremented before each load-more.
     */
    private var page = 1

    companion object{
        fun newInstances(): KWKDFragment = KWKDFragment()
    }

    override fun getLayoutId(): Int = R.layout.fragment_kwkd

    override fun initView(view: View) {
        requireView().findViewById<RecyclerView>(R.id.kwkdRecyclerview).let {
            it.adapter = mAdapter
            it.layoutManager = LinearLayoutManager(it.context)
        }
        // Initial request for page 1 with isLoadMore false, so the reply replaces the list.
        getPresenter()!!.reqList(page,false)
    }

    override fun initListener() {
        // Throws if mAdapter resolved to null.
        mAdapter!!.setOnItemClickListener(object : BaseRecyclerAdapter.onItemClickListener{
            override fun onItemClick(position: Int, data: Any?) {
                // TOKEN is read from SharedPreferences on each click, so the URL carries the token
                // that is current at that moment.
                val item = data as Item
                // 回答列表
                val tempUrl = "https://m.studyapp.example/answerList?token=${SPStaticUtils.getString("TOKEN")}&threadId=${item.id}"
                // The page is opened only while the fragment still has an activity.
                activity?.let {
                    X5WebViewActivity.openH5(it,tempUrl)
                }
            }

            override fun onItemLongClick(position: Int, data: Any?) {

            }
        })
        requireView().findViewById<ImageView>(R.id.imgPublish).setOnClickListener { }

        requireView().findViewById<SmartRefreshLayout>(R.id.kwkdSmartRefreshLayout).setEnableScrollContentWhenLoaded(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.kwkdSmartRefreshLayout).setOnRefreshListener(object :
            com.scwang.smart.refresh.layout.listener.OnRefreshListener {

            override fun onRefresh(it: RefreshLayout) {
                page = 1
                getPresenter()!!.reqList(page,false)
            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.kwkdSmartRefreshLayout).setOnLoadMoreListener(object : com.scwang.smart.refresh.layout.listener.OnLoadMoreListener{
            override fun onLoadMore(it: RefreshLayout) {
                // Once the end is reached, no request is sent and the footer closes after 1000 ms.
                if(isLoadCom){
                    ToastUtils.showShort("没有更多数据")
                    requireView().findViewById<SmartRefreshLayout>(R.id.kwkdSmartRefreshLayout).finishLoadMore(1000)
                }else{
                    // Raised before the request, so after a refresh the next load-more asks for
                    // page 2.
                    page++
                    getPresenter()!!.reqList(page,true)
                }
            }
        })
    }

    override fun getList(entity: KWKDEntity, isLoadMore: Boolean) {
        if(isLoadMore){
            // An empty load-more reply marks the end without touching the adapter.
            if(entity.list.isEmpty()){
                isLoadCom = true
            }else{
                // A short page (fewer than Constant.COUNT items) marks the end, but its items are
                // still appended.
                isLoadCom = entity.list.size < Constant.COUNT
                mAdapter!!.addDatas(entity.list as ArrayList<Item>)
            }
            // Closes the footer on both load-more branches.
            requireView().findViewById<SmartRefreshLayout>(R.id.kwkdSmartRefreshLayout).finishLoadMore(1000)
        }else{
            entity?.let {
                // On a refresh, isLoadCom is recomputed, the rows are replaced and the header
                // stops; an empty reply shows the empty status view.
                isLoadCom = it.list.isNullOrEmpty() || it.list.size < Constant.COUNT
                mAdapter!!.setDatas(it.list as ArrayList<Item>)
                requireView().findViewById<SmartRefreshLayout>(R.id.kwkdSmartRefreshLayout).finishRefresh(1000)
                if (it.list.isNullOrEmpty()){
                    showStatusEmptyView("没有数据")
                }
            }
        }
    }

}
