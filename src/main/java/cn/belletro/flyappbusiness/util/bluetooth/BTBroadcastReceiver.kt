/*
 * Maps the four system Bluetooth broadcasts matched by BluetoothUtil.setintentfilter to
 * BlueToothEvent task types and posts them on the default EventBus. Each event carries the device
 * extra and the adapter state extra as they arrive. Any other action posts nothing.
 */
package cn.belletro.flyappbusiness.util.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import org.greenrobot.eventbus.EventBus

/**
 * 把系统蓝牙广播转成 BluetoothUtil.BlueToothEvent
 */
class BTBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Null for adapter-wide broadcasts such as state changes and discovery finishing.
        val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
        val event = when (intent.action) {
            // 已配对的设备由已配对列表给出
            BluetoothDevice.ACTION_FOUND ->
                if (device == null || device.bondState == BluetoothDevice.BOND_BONDED) return else BluetoothUtil.BlueToothEvent(1)
            BluetoothAdapter.ACTION_STATE_CHANGED -> BluetoothUtil.BlueToothEvent(3)
            BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> BluetoothUtil.BlueToothEvent(4)
            BluetoothDevice.ACTION_BOND_STATE_CHANGED -> BluetoothUtil.BlueToothEvent(6)
            else -> return
        }
        event.device = device
        // Only ACTION_STATE_CHANGED carries EXTRA_STATE; every other event gets 0.
        event.state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)
        EventBus.getDefault().post(event)
    }
}
