package com.example.jingpinji.api.utils

/**
 * 支付宝授权结果: the same map as a pay result, with result_code read out of its result text
 * ("k=v&k=v", the values in quotes when removeBrackets is set).
 */
class AuthResult(rawResult: Map<String?, String?>?, removeBrackets: Boolean) : PayResult(rawResult) {

    /** "200" means authorised. */
    val resultCode: String? = result.orEmpty().split("&").firstOrNull { it.startsWith("result_code=") }
        ?.substringAfter("=")?.let { if (removeBrackets) it.trim('"') else it }
}
