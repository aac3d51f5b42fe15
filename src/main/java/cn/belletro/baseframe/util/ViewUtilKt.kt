/*
 * Helpers that Activity and list code call directly. One pulses a view's scale, and two open a
 * single image in MyImagePreviewActivity using its on-screen position. Several rewrite a view's
 * size or margins by changing its existing layout params and assigning them back. One wires a
 * HeaderRecyclerView to a vertical list adapter whose long-press checks the network and requests
 * permissions.
 */
package cn.belletro.baseframe.util

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.belletro.baseframe.R
import cn.belletro.baseframe.adapter.BaseRecyclerAdapter
import cn.belletro.baseframe.base.BaseActivity
import cn.belletro.baseframe.base.PermissionListener
import cn.belletro.baseframe.bean.BaseDataBean
import cn.belletro.baseframe.widget.headerrecycler.HeaderRecyclerView
import cn.belletro.baseframe.widget.imagepick.MyImagePreviewActivity
import com.github.florent37.viewanimator.ViewAnimator
import com.lzy.ninegrid.ImageInfo

const val SHIPIN_IMAGE_URL = "http://images.example/imageFamily/shipin_1.png"

/**
 * Scales the view from 1 to 1.2 and back to 1 over 300 ms at constant speed.
 */
fun initAnimator(imgLayout: View){
    ViewAnimator.animate(imgLayout).scale(1f, 1.2f, 1f).interpolator(LinearInterpolator()).duration(300L).start()
}

/**
 * Wraps one image URL, which serves as both thumbnail and full image, in a one-element ImageInfo
 * list. It adds the ImageView's size and window position, then opens the preview with that list.
 */
fun clickSinglePhoto(baseActivity: BaseActivity, imageView: ImageView, imgUrl: String) {
    val imageInfoList = ArrayList<ImageInfo>()
    val imageInfo = ImageInfo()
    imageInfo.bigImageUrl = imgUrl
    imageInfo.thumbnailUrl = imgUrl
    imageInfo.imageViewWidth = imageView.width
    imageInfo.imageViewHeight = imageView.height
    val imgLoc = IntArray(2)
    // The window location includes the status bar area. The y is therefore reduced by the status
    // bar height: a view at y 300 under a 72 px bar is passed as 228.
    imageView.getLocationInWindow(imgLoc)
    imageInfo.imageViewX = imgLoc[0]
    imageInfo.imageViewY = imgLoc[1] - InputUtil.getStatusBarHeight((baseActivity))
    imageInfoList.add(imageInfo)

    val intent = Intent(baseActivity, MyImagePreviewActivity::class.java)
    val bundle = Bundle()
    // These keys and the list type must match what MyImagePreviewActivity reads. CURRENT_ITEM is 0
    // because the list holds exactly one image.
    bundle.putSerializable("IMAGE_INFO", imageInfoList)
    bundle.putInt("CURRENT_ITEM", 0) // 第几张开始显示大图
    intent.putExtras(bundle)
    baseActivity.startActivity(intent)
    // Suppresses the system enter/exit animation for this launch.
    baseActivity.overridePendingTransition(0, 0)
}

/**
 * Variant for callers that already know the position. Width and height are not set, so they keep
 * ImageInfo's defaults.
 */
fun clickSinglePhoto(baseActivity: BaseActivity, imgUrl: String, imageViewX: Int, imageViewY: Int) {
    val imageInfoList = ArrayList<ImageInfo>()
    val imageInfo = ImageInfo()
    imageInfo.bigImageUrl = imgUrl
    imageInfo.thumbnailUrl = imgUrl
    imageInfo.imageViewX = imageViewX
    imageInfo.imageViewY = imageViewY - InputUtil.getStatusBarHeight((baseActivity))
    imageInfoList.add(imageInfo)

    val intent = Intent(baseActivity, MyImagePreviewActivity::class.java)
    val bundle = Bundle()
    bundle.putSerializable("IMAGE_INFO", imageInfoList)
    bundle.putInt("CURRENT_ITEM", 0) // 第几张开始显示大图
    intent.putExtras(bundle)
    baseActivity.startActivity(intent)
    baseActivity.overridePendingTransition(0, 0)
}

/**
 * The view must already have layout params. Reassigning them makes the view request a new layout
 * with the new size.
 */
fun viewSetLayoutParamsWh(view: View, width: Int, height: Int) {
    val parentParams = view.layoutParams
    parentParams.width = width
    parentParams.height = height
    view.layoutParams = parentParams
}

fun viewSetLayoutParamsMarginLinear(view: View, left: Int, top: Int, right: Int, bottom: Int) {
    // The cast throws ClassCastException unless the parent supplied LinearLayout params.
    val parentParams = view.layoutParams as LinearLayout.LayoutParams
    parentParams.setMargins(left, top, right, bottom)
    view.layoutParams = parentParams
}

fun viewSetLayoutParamsMarginFrame(view: View, left: Int, top: Int, right: Int, bottom: Int) {
    // Only Frame and Constraint params are handled. For any other params type the call does
    // nothing.
    if (view.layoutParams is FrameLayout.LayoutParams) {
        val parentParams = view.layoutParams as FrameLayout.LayoutParams
        parentParams.setMargins(left, top, right, bottom)
        view.layoutParams = parentParams
    } else if (view.layoutParams is ConstraintLayout.LayoutParams) {
        val parentParams = view.layoutParams as ConstraintLayout.LayoutParams
        parentParams.setMargins(left, top, right, bottom)
        view.layoutParams = parentParams
    }
}

fun viewSetLayoutParamsMarginRecycler(view: View, left: Int, top: Int, right: Int, bottom: Int) {
    // Fails with ClassCastException unless the view is a RecyclerView child.
    val parentParams = view.layoutParams as RecyclerView.LayoutParams
    parentParams.setMargins(left, top, right, bottom)
    view.layoutParams = parentParams
}

fun viewSetLayoutParamsMarginRelative(view: View, left: Int, top: Int, right: Int, bottom: Int) {
    // Fails with ClassCastException unless the parent is a RelativeLayout.
    val parentParams = view.layoutParams as RelativeLayout.LayoutParams
    parentParams.setMargins(left, top, right, bottom)
    view.layoutParams = parentParams
}

/**
 * Builds an adapter over the given list with rows from item_main and installs a vertical layout.
 * It returns the adapter so the caller can notify it after changing that same list.
 */
fun initMainRecyclerAdapter(baseActivity: BaseActivity, recyclerView: HeaderRecyclerView, list: ArrayList<BaseDataBean>): BaseRecyclerAdapter<BaseDataBean> {
    val adapter = object : BaseRecyclerAdapter<BaseDataBean>(R.layout.item_main, list) {
        override fun getViewHolder(view: View): RecyclerView.ViewHolder {
            return MainViewHolder(view)
        }

        override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is MainViewHolder) {
                val bean = list[position]
                holder.itemView.apply {
                }
            }
        }
    }

    adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
        override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
        }

        override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            // Offline long-presses only show a toast. Online ones request storage, camera and
            // audio permissions, and a denial or never-ask-again answer shows the permission
            // dialog.
            if (NetworkMonitor.isNetworkAvailable(baseActivity)) {
                val bean = list[position]
                PermissionUtil.requestPermissions(baseActivity, object : PermissionListener() {
                    override fun onDenied(name: String) {
                        baseActivity.showPermissionDialog()
                    }

                    override fun onNeverAskAgain(name: String) {
                        baseActivity.showPermissionDialog()
                    }

                    override fun onGranted(name: String) {
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE
                        , Manifest.permission.READ_EXTERNAL_STORAGE
                        , Manifest.permission.CAMERA
                        , Manifest.permission.RECORD_AUDIO)
            } else {
                baseActivity.showToast("请检查网络连接")
            }
        }
    })
    val layoutManager = LinearLayoutManager(baseActivity)
    layoutManager.orientation = LinearLayoutManager.VERTICAL
    // A change duration of 0 makes updated rows redraw without the change animation. The !! throws
    // if the item animator has been removed.
    recyclerView.itemAnimator!!.changeDuration = 0
    recyclerView.layoutManager = layoutManager
    recyclerView.adapter = adapter
    return adapter
}
