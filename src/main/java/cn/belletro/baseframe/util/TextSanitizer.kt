package cn.belletro.baseframe.util

/** Cleans text for HTML and log output, and fixes avatar urls. */
object TextSanitizer {
    /** Drops control characters (keeps newline and tab) and escapes &, < and > for HTML. */
    @JvmStatic
    fun sanitize(text: String?): String {
        if (text == null) return ""
        val sb = StringBuilder(text.length)
        for (c in text) {
            when {
                c == '&' -> sb.append("&amp;")
                c == '<' -> sb.append("&lt;")
                c == '>' -> sb.append("&gt;")
                c < ' ' && c != '\n' && c != '\t' -> {}
                else -> sb.append(c)
            }
        }
        return sb.toString()
    }

    /** WeChat avatar hosts serve https; a cleartext http url is moved to https. */
    @JvmStatic
    fun fixWxAvatarUrl(url: String): String =
        if (url.startsWith("http://")) "https://" + url.substring(7) else url
}
