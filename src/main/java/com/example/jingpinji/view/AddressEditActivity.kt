/*
 * Screen for adding a new address or editing an existing one, chosen by the "AROUR" extra, which
 * talks to its presenter through the AddressEditContract view callbacks. On start it asks the
 * presenter for the full region tree and, in edit mode, for the saved address, whose fields arrive
 * in getAddressDetailsInfo. The region is picked in a bottom popup that steps from province to
 * city to district over one RecyclerView, with addressFlag recording the current step and the
 * position and name fields recording each choice. On save, the chosen ids, the text fields and the
 * default flag are packed into an AddressInfoEntity, and a successful add, edit or delete result
 * closes the screen.
 */
package com.example.jingpinji.view

import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.IsNullOrEmpty
import com.example.jingpinji.api.widget.CustomDialog
import com.example.jingpinji.model.bean.AddressAreaItemOne
import com.example.jingpinji.model.bean.AddressAreaItemTwo
import com.example.jingpinji.model.bean.AddressEntity
import com.example.jingpinji.model.bean.AddressInfoEntity
import com.example.jingpinji.model.bean.AddressListEntity
import com.example.jingpinji.model.contract.AddressEditContract
import com.example.jingpinji.presenter.AddressEditImpl
import com.example.jingpinji.view.adapter.CXPublishAddressAdapter
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter
import java.util.Calendar
import java.util.regex.Pattern

class AddressEditActivity : BaseMvpActivity<AddressEditContract.AddressEditView, AddressEditImpl>(),
    AddressEditContract.AddressEditView, View.OnClickListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_edit_address
    }

    override fun initView(rootView: View) {
        setAppBarView(findViewById<LinearLayout>(R.id.ll_title_top))
        findViewById<LinearLayout>(R.id.ll_title_top).setBackgroundColor(resources.getColor(R.color.color_f1f2f4))
        findViewById<RelativeLayout>(R.id.ll_title_sec).setBackgroundColor(resources.getColor(R.color.color_f1f2f4))
        // Only the value "1" switches to edit mode below; any other value, including a missing
        // extra, gives the add flow.
        arour = intent.getStringExtra("AROUR")
        // A missing id becomes an empty string; in edit mode this id is sent for the detail
        // request and for delete, until getAddressDetailsInfo replaces it with the id the server
        // returns.
        addressId = intent.getStringExtra("ADDRESSID") ?: ""
        initListener()
        if (arour == "1") {
            findViewById<TextView>(R.id.tv_title).text = "编辑地址"
            findViewById<TextView>(R.id.tv_title_right).text = "删除"
            findViewById<TextView>(R.id.tv_title_right).visibility = View.VISIBLE
            // Edit mode loads the stored address so the form and the province, city and area ids
            // start filled in.
            presenter!!.reqAddressDet(addressId)
        } else {
            findViewById<TextView>(R.id.tv_title).text = "新增地址"
            findViewById<TextView>(R.id.tv_title_right).visibility = View.GONE
        }
        // Requested in both modes; the region popup refuses to open until getAddressArea has
        // stored a non-empty list.
        presenter!!.reqAddressArea()
    }

    fun initListener() {
        findViewById<ImageView>(R.id.img_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_mr_address).setOnClickListener(this)
        findViewById<EditText>(R.id.et_address).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_title_right).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_add_edit).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_ssx).setOnClickListener(this)

        // 输入中含有允许范围以外的字符时，整段输入被丢弃
        val filter = object : InputFilter {
            // Matches any single character outside the allowed set of letters, digits, CJK
            // ideographs and the listed ASCII and full-width punctuation; the set includes a plain
            // space, which the text watchers below then strip.
            var pattern = Pattern.compile(
                "[^a-zA-Z0-9\\u4E00-\\u9FA5_,.?!:;…~_\\-\"\"/@*+'()<>{}/[/]()<>{}\\[\\]=%&\$|\\/♀♂#¥£¢€\"^` ，。？！：；……～“”、“（）”、（——）‘’＠‘·’＆＊＃《》￥《〈〉》〈＄〉［］￡［］｛｝｛｝￠【】【】％〖〗〖〗／〔〕〔〕＼『』『』＾「」「」｜﹁﹂｀．]"
            )
            override fun filter(
                source: CharSequence?,
                start: Int,
                end: Int,
                dest: Spanned?,
                dstart: Int,
                dend: Int
            ): CharSequence? {
                // The matcher runs over the whole source, not just start to end, so one bad
                // character anywhere in the inserted text is enough. Example: pasting "张三" passes
                // through (null keeps it), while pasting "张三😀" returns "" and inserts nothing.
                val matcher = pattern.matcher(source)

                return if (!matcher.find()) {
                    null
                } else ""
            }
        }

        // Only the name and detail fields get the character filter; the phone field gets only the
        // space stripping below.
        findViewById<EditText>(R.id.et_name).filters = arrayOf(filter)
        findViewById<EditText>(R.id.et_address_xx).filters = arrayOf(filter)

        findViewById<EditText>(R.id.et_name).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Removes every space by splitting on " " and joining the pieces. Calling setText
                // fires this watcher again, but the new text has no spaces, so the second pass
                // does nothing and the loop ends. The cursor goes back to start, the beginning of
                // the changed range; e.g. typing a space after "ab" gives start 2, the text stays
                // "ab" and the cursor stays at 2.
                if (s.toString().contains(" ")) {
                    val str = s.toString().split(" ")
                    val content = StringBuffer()
                    for (i in str) {
                        content.append(i)
                    }
                    findViewById<EditText>(R.id.et_name).setText(content.toString())
                    findViewById<EditText>(R.id.et_name).setSelection(start)
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })

        findViewById<EditText>(R.id.et_phone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Same space removal as for the name, so a pasted number such as "138 0000 0000"
                // becomes "13800000000".
                if (s.toString().contains(" ")) {
                    val str = s.toString().split(" ")
                    val content = StringBuffer()
                    for (i in str) {
                        content.append(i)
                    }
                    findViewById<EditText>(R.id.et_phone).setText(content.toString())
                    findViewById<EditText>(R.id.et_phone).setSelection(start)
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })

        findViewById<EditText>(R.id.et_address_xx).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Same space removal; since the filter lets spaces through, this watcher is what
                // keeps them out of the detail address.
                if (s.toString().contains(" ")) {
                    val str = s.toString().split(" ")
                    val content = StringBuffer()
                    for (i in str) {
                        content.append(i)
                    }
                    findViewById<EditText>(R.id.et_address_xx).setText(content.toString())
                    findViewById<EditText>(R.id.et_address_xx).setSelection(start)
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    private var popupWindow: PopupWindow? = null

    /**
     * Mirrors the selected state of the default-address toggle; isSet is its 0 or 1 form, sent on
     * save and also set from is_set when an existing address loads.
     */
    private var flag = false
    private var isSet = 0
    override fun onClick(v: View) {
        // Calls the base handler first; the when below then routes taps from both the activity
        // views and the popup views, since getChildView registers this activity as the popup's
        // listener too.
        super.onClick(v)
        when (v.id) {
            R.id.et_address, R.id.iv_ssx -> {
                // The popup is built from addressData, so it opens only once the region tree has
                // loaded. Openings are throttled to one per MIN_CLICK_DELAY_TIME milliseconds:
                // lastClickTime starts at 0, so the first tap opens it, and a second tap 1,200 ms
                // later is ignored.
                if (addressData != null && addressData.size > 0) {
                    val calendar = Calendar.getInstance()
                    val time = calendar.timeInMillis
                    if (time - lastClickTime > MIN_CLICK_DELAY_TIME) {
                        lastClickTime = time
                        showPopupWindow(R.layout.popup_cx_publish_address, Gravity.BOTTOM)
                    }
                } else {
                    showToast("正在获取地址")
                }
            }
            R.id.img_back -> finish()
            R.id.tv_add_edit -> {
                // The entity is filled before any checks. The ids come from the last completed
                // region pick or from the loaded address, and is_set is sent as "0" or "1".
                val editAddress = AddressInfoEntity()
                editAddress.name = findViewById<EditText>(R.id.et_name).text.toString().trim().toString()
                editAddress.mobile = findViewById<EditText>(R.id.et_phone).text.toString().trim().toString()
                editAddress.address = findViewById<EditText>(R.id.et_address_xx).text.toString().trim().toString()
                editAddress.province_id = provinceId!!
                editAddress.city_id = cityId!!
                editAddress.area_id = areaId!!
                editAddress.is_set = isSet.toString()
                // Edit mode sends the form straight to reqAddressEdit; the empty-field checks
                // below run only in add mode, each stopping at the first empty field with a toast.
                if (arour == "1") {
                    editAddress.id = addressId
                    presenter!!.reqAddressEdit(editAddress)
                } else {
                    if (IsNullOrEmpty.isNullOrEmpty(findViewById<EditText>(R.id.et_name).text.toString().trim().toString())) {
                        ToastUtils.showShort("姓名不能为空")
                        return
                    }
                    if (IsNullOrEmpty.isNullOrEmpty(findViewById<EditText>(R.id.et_phone).text.toString().trim().toString())) {
                        ToastUtils.showShort("手机号不能为空")
                        return
                    }
                    // The region is checked by the text in et_address, which is written only when
                    // a popup selection completes or when an existing address loads.
                    if (IsNullOrEmpty.isNullOrEmpty(findViewById<EditText>(R.id.et_address).text.toString().trim().toString())) {
                        ToastUtils.showShort("地区不能为空")
                        return
                    }
                    if (IsNullOrEmpty.isNullOrEmpty(findViewById<EditText>(R.id.et_address_xx).text.toString().trim().toString())) {
                        ToastUtils.showShort("详细地址不能为空")
                        return
                    }
                    presenter!!.reqAddressAdd(editAddress)
                }
            }
            R.id.iv_PopupClose -> popupWindow!!.dismiss()
            R.id.tv_Provinces -> {
                // Going back to the first step: the province list is rebuilt from addressData and
                // the current province name highlighted, so the next item tap is handled as a
                // province choice.
                addressFlag = SELECT_PROVINCES
                tvProvinces?.paint?.isFakeBoldText = true
                tvMunicipalities?.paint?.isFakeBoldText = false
                tvDistricts?.paint?.isFakeBoldText = false
                provincesList!!.clear()
                for (i in addressData.indices) {
                    addressData[i].name?.let { provincesList!!.add(it) }
                }
                addressAdapter!!.setDatas(provincesList as ArrayList<String>)
                addressAdapter!!.selectCity = province
            }
            R.id.tv_Municipalities -> {
                // Returns to the city step, listing the cities of addressBean, the province chosen
                // last, and highlighting the current city name.
                addressFlag = SELECT_MUNICIPALITIES
                tvProvinces!!.text = province
                tvMunicipalities!!.text = municipality
                tvMunicipalities!!.visibility = View.VISIBLE
                tvProvinces?.paint?.isFakeBoldText = false
                tvMunicipalities?.paint?.isFakeBoldText = true
                tvDistricts?.paint?.isFakeBoldText = false
                addressBean = addressData[provincePosition]
                municipalitiesList!!.clear()
                for (i in 0 until addressBean.sub!!.size) {
                    val cityListBeanX = addressBean.sub!![i]
                    cityListBeanX.name?.let { municipalitiesList!!.add(it) }
                }
                addressAdapter!!.setDatas(municipalitiesList as ArrayList<String>)
                addressAdapter!!.selectCity = municipality
            }
            R.id.tv_Districts -> {
                // Returns to the district step for the city at municipalityPosition inside
                // addressBean and highlights the current district.
                addressFlag = SELECT_DISTRICTS
                tvMunicipalities!!.text = municipality
                tvDistricts!!.text = district
                tvDistricts!!.visibility = View.VISIBLE
                tvProvinces?.paint?.isFakeBoldText = false
                tvMunicipalities?.paint?.isFakeBoldText = false
                tvDistricts?.paint?.isFakeBoldText = true
                listBeanX = addressBean.sub[municipalityPosition]
                districtsList!!.clear()
                for (i in 0 until listBeanX!!.sub.size) {
                    val cityListBean = listBeanX!!.sub[i]
                    cityListBean.name?.let { districtsList!!.add(it) }
                }
                addressAdapter!!.setDatas(districtsList as ArrayList<String>)
                addressAdapter!!.selectCity = district
            }
            R.id.tv_title_right -> {
                // Asks for confirmation before deleting; only OK sends reqAddressDel with
                // addressId, and getAddressInfoDel closes the screen when the server reports
                // success.
                dialog = CustomDialog(this, R.style.MyDialog, R.layout.customdialog, getString(R.string.del_address_Str))
                dialog.showChooseDialog(object : CustomDialog.OnBtnClickListener {
                    override fun onOkClick() {
                        runOnUiThread {
                            presenter!!.reqAddressDel(addressId)
                        }
                    }

                    override fun onCancelClick() {
                        dialog.dismiss()
                    }
                })
                dialog.show()
            }
            R.id.iv_mr_address -> {
                // Flips the toggle's selected state and stores it as isSet, 1 for selected and 0
                // otherwise.
                findViewById<ImageView>(R.id.iv_mr_address).isSelected = !findViewById<ImageView>(R.id.iv_mr_address).isSelected
                flag = findViewById<ImageView>(R.id.iv_mr_address).isSelected
                isSet = if (flag) 1 else 0
            }
        }
    }

    /**
     * Tab views of the currently open popup; getChildView replaces them each time a new popup is
     * inflated.
     */
    var tvProvinces: TextView? = null
    var tvMunicipalities: TextView? = null
    var tvDistricts: TextView? = null

    /**
     * Adapter for the single list that shows provinces, cities or districts depending on
     * addressFlag; it is recreated with each popup.
     */
    private var addressAdapter: CXPublishAddressAdapter? = null

    /**
     * Inflates a new popup view each time, so the tabs, the adapter and the three lists start
     * fresh on every opening.
     */
    private fun showPopupWindow(layoutId: Int, gravity: Int) {
        val layoutInflater = LayoutInflater.from(this)
        val view = layoutInflater.inflate(layoutId, null, false)
        getChildView(view, layoutId)
        popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // Focus is turned off and outside touches do not close the popup, so it closes only
        // through the close icon or a completed selection.
        popupWindow?.isFocusable = false
        popupWindow?.isOutsideTouchable = false
        // Restores full opacity when the popup closes, undoing the 0.5 dimming applied just below.
        popupWindow?.setOnDismissListener {
            val lp = window
                .attributes
            lp.alpha = 1f
            window.attributes = lp
        }
        val lp = window
            .attributes
        lp.alpha = 0.5f
        window.attributes = lp
        // Placed with the given gravity, BOTTOM here, at zero offsets, so the popup sits along the
        // bottom edge of the window.
        popupWindow?.showAtLocation(view, gravity, 0, 0)

        popupWindow?.update()
    }

    private fun getChildView(view: View, layoutId: Int) {

        // The three names start again at "请选择" each time the popup opens. The ids chosen earlier
        // are kept until a new selection completes.
        if (layoutId == R.layout.popup_cx_publish_address) {
            // Every opening starts at the province step, with the province tab bold and the list
            // filled with province names.
            addressFlag = SELECT_PROVINCES
            val ivPopupClose = view.findViewById<ImageView>(R.id.iv_PopupClose)
            tvProvinces = view.findViewById(R.id.tv_Provinces)
            tvMunicipalities = view.findViewById(R.id.tv_Municipalities)
            tvDistricts = view.findViewById(R.id.tv_Districts)
            val rv_PopupCityList = view.findViewById<RecyclerView>(R.id.rv_PopupCityList)

            ivPopupClose.setOnClickListener(this)
            tvProvinces?.setOnClickListener(this)
            tvMunicipalities?.setOnClickListener(this)
            tvDistricts?.setOnClickListener(this)

            province = "请选择"
            municipality = "请选择"
            district = "请选择"

            tvProvinces?.paint?.isFakeBoldText = true
            initAddressRecycler(rv_PopupCityList)
        }
    }

    /**
     * Sets up the list and its click handling, which walks addressFlag through province, city and
     * district and writes back the chosen names, positions and ids.
     */
    private fun initAddressRecycler(rv_PopupCityList: RecyclerView) {
        val layoutManager = LinearLayoutManager(this)
        rv_PopupCityList.layoutManager = layoutManager

        addressAdapter = CXPublishAddressAdapter(this)
        rv_PopupCityList.adapter = addressAdapter

        provincesList = ArrayList()
        municipalitiesList = ArrayList()
        districtsList = ArrayList()

        // Province names are added in addressData order, so a tapped position indexes straight
        // back into addressData.
        for (i in addressData.indices) {
            provincesList?.add(addressData[i].name)
        }
        addressAdapter?.setDatas(provincesList as ArrayList<String>)
        addressAdapter?.selectCity = province
        addressAdapter?.setOnItemClickListener(object : BaseRecyclerAdapter.onItemClickListener {
            override fun onItemClick(position: Int, data: Any?) {
                // Each item tap is read according to the current step, which then advances to the
                // next one.
                if (addressFlag == SELECT_PROVINCES) {
                    provincePosition = position
                    addressFlag = SELECT_MUNICIPALITIES

                    // data is the tapped name; since the popup starts with province set to "请选择",
                    // the first province tap always counts as a change.
                    if (province != data) {
                        // 如果重新选择了省，则清空后面选择的市县
                        tvDistricts?.visibility = View.GONE
                        tvMunicipalities?.text = "请选择"
                    }
                    tvMunicipalities?.visibility = View.VISIBLE
                    province = data.toString()
                    tvProvinces?.text = province
                    tvProvinces?.paint?.isFakeBoldText = false
                    tvMunicipalities?.paint?.isFakeBoldText = true

                    // addressBean holds the chosen province so the later steps, and the city tab,
                    // can index its sub list.
                    addressBean = addressData[provincePosition]
                    municipalitiesList!!.clear()
                    for (i in 0 until addressBean.sub!!.size) {
                        val cityListBeanX = addressBean.sub!![i]
                        municipalitiesList!!.add(cityListBeanX.name.toString())
                    }

                    addressAdapter?.setDatas(municipalitiesList as ArrayList<String>)
                    addressAdapter?.selectCity = municipality
                } else if (addressFlag == SELECT_MUNICIPALITIES) {
                    // municipalityPosition indexes addressBean.sub, the city list just shown.
                    municipalityPosition = position

                    if (municipality != data) {
                        // 如果重新选择了市，则清空后面选择的县
                        tvDistricts?.text = "请选择"
                        district = "请选择"
                    }
                    municipality = data.toString()
                    addressFlag = SELECT_DISTRICTS

                    tvMunicipalities?.text = municipality
                    // The district tab is shown with the district name, which is "请选择" after a
                    // change of city.
                    tvDistricts?.text = district
                    tvDistricts?.visibility = View.VISIBLE

                    tvProvinces?.paint?.isFakeBoldText = false
                    tvMunicipalities?.paint?.isFakeBoldText = false
                    tvDistricts?.paint?.isFakeBoldText = true

                    // listBeanX is the chosen city; its sub list holds the districts.
                    listBeanX = addressBean.sub[municipalityPosition]
                    districtsList?.clear()
                    // A city whose sub list is null ends the flow at two levels. et_address gets
                    // province plus city, and areaId is cleared.
                    if (listBeanX != null && listBeanX!!.sub != null) {
                        for (i in 0 until listBeanX!!.sub.size) {
                            val cityListBean = listBeanX!!.sub[i]
                            districtsList!!.add(cityListBean.name!!)
                        }
                        addressAdapter?.setDatas(districtsList as ArrayList<String>)
                        addressAdapter?.selectCity = district
                    } else {
                        // The ids are taken here and on a district pick, when the selection ends, so
                        // a popup closed part-way leaves them matching et_address. They come from
                        // addressData at the tapped positions, so the lists keep addressData's order.
                        provinceId = addressData[provincePosition].id
                        cityId = addressBean.sub[municipalityPosition].id
                        areaId = ""
                        findViewById<EditText>(R.id.et_address)
                            .setText("$province$municipality")
                        popupWindow!!.dismiss()
                    }

                } else if (addressFlag == SELECT_DISTRICTS) {
                    districtPosition = position
                    district = data.toString()
                    // areaId uses the tapped position in the chosen city's district list.
                    provinceId = addressData[provincePosition].id
                    cityId = addressBean.sub[municipalityPosition].id
                    if (listBeanX != null && listBeanX!!.sub != null) {
                        areaId = listBeanX?.sub?.get(districtPosition)?.id
                    }
                    // Drops the province from the text when the city name already contains it.
                    // Example: province "上海", city "上海市", district "黄浦区" gives "上海市黄浦区" instead of
                    // "上海上海市黄浦区".
                    if (municipality.contains(province)) {
                        findViewById<EditText>(R.id.et_address)
                            .setText("$municipality$district")
                    } else {
                        findViewById<EditText>(R.id.et_address)
                            .setText("$province$municipality$district")
                    }
                    popupWindow!!.dismiss()
                }
            }

            override fun onItemLongClick(position: Int, data: Any?) {

            }
        })
    }


    override fun onError() {

    }

    override fun onDestroy() {
        // Closes any open popup before the activity goes away so its window is not left attached
        // to a destroyed activity.
        popupWindow?.dismiss()
        super.onDestroy()
    }

    /**
     * Edit result: the screen closes only when status is true; otherwise it stays open with the
     * form as it was.
     */
    override fun getAddressEditInfo(addressEditEntity: AddressEntity) {
        if (addressEditEntity.status) {
            finish()
        }
    }

    /**
     * Add result, handled the same way as the edit result.
     */
    override fun getAddressAddInfo(addressEditEntity: AddressEntity) {
        if (addressEditEntity.status) {
            finish()
        }
    }

    override fun getAddressDetailsInfo(addressInfoEntity: AddressInfoEntity) {
        // These setText calls go through the same input filter and space watchers as typing, so a
        // stored name or detail with a character outside the allowed set comes back empty.
        findViewById<EditText>(R.id.et_name).setText(addressInfoEntity.consignee)
        findViewById<EditText>(R.id.et_phone).setText(addressInfoEntity.mobile)
        findViewById<EditText>(R.id.et_address).setText(addressInfoEntity.address_name)
        findViewById<EditText>(R.id.et_address_xx).setText(addressInfoEntity.address)
        // is_set is read as a string: "1" selects the toggle, and parseInt gives isSet, throwing
        // NumberFormatException if the value is not a whole number.
        findViewById<ImageView>(R.id.iv_mr_address).isSelected = addressInfoEntity.is_set == "1"
        // The stored ids are kept so that saving without reopening the popup sends the same
        // region.
        provinceId = addressInfoEntity.province_id
        cityId = addressInfoEntity.city_id
        areaId = addressInfoEntity.area_id
        // The id returned by the server replaces the one from the intent for later edit or delete
        // calls.
        addressId = addressInfoEntity.id
        isSet = Integer.parseInt(addressInfoEntity.is_set)
    }

    override fun getAddressArea(addressListEntity: AddressListEntity) {
        // Replaces the region tree the popup is built from; once this list has items, taps on the
        // region field open the popup.
        addressData = addressListEntity.list as ArrayList<AddressAreaItemOne>
    }

    override fun getAddressInfoDel(addressEntity: AddressEntity) {
        // Delete result: a toast and closing the screen on success, nothing otherwise.
        if (addressEntity.status) {
            showToast("删除成功")
            finish()
        }
    }

    /**
     * Created on each tap of the delete action and used by its cancel handler to dismiss itself.
     */
    lateinit var dialog: CustomDialog


    /**
     * Positions tapped at each step: provincePosition indexes addressData, municipalityPosition
     * indexes that province's sub list, and districtPosition indexes the city's sub list.
     */
    private var provincePosition = 0
    private var municipalityPosition = 0
    private var districtPosition = 0

    private var listBeanX: AddressAreaItemTwo? = null

    private var arour = ""
    private var addressId = ""

    private var lastClickTime: Long = 0
    /**
     * Minimum gap in milliseconds between two openings of the region popup.
     */
    val MIN_CLICK_DELAY_TIME = 3000

    private var provincesList: MutableList<String>? = ArrayList()
    private var municipalitiesList: MutableList<String>? = ArrayList()
    private var districtsList: MutableList<String>? = ArrayList()

    /**
     * Three distinct step values for addressFlag; only their identity matters in the comparisons.
     */
    private val SELECT_PROVINCES = 16641
    private val SELECT_MUNICIPALITIES = 16642
    private val SELECT_DISTRICTS = 16643

    private var addressFlag = SELECT_PROVINCES

    /**
     * Names shown in the tabs and used for highlighting and for the et_address text; "请选择" marks a
     * step not chosen yet.
     */
    private var province = "请选择"
    private var municipality = "请选择"
    private var district = "请选择"

    private var addressData: List<AddressAreaItemOne> = mutableListOf()
    /**
     * This is a placeholder until a province is tapped. Its sub is empty, so the city tab lists
     * nothing before then.
     */
    private var addressBean: AddressAreaItemOne = AddressAreaItemOne()
    /**
     * Region ids sent on save; they are set from the loaded address or by a completed popup pick,
     * and areaId is "" for a city without districts.
     */
    private var provinceId: String? = ""
    private var cityId: String? = ""
    private var areaId: String? = ""

    private var name: String? = null
    private var address = ""
    private var mobile = ""

    private fun isEmoji(input: String): Boolean {
        val p = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\uD83E\uDC00-\uD83E\uDFFF]|[\u2100-\u32FF]|[0-\u007F][\u20D0-\u20FF]|[\u0080-\u00FF]")
        val m = p.matcher(input)
        return m.find()
    }
}
