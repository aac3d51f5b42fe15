/*
 * Checks ticket printing and voice alerts against a Robolectric Bluetooth printer. setUp logs in
 * and registers one bonded, enabled device named GP-58打印机. It also clears BluetoothUtil's static
 * socket and device and unregisters every EventBus subscriber. A ticket reaches the printer in one
 * of three ways: the print action on an order, a posted OrderPrintEvent, or the queue being
 * flushed on connect. printedText drains the shadow socket's output sink, decodes it as GBK and
 * appends it to printed, so text accumulates over one test.
 */
package cn.belletro.flyappbusiness

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.speech.tts.TextToSpeech
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import cn.belletro.baseframe.util.SpeechUtils
import cn.belletro.flyappbusiness.jpush.JPushBean
import cn.belletro.flyappbusiness.module.dialog.WaimaiZhankaiGoodDialogFragment
import cn.belletro.flyappbusiness.module.main.OrderScreens
import cn.belletro.flyappbusiness.module.main.OrderScreens.addOrder
import cn.belletro.flyappbusiness.module.main.OrderScreens.row
import cn.belletro.flyappbusiness.module.main.OrderScreens.tap
import cn.belletro.flyappbusiness.module.manager.DayinjiListActivity
import cn.belletro.flyappbusiness.util.bluetooth.BluetoothUtil
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import java.io.PipedInputStream
import java.io.PipedOutputStream
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class PrintOrderTest {
    /**
     * Set in setUp to the one bonded device, and shared by the connect and disconnect steps.
     */
    private lateinit var device: BluetoothDevice
    /**
     * Everything read from the socket so far; reading the sink consumes its bytes, so they are
     * kept here for later checks.
     */
    private val printed = StringBuilder()

    @Before fun setUp() {
        OrderScreens.login()
        val adapter = BluetoothAdapter.getDefaultAdapter()
        // A fixed address yields the same device each time; marking it bonded and listing it in
        // the adapter's bonded set makes it appear as a paired printer.
        device = adapter.getRemoteDevice("00:11:22:33:44:66")
        shadowOf(device).setName("GP-58打印机"); shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED)
        shadowOf(adapter).setBondedDevices(setOf(device)); shadowOf(adapter).setEnabled(true)
        // Clears the connection state earlier tests left in BluetoothUtil, so each test starts
        // with no socket and no remembered device.
        BluetoothUtil.socket = null; BluetoothUtil.device = null
        // screens other test classes left open would still answer Bluetooth and print events
        val bus = EventBus.getDefault()
        (EventBus::class.java.getDeclaredField("typesBySubscriber").apply { isAccessible = true }.get(bus) as Map<*, *>)
            .keys.toList().forEach { bus.unregister(it) }
    }

    /**
     * Closes the screens opened through OrderScreens so they do not answer events in later tests.
     */
    @After fun tearDown() = OrderScreens.cleanup()

    /** What reached the printer so far (the socket's output, ESC/POS text in GBK). */
    private fun printedText(): String {
        // Reads only what is available now, so the read never blocks; with no socket yet, only
        // earlier text is returned.
        BluetoothUtil.socket?.let { s ->
            val sink = shadowOf(s).outputStreamSink
            val n = sink.available()
            if (n > 0) { val b = ByteArray(n); sink.read(b); printed.append(String(b, charset("GBK"))) }
        }
        return printed.toString()
    }

    /**
     * Counts overlapping occurrences by sliding a window of part's length over text; for example
     * "ababa" holds "aba" twice.
     */
    private fun count(text: String, part: String) = text.windowed(part.length).count { it == part }

    /** J12: with no printer connected a printed order is queued; connecting one on the printer list prints it; the detail sheet prints directly. */
    @Test
    fun orderIsQueuedUntilAPrinterConnectsThenPrinted() {
        addOrder("SJ20010004", "T12-PRINT", 2)
        val main = OrderScreens.open(MainActivity::class.java)
        // The second page of the main screen holds the list in which the seeded order is expected.
        val preparing = OrderScreens.list(OrderScreens.pages(main)[1])
        Screen.waitUntil { row(preparing, "T12-PRINT") != null }
        // Tapping print on the row sends printOrder; with no socket the ticket is kept and a toast
        // asks for a printer.
        tap(row(preparing, "T12-PRINT")!!.findViewById(R.id.order_left_text))
        Screen.waitUntil { Screen.server.requests().any { it.contains("printOrder {orderId=T12-PRINT}") } }
        Screen.waitUntil { "请到打印机界面连接打印机" in OrderScreens.toastText() }
        // Still no socket, so nothing was connected behind the test's back.
        assertEquals(null, BluetoothUtil.socket)

        // The printer list is opened for shop 2001 and must list the bonded device by name.
        val printers = OrderScreens.open(DayinjiListActivity::class.java, Intent().putExtra("shopId", 2001))
        val rv = printers.findViewById<RecyclerView>(R.id.recycler_view)
        Screen.waitUntil { (0 until rv.childCount).any { (rv.getChildAt(it).findViewById<TextView>(R.id.name_dayin_text)?.text ?: "") == "GP-58打印机" } }
        val btRow = (0 until rv.childCount).map { rv.getChildAt(it) }.first { it.findViewById<TextView>(R.id.name_dayin_text)?.text == "GP-58打印机" }
        // Tapping chongmingming_text on the device's row connects it, after which the queued
        // ticket must print.
        tap(btRow.findViewById(R.id.chongmingming_text))
        // A ticket is complete once the order number is present and the output ends with ESC d 3,
        // the ESC/POS print-and-feed command; ESC @ at the start is the printer reset.
        Screen.waitUntil { "订单号：T12-PRINT" in printedText() && printedText().endsWith("\n\u001Bd\u0003") }
        assertTrue(printedText().startsWith("\u001B@"))
        // Every item name in the server's order must appear on the ticket.
        OrderScreens.serverOrder("T12-PRINT")!!.getAsJsonArray("items").forEach { assertTrue(it.asJsonObject.get("name").asString in printedText()) }

        // Printing from the detail sheet goes straight to the connected printer, so exactly two
        // tickets must exist.
        tap(row(preparing, "T12-PRINT")!!)
        val sheet = main.supportFragmentManager.findFragmentByTag(WaimaiZhankaiGoodDialogFragment::class.java.name) as WaimaiZhankaiGoodDialogFragment
        tap(sheet.requireView().findViewById(R.id.order_left_text_bot))
        Screen.waitUntil { count(printedText(), "订单号：T12-PRINT") == 2 }
        // The extra idle second would catch a late third copy of the queued ticket.
        OrderScreens.idle(1000)
        assertEquals(2, count(printedText(), "订单号：T12-PRINT"))
    }

    /** J12: the printer drops (the system's ACL-disconnected broadcast): the next ticket says so, is queued while the
     *  last printer is reconnected, and prints once it is back. */
    @Test
    fun droppedPrinterIsReconnectedAndQueuedTicketPrints() {
        OrderScreens.open(MainActivity::class.java)
        BluetoothUtil.connect(device, false)
        Screen.waitUntil { BluetoothUtil.socket?.isConnected == true }
        // Builds the event the push path posts: a JPushBean of type 1 carrying the ticket text.
        val ticket = { text: String -> EventBus.getDefault().post(MainActivity.OrderPrintEvent().apply { bean = JPushBean().apply { type = 1; content = text } }) }
        ticket("#10 断开前的订单")
        Screen.waitUntil { "#10 断开前的订单" in printedText() }

        // The ACL-disconnected broadcast must drop the socket but keep the device, which the
        // reconnect needs.
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device))
        Screen.waitUntil { BluetoothUtil.socket == null }
        assertEquals(device, BluetoothUtil.device)
        ticket("#11 断开后的订单")
        // The second ticket still prints, so it was held until the printer was back.
        Screen.waitUntil { "#11 断开后的订单" in printedText() }
        // the reconnect's own toast may already have replaced it as the latest
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).shownToasts.any { "尝试重连中" in Screen.texts(it.view).joinToString() })
    }

    /** J12: a ticket whose printing fails (the printer stops taking bytes) stays queued and prints after the next connect. */
    @Test
    fun failedTicketStaysQueuedUntilReconnect() {
        OrderScreens.open(MainActivity::class.java)
        BluetoothUtil.connect(device, false)
        Screen.waitUntil { BluetoothUtil.socket?.isConnected == true }
        val socket = BluetoothUtil.socket!!
        // Closing the sink makes writes to the socket fail, so the next ticket cannot print.
        shadowOf(socket).outputStreamSink.close()
        EventBus.getDefault().post(MainActivity.OrderPrintEvent().apply { bean = JPushBean().apply { type = 1; content = "#13 打印失败的订单" } })
        // Half a second of idling lets the failed attempt finish before the stream is replaced.
        OrderScreens.idle(500)
        // the printer takes bytes again (the stand-in hands out one socket per device) and is connected anew
        val paper = PipedInputStream(1 shl 16)
        shadowOf(socket).setOutputStream(PipedOutputStream(paper))
        // Connecting again must print the queued ticket into the new pipe.
        BluetoothUtil.connect(device, true)
        val got = StringBuilder()
        Screen.waitUntil {
            // Drains the new pipe each round, since printedText reads the old sink, not this one.
            while (paper.available() > 0) got.append(String(ByteArray(paper.available()).also { paper.read(it) }, charset("GBK")))
            "#13 打印失败的订单" in got
        }
    }

    /** J16: a pushed ticket (OrderPrintEvent from the push receiver) prints on the connected printer, and the voice alert speaks,
     *  a second alert after the first; the main screen coming back stops it, and the next alert speaks again. */
    @Test
    fun pushedTicketPrintsAndVoiceAlertSpeaks() {
        val main = OrderScreens.open(MainActivity::class.java)
        BluetoothUtil.connect(device, false)
        Screen.waitUntil { BluetoothUtil.socket?.isConnected == true }
        EventBus.getDefault().post(MainActivity.OrderPrintEvent().apply { bean = JPushBean().apply { type = 1; content = "#9 推送的新订单" } })
        Screen.waitUntil { "#9 推送的新订单" in printedText() }

        // Chinese is made available on Robolectric's TextToSpeech shadow before the engine is
        // created.
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINESE)
        SpeechUtils.onResume() // a new engine, as after the main screen's first start
        SpeechUtils.speakText(main, "您有新的外卖订单", 1)
        SpeechUtils.speakText(main, "您有新的外卖订单2", 1) // while the engine is still starting
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // The engine reports success only now, so both alerts queued during start-up must be
        // spoken in order.
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        assertEquals(listOf("您有新的外卖订单", "您有新的外卖订单2"), tts.spokenTextList)
        OrderScreens.leaveAndReturn(main)
        // Leaving and coming back to the main screen must have stopped the engine that spoke.
        assertTrue(tts.isStopped)
        SpeechUtils.speakText(main, "您有新的外卖订单3", 1)
        // The alert after returning is checked on the newest engine instance, which gets its own
        // init callback.
        val again = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        again.onInitListener.onInit(TextToSpeech.SUCCESS)
        assertEquals("您有新的外卖订单3", again.lastSpokenText)
    }
}
