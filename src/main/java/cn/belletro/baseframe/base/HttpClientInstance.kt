/*
 * Builds an ApiService whose HTTP log lines are also echoed to a LoadingView. Like HttpClient, it
 * uses the shared base URL, the StringTypeAdapterFactory Gson and RxJava on the io scheduler. It
 * differs in using 10-second timeouts and HttpClientInstanceTokenInterceptor. Callers go through
 * create, which binds the view before building the service.
 */
package cn.belletro.baseframe.base

import cn.belletro.baseframe.util.LogUtil
import cn.belletro.baseframe.util.TextSanitizer
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class HttpClientInstance {

    /**
     * This field is read each time a line is logged, not captured when the client is built. A
     * later create call therefore redirects the logging of services already built from this
     * instance.
     */
    private var baseView: LoadingView? = null

    private fun createApi(): ApiService {
        val gson = GsonBuilder().registerTypeAdapterFactory(StringTypeAdapterFactory()).create()
        return Retrofit.Builder().baseUrl(HttpClient.baseURL)
                .client(OkHttpClient.Builder()
                        .addInterceptor(HttpClientInstanceTokenInterceptor())
                        .addInterceptor(HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger{
                            // Runs for each logged line on the thread making the call. When
                            // baseView is null, only the copy sent to the view is skipped.
                            override fun log(message: String) {
                                LogUtil.show(TextSanitizer.sanitize(message),"HTTP")
                                baseView?.showLog(TextSanitizer.sanitize(message))
                            }
                        }).setLevel(HttpLoggingInterceptor.Level.BODY))
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(10, TimeUnit.SECONDS)
                        .build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(rx.schedulers.Schedulers.io()))
                .build().create(ApiService::class.java)
    }

    fun create(baseView: LoadingView): ApiService {
        this.baseView = baseView
        return this.createApi()
    }
}
