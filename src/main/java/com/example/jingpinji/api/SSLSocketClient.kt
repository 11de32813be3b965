/*
 * Builds an SSLSocketFactory from the platform's default trust managers, and exposes the
 * platform's default hostname verifier. Both fields are var, so callers can replace them before
 * getSSLSocketFactory reads trustManagers.
 */
package com.example.jingpinji.api

import java.security.KeyStore
import java.security.SecureRandom
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory

object SSLSocketClient {
    // 使用系统默认的证书校验
    var trustManagers: Array<TrustManager> =
        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            .apply { init(null as KeyStore?) }
            .trustManagers



    // 使用系统默认的主机名校验
    var hostnameVerifier: HostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier()

    /**
     * Creates a new SSLContext on every call and wraps any failure from getInstance or init in a
     * RuntimeException.
     */
    fun getSSLSocketFactory(): SSLSocketFactory {
        try {
            val sslContext = SSLContext.getInstance("SSL")
            sslContext.init(null, trustManagers, SecureRandom())
            return sslContext.socketFactory
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }
}
