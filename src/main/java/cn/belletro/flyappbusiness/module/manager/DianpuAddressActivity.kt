/*
 * Collects a shop address from a region picker, a map place search and a typed detail line, then
 * hands the result back to the calling screen. Starting values arrive as intent extras through
 * newInstance and are read in onCreate, which then calls initView to fill the fields. When no
 * region is passed, the region is read from saved preferences instead. The place search answers
 * with a SearchAddressEvent, which overwrites the map area text and the coordinates. Tapping the
 * finish button checks the fields, posts a DianpuBaseInfoActivity.ShopBaseInfoEvent through
 * EventBus and closes the screen.
 */
package cn.belletro.flyappbusiness.module.manager

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View

import cn.belletro.baseframe.bean.SearchAddressEvent
import cn.belletro.baseframe.util.ClickThrottle
import cn.belletro.baseframe.util.InputUtil
import cn.belletro.baseframe.util.OptionData
import cn.belletro.baseframe.util.getCity
import cn.belletro.baseframe.util.getDistrict
import cn.belletro.baseframe.util.getProvince
import cn.belletro.baseframe.util.sharedPreferences
import cn.belletro.baseframe.util.showToast
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.base.AppBaseActivity

import kotlinx.android.synthetic.main.activity_dianpu_address.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DianpuAddressActivity : AppBaseActivity() {

    companion object {
        /**
         * Opens this screen with the current address parts and coordinates as extras. onCreate
         * reads them back under the same keys, so a key renamed here must also be renamed there.
         */
        fun newInstance(
            mContext: Context,
            area: String,
            mapArea: String,
            addressName: String,
            province: String,
            city: String,
            country: String,
            lat: Double,
            lng: Double
        ) {
            mContext.startActivity(
                Intent(mContext, DianpuAddressActivity::class.java)
                    .putExtra("area", area)
                    .putExtra("mapArea", mapArea)
                    .putExtra("province", province)
                    .putExtra("city", city)
                    .putExtra("country", country)
                    .putExtra("addressName", addressName)
                    .putExtra("lat", lat)
                    .putExtra("lng", lng)
            )
        }
    }

    /**
     * Holds the three levels of area lists that the picker shows. It is created and loaded at the
     * start of initView, so showPicker can only work after initView has run.
     */
    private lateinit var optionData: OptionData
    /**
     * These store the last picked index at each picker level, so the picker reopens on the
     * previous choice. They start at 0, the first entry of each list.
     */
    private var option1: Int = 0
    private var option2: Int = 0
    private var option3: Int = 0

    private var area = ""
    private var mapArea = ""
    private var addressName = ""
    private var city = ""
    private var province = ""
    private var country = ""

    /**
     * The coordinates are 0.0 when the caller passes none. They are replaced whenever a
     * SearchAddressEvent arrives.
     */
    private var lat: Double = 0.0
    private var lng: Double = 0.0

    private var pageNum = 1
    private var isLastPage = true

    //省市区的id
    private var option1Id = ""
    private var option2Id = ""
    private var option3Id = ""

    /**
     * Runs on the main thread, so it can write the chosen place name to the view directly. Only
     * the map area and coordinates change here; the city, province and district stay as they were.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SearchAddressEvent) {
        mapArea = event.addressName
        lat = event.latitude
        lng = event.longitude
        map_quyu_text_address.text = mapArea
    }

    override fun getEmptyLayout(): View = root_layout

    override fun getLayoutId(): Int = R.layout.activity_dianpu_address

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        area = intent.getStringExtra("area")
        mapArea = intent.getStringExtra("mapArea")
        addressName = intent.getStringExtra("addressName")
        province = intent.getStringExtra("province")
        city = intent.getStringExtra("city")
        country = intent.getStringExtra("country")
        lat = intent.getDoubleExtra("lat", 0.0)
        lng = intent.getDoubleExtra("lng", 0.0)
        initView()
    }

    override fun onResume() {
        super.onResume()

    }

    override fun initView() {
        optionData = OptionData()
        optionData.getAreaList(mContext)
        var statusHeight = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusHeight = InputUtil.getStatusBarHeight(mContext) //获取状态栏高度
        }
        // The status bar is made transparent with fitsSystemWindows off, so without this padding
        // the header would sit under the bar. Below KitKat the padding stays 0.
        header_layout.setPadding(0, statusHeight, 0, 0)
        mImmersionBar.transparentStatusBar().statusBarDarkFont(true, 0.2f).fitsSystemWindows(false)
            .navigationBarColor(R.color.black).init()

        biaoti_text.text = "店铺地址"
        fabiao_text.visibility = View.VISIBLE
        fabiao_text.text = "完成"
        fabiao_text.setTextColor(resources.getColor(R.color.main_color))
        // The throttle drops rapid repeat taps, so one tap posts only one event. The checks run in
        // order (city, then map area, then detailed address), and the first empty field shows a
        // toast and stops the post.
        fabiao_text.setOnClickListener {
            if (ClickThrottle.isRapidClick()) {
                return@setOnClickListener
            }
            val area = area_text_address.text.toString()
            if (area.isEmpty()) {
                showToast("请选择所在城市")
                return@setOnClickListener
            }

            val mapArea = map_quyu_text_address.text.toString()
            if (mapArea.isEmpty()) {
                showToast("请选择所在区域")
                return@setOnClickListener
            }
            val addressName = xiangxidizhi_edit_address.text.toString()
            if (addressName.isEmpty()) {
                showToast("请填写详细地址")
                return@setOnClickListener
            }
            val shopBaseInfoEvent = DianpuBaseInfoActivity.ShopBaseInfoEvent()
            shopBaseInfoEvent.mapArea = area
            shopBaseInfoEvent.area = mapArea
            shopBaseInfoEvent.address = addressName
            shopBaseInfoEvent.lat = lat
            shopBaseInfoEvent.lng = lng
            shopBaseInfoEvent.city = city
            shopBaseInfoEvent.province = province
            shopBaseInfoEvent.country = country
            EventBus.getDefault().post(shopBaseInfoEvent)
            finish()
        }
        // When no area was passed in, the region comes from preferences and is shown as the plain
        // concatenation of its parts. For example, province "A", city "B" and district "C" display
        // as "ABC".
        area_text_address.text = area
        map_quyu_text_address.text = mapArea
        xiangxidizhi_edit_address.setText(addressName)
        xiangxidizhi_edit_address.setSelection(addressName.length)
        if (area.isEmpty()) {
            city = sharedPreferences().getCity()
            province = sharedPreferences().getProvince()
            country = sharedPreferences().getDistrict()
            area_text_address.text = province + city + country
        }

        area_text_address.setOnClickListener {
            InputUtil.hideKeyboard(this)
            showPicker()
        }

        // The search screen is started with the current city, so a region has to be picked first.
        map_quyu_text_address.setOnClickListener {
            if (ClickThrottle.isRapidClick()) {
                return@setOnClickListener
            }
            val area = area_text_address.text.toString()
            if (area.isEmpty()) {
                showToast("请选择所在城市")
                return@setOnClickListener
            }
            SearchAddressActivity.newInstance(mContext, city)
        }
        initListeners()
    }

    override fun onPause() {
        // Closes the soft keyboard whenever the screen leaves the foreground.
        super.onPause()
        InputUtil.hideKeyboard(this)
    }

    override fun retry() {
        super.retry()
        requestDongtai(true)
    }

    private fun requestDongtai(isFirst: Boolean) {
        if (isFirst) {
            pageNum = 1
        }

    }

    /**
     * The keyboard is hidden first so the picker is not covered. The previous indices are passed
     * in as the starting selection.
     */
    private fun showPicker() {
        InputUtil.hideKeyboard(this)
        InputUtil.showOptionsPicker(
            mContext,
            option1,
            option2,
            option3,
            optionData.areaList1,
            optionData.areaList2,
            optionData.areaList3
        ) { options1, options2, options3, options4, tvContent ->
            val tx = (optionData.areaList1[options1].name + optionData.areaList2[options1][options2].name
                    + optionData.areaList3[options1][options2][options3].name)
            // Each deeper list is indexed by every index above it. So
            // areaList2[options1][options2] is the city under the chosen province, and areaList3
            // needs all three indices.
            option1Id = optionData.areaList1[options1].id
            option2Id = optionData.areaList2[options1][options2].id
            option3Id = optionData.areaList3[options1][options2][options3].id

            // a different city invalidates the chosen map area
            if (city.length > 0 && city != optionData.areaList2[options1][options2].name) {
                map_quyu_text_address.text = ""
            }
            province = optionData.areaList1[options1].name
            city = optionData.areaList2[options1][options2].name
            country = optionData.areaList3[options1][options2][options3].name
            area_text_address.text = tx
            // Saving the indices lets the next showPicker call open on this selection.
            option1 = options1
            option2 = options2
            option3 = options3
        }.show()
    }

    private fun initListeners() {

    }

}
