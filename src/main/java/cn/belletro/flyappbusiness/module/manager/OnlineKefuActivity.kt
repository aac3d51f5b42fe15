/*
 * Shows a square image taken from a server response and lets the user save it to the gallery.
 * onCreate calls initView, which styles the header, sizes the image from the screen width, and
 * then calls initData to show loading and start requestData. A successful response fills the
 * image, stores its address in url and wires the save button. That button checks the storage
 * permission before saving that url, and retry repeats only the request.
 */
package cn.belletro.flyappbusiness.module.manager

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import cn.belletro.baseframe.base.BaseApp
import cn.belletro.baseframe.base.BaseResponse
import cn.belletro.baseframe.base.HttpClient
import cn.belletro.baseframe.base.HttpObserver
import cn.belletro.baseframe.base.PermissionListener
import cn.belletro.baseframe.bean.HideInfoBean
import cn.belletro.baseframe.util.ClickThrottle
import cn.belletro.baseframe.util.DimensionUtil
import cn.belletro.baseframe.util.ImageFileUtil
import cn.belletro.baseframe.util.PermissionUtil
import cn.belletro.baseframe.util.showToast
import cn.belletro.baseframe.util.setImageURL
import cn.belletro.baseframe.util.viewSetLayoutParamsWh
import cn.belletro.baseframe.widget.TypeFaceTextView
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.base.AppBaseActivity
import rx.android.schedulers.AndroidSchedulers

/**
 * 在线客服
 */
class OnlineKefuActivity : AppBaseActivity() {
  /**
   * Side of the square image in pixels; it stays 0 until initView computes it.
   */
  private var imageWidth: Int = 0
  // data
  private var url: String = ""

  companion object {
    /**
     * Starts this screen with no extras, since everything it shows is fetched after it opens.
     */
    fun newInstance(mContext: Context) {
      mContext.startActivity(Intent(mContext, OnlineKefuActivity::class.java))
    }
  }

  override fun getLayoutId(): Int  = R.layout.activity_online_kefu
  /**
   * Hands the base class root_layout, the whole screen, as its empty-layout view.
   */
  override fun getEmptyLayout(): View = this@OnlineKefuActivity.findViewById(R.id.root_layout)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    initView()
  }

  override fun initView() {
    mImmersionBar.statusBarDarkFont(true, 0.2f)
        .statusBarColor(R.color.gray_ef).init()
    this@OnlineKefuActivity.findViewById<RelativeLayout>(R.id.header_layout)
        .setBackgroundColor(this@OnlineKefuActivity.resources.getColor(R.color.transparent))
    this@OnlineKefuActivity.findViewById<View>(R.id.view_line_title_line).visibility = View.GONE
    val titleTextView = this@OnlineKefuActivity.findViewById<TypeFaceTextView>(R.id.biaoti_text)
    titleTextView.text = "在线客服"

    // Square size for the QR image: the screen width minus four 32dp gaps. For
    // example, 1080 with 32dp = 96px gives 1080 - 384 = 696.
    imageWidth = BaseApp.displayWidth - 4 * DimensionUtil.dp2px(32F)

    //初始化imageView
    var imageView: ImageView? = this@OnlineKefuActivity.findViewById(R.id.erweima_img)
    // The !! throws if the layout lacks erweima_img; the view is sized before any data arrives, so
    // its square space is already set while loading.
    viewSetLayoutParamsWh(imageView!!, imageWidth, imageWidth)

    initData()
  }

  private fun initData() {
    showLoading()
    requestData()
  }

  /**
   * Repeats only the network call; the header and image setup from initView is not redone.
   */
  override fun retry() {
    super.retry()
    requestData()
  }

  private fun requestData() {
    // Results are observed on the main thread because next touches views, and the subscription is
    // kept in compositeSubscription.
    compositeSubscription.add(HttpClient.create().getHideInfo().observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : HttpObserver<HideInfoBean>(mContext, this) {
          override fun next(mData: BaseResponse<HideInfoBean>) {
            // The content view is shown even when data is null, so an empty response leaves a
            // blank image and a save button with no listener.
            showContentView()
            val bean = mData.data
            if (bean == null) return
            var imageView: ImageView? = this@OnlineKefuActivity.findViewById(R.id.erweima_img)
            imageView!!.setImageURL(bean.value)
            // Kept in a field so the save path reads the address from the latest response.
            url = bean.value
            // Each successful response sets a new listener, replacing the one from any earlier
            // response.
            this@OnlineKefuActivity.findViewById<LinearLayout>(R.id.baocun)
                .setOnClickListener(object : View.OnClickListener {
                  override fun onClick(v: View) {
                    // Ignores a tap that ClickThrottle reports as too soon after the previous one.
                    if (ClickThrottle.isRapidClick()) {
                      return
                    }
                    // Saving runs only from onGranted; a denial and a never-ask-again denial both
                    // show the same settings hint.
                    PermissionUtil.requestPermissions(mContext
                        , object : PermissionListener() {
                      override fun onGranted(permissionName: String) {
                        ImageFileUtil.saveImageToGallery(mContext, url)
                      }

                      override fun onDenied(permissionName: String) {
                        mContext.showToast("需要访问 \"手机存储权限\"" + ", 请到 \"应用信息 -> 权限\" 中设置！")
                      }

                      override fun onNeverAskAgain(permissionName: String) {
                        mContext.showToast("需要访问 \"手机存储权限\"" + ", 请到 \"应用信息 -> 权限\" 中设置！")
                      }
                    }
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                  }
                })
          }
        })
    )
  }

}
