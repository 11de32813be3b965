/*
 * Shows a list of shared text items under a header row that holds an image banner, with
 * pull-to-refresh and load-more paging driven by a presenter. initView attaches the adapter and
 * header, then asks the presenter for the banners (keyed by app version code) and for page 1; the
 * presenter answers through getBanner and getGoodShare. The refresh and load-more listeners share
 * page and isLoadCom with getGoodShare. The loadMore flag sent with each request comes back in
 * getGoodShare and decides whether the reply is appended or replaces the list.
 */
package com.example.jingpinji.view.fragment.study

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.jingpinji.Constant
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.GlideImageLoader
import com.example.jingpinji.model.bean.BannerItem
import com.example.jingpinji.model.bean.GoodTextEntity
import com.example.jingpinji.model.bean.GoodTextItem
import com.example.jingpinji.model.contract.GoodTextContract
import com.example.jingpinji.presenter.GoodTextPstImpl
import com.example.jingpinji.view.X5WebViewActivity
import com.example.jingpinji.view.adapter.GoodTextAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.stx.xhb.androidx.XBanner
import com.sylaren.baseui.adapter.BaseRecyclerAdapter
import com.sylaren.baseui.fragment.BaseMvpFragment

/**
 * Good text 分享
 */
class GoodTextFragment: BaseMvpFragment<GoodTextContract.GoodTextView, GoodTextPstImpl>(), GoodTextContract.GoodTextView{
    /**
     * Built lazily with context!!, so the first access must happen while the fragment is attached;
     * initView is the first user.
     */
    private val mAdapter: GoodTextAdapter by lazy { GoodTextAdapter(context!!) }
    /**
     * Inflated with no parent and passed to the adapter as its header row, so the banner scrolls
     * with the list.
     */
    private val mHeader: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.good_text_header, null, false)
    }

    /**
     * Looks the banner up inside the header on every call instead of keeping a reference.
     */
    private fun getGoodBanner(): XBanner {
        return mHeader.findViewById<XBanner>(R.id.mBanner)
    }
    /**
     * Page number sent to the presenter; starts at 1, is reset to 1 on refresh and is raised
     * before each load-more request.
     */
    private var page = 1
    /**
     * Set once a reply has fewer than Constant.COUNT items; while true, load-more sends no
     * request.
     */
    private var isLoadCom = false
    companion object{
        fun newInstance(): GoodTextFragment = GoodTextFragment()
    }

    override fun getLayoutId(): Int = R.layout.fragment_good_text

    override fun initView(view: View) {
        // The header is set before the adapter is attached to the RecyclerView.
        mAdapter.setHeader(mHeader)
        requireView().findViewById<RecyclerView>(R.id.goodRecycler).let {
            it.adapter = mAdapter
            it.layoutManager = LinearLayoutManager(it.context)
        }
        getGoodBanner().let {
            it.loadImage(GlideImageLoader())
            // Only banner items of type 2 open their url in the web page; other types do
            // nothing on click.
            it.setOnItemClickListener { banner, model, view, position ->
                model as BannerItem
                if(model.type == 2){
                    var intent = Intent(it.context,X5WebViewActivity::class.java)
                    intent.putExtra("URL",model.url)
                    startActivity(intent)
                }
            }
        }
        getPresenter()!!.reqBanner(AppUtils.getAppVersionCode().toString())
        // First load is page 1 with loadMore false, so the reply replaces the list.
        getPresenter()!!.reqGoodShare(page,Constant.COUNT,2,false)
    }

    override fun initListener() {
        // After a load-more finishes, the content scrolls to show the newly added rows.
        requireView().findViewById<SmartRefreshLayout>(R.id.goodSmartRefreshLayout).setEnableScrollContentWhenLoaded(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.goodSmartRefreshLayout).setOnRefreshListener(object : com.scwang.smart.refresh.layout.listener.OnRefreshListener {

            override fun onRefresh(it: RefreshLayout) {
                page = 1
                getPresenter()!!.reqGoodShare(page,Constant.COUNT,2,false)
            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.goodSmartRefreshLayout).setOnLoadMoreListener(object : com.scwang.smart.refresh.layout.listener.OnLoadMoreListener{
            override fun onLoadMore(it: RefreshLayout) {
                // Last page already reached: no request is sent, and the footer is closed after a
                // 1000 ms delay.
                if(isLoadCom){
                    ToastUtils.showShort("没有更多数据")
                    requireView().findViewById<SmartRefreshLayout>(R.id.goodSmartRefreshLayout).finishLoadMore(1000)
                }else{
                    // Incremented before the request, so the first load-more after a fresh load
                    // asks for page 2.
                    page++
                    getPresenter()!!.reqGoodShare(page,Constant.COUNT,2,true)
                }
            }
        })
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.onItemClickListener{
            override fun onItemClick(position: Int, data: Any?) {
                // Clicking an item only logs it; the cast throws if the adapter passes anything
                // other than a GoodTextItem.
                var item = data as GoodTextItem
                LogUtils.e(item.toString())
            }

            override fun onItemLongClick(position: Int, data: Any?) {

            }
        })
    }

    /**
     * Presenter callback; replaces all banner items with the new list.
     */
    override fun getBanner(bans:List<BannerItem>) {
        getGoodBanner().setBannerData(bans)
    }

    override fun getGoodShare(goodTextEntity: GoodTextEntity,loadMore:Boolean) {
        // The load-more branch appends rows and only closes the footer.
        if(loadMore){
            if(goodTextEntity.list.isEmpty()){
                isLoadCom = true
            }else{
                // Fewer items than a full page marks the end; if Constant.COUNT is 10, a page of 7
                // sets isLoadCom and a page of 10 clears it.
                isLoadCom = goodTextEntity.list.size < Constant.COUNT
                mAdapter.addDatas(goodTextEntity.list as ArrayList<GoodTextItem>)
            }
            // Called on both branches, so the footer always stops, even when the page was empty.
            requireView().findViewById<SmartRefreshLayout>(R.id.goodSmartRefreshLayout).finishLoadMore(1000)
        }else{
            goodTextEntity?.let {
                // On a refresh, isLoadCom is recomputed with the same short-page rule, the list is
                // replaced, and an empty reply also shows the empty status view.
                isLoadCom = it.list.isNullOrEmpty() || it.list.size < Constant.COUNT
                mAdapter.setDatas(it.list as ArrayList<GoodTextItem>)
                requireView().findViewById<SmartRefreshLayout>(R.id.goodSmartRefreshLayout).finishRefresh(1000)
                if (it.list.isNullOrEmpty()){
                    showStatusEmptyView("没有数据")
                }
            }
        }
    }


}
