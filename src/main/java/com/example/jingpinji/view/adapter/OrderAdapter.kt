/*
 * Shows a list of orders as cards with the order number, total, goods and buttons that depend on
 * the order status, and reports every button or goods tap through OnBtnClickListener with a
 * numeric type code. onCreate inflates each card, and ViewHolder looks up its views once. onBind
 * first resets the fields every card shares, then sets visibility, labels and listeners from
 * order_status, and fills a nested, non-scrolling list of goods. Unpaid orders (status 100) run a
 * one-second CountDownTimer whose end is fixed in endTimes, held on the holder and in timerMaps so
 * cancelAllTimers can stop them all. formatLongToTimeStr turns the remaining seconds into the text
 * shown.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.os.CountDownTimer
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.jingpinji.R
import com.example.jingpinji.api.widget.MyRecyclerView
import com.example.jingpinji.model.bean.OrderEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

/**
 * mContext inflates the cards and builds the nested goods adapters, and btnListener receives every
 * tap as an order plus a type code.
 */
class OrderAdapter(var mContext: Context, var btnListener: OnBtnClickListener) : BaseRecyclerAdapter<OrderEntity.OrderItem>() {
    /**
     * Replaced on every bind, so it only ever refers to the goods adapter of the card bound most
     * recently.
     */
    private var goodAdapter: OrderGoodAdapter? = null
    /**
     * Keyed by order id, so binding the same order again puts its new timer in place of the old
     * entry.
     */
    var timerMaps: MutableMap<String, CountDownTimer> = mutableMapOf()
    // When each unpaid order's countdown ends, set on its first bind, so a rebind counts on from there.
    private val endTimes: MutableMap<OrderEntity.OrderItem, Long> = mutableMapOf()
    /**
     * All rows use the same layout, so viewType is ignored.
     */
    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.order_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * countDownTimer is not a view; it is the timer this holder is currently running, if any, and
     * it stays with the holder when it is recycled.
     */
    inner class ViewHolder(itemView: View) : Holder(itemView) {
        var tvOne: TextView? = null
        var tvTwo: TextView? = null
        var tvThree: TextView? = null
        var tvOrderNum: TextView? = null
        var relaTime: RelativeLayout? = null
        var tvTime: TextView? = null
        var tvOrderType: TextView? = null
        var myRecycler: RecyclerView? = null
        var tvTotalPrice: TextView? = null
        var tvPrice: TextView? = null
        var linearShow: LinearLayout? = null
        var countDownTimer: CountDownTimer? = null
        var linearItem: LinearLayout? = null
        var linearPrice: LinearLayout? = null

        /**
         * Each cast throws if the layout lacks that id or the view there has another type.
         */
        init {
            tvOne = itemView.findViewById<View>(R.id.tvOne) as TextView
            tvTwo = itemView.findViewById<View>(R.id.tvTwo) as TextView
            tvThree = itemView.findViewById<View>(R.id.tvThree) as TextView
            tvOrderNum = itemView.findViewById<View>(R.id.tvOrderNum) as TextView
            relaTime = itemView.findViewById<View>(R.id.relaTime) as RelativeLayout
            tvTime = itemView.findViewById<View>(R.id.tvTime) as TextView
            tvOrderType = itemView.findViewById<View>(R.id.tvOrderType) as TextView
            myRecycler = itemView.findViewById<View>(R.id.myRecycler) as RecyclerView
            tvTotalPrice = itemView.findViewById<View>(R.id.tvTotalPrice) as TextView
            tvPrice = itemView.findViewById<View>(R.id.tvPrice) as TextView
            linearShow = itemView.findViewById<View>(R.id.linearShow) as LinearLayout
            linearItem = itemView.findViewById<View>(R.id.linearItem) as LinearLayout
            linearPrice = itemView.findViewById<View>(R.id.linearPrice) as LinearLayout
        }
    }

    /**
     * 取消所有计时器
     */
    fun cancelAllTimers() {
        if (timerMaps == null) return
        // Cancels each timer but leaves the map and endTimes as they are, so a later bind of an
        // unpaid order starts a new timer from its stored end.
        for (entry in timerMaps) { // 循环游码获取集合当中的每一个元素
            entry.value.cancel()
        }
    }

    /**
     * Common fields are reset first because holders are reused, and the status branch below then
     * overrides what it needs.
     */
    override fun onBind(
        viewHolder: RecyclerView.ViewHolder?,
        RealPosition: Int,
        data: OrderEntity.OrderItem
    ) {
        if (viewHolder is ViewHolder) {
            val holder: ViewHolder = viewHolder

            holder.tvOrderNum!!.text = "订单号：" + data.out_order_id
            holder.tvTotalPrice!!.text = data.total_money
            holder.tvPrice!!.text = "待支付：￥"
            holder.linearPrice!!.visibility = View.VISIBLE
            // This visibility stands for statuses 200, 300 and 500, whose branches never set
            // tvTwo's visibility; status 100 forces it visible.
            if (data.up_address_status.equals("0")) {
                holder.tvTwo!!.visibility = View.GONE
            } else {
                holder.tvTwo!!.visibility = View.VISIBLE
            }
            // Throws if order_status is null or not a number. Any other value matches no branch,
            // so the status views keep whatever this holder showed last.
            when (data.order_status!!.toInt()) {
                // Unpaid: countdown shown, all three buttons (cancel 1, change address 2, pay 3).
                100 -> {
                    holder.relaTime!!.visibility = View.VISIBLE
                    holder.tvOrderType!!.visibility = View.GONE
                    holder.linearShow!!.visibility = View.VISIBLE
                    holder.tvOne!!.text = "取消订单"
                    holder.tvOne!!.visibility = View.VISIBLE
                    holder.tvTwo!!.visibility = View.VISIBLE
                    holder.tvThree!!.visibility = View.VISIBLE
                    holder.tvOne!!.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(it: View?) {
                            setOnBtnClickListener(btnListener, data, 1)
                        }

                    })
                    holder.tvTwo!!.text = "更换地址"
                    holder.tvTwo!!.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(it: View?) {
                            setOnBtnClickListener(btnListener, data, 2)
                        }

                    })
                    holder.tvThree!!.text = "付款"
                    holder.tvThree!!.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(it: View?) {
                            setOnBtnClickListener(btnListener, data, 3)
                        }

                    })
                    // A recycled holder may still run the timer of the order it showed before, and
                    // that timer would keep writing into this tvTime.
                    if (holder.countDownTimer != null) holder.countDownTimer!!.cancel()
                    // order_expire_time is taken as seconds remaining when the order arrived, so 90
                    // gives a 90000 ms countdown ticking once per second.
                    val endTime = endTimes.getOrPut(data) { SystemClock.elapsedRealtime() + data.order_expire_time!! * 1000 }
                    // elapsedRealtime ignores changes to the wall clock. Example: end at 200000
                    // and rebind at 150000 gives 50000 ms left.
                    val countdown_time: Long = endTime - SystemClock.elapsedRealtime()
                    holder.countDownTimer = object : CountDownTimer(countdown_time, 1000) {
                        override fun onTick(millisUntilFinished: Long) {
                            // Integer division drops the partial second, e.g. 89500 ms gives 89,
                            // shown as "1:29".
                            val hms = formatLongToTimeStr(millisUntilFinished / 1000)
                            holder.tvTime!!.text = hms
                        }

                        override fun onFinish() {
                            holder.tvTime!!.text = ("00:00")
                        }
                    }
                    holder.countDownTimer!!.start()
                    timerMaps.put(data.id!!, holder.countDownTimer!!)
                }
                // Same as status 300: labelled 待收货, with change address (4) and confirm receipt
                // (5).
                200 -> {
                    holder.relaTime!!.visibility = View.GONE
                    holder.tvOrderType!!.visibility = View.VISIBLE
                    holder.tvOrderType!!.text = "待收货"
                    holder.linearShow!!.visibility = View.VISIBLE
                    holder.tvOne!!.visibility = View.GONE
                    holder.tvTwo!!.text = "更换地址"
                    holder.tvPrice!!.text = "实付款：￥"
                    holder.tvTwo!!.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(it: View?) {
                            setOnBtnClickListener(btnListener, data, 4)
                        }

                    })
                    holder.tvThree!!.text = "确认收货"
                    holder.tvThree!!.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(it: View?) {
                            setOnBtnClickListener(btnListener, data, 5)
                        }

                    })
                }
                // Identical to the 200 branch.
                300 -> {
                    holder.relaTime!!.visibility = View.GONE
                    holder.tvOrderType!!.visibility = View.VISIBLE
                    holder.tvOrderType!!.text = "待收货"
                    holder.linearShow!!.visibility = View.VISIBLE
                    holder.tvOne!!.visibility = View.GONE
                    holder.tvTwo!!.text = "更换地址"
                    holder.tvPrice!!.text = "实付款：￥"
                    holder.tvTwo!!.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(it: View?) {
                            setOnBtnClickListener(btnListener, data, 4)
                        }

                    })
                    holder.tvThree!!.text = "确认收货"
                    holder.tvThree!!.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(it: View?) {
                            setOnBtnClickListener(btnListener, data, 5)
                        }

                    })
                }
                500 -> {
                    holder.relaTime!!.visibility = View.GONE
                    holder.tvOrderType!!.visibility = View.VISIBLE
                    holder.tvOrderType!!.text = "已完成"
                    holder.linearShow!!.visibility = View.VISIBLE
                    // The later GONE wins, so a completed order shows no button row even though
                    // the listeners below are still set.
                    holder.linearShow!!.visibility = View.GONE
                    holder.tvOne!!.visibility = View.GONE
                    holder.tvTwo!!.text = "更换地址"
                    holder.tvPrice!!.text = "实付款：￥"
                    holder.tvTwo!!.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(it: View?) {
                            setOnBtnClickListener(btnListener, data, 4)
                        }

                    })
                    holder.tvThree!!.text = "确认收货"
                    holder.tvThree!!.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(it: View?) {
                            setOnBtnClickListener(btnListener, data, 5)
                        }
                    })
                }
                // Cancelled: no countdown, buttons or price row, and no listeners are set.
                1000 -> {
                    holder.relaTime!!.visibility = View.GONE
                    holder.tvOrderType!!.visibility = View.VISIBLE
                    holder.tvOrderType!!.text = "已取消"
                    holder.linearShow!!.visibility = View.GONE
                    // linearPrice is hidden only here; every bind shows it again first.
                    holder.linearPrice!!.visibility = View.GONE
                }
            }
            // mContext is non-null, so a new goods adapter is always created for each bind.
            goodAdapter = mContext?.let { OrderGoodAdapter(it) }
            // Scrolling is turned off so the outer list, not the nested one, handles scrolling
            // gestures.
            val manager = MyRecyclerView(mContext)
            manager.isScrollEnabled = false
            holder.myRecycler!!.layoutManager = manager
            // The cast throws if order_item is not an ArrayList.
            goodAdapter!!.setDatas(data.order_item as ArrayList<OrderEntity.OrderItem.OrderItemItem>)
            holder.myRecycler!!.adapter = goodAdapter
            // A tap on any goods item reports the whole outer order with type 6, and the item
            // position is dropped.
            goodAdapter!!.setOnItemClickListener(object : onItemClickListener {
                override fun onItemClick(position: Int, data1: Any?) {
                    setOnBtnClickListener(btnListener, data, 6)
                }

                override fun onItemLongClick(position: Int, data: Any?) {

                }

            })
        }
    }

    /**
     * Type codes: 1 cancel, 2 change address (unpaid), 3 pay, 4 change address (statuses 200, 300,
     * 500), 5 confirm receipt, 6 goods item tapped.
     */
    private fun setOnBtnClickListener(
        btnListener: OnBtnClickListener?,
        data: OrderEntity.OrderItem,
        type: Int
    ) {
        if (btnListener != null) btnListener.onOperate(data, type)
    }

    /**
     * 监听
     */
    public interface OnBtnClickListener {
        /**
         * Gets the order the tapped card was bound to and one of the type codes listed above.
         */
        public fun onOperate(data: OrderEntity.OrderItem, type: Int)
    }

    /**
     * Formats a count of seconds as minutes and zero-padded seconds, e.g. 125 gives "2:05", with
     * the hours and zero-padded minutes in front from an hour on, e.g. 3700 gives "1:01:40".
     */
    fun formatLongToTimeStr(l: Long): String {
        var hour = 0
        var minute = 0
        var second = 0
        // Minutes and hours stay 0 when the input is below 60 or below 3600 seconds.
        second = l.toInt()
        if (second >= 60) {
            minute = second / 60 //取整
            second = second % 60 //取余
        }
        if (minute >= 60) {
            hour = minute / 60
            minute = minute % 60
        }
        // Minutes are zero-padded only when hours show, e.g. 59 gives minuteText "0" and the
        // result "0:59", while 3605 gives "1:00:05".
        val minuteText = if (hour > 0 && minute < 10) hour.toString() + ":0" + minute else if (hour > 0) hour.toString() + ":" + minute else minute.toString()
        // Seconds are always two digits, e.g. 65 gives "1:05".
        return if (second < 10) minuteText + ":0" + second else minuteText + ":" + second
    }
}
