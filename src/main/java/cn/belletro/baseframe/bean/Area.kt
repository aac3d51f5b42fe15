/*
 * Plain tree node; child defaults to a fresh empty list per instance, so a leaf needs no null
 * check.
 */
package cn.belletro.baseframe.bean

/**
 * A node of the area tree in assets/addr.json (province > city > district). toString gives the
 * name, which the pickers show.
 */
class Area(var name: String = "", var id: String = "", var child: MutableList<Area> = ArrayList()) {
    override fun toString(): String = name
}
