package com.example.jingpinji.api.utils

/**
 * 支付宝支付结果: the map PayTask.payV2 returns (resultStatus, result, memo).
 */
open class PayResult(rawResult: Map<String?, String?>?) {

    /** "9000" means paid. */
    val resultStatus: String? = rawResult?.get("resultStatus")
    /**
     * The raw result text that AuthResult parses.
     */
    val result: String? = rawResult?.get("result")
    private val memo: String? = rawResult?.get("memo")

    /**
     * A missing key prints as {null}.
     */
    override fun toString(): String = "resultStatus={$resultStatus};memo={$memo};result={$result}"
}
