/*
 * Shows the user's profile through a presenter. initView sets the title, wires the back button and
 * calls reqPersionInfo. The presenter later passes a MyInfoEntity to getPersionInfo, which copies
 * its text fields into the layout and loads the avatar. Views are looked up with findViewById on
 * each call rather than kept in fields.
 */
package com.example.jingpinji.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.example.jingpinji.api.widget.CircleImageView
import com.example.jingpinji.model.bean.MyInfoEntity
import com.example.jingpinji.model.contract.PersionInfoContract
import com.example.jingpinji.presenter.PersionInfoImpl
import com.sylaren.baseui.activity.BaseMvpActivity

/**
 * 个人资料
 */
class PersionInfoActivity : BaseMvpActivity<PersionInfoContract.PersionInfoView, PersionInfoImpl>(),
    PersionInfoContract.PersionInfoView {

    override fun getLayoutId(): Int {
        return R.layout.activity_persioninfo
    }

    override fun initView(rootView: View) {
        val title = findViewById<LinearLayout>(R.id.ll_title_top)
        setAppBarView(title)
        val tv_title = findViewById<TextView>(R.id.tv_title)
        tv_title.text = "个人信息"
        initListener()
        presenter!!.reqPersionInfo()
    }

    override fun onError() {}

    fun initListener(){
        val img_back = findViewById<ImageView>(R.id.img_back)
        img_back.setOnClickListener {
            finish()
        }
    }

    /**
     * Runs when the presenter delivers the profile. Each text field is written into its TextView
     * exactly as received, with no formatting applied.
     */
    override fun getPersionInfo(myInfo: MyInfoEntity) {
        val tv_nickName = findViewById<TextView>(R.id.tv_nickname)
        tv_nickName.text = myInfo.nickname

        // Only the value "0" shows 女. Every other value shows 男.
        if(myInfo.sex.equals("0")){
            val tv_sex = findViewById<TextView>(R.id.tv_sex)
            tv_sex.text = "女"
        }else{
            val tv_sex = findViewById<TextView>(R.id.tv_sex)
            tv_sex.text = "男"
        }

        val tv_address = findViewById<TextView>(R.id.tv_location)
        tv_address.text = myInfo.address

        // The signature is written into the view whose id is tv_isrz.
        val tv_signature = findViewById<TextView>(R.id.tv_isrz)
        tv_signature.text = myInfo.signature

        val tv_job = findViewById<TextView>(R.id.tv_zy)
        tv_job.text = myInfo.job

        val tv_birthday = findViewById<TextView>(R.id.tv_birthday)
        tv_birthday.text = myInfo.birthday

        val iv = findViewById<CircleImageView>(R.id.image)
        // Glide.with(this) ties the request to this activity's lifecycle. asBitmap loads head_icon
        // as a single bitmap into the circular image view.
        Glide.with(this).asBitmap().load(myInfo.head_icon).into(iv)
    }

}
