package cn.belletro.baseframe.util

/** TextSanitizer.x is the same helper as DimensionUtil.TextSanitizer.x. */
typealias TextSanitizer = DimensionUtil.TextSanitizer
