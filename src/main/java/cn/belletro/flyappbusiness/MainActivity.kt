/*
 * Hosts the app's main tabbed screen and handles work that runs while it is open: a foreground
 * service, notification and install-permission prompts, upgrade checks, location results and
 * Bluetooth receipt printing. Much of the control flow goes through EventBus. The location
 * listener posts RefreshLocation, which eventInfo turns into either a retry or a result. A
 * finished Bluetooth connection posts OrderPrintEvent, which drains the pending print queue.
 * Upgrade checking starts from initView and runs again when the unknown-sources settings screen
 * returns RESULT_OK for request code 10012.
 */
package cn.belletro.flyappbusiness

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.core.app.ActivityCompat
import androidx.viewpager.widget.ViewPager
import cn.belletro.baseframe.adapter.FragmentAdapter
import cn.belletro.baseframe.base.ActivityManager
import cn.belletro.baseframe.base.BaseDialogFragment
import cn.belletro.baseframe.base.BaseFragment
import cn.belletro.baseframe.base.HttpClient
import cn.belletro.baseframe.base.PermissionListener
import cn.belletro.baseframe.bean.UpgradeInfoBean
import cn.belletro.baseframe.util.PermissionUtil
import cn.belletro.baseframe.util.InputUtil
import cn.belletro.baseframe.util.LogUtil
import cn.belletro.baseframe.util.SpeechUtils
import cn.belletro.baseframe.util.getLatitude
import cn.belletro.baseframe.util.getLongitude
import cn.belletro.baseframe.util.setCity
import cn.belletro.baseframe.util.setDistrict
import cn.belletro.baseframe.util.setLatitude
import cn.belletro.baseframe.util.setLongitude
import cn.belletro.baseframe.util.setProvince
import cn.belletro.baseframe.util.sharedPreferences
import cn.belletro.baseframe.util.showToast
import cn.belletro.baseframe.util.showToastCenterText
import cn.belletro.baseframe.widget.TypeFaceTextView
import cn.belletro.baseframe.widget.download.MyService
import cn.belletro.baseframe.widget.download.UpdateManager
import cn.belletro.flyappbusiness.base.AppBaseActivity
import cn.belletro.flyappbusiness.jpush.JPushBean
import cn.belletro.flyappbusiness.module.dialog.AppTipDialogFragment
import cn.belletro.flyappbusiness.module.main.MainWaimaiFragment
import cn.belletro.flyappbusiness.module.main.MainWaimaiTabFragment
import cn.belletro.flyappbusiness.module.main.SettingFragment
import cn.belletro.flyappbusiness.module.main.YunyingFragment
import cn.belletro.flyappbusiness.service.ForeGroundService
import cn.belletro.flyappbusiness.util.LoginUtil
import cn.belletro.flyappbusiness.util.bluetooth.BluetoothUtil
import cn.belletro.flyappbusiness.util.bluetooth.POSCommand
import cn.belletro.flyappbusiness.widget.xtablayout.XTabLayout
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import java.io.IOException
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0
import rx.functions.Action1
import rx.schedulers.Schedulers

class MainActivity : AppBaseActivity() {
    /**
     * Pages for the view pager in tab order; index i must line up with titles[i] and
     * imgResources[i], because setupViewPager reads all three lists with the same index.
     */
    private val fragments = ArrayList<BaseFragment>()

    private var adapter: FragmentAdapter? = null

    private val titles = ArrayList<String>()

    private val imgResources = ArrayList<Int>()

    /**
     * Assigned only when LoginUtil.hasRule(LoginUtil.RulreType.Mian) is true; in any other case it
     * stays uninitialised, and reading it throws UninitializedPropertyAccessException.
     */
    private lateinit var waimaiTabFragment: MainWaimaiTabFragment//外卖

    private lateinit var yunyingFragment: YunyingFragment//运营

    private lateinit var settingFragment: SettingFragment//设置

    /**
     * Stays null until the first locateOnce call; that null is how locateOnce decides between
     * building a new client and asking the existing one for another fix.
     */
    private var locationClient: LocationClient? = null

    companion object {
        const val ACTION_KEY = "action"
        /**
         * Held in the companion, so it is shared by every MainActivity instance and is replaced
         * each time startLocation runs.
         */
        private var locationListener: BDAbstractLocationListener? = null
        fun start(mContext: Context) {
            mContext.startActivity(Intent(mContext, MainActivity::class.java))
        }
    }

    /**
     * Carries one location result over EventBus from LocationListener to eventInfo. A latitude of
     * 0.0 with an empty address is the failure marker.
     */
    class RefreshLocation {
        private var latitude = 0.0
        private var longitude = 0.0
        private var address: String = ""

        fun getLatitude(): Double {
            return latitude
        }

        fun setLatitude(latitude: Double) {
            this.latitude = latitude
        }

        fun getLongitude(): Double {
            return longitude
        }

        fun setLongitude(longitude: Double) {
            this.longitude = longitude
        }

        fun setAddress(address: String) {
            this.address = address
        }

        fun getAddress(): String {
            return address
        }
    }

    //定位结果回调：定位失败则重新定位
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshLocation) {
        // Any event whose latitude is exactly 0.0 counts as a failure, which is what
        // LocationListener posts for a failed fix. The retry can post another failure event, so
        // failures keep looping through here until a fix succeeds.
        if (event.getLatitude() == 0.0) {
            locateOnce()
        } else {
            // The argument order is longitude first, then latitude, which is the reverse of the
            // event's getters.
            onLocationReceived(event.getLongitude(), event.getLatitude(), event.getAddress())
        }
    }

    override fun onResume() {
        super.onResume()

        // Checked on every resume, so the service is started again if it is no longer running when
        // the screen comes back.
        if (!InputUtil.isServiceRunning(mContext, ForeGroundService::class.java.name)) {
            mContext.startService(Intent(mContext, ForeGroundService::class.java))
        }
        SpeechUtils.onDestroy()
        // Runs on every resume, so the prompt appears again each time until notifications are
        // enabled.
        showNotificationTip()
    }

    /**
     * 提示用户前往通知栏中开启权限
     */
    private fun showNotificationTip() {
        if (!InputUtil.isNotificationEnabled(mContext)) {
            val dialog = AppTipDialogFragment.newInstance(
                "打开通知栏，即时获取最新订单信息，如果通知栏未打开，将会影响到订单的接收，是否打开？",
                true,
                true,
                "去打开",
                "取消",
                R.color.main_color,
                R.color.black,
                true
            )
            // Only the confirm button does anything here: it opens the notification settings.
            // Cancelling just closes the dialog.
            dialog.setOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    InputUtil.openNotificationSettings(mContext)
                }
            })
            dialog.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
        }
    }

    override fun onPause() {
        super.onPause()
        SpeechUtils.onPause()
    }

    /**
     * Builds a fresh client and listener on each call and stores both, so later calls to
     * locateOnce reuse this client instead of coming back here.
     */
    private fun startLocation() {
        locationListener =
            LocationListener(applicationContext)
        locationClient = LocationClient(applicationContext)
        locationClient?.registerLocationListener(locationListener)
        // Asks for an address, a location description and a POI list, with coordinates in bd09ll,
        // GPS on and the high-accuracy mode.
        val option = LocationClientOption()
        option.setIsNeedLocationPoiList(true)
        option.setIsNeedLocationDescribe(true)
        option.setIsNeedAddress(true)
        option.coorType = "bd09ll"
        option.isOpenGps = true
        option.locationMode = LocationClientOption.LocationMode.Hight_Accuracy
        locationClient?.locOption = option
        // Starting the client triggers the first fix; results arrive in
        // LocationListener.onReceiveLocation and come back here as a RefreshLocation event.
        locationClient?.start()
    }


    /**
     * 定位 单次定位
     */
    private fun locateOnce() {
        if (locationClient == null) {
            startLocation()
        } else {
            locationClient?.requestLocation()
        }
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Clearing the fullscreen flag before the base setup runs lets the status bar settings in
        // setupViewPager take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // Runs before super.onCreate, so anything the base class sets up during creation happens
        // after the activities already open have been finished.
        ActivityManager.finishAllActivity()
        super.onCreate(savedInstanceState)
        initView()
    }


    override fun supportSlideBack(): Boolean = false

    override fun getLayoutId(): Int = R.layout.activity_main

    /**
     * Shows a centred toast only for pushes of type 19 that have non-empty content. Any exception
     * is caught and printed here, so it is not passed back to the EventBus dispatcher.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onJPushEvent(event: MainWaimaiFragment.RefreshPushWaiMaiListEvent) {
        try {
            val jPushBean: JPushBean? = event.bean
            LogUtil.show("======jpush========" + jPushBean, "speech")
            jPushBean?.let {
                LogUtil.show("======jpush====内容====" + it.getContent(), "speech")
                if (it.getType() == 19) {
                    if (!it.getContent().isNullOrEmpty()) {
                        mContext.showToastCenterText(it.getContent())
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBluetoothEvent(event: BluetoothUtil.BlueToothEvent) {//接收到蓝牙连接状态消息
        // Reacts only to finished tasks whose taskType is 2. On success it posts an
        // OrderPrintEvent with a null bean, which prints only what was queued while the printer
        // was disconnected.
        if (event.isFinished && event.taskType == 2) {
            mContext.showToastCenterText("打印机连接${if (event.isSuccess) "成功" else "失败"}")
            LogUtil.show("====蓝牙连接结果=======${event.isSuccess}", "bluetooth")
            if (event.isSuccess) {
                EventBus.getDefault().post(OrderPrintEvent())
            }
        }
    }

    /**
     * A null bean means "flush the queue only". A non-null bean is queued or printed after the
     * queue, depending on whether a socket exists.
     */
    class OrderPrintEvent {
        var bean: JPushBean? = null //有值表示是刚接收到的单子，需要打印
    }

    private var printList =
        ArrayList<JPushBean>() //蓝牙打印单子集合，打印机未连接时缓存到此，连接完成后（发出异步消息）开始打印，打印后清空

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPrintOrderEvent(event: OrderPrintEvent) {//选择打印机连接完成后执行打印单子
        LogUtil.show(
            "========BluetoothUtil.socket:${BluetoothUtil.socket}===mListPrint.size:${printList.size}====",
            "bluetooth"
        )
        // With no socket, the new order is cached and a reconnect is tried if a device is known. A
        // later successful connection reaches onBluetoothEvent, which posts an empty
        // OrderPrintEvent and so prints the cache.
        if (BluetoothUtil.socket == null) {
            //继续连接打印机
            if (BluetoothUtil.device != null) {
                mContext.showToastCenterText("蓝牙打印机未连接\n尝试重连中...")
                BluetoothUtil.connect(BluetoothUtil.device, true)
            } else {
                mContext.showToastCenterText("蓝牙打印机未连接\n请到打印机界面连接打印机")
            }
            event.bean?.let {
                printList.add(it)
            }
        } else {
            // Printing runs on the io scheduler, on a copy of the queue taken here on the main
            // thread, which alone changes printList. Queued orders print before the new one, so
            // older orders come out first. If printing throws, the orders not yet printed go back
            // to the front of the queue on the main thread.
            val queued = ArrayList(printList)
            printList.clear()
            Observable.create<List<JPushBean>> {
                // The leftovers start as the whole queue plus the new order, and each order is
                // removed once printed. Example: queue [A, B] plus new C, and printing B throws; A
                // has been removed, so left is [B, C] and is put back at index 0 of printList.
                val left = ArrayList(queued)
                event.bean?.let { bean -> left.add(bean) }
                try {
                    // For an empty queue the range 0..-1 is empty, so only the new order (if any)
                    // is printed.
                    for (i in 0..(queued.size - 1)) {
                        val bean = queued.get(i)
                        if (!TextUtils.isEmpty(bean.getContent())) {
                            printContent(bean.getContent())
                        }
                        // The order is removed even when its content is empty, so blank orders are
                        // dropped rather than re-queued.
                        left.remove(bean)
                    }

                    event.bean?.let {
                        if (!TextUtils.isEmpty(it.getContent())) {
                            printContent(it.getContent())
                        }
                        left.remove(it)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Emitted once whether or not printing failed, so the observer always re-inserts
                // whatever is still in left; on full success that list is empty and the re-insert
                // adds nothing.
                it.onNext(left)
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe {
                //未打印的订单放回队列
                printList.addAll(0, it)
            }
        }
    }

    /**
     * Each call re-points POSCommand at the current socket's stream. A socket that has become null,
     * or a write that fails, throws to the caller, which keeps the order queued.
     */
    private fun printContent(content: String) {
        val socket = BluetoothUtil.socket ?: throw IOException("打印机未连接")
        POSCommand.setOutputStream(socket.outputStream)
        // Throws IOException before writing if the socket is null, which lands in the catch in
        // onPrintOrderEvent and keeps the order in left.
        POSCommand.printText(content)
    }

    override fun onDestroy() {
        super.onDestroy()
        SpeechUtils.onResume()
    }

    override fun initView() {
        // The pager is built first so the tab views exist before the intent and the upgrade check
        // are handled.
        setupViewPager()
        handleIntent(intent)
        fetchUpgradeInfo()
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    private fun downloadUpgrade(data: UpgradeInfoBean) {
        // The builder is configured once so both branches below share it. The server's softType is
        // used as the version code, the same value checkUpgrade compares with the installed
        // versionCode.
        val builder = UpdateManager.create(mContext).setRequestCode(1002)
            .setVersionCode(data.getSoftType())
            .setVersionName(data.getVersion())
            .setDownloadUrl(data.getDownloadUrl())
            .setShowNotification(true)
            .setDescription(data.getDescription())
            .setNotifyId(1003)
            .setForceUpdate(data.isForceUpdating())
        // The permission request is made only when neither storage permission is granted. If
        // either one is already granted, the else branch downloads straight away.
        if (ActivityCompat.checkSelfPermission(
                mContext,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // The download runs from the grant callback, so it starts only after the user grants a
            // permission. A denial, or "never ask again", shows the same toast and nothing is
            // downloaded.
            PermissionUtil.requestPermissions(mContext, object : PermissionListener() {
                override fun onGranted(permission: String) {
                    builder.download()
                }

                override fun onDenied(permission: String) {
                    mContext.showToast("需要访问 \"手机储存卡\", 请到 \"应用信息 -> 权限\" 中设置！")
                }

                override fun onNeverAskAgain(permission: String) {
                    mContext.showToast("需要访问 \"手机储存卡\", 请到 \"应用信息 -> 权限\" 中设置！")
                }

            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        } else {
            builder.download()
        }
    }

    /**
     * 请求网络获取升级信息
     */
    private fun fetchUpgradeInfo() {
        // The subscription is added to mContext.compositeSubscription. The error and completion
        // callbacks are empty, so a failed request shows nothing to the user.
        mContext.compositeSubscription.add(
            HttpClient.create().getUpgradeInfo("2")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Action1 {
                        checkUpgrade(it.data!!)
                    },
                    Action1 { }, Action0 { }
                )
        )
    }

    @SuppressLint("NewApi")
    private fun checkUpgrade(data: UpgradeInfoBean) {
        Log.v(
            "version",
            "softType----" + data.getSoftType() + "\nversionCode----" + this.getPackageManager()
                .getPackageInfo(
                    getPackageName(),
                    0
                ).versionCode
        )
        // The upgrade path runs only when the server's softType is strictly greater than the
        // installed versionCode. Example: softType 12 against versionCode 11 continues; 11 against
        // 11 does nothing.
        if (data.getSoftType() > getPackageManager().getPackageInfo(getPackageName(), 0).versionCode) {
            // From Android O the app must be allowed to install packages before a downloaded
            // update can be installed, so the download waits for that permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (getPackageManager().canRequestPackageInstalls()) {
                    // MyService is started only if it is not already running, then the download
                    // begins.
                    if (!InputUtil.isServiceRunning(mContext, MyService::class.java.name)) {
                        startService(Intent(mContext, MyService::class.java))
                    }
                    downloadUpgrade(data)
                } else {
                    // When the update is forced, hasDismiss is false, so the dialog is shown
                    // without the option to dismiss it.
                    val dialog = AppTipDialogFragment.newInstance(
                        "升级新版本安装应用需要打开未知来源权限，请去设置中开启权限",
                        isCompleteShow = true,
                        hasDismiss = !data.isForceUpdating()
                    )
                    dialog.setOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick() {
                            val uri = Uri.parse("package:" + getPackageName())
                            val intent =
                                Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri)
                            // Request code 10012 is matched in onActivityResult, which fetches the
                            // upgrade info again and so re-runs this check.
                            startActivityForResult(intent, 10012)
                        }
                    })
                    // Back presses and outside taps cannot close the prompt; only its own buttons
                    // can.
                    dialog.isCancelable = (false)
                    dialog.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
                }
            } else {
                // Below Android O no install permission is checked, so the service start and the
                // download follow at once.
                if (!InputUtil.isServiceRunning(mContext, MyService::class.java.name)) {
                    startService(Intent(mContext, MyService::class.java))
                }
                downloadUpgrade(data)
            }
        }
    }

    private fun handleIntent(intent: Intent?) {
        intent?.apply {
            hasExtra(ACTION_KEY)
        }
    }


    override fun onBackPressed() {
        // Moves the task to the background instead of finishing, so the activity and its
        // subscribers stay alive after Back is pressed.
        moveTaskToBack(false)
    }

    private fun setupViewPager() {
        // The starting status bar style matches the non-settings branch in onPageSelected, because
        // the first page is never the settings page.
        mImmersionBar.statusBarDarkFont(true, 0.2f)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.white)
            .init()

        // Clearing all three lists keeps them aligned by index if this method runs more than once.
        titles.clear()
        fragments.clear()
        imgResources.clear()

        // The takeaway tab is added only with this rule, which shifts the other tabs. With the
        // rule the pages are [takeaway, operations, settings]; without it they are [operations,
        // settings].
        if (LoginUtil.hasRule(
                LoginUtil.RulreType.Mian
            )
        ) {
            titles.add("外卖")
            imgResources.add(R.drawable.waimai_main_selector)
            waimaiTabFragment = MainWaimaiTabFragment.newInstance()

            fragments.add(waimaiTabFragment)
        }

        titles.add("运营")
        titles.add("设置")

        imgResources.add(R.drawable.yunyin_main_selector)
        imgResources.add(R.drawable.setting_main_selector)
        yunyingFragment =
            YunyingFragment.newInstance()
        settingFragment =
            SettingFragment.newInstance()
        fragments.add(yunyingFragment)
        fragments.add(settingFragment)

        // Sets the offscreen limit to the page count, so the pager keeps every page alive instead
        // of recreating pages on swipes.
        viewpager.offscreenPageLimit = fragments.size
        adapter = FragmentAdapter(supportFragmentManager, fragments)
        viewpager.adapter = adapter

        tab_layout.setupWithViewPager(viewpager)
        for (i in fragments.indices) {
            // Stops setting up custom views as soon as a tab index has no tab.
            val tab = tab_layout.getTabAt(i) ?: return
            val item = layoutInflater.inflate(R.layout.item_tab_main_bot, null)
            tab.setCustomView(item)
            val icon = item.findViewById<ImageView>(R.id.tab_img)
            icon.setImageResource(imgResources[i])

            val text = item.findViewById<TypeFaceTextView>(R.id.tab_text)
            text.text = titles[i]
            // Marks only the first tab's custom view as selected, matching the pager's starting
            // page 0.
            item.isSelected = i == 0
        }

        tab_layout.setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: XTabLayout.Tab) {
                // Passing false switches pages without the swipe animation.
                viewpager.setCurrentItem(tab.position, false)
            }

            override fun onTabUnselected(tab: XTabLayout.Tab) {}
            override fun onTabReselected(tab: XTabLayout.Tab) {}
        })

        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                when {
                    // Uses indexOf instead of a fixed number because the settings page sits at
                    // index 2 or 1, depending on whether the takeaway tab was added.
                    position == fragments.indexOf(settingFragment) -> {

                        mImmersionBar.statusBarDarkFont(false)
                            .fitsSystemWindows(true)
                            .statusBarColor(R.color.main_color)
                            .init()
                    }
                    else -> {
                        mImmersionBar.statusBarDarkFont(true, 0.2f)
                            .fitsSystemWindows(true)
                            .statusBarColor(R.color.white)
                            .init()
                    }
                }
            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The install-sources screen reports back under request code 10012. Re-fetching the
        // upgrade info runs checkUpgrade again, which now sees the permission.
        if (resultCode == Activity.RESULT_OK && requestCode == 10012) {
            //检测未知应用来源权限开启情况
            fetchUpgradeInfo()
        }
    }

    /**
     * Turns each fix into a RefreshLocation event. A successful fix is also saved to shared
     * preferences; a failed fix is posted as the all-zero failure event that eventInfo retries.
     */
    class LocationListener(val context: Context) : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation?) {

            // A null location is ignored completely, so no event is posted and no retry happens.
            location?.let {
                LogUtil.show(context.getString(R.string.app_name) + "===返回码===========" + location.getLocType(), "address")
                when {
                    //定位成功
                    location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation -> {
                        //获取经纬度
                        val latitude = location.getLatitude()
                        val longitude = location.getLongitude()
                        val addr = location.getAddress()
                        LogUtil.show(
                            context.getString(R.string.app_name) + "======纬度====" + latitude + "==============经度====" + longitude + "========返回码===========" + location.getLocType()
                                    + "====" + location.getAddrStr() + "===" + addr?.province + "---" + addr?.city + "--" + addr?.district + "-" + addr?.street + "-" + location.getLocationDescribe(),
                            "address"
                        )
                        // Latitude and longitude are saved before the address is checked, so they
                        // are stored even when no event is posted later.
                        context.sharedPreferences()
                            .setLatitude(latitude)
                        context.sharedPreferences()
                            .setLongitude(longitude)
                        // An event is posted only when the address object is non-null. With a GPS
                        // or network fix but no address, nothing reaches eventInfo.
                        addr?.let {
                            // If any of province, city or district is empty, a fixed fallback
                            // string is used and none of the three is saved. Otherwise all three
                            // are saved and the address is province + city + district + street.
                            val address =
                                if (it.province.isNullOrEmpty() || it.city.isNullOrEmpty() || it.district.isNullOrEmpty()) "广东省汕尾市陆丰市碣石镇"
                                else {
                                    context.sharedPreferences()
                                        .setProvince(it.province)
                                    context.sharedPreferences()
                                        .setCity(it.city)
                                    context.sharedPreferences()
                                        .setDistrict(it.district)
                                    it.province + it.city + it.district + it.street
                                }
                            val refresh = RefreshLocation()
                            // The coordinates are read back from shared preferences rather than
                            // from the fix, so the event carries the values that were just stored.
                            refresh.setLatitude(context.sharedPreferences()
                                .getLatitude())
                            refresh.setLongitude(context.sharedPreferences()
                                .getLongitude())
                            refresh.setAddress(address)
                            EventBus.getDefault().post(refresh)
                        }

                    }
                    else -> {
                        //定位失败
                        LogUtil.show("定位失败")
                        // Posts the failure marker (latitude 0.0, longitude 0.0, empty address)
                        // that eventInfo treats as a reason to request another fix.
                        RefreshLocation().let {
                            it.setLatitude(0.0)
                            it.setLongitude(0.0)
                            it.setAddress("")
                            EventBus.getDefault().post(it)
                        }
                    }
                }
            }
        }
    }


    private fun onLocationReceived(longitude: Double, latitude: Double, address: String) {
    }

}
