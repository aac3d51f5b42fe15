/*
 * Sends text to a printer over one OutputStream that callers set beforehand. Each printText call
 * sends a complete job: reset bytes, GBK-encoded text, then trailing bytes, flushed together.
 */
package cn.belletro.flyappbusiness.util.bluetooth

import java.io.OutputStream
import java.nio.charset.Charset

/**
 * ESC/POS 文本打印：初始化、GBK 文本、走纸
 */
object POSCommand {

    private var outputStream: OutputStream? = null

    fun setOutputStream(outputStream: OutputStream) {
        this.outputStream = outputStream
    }

    fun printText(text: String) {
        // Until setOutputStream is called, text is dropped silently. Write failures propagate to
        // the caller.
        val out = outputStream ?: return
        out.write(byteArrayOf(0x1B, 0x40))
        out.write(text.toByteArray(Charset.forName("GBK")))
        out.write(byteArrayOf(0x0A, 0x1B, 0x64, 0x03))
        out.flush()
    }
}
