/*
 * Empty splash-screen MVP pair: the view and presenter add nothing beyond their base types.
 */
package com.example.jingpinji.model.contract

import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface SplashContract {
    interface SplashView:BaseMvpView{

    }
    abstract class SplashPresenter : KotlinPresenter<SplashView>(){

    }
}
