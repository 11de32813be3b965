/*
 * Presenter that sends two requests with empty parameter maps through the inherited launchRequest
 * helper. Each shows a wait dialog first and hides it in the last block. Success results go to the
 * view, and errors show their message and pass their code to view.operate.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.api.ApiServices
import com.example.jingpinji.model.contract.MySetContract

class MySetImpl : MySetContract.MySetPresenter() {
    override fun reqExitLogin() {
        val map: HashMap<String, String> = hashMapOf()
        view?.showWaitDialog()
        launchRequest({
            val service: ApiServices? = ApiHelper.api("https://api.shop.example")
            // Safe calls mean a null service yields a null result rather than throwing.
            service?.reqMyExitLoginsync(map)?.await()
        }, { view?.getExitLoginInfo() }, { code, msg ->
            msg?.let { view?.showToast(it) }
            code?.let { view?.operate(it) }
        }, {
            view?.hideWaitDialog()
        })
    }

    override fun reqPayPwd() {
        val map: HashMap<String, String> = hashMapOf()
        view?.showWaitDialog()
        launchRequest({
            val service: ApiServices? = ApiHelper.api("https://api.shop.example")
            service?.reqPayYesOrNosync(map)?.await()
        }, {
            it?.let { view?.getPayPwdInfo(it) }
        }, { code, msg ->
            msg?.let { view?.showToast(it) }
            code?.let { view?.operate(it) }
        }, {
            view?.hideWaitDialog()
        })
    }
}
