/*
 * Shows one tab of the user's orders, paged through the presenter, and turns row buttons into
 * order actions. initView builds the OrderAdapter and asks for page 1. Pull-to-refresh resets page
 * to 1, while load-more raises it and asks with isMore true. The presenter answers through
 * getOrderList, which appends on load-more and otherwise replaces the rows and switches between
 * the list and the empty message. Confirm and cancel results come back through getSureOrderInfo
 * and getCancelOrderInfo, and each reloads page 1 on success, so every path shares the page
 * counter.
 */
package com.example.jingpinji.view.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.jingpinji.Constant
import com.example.jingpinji.R
import com.example.jingpinji.api.widget.CustomDialog
import com.example.jingpinji.model.bean.AddressEntity
import com.example.jingpinji.model.bean.OrderEntity
import com.example.jingpinji.model.bean.OrderEntity.OrderItem
import com.example.jingpinji.model.contract.MyOrderContract
import com.example.jingpinji.presenter.MyOrderPstImpl
import com.example.jingpinji.view.MyAddressActivity
import com.example.jingpinji.view.ShopSureOrderActivity
import com.example.jingpinji.view.X5WebViewActivity
import com.example.jingpinji.view.adapter.OrderAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.sylaren.baseui.adapter.BaseRecyclerAdapter
import com.sylaren.baseui.fragment.BaseMvpFragment
import kotlinx.android.synthetic.main.fragment_order.*

class MyOrderFragment() : BaseMvpFragment<MyOrderContract.MyOrderView, MyOrderPstImpl>(), MyOrderContract.MyOrderView, OrderAdapter.OnBtnClickListener {

    // The type lives in the arguments, so a fragment the system rebuilds keeps its tab.
    constructor(type: Int) : this() {
        arguments = Bundle().apply { putInt("type", type) }
    }

    // Reads and writes the arguments Bundle; requireArguments throws if the fragment was built
    // with the no-argument constructor and never given arguments.
    var type: Int
        get() = requireArguments().getInt("type")
        set(value) = requireArguments().putInt("type", value)

    companion object {
        fun newInstance(type: Int) = MyOrderFragment(type)
    }

    private var page = 1
    // Every request sends this page size, so load-more pages line up with the first page.
    private var pagesize = Constant.COUNT
    private var adapter: OrderAdapter? = null
    // Stays false until the first getOrderList answer, so a visibility change before that asks for
    // nothing.
    private var isTwoLoad = false
    private var leftTime = 0L
    private var textView: TextView? = null
    // Held in a field so the button callbacks below can dismiss the dialog they belong to.
    var dialog: CustomDialog? = null;

    override fun getLayoutId(): Int = R.layout.fragment_order

    // Stops every countdown timer the adapter keeps; needs initView to have created the adapter.
    fun cancleTimer() {
        adapter!!.cancelAllTimers()
    }

    override fun initView(view: View) {
        // Stays null while no activity is attached; every later adapter!! assumes one was.
        adapter = activity?.let { OrderAdapter(it, this) }
        ref_recyclerivew.layoutManager = LinearLayoutManager(context)
        ref_recyclerivew.adapter = adapter
        // isMore is false, so the answer replaces the rows and picks between the list and the
        // empty view.
        presenter!!.reqOrderList(type, page, pagesize, false)

        adapter!!.setOnItemClickListener(object : BaseRecyclerAdapter.onItemClickListener {
            override fun onItemClick(position: Int, data: Any?) {
                // Casts the row data to OrderItem and opens its detail page with the stored TOKEN
                // and the row's out_order_id_encry.
                activity?.let { X5WebViewActivity.openH5Value(it, "https://m.orders.example/orderDetail?token=${SPStaticUtils.getString("TOKEN")}&out_order_id=${(data as OrderItem).out_order_id_encry}", "1", data.out_order_id_encry) }
            }

            override fun onItemLongClick(position: Int, data: Any?) {
            }
        })
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // For example, returning to a tab after its first load resets page 2 to 1 and reloads with
        // isMore false.
        if (isVisibleToUser && isTwoLoad) {
            page = 1
            presenter!!.reqOrderList(type, page, pagesize, false)
        }
    }

    override fun initListener() {
        smartRefreshLayoutOrder.setEnableScrollContentWhenLoaded(true);
        smartRefreshLayoutOrder.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                presenter!!.reqOrderList(type, page, pagesize, false)
                // Ends the spinner after a fixed 1000 ms, without waiting for the presenter's
                // answer.
                smartRefreshLayoutOrder.finishRefresh(1000)
            }
        })

        smartRefreshLayoutOrder.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // For example, page 2 becomes 3; isMore true makes getOrderList append instead of
                // replace.
                page = page + 1
                presenter!!.reqOrderList(type, page, pagesize, true)
                smartRefreshLayoutOrder.finishLoadMore(1000)
            }
        })
    }

    override fun getOrderList(data: OrderEntity, isMore: Boolean) {
        isTwoLoad = true
        if (isMore) {
            // An empty or null extra page leaves the current rows and the empty view as they are.
            if (!data.list.isNullOrEmpty()) adapter!!.addDatas(data.list as ArrayList<OrderItem>)
        } else {
            // On a replacing load, an empty list hides the refresh layout and shows ll_order_msg.
            if (data.list!!.isEmpty()) {
                smartRefreshLayoutOrder.visibility = View.GONE
                ll_order_msg.visibility = View.VISIBLE
            } else {
                smartRefreshLayoutOrder.visibility = View.VISIBLE
                ll_order_msg.visibility = View.GONE
            }
            // Replaces the rows even when the list is empty, so stale orders are cleared.
            adapter!!.setDatas(data.list as ArrayList<OrderItem>)
        }
    }

    override fun getSureOrderInfo(addressEntity: AddressEntity) {
        // Only a successful confirm gives feedback and reloads; a failed one changes nothing here.
        if (addressEntity.status) {
            ToastUtils.showShort("确认成功")
            page = 1
            presenter!!.reqOrderList(type, page, pagesize, false)
        }
    }

    override fun getCancelOrderInfo(addressEntity: AddressEntity) {
        if (addressEntity.status) {
            // A successful cancel reloads page 1 two seconds later through handlerStop instead of
            // right away; the presenter hides the wait dialog once the cancel has answered.
            handlerStop.sendEmptyMessageDelayed(0, 2000)
        } else {
            // No reload follows a failure, so the wait dialog is hidden here.
            ToastUtils.showShort("取消失败")
            presenter!!.view?.hideWaitDialog()
        }
    }

    // Reloads the first page once a cancelled order has had time to settle
    val handlerStop = object : Handler(Looper.getMainLooper()) {
        // Any message reloads page 1; what and arg are not read.
        override fun handleMessage(msg: Message) {
            page = 1
            presenter!!.reqOrderList(type, page, pagesize, false)
            super.handleMessage(msg)
        }
    }

    override fun operate(status: Int) {
        super.operate(status)
        // Hides the wait dialog after the base class has handled the status.
        presenter!!.view?.hideWaitDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        leftTime = 0L
    }

    // type is the row action code, not the tab type: 1 cancels after a confirm dialog, 2 and 4
    // open MyAddressActivity, 3 opens ShopSureOrderActivity, 5 confirms the order, 6 opens the
    // detail page, and other codes do nothing.
    override fun onOperate(data: OrderItem, type: Int) {
        when (type) {
            1 -> {
                dialog = CustomDialog(
                    getActivity(),
                    R.style.MyDialog,
                    R.layout.customdialog,
                    getString(R.string.del_cancel_ordeer)
                );
                dialog!!.showChooseDialog(object : CustomDialog.OnBtnClickListener {
                    override fun onOkClick() {
                        presenter!!.reqOrderCancel(
                            data.out_order_id_encry
                        )
                        // Stops and drops the row's countdown, keyed by data.id, before the reload
                        // rebuilds the list.
                        adapter!!.timerMaps[data.id!!]!!.cancel()
                        adapter!!.timerMaps.remove(data.id!!)
                        dialog!!.dismiss()
                    }

                    override fun onCancelClick() {
                        dialog!!.dismiss()
                    }
                })
                // The dialog closes only through its two buttons.
                dialog!!.setCanceledOnTouchOutside(false);
                dialog!!.setCancelable(false);
                dialog!!.show()
            }
            2 -> {
                val intent = Intent()
                intent.setClass(activity!!, MyAddressActivity::class.java)
                intent.putExtra("TYPE", "1")
                intent.putExtra("ORDERID", data.out_order_id_encry)
                startActivity(intent)
            }
            6 -> {
                activity?.let { X5WebViewActivity.openH5Value(it, "https://m.orders.example/orderDetail?token=${SPStaticUtils.getString("TOKEN")}&out_order_id=${data.out_order_id_encry}", "1", data.out_order_id_encry) }
            }
            3 -> {
                val intent = Intent()
                intent.setClass(activity!!, ShopSureOrderActivity::class.java)
                intent.putExtra("GOODID", data.out_order_id_encry)
                startActivity(intent)
            }
            4 -> {
                val intent = Intent()
                intent.setClass(activity!!, MyAddressActivity::class.java)
                intent.putExtra("TYPE", "1")
                intent.putExtra("ORDERID", data.out_order_id_encry)
                startActivity(intent)
            }
            // The answer arrives in getSureOrderInfo, which reloads page 1 on success.
            5 -> presenter!!.reqOrderSure(data.out_order_id_encry)
            else -> {
            }
        }
    }
}
