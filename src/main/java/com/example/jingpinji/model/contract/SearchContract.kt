/*
 * Defines the search screen's MVP pair: the presenter requests result pages and the view receives
 * them.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.Constant
import com.example.jingpinji.model.bean.SearchListEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface SearchContract {
    interface SearchView:BaseMvpView{
        fun getSearchInfo(searchEntity: SearchListEntity,isMore: Boolean)
    }
    abstract class SearchPresenter : KotlinPresenter<SearchView>(){
        /**
         * Only page, name and isMore must be given; size defaults to Constant.COUNT and the
         * filters may be omitted.
         */
        internal abstract fun reqSearchList(page: Int,size: Int=Constant.COUNT,name: String,labelId:String="",categoryId:String="",level:String="",isMore: Boolean)
    }
}
