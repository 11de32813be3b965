/*
 * Runs two balance requests through launchRequest: each builds a string parameter map, awaits the
 * ApiHelper call in block, and sends the result to a view callback or the failure to showToast and
 * operate.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.MyBalanceContract

/**
 * Presenter for the balance screen; every request shows the wait dialog first and hides it in
 * complete, so each showWaitDialog is matched whether the call succeeds or fails.
 */
class MyBalanceImpl : MyBalanceContract.MyBalancePresenter() {
    override fun reqBalanceList(page: Int, count: Int) {
        // The API takes its parameters as strings, so page 2 with count 20 is sent as "2" and
        // "20".
        val map = HashMap<String,String>().apply {
            this["page"] = page.toString()
            this["count"] = count.toString()
        }
        view?.showWaitDialog()
        launchRequest(
            block = {
                ApiHelper.api("https://api.backend.example")?.reqBalanceListAsync(map)?.await()
            },
            success = {
                view?.getBalanceInfo(it!!)
            },
            error = { code,error->
                error?.run {
                    view?.showToast(error)
                }

                code?.run {
                    // If a message and a code both arrive, the toast shows first and operate then
                    // gets the code; each is skipped when null.
                    view?.operate(code)
                }
            },
            complete = {
                view?.hideWaitDialog()
            }
        )

    }

    override fun reqBalance() {
        // No parameters are sent here, so reqBalanceAsync gets an empty map.
        val map = HashMap<String,String>()
        view?.showWaitDialog()
        launchRequest(
            block = {
                ApiHelper.api("https://api.backend.example")?.reqBalanceAsync(map)?.await()
            },
            success = {
                view?.getBalance(it!!)
            },
            error = { code,error->
                error?.run {
                    view?.showToast(error)
                }

                code?.run {
                    view?.operate(code)
                }
            },
            complete = {
                view?.hideWaitDialog()
            }
        )
    }
}
