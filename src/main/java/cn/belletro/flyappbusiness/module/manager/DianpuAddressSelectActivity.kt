/*
 * Lets the user pick a shop address by panning a Baidu map beneath a pin fixed at the screen
 * centre. Once the map loads, it centres on the stored latitude and longitude at zoom 17 and adds
 * the pin. After that, every finished pan or zoom reverse-geocodes the new centre through the
 * shared GeoCoder. The first named POI returned becomes mCenterPoint. The finish button splits
 * that POI's address into province, city and remainder, posts it as a ShopBaseInfoEvent and closes
 * the screen, while a SearchAddressEvent from the search screen moves the map to the chosen place.
 */
package cn.belletro.flyappbusiness.module.manager

import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.Toast

import cn.belletro.baseframe.bean.SearchAddressEvent
import cn.belletro.baseframe.util.InputUtil
import cn.belletro.baseframe.util.getLatitude
import cn.belletro.baseframe.util.getLongitude
import cn.belletro.baseframe.util.sharedPreferences
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.base.AppBaseActivity

import com.baidu.mapapi.animation.AlphaAnimation
import com.baidu.mapapi.animation.Animation
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult

import kotlinx.android.synthetic.main.activity_dianpu_address_select.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DianpuAddressSelectActivity: AppBaseActivity() {
    /**
     * Stays null until initOverlay adds the pin, and while it is null, map-move callbacks skip
     * geocoding.
     */
    private var mMarkerF: Marker? = null
    private var baiduMap: BaiduMap? = null
    private var mScreenCenterPoint: Point? = null
    /**
     * Holds the first POI from the latest reverse geocode whose name is not blank; the finish
     * handler trims its address in place.
     */
    private var mCenterPoint: PoiInfo? = null
    private var mSearch: GeoCoder? = null
    /**
     * Icon for the fixed centre pin, created once per activity instance.
     */
    private val bitmapF = BitmapDescriptorFactory
            .fromResource(R.drawable.ic_weizhi)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mImmersionBar.fitsSystemWindows(true).init()

        initView()
    }

    override fun onResume() {
        super.onResume()
        // The MapView must get the activity's resume, pause and destroy calls to manage its
        // rendering.
        mapview.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapview.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mapview.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_dianpu_address_select
    }

    override fun getEmptyLayout(): View = root_layout

    override fun initView() {
        biaoti_text.text = "选择地址"

        fabiao_text_bg.visibility = View.VISIBLE
        fabiao_text_bg.text = "完成"

        back_img_layout.setOnClickListener {
            mContext.finish()
        }

        fabiao_text_bg.setOnClickListener {
            // Nothing is chosen until a geocode result has set the point.
            if (mCenterPoint == null) return@setOnClickListener
            // Trims a copy of the address by plain text search; for example, "广东省深圳市南山区科技园" with
            // city "深圳市" gives province "广东省" and then address "南山区科技园".
            val event = DianpuBaseInfoActivity.ShopBaseInfoEvent()
            event.lat = mCenterPoint!!.location.latitude
            event.lng = mCenterPoint!!.location.longitude
            //城市
            event.city = mCenterPoint!!.city
            //拆出省份并去掉地址中的省份
            if(mCenterPoint!!.address.contains("省")) {
                event.province = mCenterPoint!!.address.substring(0, mCenterPoint!!.address.indexOf("省") + 1)
                // Keeps everything after the first "省", so the province name no longer leads the
                // address.
                mCenterPoint!!.address = mCenterPoint!!.address.substring(mCenterPoint!!.address.indexOf("省") + 1)
            }
            //去掉地址中的城市
            if(mCenterPoint!!.address.contains(event.city)) {
                // This runs only when the address contains the city name, and it cuts after the
                // first "市" in the address.
                mCenterPoint!!.address = mCenterPoint!!.address.substring(mCenterPoint!!.address.indexOf("市") + 1)
            }

            // mapArea carries the province and area carries the city, so the receiver sees each
            // value twice under different keys.
            event.mapArea = event.province
            event.area = event.city
            event.address = mCenterPoint!!.address
            event.country = ""
            EventBus.getDefault().post(event)
            finish()
        }

        tv_cancel.setOnClickListener {
            search_edit.setText("")
            InputUtil.hideKeyboard(this)
        }

        // Returning true marks the search action as handled; other editor actions fall through to
        // the default behaviour.
        search_edit.setOnEditorActionListener { view, actionId, keyEvent ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The search is limited to the city of the currently selected point, if one is set.
                SearchAddress1Activity.newInstance(mContext, mCenterPoint?.city ?: "", "请输入地址", search_edit.text.toString())
                InputUtil.hideKeyboard(this) //隐藏软键盘
                true
            } else {
                false
            }
        }

        initMap()
    }

    /**
     * The cancel button is shown only while the keyboard is up, and tapping it clears the query
     * and hides the keyboard.
     */
    override fun showKeyBoard(isShow: Boolean) {
        super.showKeyBoard(isShow)

        if(isShow) {
            tv_cancel.visibility = View.VISIBLE
        } else {
            tv_cancel.visibility = View.GONE
        }
    }

    /**
     * Runs on the main thread because it touches views and the map; the map is recentred and
     * geocoded at the picked coordinates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun eventInfo(event: SearchAddressEvent){
        search_edit.setText(event.addressName)
        setNewLatLngZoom(event.latitude, event.longitude)
    }

    /**
     * 地图相关
     */
    private fun initMap() {
        //隐藏地图的第二个子控件(图片)
        val child = mapview.getChildAt(1)
        if (child is ImageView) {
            child.visibility = View.GONE
        }

        // This is the initial centre, read once here and used only after the map has loaded.
        val latitude = sharedPreferences().getLatitude()
        val longitude =sharedPreferences().getLongitude()

        baiduMap = mapview.map

        //普通地图
        baiduMap?.mapType = BaiduMap.MAP_TYPE_NORMAL
        //开启交通
        baiduMap!!.isTrafficEnabled = true

        val uiSettings = baiduMap!!.uiSettings
        //指南针不可用
        uiSettings.setCompassEnabled(false)
        //禁止旋转手势
        uiSettings.isRotateGesturesEnabled = false
        //禁用俯视（3D）手势
        uiSettings.isOverlookingGesturesEnabled = false

        //地图的状态的监听
        baiduMap?.setOnMapStatusChangeListener(object : BaiduMap.OnMapStatusChangeListener {
            override fun onMapStatusChange(mapStatus: MapStatus) {
                //改变中不做什么
            }

            override fun onMapStatusChangeStart(mapStatus: MapStatus) {
                //开始改变不做什么
            }

            override fun onMapStatusChangeStart(mapStatus: MapStatus, reason: Int) {
                //不做什么
            }

            // Fires once a pan or zoom settles, and mapStatus.target is the point now under the
            // fixed pin.
            override fun onMapStatusChangeFinish(mapStatus: MapStatus) {
                Log.v("initMap", "ddddddddddddddd")
                //中心图标还没添加时不搜索
                if (mMarkerF == null) {
                    return
                }

                searchButtonProcess(mapStatus.target.latitude, mapStatus.target.longitude)
            }
        })

        mSearch = GeoCoder.newInstance()
        mSearch!!.setOnGetGeoCodeResultListener(object : OnGetGeoCoderResultListener {
            override fun onGetGeoCodeResult(geoCodeResult: GeoCodeResult?) {
                //没有用到
            }

            // Results arrive asynchronously, one per reverseGeoCode call, so with several requests
            // in flight the last reply to arrive sets mCenterPoint. An empty or null poiList
            // changes nothing, and a blank first name shows a toast but keeps the previous point.
            override fun onGetReverseGeoCodeResult(reverseGeoCodeResult: ReverseGeoCodeResult?) {
                val list = reverseGeoCodeResult!!.poiList
                if (list != null && list.size > 0) {
                    if (TextUtils.isEmpty(list[0].name.trim())) {
                        Toast.makeText(mContext, "无地址", Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(mContext, list[0].name, Toast.LENGTH_SHORT).show()
                        mCenterPoint = list[0]
                    }
                }
            }
        })

        //位置回显
        baiduMap?.setOnMapLoadedCallback {
            Log.v("initMap", "ffffffffffff")
            //先显示地图
            setNewLatLngZoom(latitude, longitude)
            //显示默认的定位
            initOverlay()
        }
    }

    fun setNewLatLngZoom(lat: Double, lng: Double) {
        val latLng = LatLng(lat, lng)
        // Zoom 17 is a street-level view; the geocode runs directly here, whether or not the
        // status-change listener also fires.
        baiduMap!!.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, 17f))
        searchButtonProcess(lat, lng)
    }

    fun searchButtonProcess(lat: Double, lng: Double) {
        val latLng = LatLng(lat, lng)
        // Asks for POIs within a radius of 500 around the point, first page only, and replies go
        // to the listener set in initMap.
        mSearch!!.reverseGeoCode(ReverseGeoCodeOption()
                .location(latLng).newVersion(1).radius(500).pageNum(0))
    }

    private fun getAlphaAnimation(): Animation {
        // Fades alpha from 1 to 0 and back to 1 over 500 ms, and with repeat count 1 and RESTART
        // it plays the cycle once more.
        val animation = AlphaAnimation(1.0f, 0.0f, 1.0f)
        animation.setDuration(500L)
        animation.setRepeatCount(1)
        animation.setRepeatMode(Animation.RepeatMode.RESTART)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart() {
                //没有用到
            }

            override fun onAnimationRepeat() {
                //没有用到
            }

            override fun onAnimationEnd() {
                //没有用到
            }

            override fun onAnimationCancel() {
                //没有用到
            }
        })
        return animation
    }

    /**
     * 初始化图标
     */
    fun initOverlay() {
        //地图状态为空时不添加图标
        if (baiduMap?.mapStatus == null) {
            return
        }

        //定义地图中心点图标覆盖物
        val target = baiduMap!!.mapStatus.target
        // Converts the current map centre to screen pixels so the pin can be pinned there.
        mScreenCenterPoint = baiduMap!!.projection.toScreenLocation(target)

        //显示地图状态的中心覆盖物
        val option = MarkerOptions()
                .position(target)
                .icon(bitmapF)
                .perspective(true)
                .fixedScreenPosition(mScreenCenterPoint)
        // fixedScreenPosition keeps the marker at that pixel while the map moves under it, which
        // is why the map target is the selected location.
        mMarkerF = baiduMap?.addOverlay(option) as Marker?
    }

    companion object {
        /**
         * Starts this screen and passes the current address fields and coordinates as Intent
         * extras.
         */
        fun newInstance(mContext: Context, area: String, mapArea: String, addressName: String, province: String, city: String,
                        country: String, lat: Double, lng: Double) {
            mContext.startActivity(Intent(mContext, DianpuAddressSelectActivity::class.java)
                    .putExtra("area", area)
                    .putExtra("mapArea", mapArea)
                    .putExtra("province", province)
                    .putExtra("city", city)
                    .putExtra("country", country)
                    .putExtra("addressName", addressName)
                    .putExtra("lat", lat)
                    .putExtra("lng", lng))
        }
    }
}
