/*
 * Shows video items as list rows, each with an embedded player, a view count and a share button.
 * onCreate inflates video_item into a ViewHolder. onBind uses Picasso to load the avatar URL into
 * the player's thumbnail, prepares the player with the video source, sets the view count text and
 * sends share taps to the OnShareClickListener given at construction. The base adapter supplies
 * the item list and decides when onCreate and onBind run.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.jzvd.JZVideoPlayer
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.VideoItem
import com.squareup.picasso.Picasso
import com.sylaren.baseui.adapter.BaseRecyclerAdapter
import com.sylaren.baseui.video.ZQVideoPlayerStandard

class VideoAdapter(
    var mContext: Context,
    var listener: OnShareClickListener

) : BaseRecyclerAdapter<VideoItem>() {

    override fun onCreate(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.video_item, parent, false))
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder, RealPosition: Int, data: VideoItem) {
            if (viewHolder is ViewHolder) {
                Picasso.with(mContext).load(data.avatar_url).into(viewHolder.videoView!!.thumbImageView)
                // SCREEN_WINDOW_LIST sets the player up for a list row. The title is passed as an
                // empty string.
                viewHolder.videoView!!.setUp(data.video_source, JZVideoPlayer.SCREEN_WINDOW_LIST, "")
                viewHolder.tvLooknum!!.text = data.video_times
                // Each bind replaces the click handler, so a recycled row shares the item it is
                // showing now.
                viewHolder.imgShare!!.setOnClickListener {
                    setOnShareClickListener(listener, data)
                }
            }
    }

    fun setOnShareClickListener(
        listener: OnShareClickListener,
        item: VideoItem
    ) {
        listener.onShare(item)
    }

    /**
     * findViewById returns null for a missing id, and onBind then fails on the !! for videoView,
     * tvLooknum or imgShare.
     */
    inner class ViewHolder(itemView: View) : Holder(itemView) {
        var tvTitle: TextView? = itemView.findViewById(R.id.tv_title)
        var videoView: ZQVideoPlayerStandard? = itemView.findViewById(R.id.videoView)
        var tvLooknum: TextView? = itemView.findViewById(R.id.tv_looknum)
        var imgShare: ImageView? = itemView.findViewById(R.id.img_share)
    }


    /**
     * Receives the video item whose share button was tapped.
     */
    interface OnShareClickListener {
        fun onShare(item: VideoItem)
    }
}
