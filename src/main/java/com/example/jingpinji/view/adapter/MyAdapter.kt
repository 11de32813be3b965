/*
 * Shows sections, each with a title and a nested grid filled by its own MyItemAdapter. This
 * adapter passes itself to each nested adapter as its OnIconClickListener. Operate then forwards
 * the chosen MyItemEntity to the OnMyItemClickListener given to the constructor, so every icon tap
 * reaches one callback.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.jingpinji.R
import com.example.jingpinji.model.bean.MyEntity
import com.example.jingpinji.model.bean.MyItemEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class MyAdapter(
    var mListener: OnMyItemClickListener,
    var mContext: Context,
) : BaseRecyclerAdapter<MyEntity>(), MyItemAdapter.OnIconClickListener {

    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(mContext).inflate(R.layout.my_item, parent, false)
        )
    }

    /**
     * Each bind creates a new nested adapter and grid manager, so a reused row does not keep the
     * previous section's items.
     */
    override fun onBind(viewHolder: RecyclerView.ViewHolder, realPosition: Int, data: MyEntity) {
        if (viewHolder is ViewHolder) {
            viewHolder.apply {
                tv_title?.setText(data.title)
                val adapter = MyItemAdapter(
                    this@MyAdapter,
                    mContext
                )

                // 2~3 个条目时按条目数分列，否则 4 列
                ref_recyclerivew!!.layoutManager = GridLayoutManager(
                    mContext,
                    if (data.list.size <= 3 && data.list.size >= 2) data.list.size else 4
                )
                ref_recyclerivew!!.adapter = adapter
                // The cast requires data.list to be an ArrayList at runtime; otherwise it throws.
                adapter.setDatas(data.list as ArrayList<MyItemEntity>)
            }
        }
    }

    /**
     * This is the OnIconClickListener callback that the nested adapters reach, because each was
     * built with this@MyAdapter.
     */
    override fun Operate(data: MyItemEntity) {
        setOnMyItemClickListener(mListener, data)
    }

    inner class ViewHolder(itemView: View) : Holder(itemView) {
        var tv_title: TextView? = null
        var ref_recyclerivew: RecyclerView? = null

        init {
            tv_title = itemView.findViewById(R.id.tv_title)
            // The grid's id comes from the base UI library's R, not the app's, so the my_item
            // layout must contain that view.
            ref_recyclerivew = itemView.findViewById(com.sylaren.baseui.R.id.ref_recyclerivew)
        }
    }

    /**
     * Passes the entity straight to the given listener with no null check, because the parameter
     * is non-null.
     */
    fun setOnMyItemClickListener(listener: OnMyItemClickListener, data: MyItemEntity) {
        listener.onItemWork(data)
    }

    /**
     * 当条目被点击
     */
    interface OnMyItemClickListener {
        fun onItemWork(data: MyItemEntity)
    }
}
