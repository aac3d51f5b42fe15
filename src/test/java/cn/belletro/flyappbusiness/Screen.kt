/*
 * Shared helpers for the test classes: one StubServer for the JVM, a reader for the visible texts
 * of a view tree, a way to change one server answer for a single call, and a wait loop. The wait
 * loop keeps the main looper running while the server answers on other threads.
 */
package cn.belletro.flyappbusiness

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import cn.belletro.stubserver.StubServer
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Test helpers: the stand-in server (started once per JVM) and what a screen shows. */
object Screen {
    /**
     * Lazy, so the first access starts and proxies the server and every later one reuses it.
     */
    val server: StubServer by lazy { StubServer.startAndProxy() }

    /** The visible texts of a view tree, in order; edit fields show their hint when empty. */
    fun texts(root: View?): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            // An invisible or gone view hides its whole subtree, so the walk stops there.
            if (v.visibility != View.VISIBLE) return
            if (v is TextView) {
                // An empty EditText hinted "Phone" yields "Phone", while one holding "  " is not
                // empty but blank and yields nothing.
                val t = if (v is EditText && v.text.isEmpty()) v.hint?.toString() ?: "" else v.text.toString()
                if (t.isNotBlank()) out.add(t.trim())
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        root?.let { walk(it) }
        return out
    }

    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    /** The stand-in answers the next call of [path] with [data] (say a page whose list is null), then as before. */
    fun answerOnce(path: String, data: Any?) {
        @Suppress("UNCHECKED_CAST")
        val routes = StubServer::class.java.getDeclaredField("routes").apply { isAccessible = true }.get(server) as MutableMap<String, StubServer.Handler>
        val real = routes.getValue(path)
        // The replacement puts the real handler back on its first call, so only that call gets
        // data.
        routes[path] = StubServer.Handler { routes[path] = real; data }
    }

    /** Runs the main looper (and its delayed tasks) until [done] holds; requests answer on other threads. */
    fun waitUntil(seconds: Int = 10, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (true) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            // done is checked before the deadline, so a condition met on the last round still
            // passes; the deadline counts wall-clock time, looper work included.
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("condition not reached in $seconds s")
            Thread.sleep(20)
        }
    }
}
