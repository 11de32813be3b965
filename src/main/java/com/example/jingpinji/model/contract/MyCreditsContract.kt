/*
 * Declares a credits screen whose total arrives as MyBalanceEntity, the same type the balance
 * screen uses, while its history is paged.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.MyBalanceEntity
import com.example.jingpinji.model.bean.MyCreditsEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface MyCreditsContract{
    interface MyCreditsView:BaseMvpView{
        fun getCreditys(myBalanceEntity: MyBalanceEntity)
        fun getCreditsInfo(creditsEntity: MyCreditsEntity)
    }
    abstract class MyCreditsPresenter:KotlinPresenter<MyCreditsView>(){
        internal abstract fun reqCreditys()
        /**
         * Unlike the balance list, count here defaults to the literal 10 rather than
         * Constant.COUNT.
         */
        internal abstract fun reqCredits(page:Int, count:Int=10)
    }
}
