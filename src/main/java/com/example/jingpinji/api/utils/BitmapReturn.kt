/*
 * Lets callers that only want the decoded Bitmap skip Glide's target API. The url is loaded as a
 * bitmap into an anonymous target, and getBitmap fires once the load succeeds; a failed load never
 * calls it.
 */
package com.example.jingpinji.api.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * 网络图片转Bitmap: loads a picture url as a Bitmap and hands it to the callback once loaded.
 */
object BitmapReturn {

    interface Call {
        fun getBitmap(bitmap: Bitmap)
    }

    @JvmStatic
    fun LoadImageCallback(call: Call, context: Context, url: String) {
        Glide.with(context).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                call.getBitmap(resource)
            }

            // Left empty because the target keeps no reference to the bitmap it handed out.
            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
    }
}
