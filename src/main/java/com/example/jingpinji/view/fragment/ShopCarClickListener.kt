/*
 * A single shared click listener whose onClick ignores every view.
 */
package com.example.jingpinji.view.fragment

import android.view.View

object ShopCarClickListener : View.OnClickListener {

    override fun onClick(v: View?) {

    }

}
