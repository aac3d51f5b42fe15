/*
 * Rx subscriber that turns BaseResponse results into UI actions for an activity and its
 * LoadingView. onNext hands each response to handleResponse, which dispatches on status: 0 goes to
 * next or nextFinish, 401 triggers a crash report plus error handling, and anything else goes to
 * error and showError. onError maps transport and parse failures to user messages. The activity
 * and view are held weakly, and each handler re-reads them and does nothing once they are cleared.
 */
package cn.belletro.baseframe.base

import android.text.TextUtils
import android.util.Log
import cn.belletro.baseframe.util.showToast
import com.baidu.mapapi.NetworkUtil
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.tencent.bugly.crashreport.CrashReport
import retrofit2.HttpException
import rx.Subscriber
import java.lang.ref.WeakReference
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

abstract class HttpObserver<T>(mContext: BaseActivity, view: LoadingView) : Subscriber<BaseResponse<T>>(){

    private val weakView = WeakReference<LoadingView>(view)
    private val weakActivity = WeakReference<BaseActivity>(mContext)

    override fun onCompleted() {}

    override fun onNext(response: BaseResponse<T>) {
        handleResponse(response)
    }

    open fun handleResponse(response: BaseResponse<T>) {
        when (response.status) {
            0 -> {
                val activity = weakActivity.get()
                if (activity != null) {
                    // A finishing activity gets nextFinish instead, which does nothing by default.
                    if (!activity.isFinishing) next(response)
                    else nextFinish(response)
                }
            }
            401 -> {
                val activity = weakActivity.get()
                // Acts only when AppCleaner.shouldHandle accepts this activity class. Otherwise
                // the 401 produces no callback at all.
                if (activity != null && AppCleaner.shouldHandle(activity, activity.javaClass.name)) {
                    CrashReport.setUserId(activity.getUid().toString())
                    val userInfo = HashMap<String, String>().apply {
                        put("uid",activity.getUid().toString())
                        put("username",activity.getUserName())
                        put("phone",activity.getUserPhone())
                    }
                    // Posts the uid, username and phone as a JSON message, so the expired login is
                    // reported together with the user's identity.
                    CrashReport.postCatchedException(Throwable(Gson().toJson(userInfo)))
                    error(response.msg ?: "", response)
                    showError(response.msg ?: "")
                    // Last, so the message's place view does not replace the login-expired one.
                    showPlaceView("登录失效，请重新登录", 4)
                }
            }
            else -> {
                // Unlike status 0, a finishing activity gets no callback here.
                val activity = weakActivity.get()
                if (activity != null && !activity.isFinishing) {
                    error(response.msg ?: "", response)
                    showError(response.msg ?: "")
                }
            }
        }
    }

    abstract fun next(response: BaseResponse<T>)

    open fun nextFinish(response: BaseResponse<T>) {}

    open fun error(errorInfo: String, response: BaseResponse<T>) {}

    /**
     * Connectivity is checked first, so a 404 HttpException while offline shows the network
     * message. Log.wtf still runs when the activity is gone, and any exception thrown during
     * handling is swallowed.
     */
    override fun onError(e: Throwable) {
        try {
            val activity = this.weakActivity.get()
            if (activity != null) {
                if (!NetworkUtil.isNetworkAvailable(activity)) showError("当前网络较差，请稍后再试")
                else if (e is HttpException) e.code().let{
                    if (it == 404) showError("系统升级维护中，请稍后再试")
                    else showError("服务器出了点小问题")
                } else if (e is JsonParseException) showError("json转换格式错误")
                else if (e is SocketException || e is UnknownHostException) showError("系统升级中，请稍后再试")
                else if (e is SocketTimeoutException) showError("当前网络较差，请稍后再试")
                else showError("未知错误")
            }
            Log.wtf("TAG", e)
        } catch (ignored: Exception) {}
    }

    /**
     * When the view cannot show a place view, this only hides the loading indicator. The default
     * viewType of -1 selects the single-argument showPlaceView.
     */
    private fun showPlaceView(text: String, viewType: Int = -1) {
        weakView.get()?.let{v->
            if (v.canShowPlaceView()) if (viewType >= 0) v.showPlaceView(text, viewType) else v.showPlaceView(text)
            else v.showLoading(false)
        }
    }

    /**
     * An empty message skips the toast but still reaches showPlaceView.
     */
    open fun showError(errorInfo: String) {
        val activity = weakActivity.get()
        if (activity != null && !activity.isFinishing) {
            showPlaceView(errorInfo)
            if (!TextUtils.isEmpty(errorInfo)) activity.showToast(errorInfo)
        }
    }
}
