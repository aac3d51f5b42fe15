/*
 * Contract for views that show fail, loading and no-data states and supply the request token.
 */
package cn.belletro.baseframe.base

interface BaseView {
    fun setFailView(errorText: String)
    fun setFailView(errorText: String, state: Int)
    fun loadingIsVisible(): Boolean
    fun getToken(): String
    fun setLoading(isActive: Boolean, isOutsideTouchable: Boolean, isShowProgress: Boolean, progress: Int)
    fun setNoDataView()
}
