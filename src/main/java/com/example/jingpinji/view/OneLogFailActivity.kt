/*
 * Offers four actions from a single click handler: close, open ZhLogActivity, go back, or open
 * RegActivity. Each branch finishes this activity, so it never stays under the screen it opens.
 */
package com.example.jingpinji.view

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.example.jingpinji.R
import com.sylaren.baseui.activity.BaseActivity

class OneLogFailActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_onefaillog
    }

    override fun initView(rootView: View) {
        val relative = findViewById<RelativeLayout>(R.id.relative)
        setAppBarView(relative)

        // Passing this works because onClick overrides a handler inherited from BaseActivity,
        // which makes the activity the listener.
        findViewById<ImageView>(R.id.imgClose).setOnClickListener(this)
        findViewById<TextView>(R.id.tvLog).setOnClickListener(this)
        findViewById<TextView>(R.id.tvSimLog).setOnClickListener(this)
        findViewById<TextView>(R.id.tvSimReg).setOnClickListener(this)


    }

    override fun onError() {
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id){
            R.id.imgClose ->{
                finish()
            }
            R.id.tvLog ->{
                startActivity(Intent(this,ZhLogActivity::class.java))
                finish()
            }
            // Only finishes, returning to whatever screen is beneath this one.
            R.id.tvSimLog ->{
                finish()
            }
            R.id.tvSimReg ->{
                startActivity(Intent(this,RegActivity::class.java))
                finish()
            }
        }
    }
}
