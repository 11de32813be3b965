/*
 * Empty X5 web view MVP pair: the view and presenter add nothing beyond their base types.
 */
package com.example.jingpinji.model.contract

import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface X5WebViewContract {
    interface X5WebViewView:BaseMvpView{

    }
    abstract class X5WebViewPresenter : KotlinPresenter<X5WebViewView>(){

    }
}
