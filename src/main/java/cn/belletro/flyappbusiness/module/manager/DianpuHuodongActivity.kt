/*
 * Lets a merchant view, create and delete promotions for one shop, whose id comes in through the
 * launch intent. One server list call fills two local lists by activity type: type 2 into listXin
 * and type 0 into mListManjian, each shown by its own RecyclerView built from the same item
 * layout. A bottom sheet picks the type to create, and that choice decides which inputs are shown
 * and read when the create request is sent. Every successful create reloads the whole list, while
 * a delete edits the local list in place. When a list is empty, a greyed placeholder row without a
 * delete button is shown in its place.
 */
package cn.belletro.flyappbusiness.module.manager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.belletro.baseframe.adapter.BaseRecyclerAdapter
import cn.belletro.baseframe.base.BaseActivity
import cn.belletro.baseframe.base.BaseDialogFragment
import cn.belletro.baseframe.base.BaseResponse
import cn.belletro.baseframe.base.BaseSheetDialogFragment
import cn.belletro.baseframe.base.HttpClient
import cn.belletro.baseframe.base.HttpObserver
import cn.belletro.baseframe.bean.BaseDataBean
import cn.belletro.baseframe.bean.HuodongListInfo
import cn.belletro.baseframe.util.InputUtil
import cn.belletro.baseframe.util.MainViewHolder
import cn.belletro.baseframe.util.ClickThrottle
import cn.belletro.baseframe.util.DimensionUtil
import cn.belletro.baseframe.util.showToast
import cn.belletro.baseframe.util.showToastCenterText
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.base.AppBaseActivity
import cn.belletro.flyappbusiness.module.dialog.AppTipDialogFragment
import cn.belletro.flyappbusiness.module.dialog.HuodongSelectDialogFragment

import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.activity_dianpuhuodong.*
import kotlinx.android.synthetic.main.item_manjian.view.*

import rx.android.schedulers.AndroidSchedulers

//店铺活动
class DianpuHuodongActivity : AppBaseActivity() {

    companion object {

        /**
         * Starts this screen with the shop id as an extra; onCreate reads it back under the same
         * "shopId" key.
         */
        fun newInstance(mContext: Context, shopId: Int) {
            mContext.startActivity(Intent(mContext, DianpuHuodongActivity::class.java).putExtra("shopId", shopId))
        }
    }

    /**
     * Shop id used for both the list and create requests; stays 0 when the extra is absent.
     */
    private var shopId: Int = 0
    private lateinit var mAdapterXin: BaseRecyclerAdapter<BaseDataBean>
    private lateinit var mAdapterManjian: BaseRecyclerAdapter<BaseDataBean>
    /**
     * Promotion type sent with the create request and used to choose the input form: 2 reads one
     * amount field, and any other value reads the two threshold and discount fields. It starts at
     * 2 and is replaced by the value returned from the type sheet.
     */
    private var type: Int = 2
    private var pageNum = 1
    private var isLastPage = true
    private val listXin = ArrayList<BaseDataBean>()
    private val mListManjian = ArrayList<BaseDataBean>()

    /**
     * Hands the refresh layout to the base activity as the view it uses for its empty or error
     * state.
     */
    override fun getEmptyLayout(): View {
        return srl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The current field value (0) is the default when the intent carries no shop id.
        shopId = intent.getIntExtra("shopId", shopId)

        initView()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_dianpuhuodong
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {

        biaoti_text.text = ""
        fabiao_text.text = ""
        fabiao_text.setTextColor(resources.getColor(R.color.main_color))
        // The header button creates the promotion and, on success, closes the screen (isFinish =
        // true).
        fabiao_text.setOnClickListener {
            if (ClickThrottle.isRapidClick()) {
                return@setOnClickListener
            }
            createHuodong(true)
        }
        //刷新样式设置
        val refreshHeader = MaterialHeader(mContext)
        // The spread passes a single accent colour as the header's colour scheme.
        refreshHeader.setColorSchemeColors(*intArrayOf(resources.getColor(R.color.main_color)))
        srl!!.setRefreshHeader(refreshHeader)
        // Pull to refresh always reloads from the first page.
        srl!!.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                requestDongtai(true)
            }
        })
        //2个recyclerView设置
        mAdapterXin = initOrderRecyclerAdapter(mContext, recycler_view_xinyonghu, listXin, true)
        mAdapterManjian = initOrderRecyclerAdapter(mContext, recycler_view_manjian, mListManjian, false)

        // Both this tip text and the selector row open the same type sheet.
        huodong_create_tip_text.setOnClickListener {
            if (ClickThrottle.isRapidClick()) {
                return@setOnClickListener
            }
            selectHuodongType()
        }

        // Prefixes each amount field with the locale money symbol from DimensionUtil.
        moeny_tip_text.text = DimensionUtil.getMoneySymbol()
        moeny_tip_text2.text = DimensionUtil.getMoneySymbol()
        moeny_tip_text3.text = DimensionUtil.getMoneySymbol()

        // Limits each amount input to 6 characters.
        InputUtil.setMaxLength(xinyonghu_edit, 6)
        InputUtil.setMaxLength(man_edit, 6)
        InputUtil.setMaxLength(jian_edit, 6)

        huodong_select_layout.setOnClickListener {
            if (ClickThrottle.isRapidClick()) {
                return@setOnClickListener
            }
            selectHuodongType()
        }

        // The bottom confirm button creates without finishing; on success the form is hidden again
        // so another type can be chosen.
        queren_text.setOnClickListener {
            if (ClickThrottle.isRapidClick()) {
                return@setOnClickListener
            }
            //创建会回到选择活动类型页面
            createHuodong(false)
        }

        initData()
    }

    //创建新活动
    private fun createHuodong(isFinish: Boolean) {
        // Type 2 sends "0" as the threshold and the single entered amount as the discount, so both
        // forms use the same request shape. For example, entering 6 sends ("0", "6"). Other types
        // send the two fields as entered, and an empty field stops with a toast and sends nothing.
        when (type) {
            2 -> {
                val moneyStr = xinyonghu_edit.text.toString()
                if (moneyStr.isEmpty()) {
                    showToast("")
                    return
                }
                requestCreateHuodong("0", moneyStr, isFinish)
            }

            else -> {
                val manStr = man_edit.text.toString()
                if (manStr.isEmpty()) {
                    showToast("请输入满对应的金额")
                    return
                }
                val jianStr = jian_edit.text.toString()
                if (jianStr.isEmpty()) {
                    showToast("请输入减对应的金额")
                    return
                }
                requestCreateHuodong(manStr, jianStr, isFinish)
            }
        }

    }


    //选择类型界面
    private fun selectHuodongType() {
        // Opens the sheet with the current type so it can show the existing choice.
        val fragment = HuodongSelectDialogFragment.newInstance(type)
        fragment.setOnDismissListener(object : BaseSheetDialogFragment.OnDismissListener {
            // The second callback value is stored as the new type. It reveals the header button
            // and the form, hides the prompt, and shows the single amount field only when the type
            // is 2.
            override fun onDismissClick(content: String, isOnline: Int) {
                huodong_select_tip_text.text = content
                type = isOnline
                fabiao_text.visibility = View.VISIBLE
                huodong_layout.visibility = View.VISIBLE
                huodong_create_tip_text.visibility = View.GONE
                if (type == 2) {
                    xinyonghu_edit_layout.visibility = View.VISIBLE
                    manjian_edit_layout.visibility = View.GONE
                } else {
                    xinyonghu_edit_layout.visibility = View.GONE
                    manjian_edit_layout.visibility = View.VISIBLE
                }

            }
        })
        fragment.show(supportFragmentManager, HuodongSelectDialogFragment::class.java.name)
    }

    private fun initData() {
        requestDongtai(true)
    }

    /**
     * After the base class retry handling, reloads the list from the start.
     */
    override fun retry() {
        super.retry()
        requestDongtai(true)
    }

    //请求活动
    private fun requestDongtai(isFirst: Boolean) {
        // Resets the page counter on a first-page load; the request itself only sends the shop id.
        if (isFirst) {
            pageNum = 1
        }
        compositeSubscription.add(HttpClient.create().getHuodongList(shopId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<HuodongListInfo>(mContext, this) {

                    // Both refresh indicators are finished before the result is checked, so a
                    // response with null data still stops the spinner but leaves the lists
                    // unchanged.
                    override fun next(response: BaseResponse<HuodongListInfo>) {
                        hideLoading()
                        srl.finishLoadMore()
                        srl.finishRefresh()

                        val result = response.data
                        if (result != null) {
                            // Clears both lists so each response fully replaces what is shown.
                            listXin.clear()
                            mListManjian.clear()
                            run {
                                for (i in 0 until result.list.size) {
                                    val huodongInfo = result.list[i]
                                    // Items whose type is neither 2 nor 0 are dropped. For
                                    // example, types [2, 0, 2, 1] give listXin 2 rows and
                                    // mListManjian 1 row.
                                    if (huodongInfo.type == 2) {
                                        listXin.add(huodongInfo)
                                    } else if (huodongInfo.type == 0) {
                                        mListManjian.add(huodongInfo)
                                    }
                                }
                            }

                            // Counts are written before placeholders are added, so an empty list
                            // shows 0 rather than 1.
                            xinyonghu_tip_text.text = resources.getString(R.string.empty_text_one) + listXin.size
                            manjian_tip_text.text = "店铺满减活动" + resources.getString(R.string.empty_text_one) + mListManjian.size

                            // Adds a placeholder flagged isDefault so an empty section still shows
                            // a sample row; the adapter greys it and hides its delete button.
                            if (listXin.isEmpty()) {
                                val huodongInfo = HuodongListInfo.ListBean()
                                huodongInfo.isDefault = true
                                huodongInfo.name = "如:新用户立减6元"
                                listXin.add(huodongInfo)
                            }
                            if (mListManjian.isEmpty()) {
                                val huodongInfo = HuodongListInfo.ListBean()
                                huodongInfo.isDefault = true
                                huodongInfo.name = ""
                                mListManjian.add(huodongInfo)
                            }
                            mAdapterXin.notifyDataSetChanged()
                            mAdapterManjian.notifyDataSetChanged()

                        }
                    }

                    override fun showError(errorInfo: String) {
                        super.showError(errorInfo)
                        // Passing false tells the refresh layout that the load failed.
                        srl!!.finishLoadMore(false)
                        srl!!.finishRefresh(false)
                    }

                }))
    }

    //初始化活动 adapter
    private fun initOrderRecyclerAdapter(baseActivity: BaseActivity, recyclerView: RecyclerView, list: ArrayList<BaseDataBean>
                                         , isXin: Boolean): BaseRecyclerAdapter<BaseDataBean> {
        // Turns off nested scrolling for the list so it does not take part in nested scroll
        // handling with its parent.
        recyclerView.isNestedScrollingEnabled = false
        val adapter = object : BaseRecyclerAdapter<BaseDataBean>(R.layout.item_manjian, list) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    // Reads from the list passed in, which is the same ArrayList the activity
                    // mutates, so adapter contents follow every clear, add and remove.
                    val bean = list[position]
                    if (bean is HuodongListInfo.ListBean) {
                        holder.itemView.run {
                            // Placeholder rows have no server id, so they are greyed and get no
                            // delete button.
                            if (bean.isDefault) {
                                huodong_name_text.setTextColor(resources.getColor(R.color.gray_bc))
                                huodong_delete_btn.visibility = View.GONE

                            } else {
                                huodong_name_text.setTextColor(resources.getColor(R.color.main_color))
                                huodong_delete_btn.visibility = View.VISIBLE
                            }
                            huodong_name_text.text = bean.name
                            // Every list change ends in notifyDataSetChanged, so rows are rebound
                            // and this listener captures the row's current position.
                            huodong_delete_btn.setOnClickListener {
                                if (ClickThrottle.isRapidClick()) {
                                    return@setOnClickListener
                                }
                                val fragment = AppTipDialogFragment.newInstance("")
                                fragment.setOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                                    override fun onConfirmClick() {
                                        // Runs only after the user confirms the tip dialog,
                                        // passing the server id together with the position and
                                        // section needed for the local removal.
                                        requestDeleteHuodong(bean.id, position, isXin)
                                    }
                                })
                                fragment.show(baseActivity.supportFragmentManager, AppTipDialogFragment::class.java.name)
                            }
                        }
                    }
                }
            }

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

        }
        val layoutManager = LinearLayoutManager(baseActivity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // Change animations take zero duration, so full data refreshes update rows in place.
        recyclerView.itemAnimator!!.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        return adapter
    }

    /**
     * On success this removes the row locally instead of reloading the list. pos must still index
     * the same item in the chosen list.
     */
    private fun requestDeleteHuodong(id: Int, pos: Int, isXin: Boolean) {
        showLoading(true)
        compositeSubscription.add(HttpClient.create().deleteHuodong(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(mContext, this) {

                    override fun next(response: BaseResponse<String>) {
                        this@DianpuHuodongActivity.showLoading(false)
                        if (isXin) {
                            listXin.removeAt(pos)
                            mAdapterXin.notifyDataSetChanged()

                            // Updates the count before adding a placeholder. For example, deleting
                            // the only row shows 0 and then inserts the sample row.
                            xinyonghu_tip_text.text = resources.getString(R.string.empty_text_one) + listXin.size
                            if (listXin.isEmpty()) {
                                val huodongInfo = HuodongListInfo.ListBean()
                                huodongInfo.isDefault = true
                                huodongInfo.name = "如:新用户立减6元"
                                listXin.add(huodongInfo)
                                mAdapterXin.notifyDataSetChanged()
                            }
                        } else {
                            // Same steps as the branch above, applied to the type 0 list and its
                            // count label.
                            mListManjian.removeAt(pos)
                            mAdapterManjian.notifyDataSetChanged()

                            manjian_tip_text.text = "店铺满减活动" + resources.getString(R.string.empty_text_one) + mListManjian.size
                            if (mListManjian.isEmpty()) {
                                val huodongInfo = HuodongListInfo.ListBean()
                                huodongInfo.isDefault = true
                                huodongInfo.name = ""
                                mListManjian.add(huodongInfo)
                                mAdapterManjian.notifyDataSetChanged()
                            }
                        }

                    }

                }))
    }

    //创建活动请求
    private fun requestCreateHuodong(manPrice: String, jianPrice: String, isFinish: Boolean) {
        // Hides the keyboard and shows loading before sending the current type together with the
        // two amounts built by createHuodong.
        InputUtil.hideKeyboard(this)
        showLoading(true)
        compositeSubscription.add(HttpClient.create()
                .createHuodong(shopId, type, manPrice, jianPrice)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(mContext, this) {

                    override fun next(response: BaseResponse<String>) {

                        // Clears all three inputs so the next create starts empty, whichever form
                        // was used.
                        xinyonghu_edit.setText("")
                        man_edit.setText("")
                        jian_edit.setText("")
                        this@DianpuHuodongActivity.showLoading(false)

                        // Reloads the list from the server so the new promotion appears with its
                        // server id, which deletes need.
                        requestDongtai(true)
                        // Shows the server message only when it is not empty.
                        if (!TextUtils.isEmpty(response.msg))
                            mContext.showToastCenterText(response.msg ?: "")

                        // With isFinish set, the screen closes. Otherwise it returns to the prompt
                        // state set in initView: header button and form hidden, prompt shown, and
                        // the type kept from the last sheet choice.
                        if (isFinish) {
                            finish()
                        } else {
                            fabiao_text.visibility = View.GONE
                            huodong_layout.visibility = View.GONE
                            huodong_create_tip_text.visibility = View.VISIBLE
                        }
                    }

                }))
    }

}
