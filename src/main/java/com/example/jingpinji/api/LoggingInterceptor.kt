/*
 * Adds app and device headers to each OkHttp request when a ping to ApiHelper.pingHost() succeeds,
 * and otherwise makes OkHttp answer the request from its cache only. After the call, it reads
 * text-like bodies (json, xml, plain or html subtypes) into a string and logs them with the URL,
 * the request headers without authorization, the request body and the elapsed time. It then
 * rebuilds the response with a fresh body and a Cache-Control header chosen by a second ping.
 * Other responses are returned untouched.
 */
package com.example.jingpinji.api

import android.os.Build
import android.util.Log
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.api.utils.GetDeviceId
import com.google.gson.Gson
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody

class LoggingInterceptor : Interceptor {


    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()

        // The ping runs before every call, so its result alone picks between the request with
        // extra headers and the cache-only request.
        if (NetworkUtils.isAvailableByPing(ApiHelper.pingHost())) {
            request = request.newBuilder()
                .removeHeader("Accept-Encoding")
                .removeHeader("User-Agent")
                .addHeader(
                    "User-Agent",
                    "Mozilla/5.0 (Linux; U; Android " + DeviceUtils.getSDKVersionName() + "; zh-cn; " + Build.MODEL + " Build/LRX22G) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Mobile Safari/537.36 YunKuFang/" + AppUtils.getAppVersionName()
                        .toString()
                )
                .addHeader("mobile-system", "Android" + DeviceUtils.getSDKVersionName())
                .addHeader("app-version", AppUtils.getAppVersionName())
                .addHeader("app-version-code", AppUtils.getAppVersionCode().toString())
                .addHeader("app-type", "Android")
                .addHeader("mobile-unid", GetDeviceId.getid(App.appContext))
                .addHeader("mobile-type", "" + Build.MODEL)
                .addHeader("authorization", "Bearer " + SPStaticUtils.getString("TOKEN", ""))
                .build()
        } else {
            // FORCE_CACHE keeps OkHttp off the network, so the answer comes only from the cache.
            request = request.newBuilder()
                .cacheControl(CacheControl.FORCE_CACHE)
                .build()
        }

        // The two timestamps wrap only chain.proceed, so tookMs covers the rest of the chain plus
        // the network, e.g. 250,000,000 ns / 1e6 = 250.0 ms.
        val t1 = System.nanoTime()
        val response = chain.proceed(request)
        val t2 = System.nanoTime()

        val mediaType = response.body()!!.contentType()
        // Subtypes are matched by substring, so types such as "vnd.api+json" also count as text.
        var subtype = mediaType?.subtype()

        // 只处理文本类型的响应体
        if (subtype != null && (subtype.contains("json")
                    || subtype.contains("xml") || subtype.contains("plain") || subtype.contains("html"))
        ) {
            var responseBody = response.body();
            var string = responseBody?.string();
            Log.e("打印原始数据整体","请求地址："+response.request().url()+" 打印原始数据："+string);

            // 原响应体已被读取，重新创建一个响应体
            var newResponse = ResponseBody.create(mediaType, string)

            var url = response.request().url();
            // The authorization header is removed only from this logged copy; the request that was
            // sent keeps it.
            val requestHeaders = response.request().headers().newBuilder().removeAll("authorization").build();
            // Gson serializes the RequestBody object itself, not the bytes it writes.
            val requestBody = Gson().toJson(response.request().body());
            val tookMs = (t2 - t1) / 1e6
            val responseHeaders = response?.headers()
            val s = String.format(
                "接收响应: %s %n%s%n%s %n返回json:%s%n%s %n%s",
                url, requestHeaders, requestBody, newResponse, tookMs, responseHeaders
            )
            Log.i("888888888", "$s")

            // A second ping picks the header, and max-age=0 makes a stored copy stale at once.
            var newBldResponse = if (NetworkUtils.isAvailableByPing(ApiHelper.pingHost())) {
                val maxAge = 0
                response?.newBuilder()
                    ?.removeHeader("Pragma")
                    ?.removeHeader("Cache-Control")
                    ?.header("Cache-Control", "public, max-age=$maxAge")
                   ?.body(newResponse)
                    ?.build()
            } else {
                // 60 * 60 * 6 = 21600 seconds.
                val maxStale = 60 * 60 * 6// 无网络时，允许读取6小时内的缓存
                response?.newBuilder()
                    ?.removeHeader("Pragma")
                    ?.removeHeader("Cache-Control")
                    ?.header("Cache-Control", "public, only-if-cached, max-stale=$maxStale")
                    ?.body(newResponse)
                    ?.build()
            }
            return newBldResponse!!
        }

        // Responses with no content type or a non-text subtype keep their original, unread body.
        return response
    }
}
