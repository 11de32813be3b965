package com.example.jingpinji.api.utils

/**
 * 支付宝授权结果: the map AuthTask.authV2 returns; result_code is read out of its result text
 * ("k=v&k=v", the values in quotes when removeBrackets is set).
 */
class AuthResult(rawResult: Map<String?, String?>?, removeBrackets: Boolean) {

    /** "9000" means the request went through. */
    var resultStatus: String? = null
        private set
    /** "200" means authorised. */
    var resultCode: String? = null
        private set
    private var memo: String? = null
    private var result: String? = null

    init {
        rawResult?.let {
            resultStatus = it["resultStatus"]
            result = it["result"]
            memo = it["memo"]
        }
        for (pair in result.orEmpty().split("&")) {
            if (pair.startsWith("result_code")) {
                resultCode = pair.substringAfter("=").let { v -> if (removeBrackets) v.trim('"') else v }
            }
        }
    }

    override fun toString(): String = "resultStatus={$resultStatus};memo={$memo};result={$result}"
}
