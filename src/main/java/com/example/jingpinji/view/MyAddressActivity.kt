/*
 * Shows the user's saved addresses and lets them add, edit, delete or pick one. The presenter
 * reloads the list each time the screen resumes, so returning from AddressEditActivity refreshes
 * it. Results come back through getAddressInfo, getAddressInfoDel and getOrderAddress, and the
 * adapter reports item taps through OnAddressListener. The TYPE extra sets the mode. When it is
 * "1", the order panel is shown and picking an address also asks the presenter to change the order
 * identified by ORDERID. For any TYPE other than "0", the picked address is returned to the caller
 * as JSON.
 */
package com.example.jingpinji.view

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.IsNullOrEmpty
import com.example.jingpinji.model.bean.AddressEntity
import com.example.jingpinji.model.bean.MyAddressEntity
import com.example.jingpinji.model.bean.MyAddressItem
import com.example.jingpinji.model.contract.MyAddressContract
import com.example.jingpinji.presenter.MyAddressImpl
import com.example.jingpinji.view.adapter.MyAddressadapter
import com.google.gson.Gson
import com.sylaren.baseui.activity.BaseMvpActivity

class MyAddressActivity :BaseMvpActivity<MyAddressContract.MyAddressView,MyAddressImpl>(),MyAddressContract.MyAddressView,MyAddressadapter.OnAddressListener {

    private var adapter: MyAddressadapter? = null
    /**
     * "0" is the default and means browse-only: onItemEditClick does nothing in that mode.
     */
    private var type = "0"
    /**
     * Stays empty when no ORDERID extra is given, and is passed unchanged to reqAddress and
     * reqOrderAddress.
     */
    private var orderId:String=""
    private var ADDRESS_CODE = 1001

    override fun onError() {
    }


    override fun getLayoutId() = R.layout.activity_address

    override fun initView(rootView: View) {
        setAppBarView(findViewById(R.id.ll_title_top))
        val title = findViewById<TextView>(R.id.tv_title)
        title.text = "我的地址"
        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            this.finish()
        }
        // Missing extras fall back to defaults, so the string comparisons below never see null.
        type = intent.getStringExtra("TYPE") ?: "0"
        orderId=intent.getStringExtra("ORDERID")?:""
        if (type != "" && type == "1"){
            findViewById<LinearLayout>(R.id.ll_order).visibility=View.VISIBLE
        }

        // The adapter gets this activity as its listener, plus the mode, so item taps call back
        // into onItemClick, onItemDelClick and onItemEditClick.
        adapter = MyAddressadapter(this, this, type)

        findViewById<RecyclerView>(R.id.address_recyclerivew).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.address_recyclerivew).adapter = adapter
        // "AROUR" = "2" opens the editor for a new address, while onItemClick passes "1" together
        // with the ADDRESSID of an existing one.
        findViewById<TextView>(R.id.tv_add_ress).setOnClickListener {
            val intent = Intent(this, AddressEditActivity::class.java)
            intent.putExtra("AROUR", "2")
            startActivity(intent)
        }

    }

    /**
     * Requesting here rather than in initView reloads the list after any return from the editor.
     */
    override fun onResume() {
        super.onResume()
        getPresenter()!!.reqAddress(orderId)
    }

    /**
     * A non-empty list tints the title bars and container grey and shows the list, and an empty
     * one shows the placeholder on white backgrounds.
     */
    override fun getAddressInfo(addressEntity: MyAddressEntity) {

        // The cast succeeds only if the presenter's list is an ArrayList at runtime; otherwise it
        // throws ClassCastException.
        adapter!!.setDatas(addressEntity.list as ArrayList<MyAddressItem>)
        if (addressEntity.list.size > 0) {
            findViewById<LinearLayout>(R.id.ll_title_top).setBackgroundColor(resources.getColor(R.color.color_f1f2f4))
            findViewById<RelativeLayout>(R.id.ll_title_sec).setBackgroundColor(resources.getColor(R.color.color_f1f2f4))
            findViewById<LinearLayout>(R.id.ll_address).setBackgroundColor(resources.getColor(R.color.color_f1f2f4))
            findViewById<RecyclerView>(R.id.address_recyclerivew).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_no_info_address).visibility = View.GONE
        } else {
            findViewById<RecyclerView>(R.id.address_recyclerivew).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_no_info_address).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_title_top).setBackgroundColor(resources.getColor(R.color.white))
            findViewById<RelativeLayout>(R.id.ll_title_sec).setBackgroundColor(resources.getColor(R.color.white))
            findViewById<LinearLayout>(R.id.ll_address).setBackgroundColor(resources.getColor(R.color.white))
        }
    }

    /**
     * The refreshed list requested here arrives later through getAddressInfo, which replaces the
     * adapter's data.
     */
    override fun getAddressInfoDel(addressEntity: AddressEntity) {
        showToast("删除成功")
        getPresenter()!!.reqAddress(orderId)
        adapter!!.notifyDataSetChanged()

    }

    /**
     * Only reports the change status; the list and the activity result are left as they are.
     */
    override fun getOrderAddress(addressEntity: AddressEntity) {
        if (addressEntity.status){
            ToastUtils.showShort("更换成功")
        }else{
            ToastUtils.showShort("更换失败")
        }
    }

    override fun onItemClick(myAddressItem: MyAddressItem) {
        val intent = Intent(this, AddressEditActivity::class.java)
        intent.putExtra("AROUR", "1")
        intent.putExtra("ADDRESSID", myAddressItem.address_id)
        startActivity(intent)
    }

    override fun onItemDelClick(myAddressItem: MyAddressItem) {
        getPresenter()!!.reqAddressDel(myAddressItem.address_id)
    }

    /**
     * Example: with type "1", the order-change request is sent and the activity finishes straight
     * away without waiting for getOrderAddress; with type "2", only the address is returned.
     */
    override fun onItemEditClick(myAddressItem: MyAddressItem) {
        if (!IsNullOrEmpty.isEmptyString(type)) {
            if (type != "0") {//获取到地址
                if (type == "1"){
                    getPresenter()!!.reqOrderAddress(myAddressItem.address_id,orderId)

                }
                // The caller receives the whole item serialized by Gson under "ADDRESS", with
                // RESULT_OK.
                val strJson = Gson().toJson(myAddressItem)
                val intent = Intent()
                intent.putExtra("ADDRESS", strJson)
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }
}
