package cn.belletro.baseframe.util

import android.app.Activity
import android.content.Context
import com.orhanobut.hawk.Hawk

/** Threads of the shared pool: one per core, at least 2. */
val corePoolSize: Int = Math.max(2, Runtime.getRuntime().availableProcessors())

/** App-wide stores that need the application context (Hawk, read on every launch). */
fun initAppContext(context: Context) {
    Hawk.init(context.applicationContext).build()
}

fun Activity.hideInputKeyboard() = InputUtil.hideKeyboard(this)
