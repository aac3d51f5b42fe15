/*
 * Applies the same package-based token header rule as HttpClientInstanceTokenInterceptor. This is
 * the interceptor installed by HttpClient, and it logs the package name on every request.
 */
package cn.belletro.baseframe.base

import cn.belletro.baseframe.util.LogUtil
import cn.belletro.baseframe.util.getToken
import cn.belletro.baseframe.util.sharedPreferences
import okhttp3.Interceptor
import okhttp3.Response

class HttpClientTokenInterceptor :Interceptor{

    // The token header name depends on which app is running
    override fun intercept(chain: Interceptor.Chain): Response = chain.request().run {
            LogUtil.show("=======" + BaseApp.getAppContext().packageName + "=======", "packagename")
            // The token is read from shared preferences per request. For example,
            // cn.belletro.flyapphorseman gets token_qs, and any other unlisted package gets token.
            chain.proceed(when(BaseApp.getAppContext().packageName){
                "cn.belletro.flyappbusiness"->newBuilder().addHeader("token_sj", BaseApp.getAppContext().sharedPreferences().getToken()).build()
                "cn.belletro.flyapphorseman"->newBuilder().addHeader("token_qs", BaseApp.getAppContext().sharedPreferences().getToken()).build()
                else->newBuilder().addHeader("token", BaseApp.getAppContext().sharedPreferences().getToken()).build()
            }
        )
    }

}
