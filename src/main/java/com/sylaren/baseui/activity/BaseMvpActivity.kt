/*
 * Creates the presenter from MvpUtils.getT before the base onCreate runs, and attaches this
 * activity to it as the view. On destroy it detaches the presenter and clears the field.
 */
package com.sylaren.baseui.activity

import android.os.Bundle

import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter
import com.sylaren.baseui.utils.MvpUtils

abstract class BaseMvpActivity<V : BaseMvpView, P : KotlinPresenter<V>> : BaseActivity() {

    /**
     * The JVM name avoids a clash between the property getter and the explicit getPresenter()
     * method.
     */
    @get:JvmName("presenterOrNull")
    var presenter: P? = null

    fun getPresenter(): P? = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs first so the presenter already exists when BaseActivity's onCreate executes.
        initMvp()
        super.onCreate(savedInstanceState)
    }

    private fun initMvp() {
        presenter = MvpUtils.getT(this, 1) as P?
        presenter!!.attchView(this as V)
    }

    override fun onDestroy() {
        if (presenter != null) {
            presenter!!.detachView()
            presenter = null
        }
        super.onDestroy()
    }
}
