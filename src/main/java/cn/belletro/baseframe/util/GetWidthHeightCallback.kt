/*
 * Callback contract that hands back a BaseDataBean along with a width and a height.
 */
package cn.belletro.baseframe.util

import cn.belletro.baseframe.bean.BaseDataBean

interface GetWidthHeightCallback {
    fun getWidthHeight(info: BaseDataBean, width: Int, height: Int)
}
