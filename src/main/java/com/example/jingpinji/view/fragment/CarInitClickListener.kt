/*
 * A private singleton click listener whose click handler does nothing.
 */
package com.example.jingpinji.view.fragment

import android.view.View

private object CarInitClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}

}
