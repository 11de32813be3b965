package com.example.jingpinji.api.utils

/**
 * 支付宝支付结果: the map PayTask.payV2 returns (resultStatus, result, memo).
 */
class PayResult(rawResult: Map<String?, String?>?) {

    /** "9000" means paid. */
    var resultStatus: String? = null
        private set
    var result: String? = null
        private set
    private var memo: String? = null

    init {
        rawResult?.let {
            resultStatus = it["resultStatus"]
            result = it["result"]
            memo = it["memo"]
        }
    }

    override fun toString(): String = "resultStatus={$resultStatus};memo={$memo};result={$result}"
}
