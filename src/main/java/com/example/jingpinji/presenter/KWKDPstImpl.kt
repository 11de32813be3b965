package com.example.jingpinji.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.model.contract.KWKDContract

class KWKDPstImpl : KWKDContract.KWKDPresenter() {

    override fun reqList(page: Int, isLoadMore: Boolean) {
        val params = HashMap<String, String>()
        params["page"] = page.toString()
        // The page size is fixed at 20.
        params["count"] = 20.toString()
        val token = SPStaticUtils.getString("TOKEN", "")
        params["token"] = token
        // The dialog is shown but no request is made and nothing here hides it.
        view?.showWaitDialog()
    }
}
