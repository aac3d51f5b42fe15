/*
 * Builds Retrofit service proxies for the two API interfaces against one base URL. Each create
 * call builds a fresh Gson, OkHttp client and Retrofit instance. Requests pass
 * HttpClientTokenInterceptor first, then body-level logging through HttpLogger, with 30-second
 * connect and read timeouts. Calls are adapted to RxJava observables that subscribe on the io
 * scheduler.
 */
package cn.belletro.baseframe.base

import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object HttpClient {

    const val baseURL: String = "http://www.shop.example/api/"

    private fun createApi(): ApiService = getRetrofit2().create(ApiService::class.java)

    private fun createMallApi(): ApiMallService = getRetrofit2().create(ApiMallService::class.java)

    /**
     * Nothing is cached, so every service returned by create or createMall gets its own
     * OkHttpClient and Gson.
     */
    private fun getRetrofit2(): Retrofit {
        val gson = GsonBuilder().registerTypeAdapterFactory(StringTypeAdapterFactory()).create()
        return Retrofit.Builder().baseUrl(baseURL)
                .client(OkHttpClient.Builder()
                        .addInterceptor(HttpClientTokenInterceptor())
                        .addInterceptor(HttpLoggingInterceptor(HttpLogger).setLevel(HttpLoggingInterceptor.Level.BODY))
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(rx.schedulers.Schedulers.io()))
                .build()
    }

    fun create(): ApiService = createApi()

    fun createMall(): ApiMallService = createMallApi()

}
