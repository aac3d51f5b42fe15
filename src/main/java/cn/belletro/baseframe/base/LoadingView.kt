/*
 * Contract a screen implements to show place-view text, toggle a loading indicator and receive log
 * lines.
 */
package cn.belletro.baseframe.base

/**
 * A screen that can show request state: a place view (fail/empty text) and a loading indicator.
 */
interface LoadingView {
    fun canShowPlaceView(): Boolean
    fun showPlaceView(text: String)
    fun showPlaceView(text: String, viewType: Int)
    fun showLoading(isShow: Boolean)
    fun showLog(log: String)
}
