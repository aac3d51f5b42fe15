/*
 * Keeps the whole good in activity fields and lets showInfo redraw everything that is not typed
 * into an edit field after each change. On open it always fetches the category list and, when
 * editing, the good's detail; the two answers may arrive in either order because each one calls
 * showInfo. eventInfo merges what the editor screens send. The picture comes either from the local
 * picker, uploaded at once, or from the online picker. requestSave checks the fields, sends
 * everything to updateGood or addGood, then posts RefreshGoodEvent and finishes.
 */
package cn.belletro.flyappbusiness.module.manager

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import cn.belletro.baseframe.base.BaseResponse
import cn.belletro.baseframe.base.HttpClient
import cn.belletro.baseframe.base.HttpObserver
import cn.belletro.baseframe.bean.BaseDataBean
import cn.belletro.baseframe.bean.GoodSpecAttrTypeBean
import cn.belletro.baseframe.bean.KindInfoBean3
import cn.belletro.baseframe.bean.ShopKindGoodInfoBeanBusiness
import cn.belletro.baseframe.util.ClickThrottle
import cn.belletro.baseframe.util.OSSUploadProgressCallback
import cn.belletro.baseframe.util.app
import cn.belletro.baseframe.util.oss
import cn.belletro.baseframe.util.upload
import cn.belletro.baseframe.util.setImageURLRound
import cn.belletro.baseframe.util.showToast
import cn.belletro.baseframe.util.showToastCenterText
import cn.belletro.baseframe.widget.TypeFaceTextView
import cn.belletro.baseframe.widget.imagepick.MyImageGridActivity
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.base.AppBaseActivity
import com.google.gson.Gson
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import kotlinx.android.synthetic.main.activity_good_update.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.android.schedulers.AndroidSchedulers

/**
 * 商品新建/编辑: name, price, unit, category, picture (online search), description, ingredients,
 * specs and attribute groups. The ingredient, spec and attribute editors answer with a GoodBaseInfoEvent.
 */
class GoodUpdateActivity : AppBaseActivity() {

    /** What one editor changed; the *Shown / isUpdate* / isDelete* flags tell which part. */
    class GoodBaseInfoEvent {
        /**
         * With zhuliaoShown false the text is ignored; with it true, even an empty value replaces
         * the activity's zhuliao. fuliao follows the same rule.
         */
        var zhuliao = ""
        var zhuliaoShown = false
        var fuliao = ""
        var fuliaoShown = false
        /** specs (GoodSpecAttrBean with price), from GuigeUpdateActivity */
        val mListSpec = ArrayList<BaseDataBean>()
        /** attribute names, from ShuxingUpdateActivity */
        val mListAttr = ArrayList<BaseDataBean>()
        /**
         * isUpdateSpec replaces the whole spec list with mListSpec; isUpdateAttr replaces or
         * appends attrType, and isDeleteAttr removes it.
         */
        var isUpdateSpec = false
        var isUpdateAttr = false
        var isDeleteAttr = false
        /** one attribute group, from ShuxingUpdate1Activity */
        var attrType: GoodSpecAttrTypeBean? = null
    }

    companion object {
        /**
         * unit holds an index into this array, and that index is what gets saved.
         */
        private val UNITS = arrayOf("份", "盘", "斤", "杯")
        /**
         * Request code for the local image picker; the online picker's result is matched on
         * SelectOnlineImageActivity.SELECT_ONLINE_IMAGE.
         */
        private const val PICK_IMAGE = 100

        fun newInstance(mContext: Context, shopId: Int, isUpdate: Boolean, goodId: Int = 0) {
            mContext.startActivity(Intent(mContext, GoodUpdateActivity::class.java)
                .putExtra("shopId", shopId).putExtra("isUpdate", isUpdate).putExtra("goodId", goodId))
        }
    }

    private var shopId = 0
    private var isUpdate = false
    private var goodId = 0
    /**
     * Empty until a category is picked or loaded; requestSave rejects both an empty value and "0".
     */
    private var categoryId = ""
    /**
     * May hold several comma-separated URLs; only the first is shown, but the whole string is
     * saved.
     */
    private var logo = ""
    private var unit = 0
    private var zhuliao = ""
    private var fuliao = ""
    private val specList = ArrayList<BaseDataBean>()
    private val attrTypes = ArrayList<GoodSpecAttrTypeBean>()
    private val kindList = ArrayList<KindInfoBean3>()

    override fun getLayoutId(): Int = R.layout.activity_good_update

    override fun getEmptyLayout(): View = root_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        shopId = intent.getIntExtra("shopId", 0)
        isUpdate = intent.getBooleanExtra("isUpdate", false)
        goodId = intent.getIntExtra("goodId", 0)
        initView()
    }

    override fun initView() {
        biaoti_text.text = if (isUpdate) "编辑商品" else "新建商品"
        fabiao_text.visibility = View.VISIBLE
        fabiao_text.text = "保存"
        fabiao_text.setTextColor(resources.getColor(R.color.main_color))
        fabiao_text.setOnClickListener { if (!ClickThrottle.isRapidClick()) requestSave() }
        good_logo_img.setOnClickListener {
            AlertDialog.Builder(this).setItems(arrayOf("上传图片", "在线图片")) { _, which ->
                if (which == 0) {
                    // ImagePicker is one shared instance, so single pick, no crop and camera are
                    // set again before every launch.
                    ImagePicker.getInstance().apply { setMultiMode(false); setCrop(false); setShowCamera(true) }
                    startActivityForResult(Intent(this, MyImageGridActivity::class.java), PICK_IMAGE)
                } else SelectOnlineImageActivity.newInstanceForResult(this)
            }.show()
        }
        good_kind_text.setOnClickListener { selectKind() }
        good_unit_text.setOnClickListener {
            // The tapped position is stored directly as unit.
            AlertDialog.Builder(this).setItems(UNITS) { _, which -> unit = which; showInfo() }.show()
        }
        zhuliao_text.setOnClickListener { GoodZhuliaoActivity.newInstance(this, zhuliao) }
        fuliao_text.setOnClickListener { GoodFuliaoActivity.newInstance(this, fuliao) }
        guige_text.setOnClickListener { GuigeUpdateActivity.newInstance(this, specList) }
        // A fresh GoodSpecAttrTypeBean opens the editor for a new group; a row click opens it with
        // an existing group instead.
        shuxing_add_text.setOnClickListener { ShuxingUpdate1Activity.newInstance(this, GoodSpecAttrTypeBean()) }
        showInfo()
        requestKindList()
        if (isUpdate) requestGoodDetail()
    }

    /** Redraws the parts that are not typed in directly. */
    private fun showInfo() {
        // An out-of-range unit, e.g. 7 from the server, shows the first unit while unit itself
        // stays 7 and is saved as 7.
        good_unit_text.text = UNITS[if (unit in UNITS.indices) unit else 0]
        // Until the category list arrives, or when categoryId matches none of its entries, the
        // placeholder is shown.
        good_kind_text.text = kindList.firstOrNull { it.id == categoryId }?.name ?: "请选择分类"
        zhuliao_text.text = if (zhuliao.isEmpty()) "无" else zhuliao
        fuliao_text.text = if (fuliao.isEmpty()) "无" else fuliao
        guige_text.text = if (specList.isEmpty()) "无" else "${specList.size}个规格"
        // With logo "a,b" only "a" is loaded, and a logo without a comma is loaded whole; an empty
        // logo leaves the image as it was.
        if (logo.isNotEmpty()) good_logo_img.setImageURLRound(logo.substringBefore(","))
        // Rows are rebuilt from attrTypes on every call so they mirror the current groups; a null
        // goodsAttr shows just the name and the separator.
        shuxing_layout.removeAllViews()
        for (type in attrTypes) {
            val row = layoutInflater.inflate(R.layout.item_shuxing_create, shuxing_layout, false)
            row.findViewById<TypeFaceTextView>(R.id.attr_text).text =
                type.name + "：" + (type.goodsAttr ?: emptyList()).joinToString("、") { it.name }
            // Removal happens only through an isDeleteAttr event, so the row's delete icon stays
            // hidden.
            row.findViewById<View>(R.id.delete_img).visibility = View.GONE
            row.setOnClickListener { ShuxingUpdate1Activity.newInstance(this, type) }
            shuxing_layout.addView(row)
        }
    }

    private fun selectKind() {
        // While no categories are loaded, including while the request is still running, picking is
        // refused.
        if (kindList.isEmpty()) {
            showToast("请先添加商品分类")
            return
        }
        AlertDialog.Builder(this).setItems(kindList.map { it.name }.toTypedArray()) { _, which ->
            categoryId = kindList[which].id
            showInfo()
        }.show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: GoodBaseInfoEvent) {
        // Each editor sets only its own flags, so the other parts of the good are left alone.
        if (event.zhuliaoShown) zhuliao = event.zhuliao
        if (event.fuliaoShown) fuliao = event.fuliao
        if (event.isUpdateSpec) {
            specList.clear()
            specList.addAll(event.mListSpec)
        }
        val type = event.attrType
        // Update wins over delete when both flags are set: the group is removed and then put back.
        if (type != null && (event.isUpdateAttr || event.isDeleteAttr)) {
            // A group is known by its server id, or by the tempid a new group gets.
            val index = attrTypes.indexOfFirst {
                // Identity is checked first, so an edited instance matches even when neither id is
                // set; empty or null ids never match.
                it === type || (!type.id.isNullOrEmpty() && it.id == type.id) || (!type.tempid.isNullOrEmpty() && it.tempid == type.tempid)
            }
            // Example: with groups [A, B, C] and B edited, B is found at index 1, removed, and the
            // new B goes back in at 1, keeping the order; a group that is not found is appended at
            // the end, and a delete of it changes nothing.
            if (index >= 0) attrTypes.removeAt(index)
            if (event.isUpdateAttr) attrTypes.add(if (index >= 0) index else attrTypes.size, type)
        }
        showInfo()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SelectOnlineImageActivity.SELECT_ONLINE_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            // The online picker returns the URL in resultData; a missing extra clears logo.
            logo = data.getStringExtra("resultData") ?: ""
            showInfo()
        }
        // A picked local image is uploaded at once; the form keeps its URL.
        if (requestCode == PICK_IMAGE && resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
            // In single-pick mode the first item is the only one.
            val path = (data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>)[0].path
            show(true)
            app().oss().upload(path, "imageFamily", object : OSSUploadProgressCallback {
                override fun onProgress(percent: Int, current: String, total: String) {}
                // Both results hop to the UI thread because they touch views and logo; a failure
                // keeps the previous logo.
                override fun onSuccess(url: String, filePath: String) = runOnUiThread { show(false); logo = url; showInfo() }
                override fun onFailure() = runOnUiThread { show(false); showToast("上传图片失败") }
            })
        }
    }

    private fun requestKindList() {
        compositeSubscription.add(HttpClient.create().getGoodKindList(shopId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpObserver<List<KindInfoBean3>>(this, this) {
                override fun next(response: BaseResponse<List<KindInfoBean3>>) {
                    kindList.clear()
                    // A null list from the server counts as no categories.
                    kindList.addAll(response.data ?: emptyList())
                    showInfo()
                }
            }))
    }

    private fun requestGoodDetail() {
        showLoading()
        compositeSubscription.add(HttpClient.create().getGoodDetail(goodId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpObserver<ShopKindGoodInfoBeanBusiness.GoodsListBean>(this, this) {
                override fun next(response: BaseResponse<ShopKindGoodInfoBeanBusiness.GoodsListBean>) {
                    showContentView()
                    // With no data the loading state still ends, but the form keeps its current
                    // values.
                    val good = response.data ?: return
                    good_name_edit.setText(good.name)
                    good_price_edit.setText(good.price.toString())
                    good_description_edit.setText(good.description ?: "")
                    categoryId = good.categoryId
                    logo = good.logo
                    unit = good.unit
                    zhuliao = good.mainMaterial ?: ""
                    fuliao = good.auxiliaryMaterial ?: ""
                    specList.clear()
                    specList.addAll(good.specs ?: emptyList())
                    attrTypes.clear()
                    // Server values replace whatever the editors changed before the detail
                    // arrived.
                    attrTypes.addAll(good.attrs ?: emptyList())
                    showInfo()
                }
            }))
    }

    private fun requestSave() {
        val name = good_name_edit.text.toString().trim()
        // "12.5" parses to 12.5, while "" or "abc" gives null and stops the save; the name is
        // trimmed but the description is sent untouched.
        val price = good_price_edit.text.toString().toDoubleOrNull()
        when {
            name.isEmpty() -> showToast("请输入商品名称")
            price == null -> showToast("请输入商品价格")
            // Checks run in order, so only the first failing field is reported.
            categoryId.isEmpty() || categoryId == "0" -> showToast("请选择商品分类")
            else -> {
                val description = good_description_edit.text.toString()
                // Specs and attribute groups are sent as JSON strings that Gson builds from the
                // current lists.
                val specs = Gson().toJson(specList)
                val attrs = Gson().toJson(attrTypes)
                val api = HttpClient.create()
                // Editing sends goodId and creating sends shopId; all the other arguments are the
                // same.
                val observable = if (isUpdate)
                    api.updateGood(goodId, categoryId, name, logo, price, unit, description, zhuliao, fuliao, specs, attrs)
                else api.addGood(shopId, categoryId, name, logo, price, unit, description, zhuliao, fuliao, specs, attrs)
                showLoading(true)
                compositeSubscription.add(observable.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : HttpObserver<String>(this, this) {
                        override fun next(response: BaseResponse<String>) {
                            this@GoodUpdateActivity.showLoading(false)
                            // Posted before finish, so the goods list refreshes while this screen
                            // closes.
                            EventBus.getDefault().post(GoodsGuanliFragment.RefreshGoodEvent())
                            this@GoodUpdateActivity.showToastCenterText(if (isUpdate) "修改商品成功" else "新建商品成功")
                            finish()
                        }
                    }))
            }
        }
    }
}
