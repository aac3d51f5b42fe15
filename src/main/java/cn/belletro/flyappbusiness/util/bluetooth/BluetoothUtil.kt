/*
 * Holds the one printer connection shared by the app: socket and device are set only by a
 * successful connect and read by printing code. Scanning goes through bluetoothlistdevice, which
 * posts the bonded list at once and starts discovery. Discovery results come back through
 * BTBroadcastReceiver once it is registered with setintentfilter. connect runs on its own thread
 * and posts its outcome as taskType 2. A receiver registered after each successful connect drops
 * the socket when that device disconnects.
 */
package cn.belletro.flyappbusiness.util.bluetooth

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.provider.Settings
import cn.belletro.baseframe.base.BaseApp
import org.greenrobot.eventbus.EventBus
import java.util.UUID

/**
 * 蓝牙打印机（SPP）连接。结果以 BlueToothEvent 发出：
 * taskType 1 发现新设备，2 连接结果，3 蓝牙开关状态，4 搜索完成，5 已配对设备列表，6 配对状态改变
 */
object BluetoothUtil {

    /**
     * Service record UUID that connect asks the device for when it opens the RFCOMM socket.
     */
    private val SPP_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")

    /**
     * Written from the connect thread and the disconnect receiver, and read by callers on other
     * threads, with no locking.
     */
    var socket: BluetoothSocket? = null
    var device: BluetoothDevice? = null

    /**
     * Fields are filled by task type: list only for 5, isFinished and isSuccess only for 2, and
     * device for 1, 2 and 6.
     */
    class BlueToothEvent(var taskType: Int) {
        var isFinished = false
        var isSuccess = false
        var device: BluetoothDevice? = null
        var state = 0
        var list: List<BluetoothDevice>? = null
    }

    /**
     * Fetched on every access; null on hardware without Bluetooth, which makes every method here a
     * no-op.
     */
    private val adapter: BluetoothAdapter?
        get() = BluetoothAdapter.getDefaultAdapter()

    fun isopen(): Boolean = adapter?.isEnabled == true

    fun openBlueTooth() {
        // enable() only requests the switch. The result arrives later as ACTION_STATE_CHANGED,
        // which the receiver posts as taskType 3.
        adapter?.let { if (!it.isEnabled) it.enable() }
    }

    // 发出已配对设备列表，并开始搜索附近设备
    fun bluetoothlistdevice() {
        val bt = adapter ?: return
        val event = BlueToothEvent(5)
        // A null bonded set is posted as an empty list, so subscribers always get a list.
        event.list = bt.bondedDevices?.toList() ?: emptyList()
        EventBus.getDefault().post(event)
        // Found devices arrive as taskType 1 and the end of the scan as taskType 4. A scan already
        // running is left alone rather than restarted.
        if (!bt.isDiscovering) bt.startDiscovery()
    }

    fun openBluetoothSettings(activity: Activity) {
        activity.startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
    }

    fun setintentfilter(): IntentFilter {
        // Exactly the actions BTBroadcastReceiver maps; an action added here but not there would
        // be ignored.
        val filter = IntentFilter(BluetoothDevice.ACTION_FOUND)
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
        return filter
    }

    // 与当前设备的连接断开时放下 socket（保留 device），下次打印据此重连
    private val disconnectReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val lost = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
            // Devices are compared by address, so a disconnect of any other device leaves the
            // socket untouched.
            if (lost != null && lost.address == device?.address) socket = null
        }
    }

    // 后台线程连接设备，成功后 socket/device 指向它；连不上当前设备时放下 socket。isTask：打印任务发起的重连，结果带 isFinished（MainActivity 据此打印）
    fun connect(device: BluetoothDevice?, isTask: Boolean) {
        // A null device posts no event at all, so a caller waiting for taskType 2 waits forever.
        if (device == null) return
        Thread {
            val event = BlueToothEvent(2)
            event.device = device
            event.isFinished = isTask
            try {
                // An ongoing scan slows RFCOMM connection, so discovery is stopped first.
                adapter?.cancelDiscovery()
                val newSocket = device.createRfcommSocketToServiceRecord(SPP_UUID)
                // Blocks until connected or throws, which is why connect runs on its own thread.
                newSocket.connect()
                // The old socket is closed only after the new one connects, so a failed attempt
                // leaves the previous printer usable.
                socket?.let { if (it !== newSocket) runCatching { it.close() } }
                socket = newSocket
                this.device = device
                // Unregistering first keeps repeated connects from registering the receiver twice.
                // runCatching absorbs the exception thrown when it was not yet registered.
                BaseApp.getAppContext().run { runCatching { unregisterReceiver(disconnectReceiver) }; registerReceiver(disconnectReceiver, IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED)) }
                event.isSuccess = true
            } catch (e: Exception) {
                e.printStackTrace()
                // Failing to reach a different device keeps the current connection. Failing to
                // reach the current device drops its socket but keeps device for later
                // reconnection.
                if (device.address == this.device?.address) socket = null
            }
            // Posted from the background thread on success and failure alike; isSuccess tells them
            // apart.
            EventBus.getDefault().post(event)
        }.start()
    }
}
