/*
 * One page of rows plus the isLastPage flag; each row pairs id, name and model with a
 * BluetoothDevice held only in memory. The page wrapper is not Serializable, but its rows are,
 * through BaseDataBean.
 */
package cn.belletro.baseframe.bean;

import android.bluetooth.BluetoothDevice;
import java.util.List;

/**
 * 打印机列表（分页）
 */
public class DayinjiListInfoBean {
    private boolean isLastPage;//是否最后一页
    private List<ListBean> list;

    /**
     * Named isIsLastPage so JavaBeans introspection still derives the property name isLastPage
     * from it.
     */
    public boolean isIsLastPage() {
        return isLastPage;
    }

    public void setIsLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean extends BaseDataBean {
        private int id;
        private String name;//名称
        private String model;//型号
        /**
         * transient, so Java serialization of a row skips it and a deserialized row has this field
         * null.
         */
        private transient BluetoothDevice bluetoothDevice;//本地蓝牙设备，不来自服务器

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public BluetoothDevice getBluetoothDevice() {
            return bluetoothDevice;
        }

        public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
            this.bluetoothDevice = bluetoothDevice;
        }
    }
}
