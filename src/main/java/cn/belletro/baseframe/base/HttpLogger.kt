/*
 * Sends each HttpClient logging line, bodies included, through TextSanitizer to LogUtil under the
 * HTTP tag.
 */
package cn.belletro.baseframe.base

import cn.belletro.baseframe.util.LogUtil
import cn.belletro.baseframe.util.TextSanitizer
import okhttp3.logging.HttpLoggingInterceptor

object HttpLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        LogUtil.show(TextSanitizer.sanitize(message),"HTTP")
    }
}
