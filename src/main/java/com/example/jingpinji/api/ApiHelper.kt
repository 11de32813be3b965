package com.example.jingpinji.api

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import okhttp3.Cache
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import javax.net.ssl.X509TrustManager

/**
 * Retrofit 接口实例, one per base URL, over one OkHttp client.
 *
 * Setting: when the system property `jingpinji.server` holds an origin (e.g.
 * `http://127.0.0.1:8080`), every request goes to that origin instead of the host the caller
 * names, and LoggingInterceptor's online check pings that host. Unset, the code's own URLs stand.
 */
object ApiHelper {

    private const val SERVER = "jingpinji.server"

    /**
     * Keyed by the URL actually used, so while the setting is on, every caller shares the one
     * instance for that origin.
     */
    private val apis = HashMap<String, ApiServices>()

    /**
     * Built on first use, so App.appContext must be ready by the first call to api.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .cache(Cache(File(App.appContext.cacheDir, "http"), 10L * 1024 * 1024))
            .addInterceptor(LoggingInterceptor())
            .sslSocketFactory(
                SSLSocketClient.getSSLSocketFactory(),
                SSLSocketClient.trustManagers[0] as X509TrustManager
            )
            .hostnameVerifier(SSLSocketClient.hostnameVerifier)
            .build()
    }

    /**
     * Returns the instance for the setting's origin when it is set, else the one for baseUrl. Each
     * is built once per URL and then reused. Retrofit rejects a base URL whose path does not end
     * in "/".
     */
    fun api(baseUrl: String): ApiServices? {
        val url = server() ?: baseUrl
        return apis.getOrPut(url) {
            Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .build()
                .create(ApiServices::class.java)
        }
    }

    /** The host to ping for the online check: the setting's host, or null for the default one. */
    fun pingHost(): String? = server()?.let { HttpUrl.parse(it)?.host() }

    /**
     * An empty property counts as unset.
     */
    private fun server(): String? = System.getProperty(SERVER)?.takeIf { it.isNotEmpty() }
}
