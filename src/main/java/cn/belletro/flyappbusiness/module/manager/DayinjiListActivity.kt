/*
 * Shows one list of printers that mixes entries loaded page by page from the server with Bluetooth
 * devices delivered through EventBus. requestDongtai fills the shared mList from the server. After
 * the first successful page it starts Bluetooth once, and devices reported to onBluetoothEvent are
 * appended to the same list. The adapter from initMainRecyclerAdapter draws each ListBean as a
 * Bluetooth device when bluetoothDevice is set, with connect or pairing actions, or as a server
 * printer with rename and delete actions. RefreshDayinjiListEvent lets other screens rename one
 * row or force a pull refresh.
 */
package cn.belletro.flyappbusiness.module.manager

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.belletro.baseframe.adapter.BaseRecyclerAdapter
import cn.belletro.baseframe.base.BaseActivity
import cn.belletro.baseframe.base.BaseDialogFragment
import cn.belletro.baseframe.base.BaseResponse
import cn.belletro.baseframe.base.HttpClient
import cn.belletro.baseframe.base.HttpObserver
import cn.belletro.baseframe.bean.BaseDataBean
import cn.belletro.baseframe.bean.DayinjiListInfoBean
import cn.belletro.baseframe.util.ClickThrottle
import cn.belletro.baseframe.util.DimensionUtil
import cn.belletro.baseframe.util.LogUtil
import cn.belletro.baseframe.util.MainViewHolder
import cn.belletro.baseframe.util.showToastCenterText
import cn.belletro.flyappbusiness.MainActivity
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.base.AppBaseActivity
import cn.belletro.flyappbusiness.module.dialog.AppTipDialogFragment
import cn.belletro.flyappbusiness.util.bluetooth.BTBroadcastReceiver
import cn.belletro.flyappbusiness.util.bluetooth.BluetoothUtil
import kotlinx.android.synthetic.main.activity_recycler_srl.*
import kotlinx.android.synthetic.main.item_dayinji.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.android.schedulers.AndroidSchedulers

/**
 * 打印机列表
 */
class DayinjiListActivity : AppBaseActivity() {

    /**
     * Read from the "shopId" extra in onCreate and stays 0 when the extra is absent; only passed
     * on to DayinjiDetailActivity.
     */
    private var shopId = 0

    /**
     * Kept so onDestroy unregisters the same instance; null until registerBlueReceiver runs.
     */
    private var btBroadcastReceiver: BTBroadcastReceiver? = null
    /**
     * Makes initBlueTooth run once per first-page load: set true when it runs, reset to false
     * whenever page 1 clears the list, so the Bluetooth rows dropped by that clear are fetched
     * again.
     */
    private var isLoadBlue=false

    /**
     * The refresh layout srl doubles as the view used for the empty/content state.
     */
    override fun getEmptyLayout(): View {
        return srl
    }

    /**
     * With a non-zero id, the row with that id gets the new name; with the default id 0, the whole
     * list scrolls to the top and refreshes.
     */
    class RefreshDayinjiListEvent {
        var id: Int = 0
        var name: String = ""
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        shopId = intent.getIntExtra("shopId", shopId)
        // initView builds mAdapter before registering the receiver and loading, because event
        // handlers and responses dereference mAdapter with !!.
        initView()
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_recycler_srl
    }


    override fun onResume() {
        super.onResume()

    }

    override fun initView() {
        biaoti_text.text = ""
        mAdapter = initMainRecyclerAdapter(mContext, recycler_view, mList)
        srl.setOnRefreshListener { requestDongtai(true) }
        srl.setOnLoadMoreListener { requestDongtai(false) }

        srl.setBackgroundColor(resources.getColor(R.color.gray_f8))
        recycler_view.setBackgroundColor(resources.getColor(R.color.gray_f8))

        fabiao_text.visibility = View.VISIBLE
        fabiao_text.text = ""
        fabiao_text.setTextColor(resources.getColor(R.color.main_color))
        fabiao_text.setOnClickListener {
            // Ignores taps that ClickThrottle treats as too quick after the previous one.
            if (ClickThrottle.isRapidClick())return@setOnClickListener
            DayinjiDetailActivity.newInstance(mContext, shopId)
        }
        registerBlueReceiver()
        initData()
    }

    /**
     * taskType codes: 1 device found, 2 connection result, 3 adapter on/off state, 4 discovery
     * finished, 5 paired-device list, 6 bond state changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBluetoothEvent(event: BluetoothUtil.BlueToothEvent) {
        when (event.taskType) {
            // A found device is appended after the current rows, without checking whether its
            // address is already listed.
            1 -> {//搜索到新设备
                val device = event.device
                if (device != null) {
                    val bean = DayinjiListInfoBean.ListBean()
                    bean.name = device.name
                    bean.model = device.address
                    bean.bluetoothDevice = device
                    mList.add(bean)

                    LogUtil.show("" + device.address + "===bondState:=" + device.bondState + "===name:=" + device.name, "bluetooth")
                }
                // Runs even when the event carried no device.
                mAdapter!!.notifyDataSetChanged()
            }
            2 -> {//蓝牙连接状态
                // isFinished false marks a connection started from this screen. It hides the
                // loading shown by show(true) in the row click handler and shows the result toast.
                if (!event.isFinished) {// 本页发起的连接（打印任务的重连由 MainActivity 处理）
                    show(false)
                    mContext.showToastCenterText("" + if (event.isSuccess) "" else "")
                }

                LogUtil.show("" + event.isSuccess, "bluetooth")

                mAdapter!!.notifyDataSetChanged()
                // A successful connection posts OrderPrintEvent for MainActivity to handle.
                if (event.isSuccess) {
                    EventBus.getDefault().post(MainActivity.OrderPrintEvent())
                }
            }
            3 -> {//蓝牙开启状态
                LogUtil.show("====蓝牙开启状态=======" + event.state, "bluetooth")
                // Once Bluetooth reports STATE_ON, page 1 is reloaded. That clears the list and
                // lets initBlueTooth run again.
                if (event.state == BluetoothAdapter.STATE_ON) {
                    requestDongtai(true)
                }
            }
            4 -> {//搜索完成
                LogUtil.show("====蓝牙搜索完成=======", "bluetooth")
            }
            5 -> {//获取已配对设备
                LogUtil.show("====蓝牙获取已配对设备=======", "bluetooth")
                val bluedevicelist = event.list
                // Paired devices become ListBean rows the same way as found devices in case 1,
                // named and keyed by address.
                bluedevicelist!!.forEach {
                    val bean = DayinjiListInfoBean.ListBean()
                    bean.name = it.name
                    bean.model = it.address
                    bean.bluetoothDevice = it
                    mList.add(bean)
                    LogUtil.show("====蓝牙获取已配对设备=====address:==" + it.address + "===bondState:=" + it.bondState + "===name:=" + it.name, "bluetooth")
                }
                mAdapter!!.notifyDataSetChanged()
            }
            6 -> {//配对状态改变
                LogUtil.show("====蓝牙配对状态改变=======", "bluetooth")
                // A bond change reloads page 1 so the Bluetooth rows are rebuilt and show the new
                // bond state.
                requestDongtai(true)
            }
        }
    }

    /**
     * Registers the receiver with BluetoothUtil's intent filter and only warns with a toast when
     * Bluetooth is off; it does not turn it on here.
     */
    private fun registerBlueReceiver() {
        btBroadcastReceiver = BTBroadcastReceiver()
        registerReceiver(btBroadcastReceiver, BluetoothUtil.setintentfilter())
        LogUtil.show("====蓝牙是否开启=======" + BluetoothUtil.isopen(), "bluetooth")
        if (!BluetoothUtil.isopen()) {//未开启则提示
            mContext.showToastCenterText("蓝牙未开启,请先打开蓝牙")
        }
    }

    /**
     * Called from requestDongtai at most once per first-page load, guarded by isLoadBlue.
     */
    private fun initBlueTooth() {
        BluetoothUtil.openBlueTooth()
        BluetoothUtil.bluetoothlistdevice()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Unregisters only if registerBlueReceiver ran, so an activity that never reached initView
        // does not unregister an unknown receiver.
        if (btBroadcastReceiver != null) {
            unregisterReceiver(btBroadcastReceiver)
        }
    }


    private fun initData() {
        // Shows the loading state, then requests page 1.
        showLoading()
        requestDongtai(true)
    }

    override fun retry() {
        super.retry()
        // After an error, retry reloads from page 1.
        requestDongtai(true)
    }


    /**
     * pageNum is the next page to request. Example: the first load asks for 1 and leaves pageNum
     * at 2; load-more asks for 2 and leaves 3; a refresh resets it to 1.
     */
    private var pageNum = 1
    /**
     * Starts true; each non-null response replaces it, and it decides both load-more and the
     * footer.
     */
    private var isLastPage = true

    /**
     * isFirst true means refresh: page 1 replaces the list. false means load-more: the next page
     * is appended.
     */
    private fun requestDongtai(isFirst: Boolean) {
        if (isFirst) {
            pageNum = 1
        }
        compositeSubscription.add(HttpClient.create().getDayinjiList(pageNum)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<DayinjiListInfoBean>(mContext, this) {
                    override fun next(baseResponse: BaseResponse<DayinjiListInfoBean>) {
                        showContentView()
                        val dataInfo = baseResponse.data
                        // Both refresh and load-more are finished, whichever one started the
                        // request.
                        srl.finishRefresh()
                        srl.finishLoadMore()
                        if (dataInfo != null) {
                            // pageNum only advances when data came back, so a null body
                            // re-requests the same page next time.
                            pageNum++
                            isLastPage = dataInfo.isIsLastPage
                            srl.setEnableLoadMore(!isLastPage)
                            if (isFirst) {
                                isLoadBlue=false
                                // Clearing on page 1 also drops the Bluetooth rows; the isLoadBlue
                                // reset above lets the block at the end add them again.
                                mList.clear()
                            }
                            // Used to notify only the new rows. Example: with 10 rows and a page
                            // of 10, notifyItemRangeInserted(10, 10) is called.
                            val beforePosition = mList.size
                            mList.addAll(dataInfo.list ?: emptyList())
                            if (isFirst) {
                                mAdapter!!.notifyDataSetChanged()
                            } else {
                                if (dataInfo.list != null) mAdapter!!.notifyItemRangeInserted(beforePosition, dataInfo.list.size)
                            }
                            if (mList.isEmpty()) {
                            }
                            // The footer is shown only when the server marks this as the last
                            // page, and removed otherwise.
                            if (isLastPage) {
                                recycler_view.addFooterView(footerView)
                            } else {
                                recycler_view.removeFooterView(footerView)
                            }
                        }


                        // Runs even when data was null, so Bluetooth still starts after the first
                        // response.
                        if(!isLoadBlue){
                            isLoadBlue=true
                            initBlueTooth()
                        }
                    }

                    override fun showError(errorInfo: String) {
                        super.showError(errorInfo)
                        // Passing false finishes the refresh and load-more gestures in their
                        // failed state.
                        srl.finishRefresh(false)
                        srl.finishLoadMore(false)
                    }
                }))
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(event: RefreshDayinjiListEvent) {
        // Only ListBean rows are checked, and the loop stops at the first id match.
        if (event.id != 0) {
            for (b in mList){
                if(b is DayinjiListInfoBean.ListBean && b.id==event.id){
                    b.name=event.name
                    mAdapter!!.notifyDataSetChanged()
                    break
                }
            }
        } else {
            recycler_view!!.smoothScrollToPosition(0)
            // The drag rate is set to 1.0 only for the autoRefresh call and then restored to 2.5
            // for manual pulls.
            srl!!.setHeaderMaxDragRate(1.0f)
            srl!!.autoRefresh(0)
            srl!!.setHeaderMaxDragRate(2.5f)
        }
    }

    private var mAdapter: BaseRecyclerAdapter<BaseDataBean>? = null
    /**
     * The single list shared by the adapter, the server pages and the Bluetooth events. Entries
     * that are not ListBean bind nothing.
     */
    private val mList = ArrayList<BaseDataBean>()

    private fun initMainRecyclerAdapter(baseActivity: BaseActivity,
                                        recyclerView: RecyclerView,
                                        list: ArrayList<BaseDataBean>): BaseRecyclerAdapter<BaseDataBean> {
        // Adds 12dp of top padding above the first row.
        recyclerView.setPadding(0, DimensionUtil.dp2px(12f), 0, 0)
        val adapter = object : BaseRecyclerAdapter<BaseDataBean>(R.layout.item_dayinji, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            // Rows are rebound on reuse, so every visible view and click listener is reset in both
            // branches.
            override fun initView(holder: RecyclerView.ViewHolder, i: Int) {
                if (holder is MainViewHolder) {
                    val item = list[i]
                    if (item is DayinjiListInfoBean.ListBean){
                        val view=holder.itemView
                        // Hidden by default; only the Bluetooth branch shows it again.
                        view.status_dayin_text.visibility=View.GONE
                        val bean=item
                        // A non-null bluetoothDevice marks a row added from a Bluetooth event
                        // rather than from the server.
                        if(bean.bluetoothDevice!=null){//蓝牙设备

                            // Device names can be empty, so "unknown" is shown in their place.
                            view.name_dayin_text.text = if(bean.name.isNullOrEmpty()) "unknown" else bean.name
                            view.xinghao_dayin_text.text =  if(bean.model.isNullOrEmpty()) "" else bean.model

                            view.status_dayin_text.visibility = View.VISIBLE
                            view.status_dayin_text.text =
                                    if (bean.bluetoothDevice!!.bondState == BluetoothDevice.BOND_BONDED)
                                        "" else  ""
                            // Bluetooth rows cannot be deleted on the server, so the delete action
                            // is hidden.
                            view.shanchu_text.visibility=View.GONE

                            if (bean.bluetoothDevice!!.bondState == BluetoothDevice.BOND_BONDED) {
                                // Compares by address with the device BluetoothUtil currently
                                // holds. A tap on that device reconnects without a loading view;
                                // any other bonded device shows loading, which case 2 of
                                // onBluetoothEvent hides.
                                if(BluetoothUtil.device!=null && BluetoothUtil.device!!.address==bean.bluetoothDevice!!.address){
                                    view.chongmingming_text.text = ""
                                    view.chongmingming_text.setOnClickListener {
                                        if (ClickThrottle.isRapidClick()) return@setOnClickListener
                                        BluetoothUtil.connect(item.bluetoothDevice,false)
                                    }
                                } else {
                                    view.chongmingming_text.text = ""
                                    view.chongmingming_text.setOnClickListener {
                                        if (ClickThrottle.isRapidClick()) return@setOnClickListener
                                        this@DayinjiListActivity.show(true)

                                        BluetoothUtil.connect(item.bluetoothDevice,false)
                                    }
                                }
                            } else {
                                // Unbonded devices cannot connect yet, so the action opens the
                                // system Bluetooth settings for pairing.
                                view.chongmingming_text.text = ""
                                view.chongmingming_text.setOnClickListener {
                                    if (ClickThrottle.isRapidClick()) return@setOnClickListener
                                    BluetoothUtil.openBluetoothSettings(baseActivity)
                                }
                            }

                        } else {
                            // Server printer row: shows the delete action, and its action button
                            // opens DayinjiNameActivity with this row's id and name.
                            view.name_dayin_text.text = bean.name
                            view.xinghao_dayin_text.text = if(bean.model.isNullOrEmpty()) "" else "" + bean.model
                            view.shanchu_text.visibility=View.VISIBLE
                            view.chongmingming_text.text = ""
                            view.chongmingming_text.setOnClickListener {
                                if (ClickThrottle.isRapidClick()) return@setOnClickListener
                                DayinjiNameActivity.newInstance(baseActivity, item.id, item.name)
                            }
                        }
                        // Set on every ListBean row, but it only takes effect where shanchu_text
                        // is visible, that is, on server rows.
                        holder.itemView.shanchu_text.setOnClickListener {
                            if (ClickThrottle.isRapidClick()) return@setOnClickListener
                            val dialogFragment = AppTipDialogFragment.newInstance("")
                            dialogFragment.setOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                                override fun onConfirmClick() {
                                    // The position is resolved when the user confirms, not when
                                    // the dialog opened, and only ListBean rows are deleted.
                                    val pos = getRealPosition(holder)
                                    val deleteBean = list[pos]
                                    if (deleteBean is DayinjiListInfoBean.ListBean){
                                        requestDeleteDayinji(deleteBean.id,pos)
                                    }
                                }
                            })
                            dialogFragment.show(baseActivity.supportFragmentManager, AppTipDialogFragment::class.java.name)
                        }
                    }
                }
            }

        }
        val manager = LinearLayoutManager(baseActivity)
        manager.orientation = LinearLayoutManager.VERTICAL
        (recyclerView.itemAnimator!!).setChangeDuration(0)
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter

        return adapter
    }

    /**
     * Removes the row at pos only after the server reports success; on error the list is left
     * unchanged.
     */
    private fun requestDeleteDayinji(deleteId: Int,pos:Int) {
        show(true)
        compositeSubscription.add(HttpClient.create().deleteDayinji(deleteId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(mContext, this) {
                    override fun next(baseResponse: BaseResponse<String>) {
                        this@DayinjiListActivity.show(false)
                        mList.removeAt(pos)
                        mAdapter!!.notifyItemRemoved(pos)
                        if (mList.isEmpty()){
                        }
                    }
                }))
    }

    companion object {
        /**
         * Opens the list for the given shop by passing shopId as the "shopId" extra.
         */
        fun newInstance(mContext: Context, shopId: Int) {
            mContext.startActivity(Intent(mContext, DayinjiListActivity::class.java).putExtra("shopId", shopId))
        }
    }

}
