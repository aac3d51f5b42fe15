/*
 * Plain tree node; areaList defaults to a fresh empty list, so a leaf reads as having no children.
 */
package cn.belletro.baseframe.bean

/**
 * A node of the server's four-level area tree (ApiMallService.areaList); areaList holds its children.
 */
class AreaBean(var id: String = "", var name: String = "", var areaList: MutableList<AreaBean> = ArrayList()) {
    override fun toString(): String = name
}
