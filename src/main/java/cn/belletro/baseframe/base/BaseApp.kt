/*
 * Application subclass that configures the app-wide libraries at startup and holds process-wide
 * state in its companion. The companion's init block registers the default refresh header and
 * footer creators. onCreate then sets the instance and initializes logging, analytics pre-init,
 * lifecycle tracking, image loaders, the OSS client (on a background thread), the map SDK and
 * crash reporting. The full analytics and share setup waits until initUM is called. getProxy and
 * getExecutorService return one lazily built video cache proxy and one thread pool per BaseApp.
 * getResources holds the font scale at the default.
 */
package cn.belletro.baseframe.base

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.Typeface
import android.util.Log
import android.widget.ImageView

import androidx.multidex.MultiDex

import cn.belletro.baseframe.R
import cn.belletro.baseframe.util.LogUtil
import cn.belletro.baseframe.util.StorageUtil
import cn.belletro.baseframe.util.corePoolSize
import cn.belletro.baseframe.util.initAppContext
import cn.belletro.baseframe.util.setImageURLGif
import cn.belletro.baseframe.util.setImageURLRound
import cn.belletro.baseframe.util.swipeback.ActivityLifecycleHelper
import cn.belletro.baseframe.widget.CustomRefreshFooter
import cn.belletro.baseframe.widget.imagepick.IImageLoader
import cn.belletro.baseframe.widget.imagepick.MyNineGridView
import cn.belletro.baseframe.widget.imagepick.MyNineGridViewWrapper

import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider
import com.alibaba.sdk.android.oss.common.utils.OSSUtils
import com.baidu.mapapi.CoordType
import com.baidu.mapapi.SDKInitializer
import com.danikula.videocache.HttpProxyCacheServer
import com.danikula.videocache.file.Md5FileNameGenerator
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.view.CropImageView
import com.lzy.ninegrid.NineGridView
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.smtt.sdk.QbSdk
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.UMShareAPI

import org.litepal.LitePalApplication

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Extending LitePalApplication is what lets getAppContext read LitePalApplication.sContext.
 */
open class BaseApp : LitePalApplication() {

    companion object {
        /**
         * Reading this through getCustomTypeFace before setCustomTypeFace has run throws
         * UninitializedPropertyAccessException.
         */
        lateinit var typeFace: Typeface
        /**
         * Assigned from the thread started in onCreate, so it holds no value until that thread
         * finishes; read it only after that.
         */
        lateinit var ossClient: OSSClient;
        /**
         * versionCode, versionName and appPackageName are only written by loadPackageInfo.
         */
        var versionCode: Int? = null
        var versionName: String? = null
        var appPackageName: String? = null

        val typeChongzhi = 1
        val typeHuafei = 2

        /**
         * Holds one of the two constants above (1 or 2) and starts at 1.
         */
        var typeVip = typeChongzhi

        fun getAppContext(): Context {
            return LitePalApplication.sContext
        }

         /**
          * Read once by initImageLoader during onCreate; changing it afterwards does not change
          * the limit already passed to ImagePicker.
          */
         var numLimit = 9

        fun getCustomTypeFace(): Typeface {
            return typeFace
        }

        fun setCustomTypeFace(typeface: Typeface) {
            typeFace = typeface
        }

        /**
         * 屏幕高度
         */
        val displayHeight: Int
            get() {
                // Metrics are read on every access and never cached, so the value follows rotation
                // and display changes.
                val resources = getAppContext().resources
                return resources.displayMetrics.heightPixels
            }
        /**
         * 屏幕宽度
         */
        val displayWidth: Int
            get() {
                val resources = getAppContext().getResources()
                return resources.displayMetrics.widthPixels
            }

        /**
         * Stays null until onCreate assigns it.
         */
        private var instance: BaseApp? = null

        fun getInstance(): BaseApp? {
            synchronized(BaseApp::class.java) {
                return instance
            }
        }

        /**
         * Runs once, when the companion is first touched, at the latest at instance = this in onCreate,
         * so the creators are in place before any refresh layout is built.
         */
        init {
            // 设置全局默认的Header构建器
            SmartRefreshLayout.setDefaultRefreshHeaderCreator { context: Context, layout: RefreshLayout ->
                MaterialHeader(context).setColorSchemeColors(context.resources.getColor(R.color.main_color))
            }
            //设置全局的Footer构建器
            SmartRefreshLayout.setDefaultRefreshFooterCreator { context: Context, layout: RefreshLayout ->
                CustomRefreshFooter(
                    context
                )
            }
        }

        /**
         * A BaseApp context yields its one shared, lazily built proxy. Any other context gets a
         * new default proxy on each call, without the video cache directory or MD5 naming.
         */
        fun getProxy(mContext: Context): HttpProxyCacheServer {
            val appContext = mContext.applicationContext
            return if (appContext is BaseApp) {
                appContext.createProxy()
            } else HttpProxyCacheServer(appContext)
        }


        /**
         * A BaseApp context yields its one shared pool. Otherwise each call creates a new fixed
         * pool of corePoolSize threads.
         */
        fun getExecutorService(mContext: Context): ExecutorService {
            val appContext = mContext.applicationContext
            return if (appContext is BaseApp) {
                appContext.createExecutorService()
            } else Executors.newFixedThreadPool(corePoolSize)
        }
    }

    lateinit var db: SQLiteDatabase
    /**
     * Built on first use by createProxy and reused after that.
     */
    private var proxy: HttpProxyCacheServer? = null
    private var executorService: ExecutorService? = null

    override fun onCreate() {
        super.onCreate()
        // Assigned first so getInstance returns this app for everything that runs later in
        // startup.
        instance = this
        LogUtil.init()
        val context: Context = this

        // Pre-init only; the full init with the same key and channel happens in initUM.
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "fly")
        initAppContext(context)
        // Registered here, so the helper sees every activity created from now on.
        registerActivityLifecycleCallbacks(ActivityLifecycleHelper.get())
        initImageLoader()
        // OSS客户端在子线程中创建
        Thread(Runnable {
            ossClient = this.createOssClient()
        }).start()
        SDKInitializer.initialize(context)
        //设置坐标类型为BD09LL
        SDKInitializer.setHttpsEnable(true)
        // Coordinates passed to and returned by the map SDK use BD09LL.
        SDKInitializer.setCoordType(CoordType.BD09LL)
        ForegroundMonitor.register(this)
        // versionName and appPackageName are passed as they are; they stay null unless
        // loadPackageInfo has run.
        val strategy = CrashReport.UserStrategy(applicationContext)
        strategy.setAppVersion(versionName)
        strategy.setAppPackageName(appPackageName)
        // The development flag and strategy must be set before initCrashReport, which reads them.
        CrashReport.setIsDevelopmentDevice(applicationContext, false)
        CrashReport.initCrashReport(applicationContext, strategy)
    }

    /**
     * If the package lookup throws NameNotFoundException, the fields keep their old values.
     */
    private fun loadPackageInfo() {
        try {
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            versionCode = packageInfo.versionCode
            versionName = packageInfo.versionName
            appPackageName = packageInfo.packageName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

    }

    /**
     * 当应用程序配置发生变化时，此方法被调用
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        // Reading resources calls the overridden getResources, which resets the font scale; the
        // returned value is not used.
        if (newConfig.fontScale != 1f) {//非默认值
            resources
        }
        super.onConfigurationChanged(newConfig)
    }

    /**
     * 字体缩放不是默认值时恢复默认配置
     */
    override fun getResources(): Resources {
        val res = super.getResources()
        // Example: with the system font at 1.3, fontScale is 1.3, which is not 1. setToDefaults
        // makes fontScale 1.0, and updateConfiguration applies it, so sp sizes render as at 1.0.
        if (res.configuration.fontScale != 1f) {//非默认值
            val newConfig = Configuration()
            newConfig.setToDefaults()//设置默认
            res.updateConfiguration(newConfig, res.displayMetrics)
        }
        return res
    }

    /**
     * 设置微信登录和分享的key
     */
    private fun initShare() {
        // Registers the WeChat keys first, then obtains UMShareAPI.
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET")
        UMShareAPI.get(this)

    }
    /**
     * 初始化X5内核
     */
    private fun initX5Webview() {
        // Only onViewInitFinished does anything, logging whether the X5 core loaded;
        // onCoreInitFinished is empty.
        val cb = object : QbSdk.PreInitCallback {

            override fun onViewInitFinished(isX5Core: Boolean) {
                // x5內核初始化完成的回调
                Log.d("app", " onViewInitFinished is $isX5Core")
            }

            override fun onCoreInitFinished() {
            }
        }
        //x5内核初始化接口
        QbSdk.initX5Environment(this, cb)
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Installed in attachBaseContext so the secondary dex files load before onCreate touches
        // their classes.
        MultiDex.install(this)
    }

    /**
     * 初始化友盟统计和分享
     */
    fun initUM(debug: Boolean = false) {
        // Logging is switched on only when pre-init has not completed. debug, which defaults to
        // false, also turns on process events and automatic page collection.
        if (!UMConfigure.isInit) {
            UMConfigure.setLogEnabled(true)
        }
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "fly", UMConfigure.DEVICE_TYPE_PHONE, "")
        initShare()
        if (debug) {
            UMConfigure.setLogEnabled(true)
            UMConfigure.setProcessEvent(true)
            //参数为PageMode.AUTO：自动统计模式
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)

        }
    }
    private fun initImageLoader() {
        //设置ImagePicker
        val imagePicker = ImagePicker.getInstance()
        // Picker crops to an 800x800 px rectangle and saves a 1000x1000 px output; the select
        // limit comes from numLimit, 9 by default.
        imagePicker.setImageLoader(IImageLoader())
        imagePicker.setShowCamera(true)
        imagePicker.setCrop(true)
        imagePicker.setSaveRectangle(true)
        imagePicker.setSelectLimit(numLimit)
        imagePicker.setStyle(CropImageView.Style.RECTANGLE)
        imagePicker.setFocusWidth(800)
        imagePicker.setFocusHeight(800)
        imagePicker.setOutPutX(1000)
        imagePicker.setOutPutY(1000)

        //设置N宫格加载框架
        MyNineGridView.setImageLoader(object : MyNineGridView.ImageLoader {
            override fun onDisplayImage(context: Context, imageView: ImageView, url: String) {
                // Views that are not MyNineGridViewWrapper are left unchanged.
                if (imageView is MyNineGridViewWrapper) {
                    imageView.setImageURLRound(url);
                }
            }

            // Returning null offers no cached bitmap, so images always go through onDisplayImage.
            override fun getCacheImage(url: String): Bitmap? {
                return null
            }

            override fun onDisplayImage(
                context: Context?,
                imageView: ImageView?,
                url: String?,
                widthImg: Int,
                heightImg: Int
            ) {
                if (imageView is MyNineGridViewWrapper) {
                    // Passes the grid's width and height on to the round loader.
                    imageView.setImageURLRound(url, 0, false, widthImg, heightImg);
                }
            }
        })

        NineGridView.setImageLoader(object : NineGridView.ImageLoader {
            override fun onDisplayImage(context: Context, imageView: ImageView, url: String) {
                // Unlike MyNineGridView's loader, this one has no view type check and uses the GIF
                // loader.
                imageView.setImageURLGif(url)

            }

            override fun getCacheImage(url: String): Bitmap? {
                return null
            }
        })
    }

    /**
     * 创建OSS客户端
     */
    private fun createOssClient(): OSSClient {
        val credentialProvider = object : OSSCustomSignerCredentialProvider() {
            // Each request's content is signed on the device with OSSUtils.sign using the key pair
            // given here.
            override fun signContent(content: String): String {
                return OSSUtils.sign("YOUR_OSS_ACCESS_KEY_ID", "YOUR_OSS_ACCESS_KEY_SECRET", content)

            }

        }
        // Bound to the Beijing endpoint with the custom signer above.
        return OSSClient(applicationContext, "oss-cn-beijing.aliyuncs.com", credentialProvider)

    }

    private fun createProxy(): HttpProxyCacheServer {
        // Built once on first call; later calls return the same proxy. MD5 file names map each URL
        // to a fixed file in the video cache directory.
        return if (proxy == null) {
            val context: Context = this
            proxy = HttpProxyCacheServer.Builder(context)
                .cacheDirectory(StorageUtil.getVideoCacheDir(context))
                .fileNameGenerator(Md5FileNameGenerator())
                .build()
            proxy!!
        } else {
            proxy!!
        }
    }

    private fun createExecutorService(): ExecutorService {
        // Lazily created fixed pool of corePoolSize threads, reused by every later call.
        return if (executorService == null) {
            executorService = Executors.newFixedThreadPool(corePoolSize)
            executorService!!
        } else {
            executorService!!
        }
    }
}
