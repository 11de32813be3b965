/*
 * Shows a paged list of video items in a RecyclerView, with pull-to-refresh and load-more handled
 * by a SmartRefreshLayout. The presenter fetches each page, and the fragment gets the result back
 * in getXRKTList, where the isMore flag picks between replacing the adapter's data and appending
 * to it. Two fields carry state between requests and results: page is the page number to request,
 * and isLoadCom records that the last page has been reached. Tapping share on a row opens a share
 * popup.
 */
package com.example.jingpinji.view.fragment.study

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.jingpinji.Constant
import com.example.jingpinji.R
import com.example.jingpinji.api.widget.SharePopWindow
import com.example.jingpinji.model.bean.VideoEntity
import com.example.jingpinji.model.bean.VideoItem
import com.example.jingpinji.model.contract.XRKTContract
import com.example.jingpinji.presenter.XRKTPstImpl
import com.example.jingpinji.view.adapter.VideoAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.sylaren.baseui.fragment.BaseMvpFragment

import java.util.ArrayList

class XRKTFragment : BaseMvpFragment<XRKTContract.XRKTView, XRKTPstImpl>(),
    XRKTContract.XRKTView, VideoAdapter.OnShareClickListener {

    companion object {
        fun newInstance(): XRKTFragment {
            return XRKTFragment()
        }
    }

    private var isLoadCom = false
    var sharePopWindow: SharePopWindow? = null


    /**
     * One-based. A refresh sets it back to 1, and each load-more increases it before the request
     * is sent.
     */
    private var page = 1


    /**
     * Built once, on first access. It is null if the fragment has no activity at that moment.
     */
    private val mAdapter: VideoAdapter? by lazy {
        activity?.let {
            VideoAdapter(it, this)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_xrkt
    }

    override fun initView(view: View) {
        val recyclerView: RecyclerView = requireView().findViewById(R.id.videoRecyclerivew)
        recyclerView.adapter = mAdapter
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)

        // isMore=false, so this first page replaces the adapter content through setDatas.
        presenter!!.reqXRKTList(page, Constant.COUNT, 2, 1, false)
    }

    override fun initListener() {
        requireView().findViewById<SmartRefreshLayout>(R.id.videoSmartRefreshLayout)
            .setEnableScrollContentWhenLoaded(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.videoSmartRefreshLayout).setOnRefreshListener(
            object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    page = 1
                    presenter!!.reqXRKTList(page, Constant.COUNT, 2, 1, false)
                }
            })
        requireView().findViewById<SmartRefreshLayout>(R.id.videoSmartRefreshLayout)
            .setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    if (isLoadCom) {
                        ToastUtils.showShort("没有更多数据")
                        requireView().findViewById<SmartRefreshLayout>(R.id.videoSmartRefreshLayout)
                            .finishLoadMore(1000)
                    } else {
                        // The counter goes up before the request, so the presenter is always asked
                        // for the next page.
                        page += 1
                        presenter!!.reqXRKTList(page, Constant.COUNT, 2, 1, true)
                    }
                }
            })
    }

    /**
     * Example with COUNT=10: a load-more result of 7 items appends those 7 and sets isLoadCom to
     * true, and a refresh of 10 items replaces the list and leaves it false.
     */
    override fun getXRKTList(entity: VideoEntity, isMore: Boolean) {
        if (isMore) {
            if (entity.list.isEmpty()) {
                isLoadCom = true
            } else {
                isLoadCom = entity.list.size < Constant.COUNT
                // The cast throws at runtime unless entity.list really is an ArrayList.
                mAdapter!!.addDatas(entity.list as ArrayList<VideoItem>)
            }
            requireView().findViewById<SmartRefreshLayout>(R.id.videoSmartRefreshLayout)
                .finishLoadMore(1000)
        } else {
            isLoadCom = entity.list.isEmpty() || entity.list.size < Constant.COUNT
            mAdapter!!.setDatas(entity.list as ArrayList<VideoItem>)
            requireView().findViewById<SmartRefreshLayout>(R.id.videoSmartRefreshLayout)
                .finishRefresh(1000)
        }
    }

    /**
     * Each tap builds a new popup and stores it in the field, because the dismiss call inside the
     * listener reaches the popup through that field.
     */
    override fun onShare(item: VideoItem) {
        sharePopWindow = activity?.let {
            SharePopWindow(it, object : SharePopWindow.OnItemBtnClickListener {
                override fun onShare(flag: Int) {
                    when (flag) {
                        1 -> LogUtils.e("这个是微信分享")
                    }
                    sharePopWindow!!.dismiss()
                }
            }
                , ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        sharePopWindow!!.showPopupFromScreenBottom(R.layout.fragment_xrkt)
    }


}
