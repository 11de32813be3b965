/*
 * Declares the profile tab's single load: reqMineInfo takes no arguments, and getMineInfo receives
 * a non-null MineEntity.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.MineEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface MineFragmentContract{
    interface MineView:BaseMvpView{
        fun getMineInfo(mineEntity: MineEntity)
    }

    abstract class MinePresenter:KotlinPresenter<MineView>(){
        internal abstract fun reqMineInfo()
    }
}
