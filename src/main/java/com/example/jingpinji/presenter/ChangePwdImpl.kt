/*
 * Sends the password-related requests for the change-password screen: changing the login or pay
 * password, setting a pay password, and resetting either one with an SMS code. Each method puts
 * its form fields into a string map, shows the view's wait dialog, and passes four lambdas to
 * launchRequest: the API call, success, error and completion. On success the view gets a call with
 * no response data. On error the view gets a toast with the message and operate with the code. The
 * completion lambda hides the dialog opened before launch.
 */
package com.example.jingpinji.presenter

import android.util.Log
import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.ChangePwdContract

class ChangePwdImpl:ChangePwdContract.ChangePwdPresenter() {
    /**
     * pwdOne is sent as the old password and pwdTwo as the new one; the two are not compared here.
     */
    override fun reqEditPwd(pwdOne: String, pwdTwo: String) {
        val paramMap = HashMap<String,String>()
        paramMap.put("old_password",pwdOne)
        paramMap.put("new_password",pwdTwo)

        view?.showWaitDialog()
        // Every method builds its client with the same base URL, so a change to it must be made in
        // all five places.
        launchRequest({ApiHelper.api("https://api.app.example")?.reqUpPasswdsync(paramMap)?.await()},{
            view?.getResultInfo()
        },{code,errorMsg->
            Log.e("0909090--=",errorMsg+"  =====")
            errorMsg?.let {
                view?.showToast(it)
            }
            // The code is passed on to operate only when present.
            code?.let {
                view?.operate(it)
            }
        },{
            view?.hideWaitDialog()
        })
    }

    /**
     * Uses the same field names as reqEditPwd but calls the pay-password endpoint, and success
     * goes to getPayInfo.
     */
    override fun reqPayPwd(pwdOne: String, pwdTwo: String) {
        val paramMap = HashMap<String,String>()
        paramMap.put("old_password",pwdOne)
        paramMap.put("new_password",pwdTwo)

        view?.showWaitDialog()
        launchRequest({ApiHelper.api("https://api.app.example")?.reqUpPayPasswdsync(paramMap)?.await()},{
            view?.getPayInfo()
        },{code,errorMsg->
            errorMsg?.let {
                view?.showToast(it)
            }
            code?.let {
                view?.operate(it)
            }
        },{
            view?.hideWaitDialog()
        })
    }

    /**
     * Sends a single "password" field with no old password, unlike the two change methods above.
     */
    override fun reqSetPayPwd(password: String) {
        val paramMap = HashMap<String,String>()
        paramMap.put("password",password)

        view?.showWaitDialog()
        launchRequest({ApiHelper.api("https://api.app.example")?.reqSetPasswdsync(paramMap)?.await()},{
            view?.getSetPayInfo()
        },{code,errorMsg->
            errorMsg?.let {
                view?.showToast(it)
            }
            code?.let {
                view?.operate(it)
            }
        },{
            view?.hideWaitDialog()
        })
    }

    /**
     * Sends the mobile number, the new password and the SMS code, and logs the phone number before
     * the request.
     */
    override fun reqForgetLogin(phone: String, pwd: String, smsCode: String) {
        var paramMap = HashMap<String,String>()
        paramMap.put("mobile",phone)
        paramMap.put("password",pwd)
        paramMap.put("sms_code",smsCode)
        Log.e("忘记密码",phone)
        view?.showWaitDialog()
        launchRequest({ApiHelper.api("https://api.app.example")?.reqForgetLoginsync(paramMap)?.await()},{
            view?.getForgetLoginInfo()
        },{code,errorMsg->
            errorMsg?.let {
                view?.showToast(it)
            }
            code?.let {
                view?.operate(it)
            }
        },{
            view?.hideWaitDialog()
        })
    }

    /**
     * No mobile number is sent here, only the new password and the SMS code.
     */
    override fun reqForgetPay(pwd: String, smsCode: String) {
        var paramMap = HashMap<String,String>()
        paramMap.put("password",pwd)
        paramMap.put("sms_code",smsCode)

        view?.showWaitDialog()
        launchRequest({ApiHelper.api("https://api.app.example")?.reqResetPayPwdsync(paramMap)?.await()},{
            view?.getForgetPayInfo()
        },{code,errorMsg->
            errorMsg?.let {
                view?.showToast(it)
            }
            code?.let {
                view?.operate(it)
            }
        },{
            view?.hideWaitDialog()
        })
    }
}
