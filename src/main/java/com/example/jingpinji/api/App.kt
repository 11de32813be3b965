/*
 * Application subclass that sets up process-wide state in onCreate. It stores the context and sets
 * up xUtils, the UI core proxy, AutoSize units, JPush and JVerification. It then opens the
 * greenDAO session and configures LiveEventBus. JiGuang data collection and sharing are switched
 * on only when the stored agreement flag is positive. The default SmartRefreshLayout header and
 * footer creators are registered earlier, when the instance is constructed.
 */
package com.example.jingpinji.api

import android.app.Application
import android.content.Context

import cn.jiguang.api.utils.JCollectionAuth
import cn.jiguang.share.android.api.JShareInterface
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jpush.android.api.JPushInterface

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.BuildConfig
import com.example.jingpinji.api.widget.CustomRefreshHeader
import com.example.jingpinji.db.DaoMaster
import com.example.jingpinji.db.DaoSession
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sylaren.baseui.helper.UiCoreHelper

import me.jessyan.autosize.AutoSizeConfig
import me.jessyan.autosize.unit.Subunits

import org.greenrobot.greendao.database.Database
import org.xutils.x

class App : Application() {


    companion object {
        /**
         * Set first thing in onCreate; reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var appContext: Context

        lateinit var daoSession: DaoSession
    }

    /**
     *
     * 描述: dao初始化
     *
     * 方法名 : initDao
     */
    fun initDao() {
        // The greenDAO development helper opens a database named SearchInfoEntity, and it drops
        // and recreates every table whenever the schema version rises.
        val helper = DaoMaster.DevOpenHelper(this, "SearchInfoEntity")
        val db: Database = helper.getWritableDb()
        daoSession = DaoMaster(db).newSession()
    }

    /**
     *
     * 描述: dao获取
     *
     * 方法名 : getDaoInstant
     */
    fun getDaoInstant(): DaoSession {
        return daoSession
    }

    override fun onCreate() {
        super.onCreate()
        appContext = this
        x.Ext.init(this)
        x.Ext.setDebug(BuildConfig.DEBUG) // 是否输出debug日志
        initUiCoreProxy()
        configUnits()
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this)
        JVerificationInterface.setDebugMode(true)
        JVerificationInterface.init(this)
        initDao()
        //init event bus
        LiveEventBus.config()
        // 如果同意隐私协议则初始化
        if (SPStaticUtils.getInt("AGREEXY", 0) <= 0) {
            // A missing AGREEXY value reads as 0, so until a positive value is saved, data
            // collection stays disabled and JShare is never initialized.
            JCollectionAuth.setAuth(this, false)
        } else {
            JCollectionAuth.setAuth(this, true)
            JShareInterface.init(this)
        }

    }

    private fun initUiCoreProxy() {
        UiCoreHelper.setProxyA(UiCoreProxyImpl())
    }

    private fun configUnits() {
        AutoSizeConfig.getInstance().unitsManager
                .setSupportDP(false)
                .setSupportSP(false)
                // 使用 MM 作为副单位
                .setSupportSubunits(Subunits.MM)
    }

    /**
     * Runs when the object is constructed, before onCreate, so the static creators are in place
     * before any refresh layout is inflated.
     */
    init {
        //设置刷新头
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            return@setDefaultRefreshHeaderCreator CustomRefreshHeader(context)
        }
        //设置加载尾
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout ->
            return@setDefaultRefreshFooterCreator ClassicsFooter(context)
        }
    }
}
