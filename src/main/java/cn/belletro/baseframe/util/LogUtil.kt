/*
 * Writes debug messages at error level, but only while DEBUG is true. It uses a fixed tag, a tag
 * built from an object's class name, or a given tag. Long messages are split into pieces that fit
 * a limit reduced by the tag length.
 */
package cn.belletro.baseframe.util

import android.util.Log

object LogUtil {
    val DEBUG = true

    fun init() {
        show("LogUtil init, DEBUG=$DEBUG", "LogUtil")
    }

    fun show(msg: String) {
        if (DEBUG) {
            show(msg, "TAG")
        }
    }

    /**
     * Builds a String tag such as "TAG_MainActivity", so the call resolves to the String-tag
     * overload below.
     */
    fun show(msg: String, any: Any) {
        if (DEBUG) {
            show(msg, "TAG_" + any.javaClass.simpleName)
        }
    }

    fun show(msg: String, tag: String = "TAG") {
        if (DEBUG) {
            val MAX_LEN = 2001

            var msg: String = msg
            // Chunk size is 2001 minus the tag length. With "TAG" the chunks are 1998 chars, so a
            // 4000-char message logs 1998, then 1998, then 4.
            while (msg.length > MAX_LEN - tag.length) {
                // 循环截取日志，一条一条打出来
                val logContent = msg.substring(0, MAX_LEN - tag.length)
                msg = msg.substring(MAX_LEN - tag.length)
                Log.e(tag, logContent)
            }

            Log.e(tag, msg)// 打印剩余日志
        }
    }

}
