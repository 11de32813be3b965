/*
 * Requests mine info with an empty parameter map and passes the response to the view, or passes
 * just a non-null error status code.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.MineFragmentContract

class MinePstImpl : MineFragmentContract.MinePresenter() {

    override fun reqMineInfo() {
        val params = HashMap<String, String>()
        launchRequest({
            // Any null along this safe-call chain makes the block yield null.
            ApiHelper.api("https://api.shopping.example")?.reqMineInfosync(params)?.await()
        }, {
            view?.getMineInfo(it!!)
        }, { statusCode, msg ->
            statusCode?.let { view?.operate(it) }
        }, {

        })
    }

}
