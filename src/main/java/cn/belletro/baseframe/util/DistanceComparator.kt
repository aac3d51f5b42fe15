package cn.belletro.baseframe.util

import com.baidu.mapapi.search.core.PoiInfo

/** Orders search results by distance from the stored location, nearest first. */
class DistanceComparator : Comparator<PoiInfo> {
    override fun compare(o1: PoiInfo, o2: PoiInfo): Int = o1.distance.compareTo(o2.distance)
}
