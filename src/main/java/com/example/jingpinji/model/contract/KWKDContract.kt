/*
 * Declares one paged list: reqList takes only a page number and an isLoadMore flag, and getList
 * receives a KWKDEntity along with that same kind of flag.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.KWKDEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface KWKDContract{
    interface KWKDView:BaseMvpView{
        fun getList(entity: KWKDEntity, isLoadMore: Boolean)

    }
    abstract class KWKDPresenter:KotlinPresenter<KWKDView>(){
        internal abstract fun reqList(page: Int, isLoadMore: Boolean)

    }
}
