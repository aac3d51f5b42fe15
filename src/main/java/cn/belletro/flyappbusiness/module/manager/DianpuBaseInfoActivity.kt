/*
 * Creates or edits a shop's basic profile from one form screen; in a second mode the button sends
 * the shop id to switchShop instead. Text fields are set from other screens through the
 * ShopBaseInfoEvent subscriber, images arrive from the image picker in onActivityResult, and an
 * existing shop's data is loaded by requestShopDetail when a nonzero shopId is passed. Submitting
 * runs a fixed chain: uploadLogo, then uploadCover, then requestUploadPhoto, then
 * requestCreateShop. Each step starts the next only after its own uploads finish, back on the main
 * thread. All form state lives in the activity's fields, and photoList is the same list the photo
 * grid shows, so each change to it is followed by a notify call.
 */
package cn.belletro.flyappbusiness.module.manager

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.belletro.baseframe.adapter.BaseRecyclerAdapter
import cn.belletro.baseframe.base.BaseActivity
import cn.belletro.baseframe.base.BaseDialogFragment
import cn.belletro.baseframe.base.BaseResponse
import cn.belletro.baseframe.base.HttpClient
import cn.belletro.baseframe.base.HttpObserver
import cn.belletro.baseframe.base.PermissionListener
import cn.belletro.baseframe.bean.KindInfoBean
import cn.belletro.baseframe.bean.PhotoListBean
import cn.belletro.baseframe.bean.ShopDetailInfoBeanBusiness
import cn.belletro.baseframe.util.ClickThrottle
import cn.belletro.baseframe.util.LogUtil
import cn.belletro.baseframe.util.MainViewHolder
import cn.belletro.baseframe.util.OSSUploadProgressCallback
import cn.belletro.baseframe.util.PermissionUtil
import cn.belletro.baseframe.util.DimensionUtil
import cn.belletro.baseframe.util.app
import cn.belletro.baseframe.util.InputUtil
import cn.belletro.baseframe.util.getLastIndexName
import cn.belletro.baseframe.util.oss
import cn.belletro.baseframe.util.getLatitude
import cn.belletro.baseframe.util.getShopId
import cn.belletro.baseframe.util.setShopId
import cn.belletro.baseframe.util.setImageURLRound
import cn.belletro.baseframe.util.sharedPreferences
import cn.belletro.baseframe.util.showToast
import cn.belletro.baseframe.util.showToastCenterText
import cn.belletro.baseframe.util.upload
import cn.belletro.baseframe.widget.headerrecycler.GridItemDecoration
import cn.belletro.baseframe.widget.imagepick.MyImageGridActivity
import cn.belletro.baseframe.widget.imagepick.MyImagePreviewActivity
import cn.belletro.baseframe.widget.wheelview.listener.OnOptionsSelectListener
import cn.belletro.flyappbusiness.MainActivity
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.base.AppBaseActivity
import cn.belletro.flyappbusiness.module.dialog.SelectTimeDialogFragment
import cn.belletro.flyappbusiness.module.main.SettingFragment

import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.ninegrid.ImageInfo

import kotlinx.android.synthetic.main.activity_dianpu_jibenxinxi.*
import kotlinx.android.synthetic.main.item_add_photo.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers

class DianpuBaseInfoActivity : AppBaseActivity() {


    /**
     * Index of the category last chosen in the options picker. It is passed back as the picker's
     * initial selection, so reopening the picker starts on that row. Only the picker sets it, not
     * loaded shop data.
     */
    private var selectedKindIndex = 0
    private var mCurrentPage = 1
    private var isLastPage = true

    /**
     * Built in initView by createPhotoAdapter. Being lateinit, any use before initView throws.
     */
    private lateinit var mPhotoAdapter: BaseRecyclerAdapter<PhotoListBean>

    /**
     * Zero means a new shop: no detail is loaded and submit calls createShop. Any other value
     * loads that shop, and submit calls updateShop with it.
     */
    private var shopId = 0
    /**
     * When true, the top-right button skips validation and uploads. It only sends shopId to
     * switchShop, or opens MainActivity directly when shopId already matches the stored one.
     */
    private var isQiehuan = false
    /**
     * Set from loaded shop detail or from a ShopBaseInfoEvent carrying an address, then sent with
     * create or update. Both stay 0.0 until one of those arrives.
     */
    private var latitude = 0.0
    private var longitude = 0.0

    /**
     * The same instance is handed to the grid adapter, so adding here and then notifying is how
     * the grid updates. Entries are remote values from loaded detail or local paths from the
     * picker.
     */
    private val photoList = ArrayList<PhotoListBean>()
    /**
     * Holds either a local picker path or a value whose "http" prefix (any case) marks it as
     * already remote. uploadLogo uses that prefix to decide whether to upload, and on success
     * replaces a local path with the returned fileName.
     */
    private var logoUrl = ""
    /**
     * Same convention as logoUrl, but it may stay empty. uploadCover treats an empty value as
     * nothing to send and moves on.
     */
    private var coverUrl = ""
    /**
     * Category id sent with create or update. It stays "0" unless loaded detail or the picker sets
     * it, and submit does not check it.
     */
    private var kindId = "0"
    /**
     * startTime and endTime seed SelectTimeDialogFragment with the current range and are sent with
     * create or update. Loaded detail or a confirmed dialog replaces them.
     */
    private var startTime = "09:00"
    private var endTime = "22:00"
    /**
     * From loaded detail this is province + city + country; from a ShopBaseInfoEvent it is the
     * event's mapArea. It is passed to the address screen and begins the displayed address text.
     */
    private var fullAddress = ""
    private var area = ""
    private var address = ""
    private var province = ""
    private var city = ""
    private var country = ""
    /**
     * Comma-joined list of environment photo values, built by requestUploadPhoto just before
     * requestCreateShop reads it. It is cleared when a photo upload fails.
     */
    private var photoUrls = ""

    /**
     * Kept index-aligned with kindNameList: entry i of one describes entry i of the other, and
     * showKindPicker relies on this to map the chosen row back to an id. A non-empty kindList also
     * works as a cache that skips the network call.
     */
    private val kindList = ArrayList<KindInfoBean>()
    private val kindNameList = ArrayList<String>()

    override fun getEmptyLayout(): View = root_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Extras are read before initView because the button label depends on isQiehuan and
        // loadShopIfEditing depends on shopId.
        shopId = intent.getIntExtra("shopId",0)
        isQiehuan = intent.getBooleanExtra("isQiehuan",false)
        initView()
    }

    override fun onResume() {
        super.onResume()
    }


    override fun initView() {
        biaoti_text.text = "基本信息"
        fabiao_text.visibility = View.VISIBLE
        fabiao_text.text = if (isQiehuan) "切换" else "完成"
        fabiao_text.setTextColor(resources.getColor(R.color.main_color))
        fabiao_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Taps that ClickThrottle counts as rapid are ignored, so one quick double tap
                // does not start the upload chain twice.
                if (ClickThrottle.isRapidClick()) {
                    return
                }
                if (isQiehuan) {//切换门店
                    // Compared with the shop id stored in shared preferences. If this shop is
                    // already the stored one, no request is made and MainActivity opens directly.
                    if (shopId == mContext.sharedPreferences().getShopId()){
                        MainActivity.start(mContext)
                        return
                    }
                    requestQiehuanShop()
                    return
                }
                // Required fields are checked in this order, and checking stops at the first empty
                // one with a toast. Cover, category and environment photos are not checked, so
                // they may be submitted empty or at their defaults.
                if (dianpu_name_text.text.toString().isEmpty()) {
                    showToast("请填写门店名称")
                    return
                }
                if (logoUrl.isEmpty()) {
                    showToast("请上传门店logo")
                    return
                }
                if (dianpu_miaoshu_text.text.toString().isEmpty()) {
                    showToast("请填写门店描述")
                    return
                }
                if (yingyeshijian_text.text.toString().isEmpty()) {
                    showToast("请选择营业时间")
                    return
                }
                if (lianxidianhua_text.text.toString().isEmpty()) {
                    showToast("请填写联系电话")
                    return
                }
                if (xiangxidizhi_text.text.toString().isEmpty()) {
                    showToast("请填写详细地址")
                    return
                }
                // Starts the upload chain. The loading indicator that uploadLogo shows stays up
                // until requestCreateShop succeeds or an upload fails.
                uploadLogo(logoUrl)
            }
        })

        // The name, description and phone rows each open a separate editor seeded with the current
        // text. In this activity, only the ShopBaseInfoEvent subscriber writes these texts
        // afterwards.
        dianpu_name_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!mContext.isLogin()) {
                    return
                }
                DianpuNameActivity.launch(mContext, dianpu_name_text.text.toString())
            }
        })

        dianpu_miaoshu_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!mContext.isLogin()) {
                    return
                }
                DianpuMiaoshuActivity.newInstance(mContext, dianpu_miaoshu_text.text.toString())
            }
        })

        lianxidianhua_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!mContext.isLogin()) {
                    return
                }
                DianpuPhoneActivity.newInstance(mContext, lianxidianhua_text.text.toString())
            }
        })

        xiangxidizhi_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!mContext.isLogin()) {
                    return
                }
                // Address selection goes through requestLocationPermission, which may first ask
                // for permission or post RefreshLocation instead of opening the selector.
                requestLocationPermission()
            }
        })

        // Unlike the other rows, this one has no isLogin check.
        dianpu_fenlei_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                requestKindList()
            }
        })

        yingyeshijian_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!mContext.isLogin()) {
                    return
                }
                val timeDialogFragment = SelectTimeDialogFragment.newInstance(startTime, endTime)
                timeDialogFragment.setOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick(content: String) {
                        super.onConfirmClick(content)
                        yingyeshijian_text.text = content
                        // The confirmed content is split at its first "-": "08:30-21:00" gives
                        // startTime "08:30" and endTime "21:00", and the whole string is shown as
                        // is.
                        startTime = content.substring(0, content.indexOf("-"))
                        endTime = content.substring(content.indexOf("-") + 1)
                    }
                })
                timeDialogFragment.show(this@DianpuBaseInfoActivity.supportFragmentManager, SelectTimeDialogFragment::class.java.name)
            }
        })
        // Adapter setup must come before loadShopIfEditing, because applyShopInfo notifies
        // mPhotoAdapter and a lateinit read before assignment throws.
        mPhotoAdapter = createPhotoAdapter(mContext, recycler_view, photoList)
        initClickPhoto()
        loadShopIfEditing()
    }
    private fun createPhotoAdapter(activity: BaseActivity, recyclerView: RecyclerView, list: ArrayList<PhotoListBean>): BaseRecyclerAdapter<PhotoListBean> {
        // Nested scrolling is turned off so the grid does not run its own nested scroll.
        recyclerView.isNestedScrollingEnabled = false
        lateinit var adapter: BaseRecyclerAdapter<PhotoListBean>
        adapter = object : BaseRecyclerAdapter<PhotoListBean>(R.layout.item_add_photo, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                // Each cell loads its photoPath, local or remote, with 4dp corners at a 100x72dp
                // target size, the same as the logo and cover previews.
                holder.itemView.img_photo.setImageURLRound(list[position].photoPath, DimensionUtil.dp2px(4f), false,
                        DimensionUtil.dp2px(100f), DimensionUtil.dp2px(72f))
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(index: Int, holder: RecyclerView.ViewHolder) {
                if (holder is MainViewHolder) {
                    //防止快速点击
                    if (ClickThrottle.isRapidClick()) {
                        return
                    }
                    // When isAddReply() is true, one is subtracted from the holder's adapter
                    // position before indexing list, so adapter position 3 reads list[2];
                    // otherwise the position is used as is.
                    val position = if (adapter.isAddReply()) holder.getAdapterPosition() - 1 else holder.adapterPosition

                    val photo = list[position]
                    // Items flagged isAdd open the multi-select picker under the environment
                    // request code. All other items open the full-screen preview.
                    if (photo.isAdd) {
                        openImagePicker(IMAGE_PICKER_ENVIRONMENT)
                    } else {
                        //图片预览
                        val itemV = holder.itemView
                        // Builds one ImageInfo per photo in list order. Every entry carries the
                        // tapped cell's size and window position, not the position of its own
                        // cell.
                        val infos = ArrayList<ImageInfo>()
                        list.forEach {
                            val info = ImageInfo().apply {
                                bigImageUrl = it.photoPath
                                thumbnailUrl = it.photoPath
                                imageViewWidth = itemV.img_photo.width
                                imageViewHeight = itemV.img_photo.height
                                //获取该view在窗口中的绝对坐标。（一个 int 数组，通过该形参获得。）
                                val location = IntArray(2)
                                //获取当前的图片位置及宽高
                                itemV.img_photo.getLocationInWindow(location)
                                imageViewX = location[0]// 获取ImageView当前X坐标
                                // The window Y coordinate has the status bar height subtracted, so
                                // it is measured from below the status bar.
                                imageViewY = location[1] - InputUtil.getStatusBarHeight(activity) // 获取ImageView当前Y坐标
                            }
                            infos.add(info)
                        }
                        val intent = Intent(activity, MyImagePreviewActivity::class.java)
                        val bundle = Bundle()
                        bundle.putSerializable("IMAGE_INFO", infos)
                        // The preview opens at the tapped index within the full photo list.
                        bundle.putInt("CURRENT_ITEM", position)
                        intent.putExtras(bundle)
                        activity.startActivity(intent)
                        // Passing 0, 0 turns off the default activity transition animation.
                        activity.overridePendingTransition(0, 0)
                    }

                }
            }
        })
        // Three columns, equal to SELECT_LIMIT_NUM, so a full set of environment photos fills
        // exactly one row.
        val gridManager = GridLayoutManager(activity, 3)
        gridManager.orientation = RecyclerView.VERTICAL
        //网格适配器
        recyclerView.addItemDecoration(GridItemDecoration.Builder(activity)
                .setHorizontalSpan(R.dimen.dp_4)
                .setVerticalSpan(R.dimen.dp_4)
                .setColorResource(R.color.transparent)
                .setShowLastLine(true)
                .build())
        // A zero change duration makes notify-driven updates redraw at once instead of
        // cross-fading. The !! throws if the RecyclerView has no item animator.
        recyclerView.itemAnimator!!.changeDuration = 0
        recyclerView.layoutManager = gridManager
        recyclerView.adapter = adapter
        return adapter
    }


    /**
     * Runs on the main thread for each RefreshLocation delivered here. A nonzero longitude opens
     * the address selector with this activity's current address fields; 0.0 does nothing. This
     * activity also posts RefreshLocation itself, so whether the selector opens depends on the
     * values that event carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: MainActivity.RefreshLocation) {
        if (event.getLongitude() != 0.0) {
            DianpuAddressSelectActivity.newInstance(mContext, fullAddress, area, address, province,
                    city, country, latitude, longitude)
        }
    }

    private fun requestLocationPermission() {
        // The permission request runs only when neither coarse nor fine location is granted.
        // Having either one skips straight to the checks below.
        if (ActivityCompat.checkSelfPermission(mContext,
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(mContext,
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            PermissionUtil.requestPermissions(mContext, object : PermissionListener() {
                override fun onGranted(permission: String) {
                    // A grant does not open the selector directly. It posts RefreshLocation, and
                    // the flow continues in the RefreshLocation subscriber.
                    EventBus.getDefault().post(MainActivity.RefreshLocation())
                }

                override fun onDenied(permission: String) {
                    mContext.showToast("需要访问 \"位置信息权限\", 请到 \"应用信息 -> 权限\" 中设置！")
                }

                override fun onNeverAskAgain(permission: String) {
                    mContext.showToast("需要访问 \"位置信息权限\", 请到 \"应用信息 -> 权限\" 中设置！")
                }
            }, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION)
            // Returns so the selector is not opened while the permission result is still pending.
            return
        }
        // A nonzero latitude in shared preferences opens the selector at once; otherwise
        // RefreshLocation is posted. The selector receives this activity's latitude and longitude
        // fields, not the stored values.
        if (mContext.sharedPreferences().getLatitude() != 0.0) {
            DianpuAddressSelectActivity.newInstance(mContext, fullAddress, area, address, province,
                    city, country, latitude, longitude)
        } else {
            EventBus.getDefault().post(MainActivity.RefreshLocation())
        }
    }

    /**
     * A plain holder whose empty strings mean "leave unchanged" to the subscriber below.
     * Coordinates are only applied together with a non-empty address.
     */
    class ShopBaseInfoEvent {
        var name = ""
        var description = ""
        var phone = ""
        var mapArea = ""
        var area = ""
        var province = ""
        var city = ""
        var country = ""
        var address = ""
        var lat = 0.0
        var lng = 0.0
    }

    /**
     * Runs on the main thread, and each text changes only when its field is non-empty. A non-empty
     * address replaces all location fields together, even empty ones. The shown address is mapArea
     * + area + address: mapArea "A", area "B" and address "C" show "ABC".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ShopBaseInfoEvent) {
        if (event.name.isNotEmpty()) {
            dianpu_name_text.text = event.name
        }
        if (event.description.isNotEmpty()) {
            dianpu_miaoshu_text.text = event.description
        }
        if (event.phone.isNotEmpty()) {
            lianxidianhua_text.text = event.phone
        }
        if (event.address.isNotEmpty()) {
            latitude = event.lat
            longitude = event.lng
            fullAddress = event.mapArea
            area = event.area
            city = event.city
            country = event.country
            province = event.province
            address = event.address
            xiangxidizhi_text.text = fullAddress + area + address
        }
    }

    private fun loadShopIfEditing() {
        // Only an existing shop has detail to fetch. With shopId 0 the form stays blank with its
        // default hours and category.
        if (shopId != 0) {
            showLoading()
            requestShopDetail()
        }
    }

    /**
     * Retry re-issues the shop detail request after the base class handles the retry.
     */
    override fun retry() {
        super.retry()
        requestShopDetail()
    }

    private fun applyShopInfo(business: ShopDetailInfoBeanBusiness) {
        // An isAuthentication of 0 only adds a centered toast. The form is still filled and can
        // still be submitted.
        if (business.isAuthentication == 0) {
            mContext.showToastCenterText("信息正在审核中，请耐心等待")
        }
        dianpu_name_text.text = business.name
        logoUrl = business.logo
        // A null cover becomes "", which uploadCover treats as nothing to upload.
        coverUrl = business.cover ?: ""
        dianpu_logo_img.setImageURLRound(logoUrl, DimensionUtil.dp2px(4f), false, DimensionUtil.dp2px(100f), DimensionUtil.dp2px(72f))
        dianpu_cover_img.setImageURLRound(coverUrl, DimensionUtil.dp2px(4f), false, DimensionUtil.dp2px(100f), DimensionUtil.dp2px(72f))
        if (business.shopEnvironment != null) {
            // shopEnvironment is comma-separated, and empty pieces are skipped, so "a,,b," yields
            // two photos, a and b. They are appended to photoList, not put in place of what it
            // already holds.
            val split = business.shopEnvironment.split(",")
            split.forEach {
                if (it.isNotEmpty()) {
                    val photoBean = PhotoListBean()
                    photoBean.photoPath = it
                    photoBean.isAdd = false
                    photoList.add(photoBean)
                }
            }
        }
        mPhotoAdapter.notifyAdapterDataSetChanged()
        // The logo and cover hint texts are hidden, since loaded images now occupy those slots.
        dianpu_logo_tip_text.visibility = View.GONE
        dianpu_cover_tip_text.visibility = View.GONE
        dianpu_miaoshu_text.text = business.description
        kindId = business.categoryId
        dianpu_fenlei_text.text = business.categoryName
        startTime = business.startTime
        endTime = business.endTime
        yingyeshijian_text.text = business.startTime + "-" + business.endTime
        lianxidianhua_text.text = business.phone
        // Here fullAddress is province + city + country, and the display adds address but not
        // area. The ShopBaseInfoEvent path instead shows mapArea + area + address.
        fullAddress = (business.province ?: "") + (business.city ?: "") + (business.country ?: "")
        city = business.city ?: ""
        province = business.province ?: ""
        country = business.country ?: ""
        area = business.area ?: ""
        address = business.address ?: ""
        latitude = business.lat
        longitude = business.lon
        xiangxidizhi_text.text = fullAddress + business.address
    }

    private fun initClickPhoto() {
        dianpu_logo_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!mContext.isLogin()) {
                    return
                }
                // Request code 100 is the logo: a single image that openImagePicker sets up with
                // cropping.
                openImagePicker(100)
            }
        })
        dianpu_cover_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!mContext.isLogin()) {
                    return
                }
                // Request code 113 is the cover: a single image with camera and without cropping.
                openImagePicker(113)
            }
        })
        dianpu_environment_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!mContext.isLogin()) {
                    return
                }
                // Exactly three photos blocks the picker here. The grid's add item reaches
                // openImagePicker without this check.
                if (photoList.size == SELECT_LIMIT_NUM) {
                    showToast("最多选择3张图片")
                    return
                }
                openImagePicker(IMAGE_PICKER_ENVIRONMENT)
            }
        })
    }

    @SuppressLint("InflateParams")
    private fun openImagePicker(requestCode: Int) {
        val imagePicker = ImagePicker.getInstance()
        // Environment photos use multi-select, limited to SELECT_LIMIT_NUM minus the current
        // count: with one photo the limit is 2, with none it is 3. When no room remains, a toast
        // is shown and the picker still opens.
        if (requestCode == IMAGE_PICKER_ENVIRONMENT) {
            imagePicker.setMultiMode(true)
            if (photoList.size == 0) {
                imagePicker.setSelectLimit(SELECT_LIMIT_NUM)
            } else {
                imagePicker.setSelectLimit(SELECT_LIMIT_NUM - photoList.size)
                if (SELECT_LIMIT_NUM - photoList.size == 0) {
                    showToast("最多选择3张")
                }
            }
        } else {
            // Other codes select one image with the camera shown, and only code 100 crops.
            imagePicker.setCrop(requestCode == 100)
            imagePicker.setMultiMode(false)
            imagePicker.setShowCamera(true)
        }
        // The request code comes back unchanged in onActivityResult, which uses it to decide which
        // field the result fills.
        startActivityForResult(Intent(mContext, MyImageGridActivity::class.java), requestCode)
        overridePendingTransition(0, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only ImagePicker's items result code with non-null data is handled. Any other outcome,
        // such as backing out, leaves every field unchanged.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
            when (requestCode) {
                100 -> {
                    val selectImageList = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                    // Only the first selected item is used. The logo path stays local until
                    // uploadLogo replaces it.
                    logoUrl = selectImageList[0].path
                    dianpu_logo_img.setImageURLRound(logoUrl, DimensionUtil.dp2px(4f), false, DimensionUtil.dp2px(100f), DimensionUtil.dp2px(72f))
                    dianpu_logo_tip_text.visibility = View.GONE
                }
                113 -> {
                    val selectImageList = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                    coverUrl = selectImageList[0].path
                    dianpu_cover_img.setImageURLRound(coverUrl, DimensionUtil.dp2px(4f), false, DimensionUtil.dp2px(100f), DimensionUtil.dp2px(72f))
                    dianpu_cover_tip_text.visibility = View.GONE
                }
                IMAGE_PICKER_ENVIRONMENT -> {
                    val selectImageList = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>

                    // Every selected item is appended as a new photo with only photoPath set. The
                    // picker's select limit is what keeps the total at three.
                    selectImageList.forEach {
                        val item = PhotoListBean().apply {
                            photoPath = it.path
                        }
                        photoList.add(item)
                    }
                    mPhotoAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * 上传logo
     * */
    private fun uploadLogo(photoPath: String) {
        show(true)
        // An "http" prefix, in any case, marks the logo as remote. It is not uploaded, and the
        // chain goes straight to the cover.
        if (photoPath.startsWith("http", true)) {//http开头 说明不用上传
            uploadCover(coverUrl)
        } else {
            // The upload callbacks log their thread name and use runOnUiThread before touching
            // fields or starting the next step.
            app().oss().upload(photoPath, "imageFamily"
                    , object : OSSUploadProgressCallback {
                override fun onProgress(current: Int, currentSize: String, totalSize: String) {
                    run {
                        LogUtil.show("=======current=======${current}===========currentSize======${currentSize}==========totalSize=======${totalSize}========${Thread.currentThread().name}")
                    }
                }

                // On success logoUrl becomes the returned fileName, which is the value create or
                // update sends.
                override fun onSuccess(fileName: String, filePath: String) {
                    run {
                        LogUtil.show("====fileName=====${fileName}=======filePath=======${filePath}========${Thread.currentThread().name}")
                        runOnUiThread {
                            //回到主线程
                            logoUrl = fileName
                            uploadCover(coverUrl)
                        }
                    }
                }

                // On failure the loading indicator is hidden and the chain stops here. logoUrl
                // keeps its local path, so the next submit uploads it again.
                override fun onFailure() {
                    run {
                        LogUtil.show("========${Thread.currentThread().name}")
                        runOnUiThread {
                            show(false)
                            showToast("上传图片失败")
                        }
                    }
                }
            }
            )
        }
    }

    /**
     * 上传封面
     * */
    private fun uploadCover(photoPath: String) {
        // The cover is optional: with none picked there is nothing to upload.
        if (photoPath.isEmpty() || photoPath.startsWith("http", true)) {//http开头 说明不用上传
            requestUploadPhoto()
        } else {
            app().oss().upload(photoPath, "imageFamily"
                    , object : OSSUploadProgressCallback {
                override fun onProgress(current: Int, currentSize: String, totalSize: String) {
                    run {
                        LogUtil.show("=======current=======${current}===========currentSize======${currentSize}==========totalSize=======${totalSize}========${Thread.currentThread().name}")
                    }
                }

                // On success coverUrl becomes the returned fileName, and the chain moves on to the
                // environment photos on the main thread.
                override fun onSuccess(fileName: String, filePath: String) {
                    run {
                        LogUtil.show("====fileName=====${fileName}=======filePath=======${filePath}========${Thread.currentThread().name}")
                        runOnUiThread {
                            //回到主线程
                            coverUrl = fileName
                            requestUploadPhoto()
                        }
                    }
                }


                // On failure the chain stops before any photo upload or shop request, and the
                // loading indicator is hidden.
                override fun onFailure() {
                    run {
                        LogUtil.show("========${Thread.currentThread().name}")
                        runOnUiThread {
                            show(false)
                            showToast("上传图片失败")
                        }
                    }
                }
            }
            )
        }
    }

    /**
     * 上传多张照片
     * */
    private fun requestUploadPhoto() {
        // allPaths mirrors photoList's order and is what gets joined. Uploaded entries are
        // replaced in place, so the joined result keeps the grid's order.
        val allPaths = ArrayList<String>()//返回值对应传值 顺序一致
        val localPaths = ArrayList<String>()//去除http之后的集合
        photoList.forEach {
            allPaths.add(it.photoPath)
            // The same case-insensitive "http" prefix test as for the logo and cover decides what
            // still needs uploading.
            if (!it.photoPath.startsWith("http", true)) {
                localPaths.add(it.photoPath)
            }
        }
        if (localPaths.size == 0) {
            var uploadFiles = ""
            allPaths.forEach {
                uploadFiles = if (TextUtils.isEmpty(uploadFiles)) {
                    "$uploadFiles$it"
                } else {
                    "$uploadFiles,$it"
                }
            }
            photoUrls = uploadFiles
            requestCreateShop()
        } else {
            // All local uploads start at once. remaining counts the ones not yet succeeded and is
            // changed only inside runOnUiThread, so every decrement happens on the main thread.
            var remaining = localPaths.size
            localPaths.forEach {
                val mOss = mContext.app().oss()
                mOss.upload(it, "imageFamily", object : OSSUploadProgressCallback {
                    override fun onSuccess(fileName: String, filePath: String) {
                        mContext.runOnUiThread {
                            --remaining
                            for (i in allPaths.indices) {
                                // Each finished upload is matched back to its slot by comparing
                                // getLastIndexName() of the entries with that of filePath. Every
                                // entry whose name equals it is replaced with the uploaded
                                // fileName. Already-remote entries keep their URL.
                                if (getLastIndexName(allPaths[i]) == getLastIndexName(filePath)) {
                                    allPaths[i] = fileName
                                }
                            }
                            // Only the last success joins and submits. With two local photos,
                            // remaining is 1 after the first success and nothing is sent; after
                            // the second it reaches 0 and requestCreateShop runs.
                            if (remaining == 0) {
                                var uploadFiles = ""
                                allPaths.forEach {
                                    uploadFiles = if (TextUtils.isEmpty(uploadFiles)) {
                                        "$uploadFiles$it"
                                    } else {
                                        "$uploadFiles,$it"
                                    }
                                }
                                LogUtil.show("--------------$uploadFiles")
                                photoUrls = uploadFiles
                                requestCreateShop()
                            }
                        }
                    }
                    override fun onFailure() {
                        mContext.runOnUiThread {
                            // A failure does not decrement remaining, so this batch never reaches
                            // 0 and never submits. Later successes from the same batch only
                            // rewrite allPaths. The loading indicator is hidden, and a new tap
                            // runs the chain again from uploadLogo.
                            photoUrls = ""
                            mContext.showToast("上传图片失败")
                            show(false)
                        }
                    }
                    override fun onProgress(current: Int, currentSize: String, totalSize: String) {
                    }
                })
            }
        }
    }

    private fun requestCreateShop() {
        // shopId 0 creates a shop; otherwise the same fields update the shop with that id. Both
        // send logoUrl, coverUrl and photoUrls as the upload steps left them.
        if (shopId == 0) {
            compositeSubscription
                    .add(HttpClient.create()
                            .createShop(dianpu_name_text.text.toString(), logoUrl, coverUrl, photoUrls,
                                    dianpu_miaoshu_text.text.toString(), kindId,
                                    startTime, endTime, lianxidianhua_text.text.toString(),
                                    province, city, country, area, address, latitude, longitude
                            )
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : HttpObserver<String>(mContext, this) {
                                override fun next(response: BaseResponse<String>) {
                                    // On success a centered toast is shown, RefreshShopEvent is
                                    // posted for its subscribers, the loading indicator is hidden
                                    // and the activity finishes.
                                    this@DianpuBaseInfoActivity.showToastCenterText("创建成功")
                                    EventBus.getDefault().post(SettingFragment.RefreshShopEvent())
                                    this@DianpuBaseInfoActivity.show(false)
                                    finish()
                                }
                            }))
        } else {//修改店铺
            compositeSubscription
                    .add(HttpClient.create()
                            .updateShop(shopId, dianpu_name_text.text.toString(), logoUrl, coverUrl, photoUrls,
                                    dianpu_miaoshu_text.text.toString(), kindId,
                                    startTime, endTime, lianxidianhua_text.text.toString(),
                                    province, city, country, area, address, latitude, longitude
                            )
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : HttpObserver<String>(mContext, this) {
                                override fun next(response: BaseResponse<String>) {
                                    // Same success sequence as create, with its own toast text.
                                    this@DianpuBaseInfoActivity.showToastCenterText("修改成功")
                                    EventBus.getDefault().post(SettingFragment.RefreshShopEvent())
                                    this@DianpuBaseInfoActivity.show(false)
                                    finish()
                                }
                            }))
        }
    }

    private fun requestKindList() {
        // kindList is fetched once per activity instance, and later taps reuse it without a
        // request.
        if (kindList.isEmpty()) {
            show(true)
            compositeSubscription.add(HttpClient.create().getKindList(3)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : HttpObserver<List<KindInfoBean>>(mContext, this@DianpuBaseInfoActivity) {
                        override fun next(response: BaseResponse<List<KindInfoBean>>) {
                            this@DianpuBaseInfoActivity.show(false)
                            val data = response.data
                            // With null data the loading indicator is hidden but no picker
                            // appears, and the cache stays empty, so the next tap fetches again.
                            if (data != null) {
                                // Both lists are cleared and refilled together so their indices
                                // stay aligned.
                                kindList.clear()
                                kindNameList.clear()

                                kindList.addAll(data)
                                for (i in kindList.indices) {
                                    kindNameList.add(kindList[i].name)
                                }
                                showKindPicker()
                            }
                        }

                        override fun showError(errorInfo: String) {
                            super.showError(errorInfo)
                        }
                    }))
        } else {
            showKindPicker()
        }
    }

    private fun showKindPicker() {
        InputUtil.hideKeyboard(this)
        // The picker is preselected at selectedKindIndex and lists kindNameList.
        InputUtil.showOptionsPicker(mContext, selectedKindIndex, kindNameList, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, options4: Int, v: View?) {
                // options1 is the chosen row; the same index in both lists gives the name and the
                // id. The other option levels are ignored.
                val choose = kindNameList[options1]
                val id = kindList[options1].id
                dianpu_fenlei_text.text = choose
                kindId = id
                selectedKindIndex = options1
            }
        }).show()
    }

    private fun requestShopDetail() {
        compositeSubscription.add(HttpClient.create().getShopDetail(shopId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<ShopDetailInfoBeanBusiness>(mContext, this) {
                    override fun next(response: BaseResponse<ShopDetailInfoBeanBusiness>) {
                        // Ends the loading state that loadShopIfEditing started with showLoading.
                        this@DianpuBaseInfoActivity.showContentView()
                        val business = response.data
                        // With null data the content view is still shown, and the form stays
                        // blank.
                        if (business != null) {
                            mCurrentPage++
                            applyShopInfo(business)
                        }
                    }

                    override fun showError(errorInfo: String) {
                        super.showError(errorInfo)
                    }
                }))
    }


    //切換店鋪
    private fun requestQiehuanShop() {
        // The loading indicator stays up until success hides it; errors go through the base
        // showError.
        show(true)
        compositeSubscription.add(HttpClient.create()
                .switchShop(shopId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(mContext, this) {
                    override fun next(response: BaseResponse<String>) {
                        this@DianpuBaseInfoActivity.show(false)
                        // The new shop id is stored locally only after the server accepts the
                        // switch. Then RefreshShopEvent is posted and MainActivity is started.
                        mContext.sharedPreferences().setShopId(shopId)
                        EventBus.getDefault().post(SettingFragment.RefreshShopEvent())
                        MainActivity.start(mContext)
                    }

                    override fun showError(errorInfo: String) {
                        super.showError(errorInfo)
                    }
                }))
    }

    override fun getLayoutId(): Int = R.layout.activity_dianpu_jibenxinxi

    companion object {
        /**
         * Maximum number of environment photos. It sets the picker's select limit and the
         * three-photo checks.
         */
        const val SELECT_LIMIT_NUM = 3
        /**
         * Request code for environment photos, kept distinct from 100 and 113 so onActivityResult
         * can tell the results apart.
         */
        const val IMAGE_PICKER_ENVIRONMENT = 1

        /**
         * Pass shopId 0 to create a new shop, or an existing id to load and edit it. isQiehuan
         * defaults to false, the editing mode.
         */
        fun newInstance(mContext: Context, shopId: Int, isQiehuan: Boolean = false) {
            mContext.startActivity(Intent(mContext, DianpuBaseInfoActivity::class.java)
                    .putExtra("shopId",shopId).putExtra("isQiehuan",isQiehuan))
        }

    }
}
