/*
 * Declares a cart screen whose presenter requests carry UI context, an adapter position, a lx
 * value and a CarAdapter.ViewHolder. The view's callbacks take the same values back, so the view
 * can update the matching row directly.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.CarEntity
import com.example.jingpinji.model.bean.DelEntity
import com.example.jingpinji.model.bean.GoodsEntity
import com.example.jingpinji.model.bean.SkuEntity
import com.example.jingpinji.model.bean.SucEntity
import com.example.jingpinji.view.adapter.CarAdapter
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface DJFragmentContract{
    interface DJFragmentView:BaseMvpView{
        fun getCarList(data: CarEntity,isMore: Boolean)
        /**
         * holder is nullable here and in reqDelCarGood, so a delete can be started without a row,
         * and the view must handle null.
         */
        fun getDelGoodInfo(data: DelEntity, position: Int, lx: Int, holder: CarAdapter.ViewHolder?)
        /**
         * Unlike delete, the quantity callback needs a non-null holder and the CarItem that was
         * changed, both passed in through reqAddNum.
         */
        fun getAddNumInfo(data: DelEntity, item: CarEntity.CarItem, holder: CarAdapter.ViewHolder, type: String, position: Int)
        fun getCarTjList(data: GoodsEntity, isMore: Boolean)
        fun getChangeSkuRes(data: SucEntity)
        fun getSkuList(data: SkuEntity)
     }
    abstract class DJFragmentPresenter:KotlinPresenter<DJFragmentView>(){
        /**
         * The cart list pages by a last_sku_id cursor, while reqTjGoodList pages by page and size;
         * both take an isMore flag that the matching view callback also receives.
         */
        internal abstract fun reqCarList(last_sku_id:Int,isMore: Boolean)
        internal abstract fun reqDelCarGood(sku_ids: String, type:Int, status:Int, position: Int, lx: Int, holder: CarAdapter.ViewHolder?)
        internal abstract fun reqAddNum(into:String, num:String, sku_id:String, type:String, item:CarEntity.CarItem, holder: CarAdapter.ViewHolder, position: Int)
        internal abstract fun reqTjGoodList(page:Int, size:Int, isMore: Boolean)
        /**
         * Swaps a cart line from one SKU id to another, with the outcome arriving as a SucEntity;
         * reqSkuList supplies the choices from a goods id and the current sku id.
         */
        internal abstract fun reqChangeSku(before_sku_id:String, after_sku_id:String)
        internal abstract fun reqSkuList(goods_id:String, sku_id:String)
     }
}
