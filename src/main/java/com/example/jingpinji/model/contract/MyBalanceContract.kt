/*
 * Declares a balance screen with two loads: the current balance and a paged history of entries.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.Constant
import com.example.jingpinji.model.bean.MyBalanceEntity
import com.example.jingpinji.model.bean.MyBalanceListEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface MyBalanceContract{
    interface MyBalanceView:BaseMvpView{
        fun getBalance(myBalanceEntity: MyBalanceEntity)
        fun getBalanceInfo(balanceListEntity: MyBalanceListEntity)
    }
    abstract class MyBalancePresenter:KotlinPresenter<MyBalanceView>(){
        internal abstract fun reqBalance()
        /**
         * count defaults to Constant.COUNT, so a caller can pass only the page; overrides inherit
         * that default.
         */
        internal abstract fun reqBalanceList(page:Int, count:Int=Constant.COUNT)
    }
}
