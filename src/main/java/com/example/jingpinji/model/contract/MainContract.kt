/*
 * Declares the main screen's update check, location lookup and push token refresh, each with one
 * view callback.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.AppEntity
import com.example.jingpinji.model.bean.RefrushTokenEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface MainContract{
    interface MainView:BaseMvpView{
        fun getUpdateInfo(appEntity:AppEntity?)
        /**
         * reqLocation takes no arguments; the result comes back as province, city, a result
         * string, and latitude and longitude as Double.
         */
        fun getLocationInfo(pro: String, city: String, result: String, lat: Double, lon: Double)
        fun getPushToken(data:RefrushTokenEntity)
    }

    abstract class MainPresenter:KotlinPresenter<MainView>(){
        internal abstract fun reqUpdateInfo()
        internal abstract fun reqLocation()
        /**
         * Sends a refrush_token string; the answer arrives as a RefrushTokenEntity through
         * getPushToken.
         */
        internal abstract fun reqPushToken(refrush_token: String)
    }
}
