/*
 * Byte multipliers for Compressor.setMaxSize: 500 KB means 500 * 1024 = 512000 bytes.
 */
package cn.belletro.baseframe.widget.compressor

enum class CompressUnit(val bytes: Long) {
    B(1), KB(1024), MB(1024 * 1024)
}
