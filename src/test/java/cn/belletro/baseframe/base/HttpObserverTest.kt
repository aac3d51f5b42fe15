/*
 * Checks how HttpObserver turns a BaseResponse, or an Rx error, into callbacks, toasts and place
 * views on its hosting BaseActivity. run subscribes a concrete observer that counts next calls and
 * records the errorInfo in a Calls holder. Observable.just and Observable.error deliver while
 * subscribe runs, so the results can be read as soon as run returns. toast reads the message from
 * the custom toast layout, or gives null if no toast was shown.
 */
package cn.belletro.baseframe.base

import android.net.ConnectivityManager
import android.widget.TextView
import cn.belletro.baseframe.FrameMainActivity
import cn.belletro.baseframe.R
import cn.belletro.flyappbusiness.Screen
import com.google.gson.JsonParseException
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import retrofit2.HttpException
import retrofit2.Response
import rx.Observable
import java.net.SocketTimeoutException
import java.net.UnknownHostException

@RunWith(RobolectricTestRunner::class)
class HttpObserverTest {
    /**
     * A small mutable holder is used because the anonymous observer writes to it from inside its
     * callbacks.
     */
    private class Calls { var next = 0; var error = "" }

    private fun run(act: BaseActivity, source: Observable<BaseResponse<String>>): Calls {
        val c = Calls()
        source.subscribe(object : HttpObserver<String>(act, act) {
            override fun next(response: BaseResponse<String>) { c.next++ }
            override fun error(errorInfo: String, response: BaseResponse<String>) { c.error = errorInfo }
        })
        return c
    }

    /**
     * data is always "x", so only status and msg vary between cases.
     */
    private fun answer(status: Int, msg: String?) = Observable.just(BaseResponse<String>().apply { this.status = status; this.msg = msg; data = "x" })
    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_widget_message)?.text?.toString()
    private fun host() = Robolectric.buildActivity(FrameMainActivity::class.java).setup().get()

    /** Status 0 -> next; 401 -> login-expired place view (no retry), only on the top screen; other -> message with retry. */
    @Test
    fun statusBranches() {
        var act = host()
        var c = run(act, answer(0, "ok"))
        assertEquals(1, c.next); assertEquals("", c.error)

        // A non-zero status other than 401 reports msg as the error, shows it as a toast and also
        // puts a place view with "点击重试" on the screen.
        c = run(act, answer(3, "库存不足"))
        assertEquals(0, c.next); assertEquals("库存不足", c.error)
        assertEquals("库存不足", toast())
        assertTrue(Screen.texts(act).containsAll(listOf("库存不足", "点击重试")))

        // The guide is built first and a new host after it, so the host is the top screen and the
        // guide is behind it.
        val behind = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        act = host()
        // A 401 on a screen that is not on top calls no error callback and shows no login-expired
        // view.
        c = run(behind, answer(401, "token失效"))
        assertEquals("", c.error)
        assertFalse(Screen.texts(behind).contains("登录失效，请重新登录"))
        c = run(act, answer(401, "token失效"))
        assertEquals(0, c.next); assertEquals("token失效", c.error)
        assertEquals("token失效", toast())
        val shown = Screen.texts(act)
        assertTrue(shown.contains("登录失效，请重新登录"))
        // The login-expired view offers no retry, unlike the general error view.
        assertFalse(shown.contains("点击重试"))
        // draw the changed views now: a frame left pending would run in the next test's set-up
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
    }

    /** Transport errors map to the user's messages; without a network every error reads as a poor network. */
    @Test
    fun networkErrorMapping() {
        val act = host()
        fun msgFor(e: Throwable): String? {
            // The toast record is reset before each case, so a case that shows no toast returns
            // null instead of an earlier message.
            ShadowToast.reset()
            run(act, Observable.error(e))
            return toast()
        }
        // Response.error wraps the code and an empty body in the same HttpException that Retrofit
        // raises for a failed call.
        fun http(code: Int) = HttpException(Response.error<String>(code, ResponseBody.create(null, "")))
        assertEquals("系统升级维护中，请稍后再试", msgFor(http(404)))
        assertEquals("服务器出了点小问题", msgFor(http(500)))
        assertEquals("json转换格式错误", msgFor(JsonParseException("bad")))
        assertEquals("系统升级中，请稍后再试", msgFor(UnknownHostException()))
        assertEquals("当前网络较差，请稍后再试", msgFor(SocketTimeoutException()))
        assertEquals("未知错误", msgFor(IllegalStateException()))
        val cm = act.getSystemService(ConnectivityManager::class.java)
        // Without an active network, the observer ignores the error's kind; a 500 then reads as a
        // poor network instead of a server problem.
        shadowOf(cm).setActiveNetworkInfo(null)
        assertEquals("当前网络较差，请稍后再试", msgFor(http(500)))
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
    }
}
