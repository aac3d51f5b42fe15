package cn.belletro.baseframe.util

/** Location used until the device reports one (Beijing city centre). */
object LocationDefaults {
    fun defaultLongitude(): Float = 116.40739f
    fun defaultLatitude(): Float = 39.90421f
    fun defaultPoiName(): String = "天安门"
    fun defaultCity(): String = "北京市"
}
