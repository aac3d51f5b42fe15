/*
 * Edits one attribute category of a goods spec: the category arrives through a sticky
 * AttrListEvent, its name fills the name field, and its attributes are copied into mList, which
 * the RecyclerView shows. The user adds attribute names at the top of the list, through the
 * keyboard's done action or a button, and removes single rows after a confirmation dialog. The
 * finish button checks the name and list, writes them back into mAttrType and posts
 * GoodUpdateActivity.GoodBaseInfoEvent with isUpdateAttr. A separate control posts the same event
 * type with isDeleteAttr. A kind picker, loaded once from the server, can fill the attribute
 * input.
 */
package cn.belletro.flyappbusiness.module.manager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.belletro.baseframe.adapter.BaseRecyclerAdapter
import cn.belletro.baseframe.base.BaseActivity
import cn.belletro.baseframe.base.BaseDialogFragment
import cn.belletro.baseframe.base.BaseResponse
import cn.belletro.baseframe.base.HttpClient
import cn.belletro.baseframe.base.HttpObserver
import cn.belletro.baseframe.bean.BaseDataBean
import cn.belletro.baseframe.bean.GoodSpecAttrBean
import cn.belletro.baseframe.bean.GoodSpecAttrTypeBean
import cn.belletro.baseframe.bean.KindInfoBean
import cn.belletro.baseframe.util.ClickThrottle
import cn.belletro.baseframe.util.InputUtil
import cn.belletro.baseframe.util.MainViewHolder
import cn.belletro.baseframe.util.showToast
import cn.belletro.baseframe.widget.wheelview.listener.OnOptionsSelectListener
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.base.AppBaseActivity
import cn.belletro.flyappbusiness.module.dialog.AppTipDialogFragment
import kotlinx.android.synthetic.main.activity_shuxing_create1.*
import kotlinx.android.synthetic.main.item_shuxing_create.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.android.schedulers.AndroidSchedulers
import java.util.Random

class ShuxingUpdate1Activity : AppBaseActivity() {

    companion object {
        //mContext当前页面的context
        fun newInstance(mContext: Context, attrtype: GoodSpecAttrTypeBean) {
            // The event is posted sticky before the activity starts, so the bus keeps it until it
            // is delivered to eventInfo on the new screen.
            val event = AttrListEvent()
            event.attrtype = attrtype
            EventBus.getDefault().postSticky(event)

            val mIntent = Intent(mContext, ShuxingUpdate1Activity::class.java)
            mContext.startActivity(mIntent)
        }
    }

    private lateinit var mAdapter: BaseRecyclerAdapter<BaseDataBean>
    /**
     * Starts as an empty bean and is replaced by eventInfo. The finish and delete handlers both
     * post this same object back.
     */
    var mAttrType: GoodSpecAttrTypeBean = GoodSpecAttrTypeBean()
    /**
     * Index of the last kind chosen in the picker, passed back as the preselected option.
     */
    private var optionKind: Int = 0
    /**
     * The adapter holds this same list instance, so adds and removals show after
     * notifyDataSetChanged without handing over a new list.
     */
    private val mList = ArrayList<BaseDataBean>()
    private var pageNum: Int = 1
    private var isLastPage: Boolean = true

    /**
     * mListKind and mListKindStr are parallel: index i in the name list is the name of kind i.
     */
    private val mListKind = ArrayList<KindInfoBean>()
    private val mListKindStr = ArrayList<String>()
    /**
     * Id of the kind last picked; it stays "0" until a selection is made.
     */
    private var kindId = "0"

    class AttrListEvent {
        var attrtype: GoodSpecAttrTypeBean? = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: AttrListEvent) {
        // The double bang throws if the event was posted with a null attrtype.
        mAttrType = event.attrtype!!
        // Clearing first means a second delivery replaces the list instead of appending
        // duplicates.
        mList.clear()
        if (event.attrtype!!.goodsAttr != null) {
            mList.addAll(event.attrtype!!.goodsAttr)
        }
    }

    override fun getLayoutId() = R.layout.activity_shuxing_create1

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stops the window from resizing or panning when the keyboard opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        initView()
    }

    override fun onStart() {
        super.onStart()
        // Clears every sticky event on the default bus, not only AttrListEvent. This keeps an
        // already consumed category from being delivered again later.
        EventBus.getDefault().removeAllStickyEvents()

    }

    override fun onResume() {
        super.onResume()

    }

    override fun initView() {
        biaoti_text.text =
            "添加商品属性"

        //右边按钮
        fabiao_text.visibility =
            View.VISIBLE
        fabiao_text.text = "完成"
        fabiao_text.setTextColor(resources.getColor(R.color.main_color))
        fabiao_text.setOnClickListener {
            //防多次点击
            if (ClickThrottle.isRapidClick()) {
                return@setOnClickListener
            }
            if (mAttrType!=null){
                if (!good_shuxingtype_edit.text.toString().isNullOrBlank()){
                    if (mList.size>0){
                        // The name is read here, at the moment of confirmation, so edits made
                        // after initData are kept.
                        mAttrType.name=good_shuxingtype_edit.text.toString()
                        // Hands over the live mList instance itself, so the category's goodsAttr
                        // and this screen's list are the same object.
                        mAttrType.goodsAttr=mList as ArrayList<GoodSpecAttrBean>
                        // A temporary id is generated only when the category has neither a server
                        // id nor an earlier temporary id. For example, nextInt(9999) returning
                        // 4821 gives the tempid "4821". Any value from 0 to 9998 is possible.
                        if (mAttrType.id.isNullOrEmpty()&&mAttrType.tempid.isNullOrEmpty()){
                            val rand =  Random()
                            mAttrType.tempid =rand.nextInt(9999).toString()
                        }

                        val event = GoodUpdateActivity.GoodBaseInfoEvent()
                        event.attrType=mAttrType
                        event.isUpdateAttr=true
                        // A plain, non-sticky post reaches only subscribers that are registered at
                        // this moment. The screen then closes.
                        EventBus.getDefault().post(event)
                        finish()
                    }else{
                        this@ShuxingUpdate1Activity.showToast("请添加商品属性")
                    }
                }else{
                    this@ShuxingUpdate1Activity.showToast("请填写商品属性分类名称")
                }
            }else{
               finish()
            }
        }

        //添加属性
        good_shuxing_edit.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            when (actionId) {
                // A new attribute goes in at index 0, so the newest entry appears first. The input
                // is cleared so the next name can be typed.
                EditorInfo.IME_ACTION_DONE -> {
                    InputUtil.hideKeyboard(this)
                    if (!TextUtils.isEmpty(good_shuxing_edit.text.toString())) {
                        var bean=GoodSpecAttrBean()
                        bean.name=good_shuxing_edit.text.toString()
                        mList.add(0,bean)
                        good_shuxing_edit.setText("")
                        showContentView()
                        mAdapter.notifyDataSetChanged()
                    }
                }
            }
            // Returning false does not consume the action, so the editor's default handling still
            // runs.
            false
        })


//        点击添加属性按钮
        xinjianfenlei_text.setOnClickListener {
            // Same add path as the keyboard action, but an empty input gives a toast instead of
            // being silently ignored.
            if (good_shuxing_edit.text.toString().isEmpty()){
                this@ShuxingUpdate1Activity.showToast("请输入商品属性")
            }else{
                var bean=GoodSpecAttrBean()
                bean.name=good_shuxing_edit.text.toString()
                good_shuxing_edit.setText("")
                mList.add(0,bean)
                showContentView()
                mAdapter.notifyDataSetChanged()
            }
        }
        // After confirmation, the whole category is posted back with isDeleteAttr so the receiver
        // can drop it. This screen then closes.
        xinjianfenlei_layout.setOnClickListener {
            //防止暴力操作
            if (ClickThrottle.isRapidClick()) return@setOnClickListener
            //弹出对话框的dialog
            val fragment = AppTipDialogFragment.newInstance(
                "确定删除该属性类别及所有属性吗?"
            )
            fragment.setOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    val event = GoodUpdateActivity.GoodBaseInfoEvent()
                    event.attrType=mAttrType
                    event.isDeleteAttr=true
                    EventBus.getDefault().post(event)
                    finish()
                }
            })
            fragment.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
        }



        // The adapter is built only after the listeners are attached. initData then fills the name
        // field from mAttrType.
        mAdapter =
            initMainRecyclerAdapter(this, recycler_view, mList)
        initData()
    }

    /**
     * Shows the category's current name and leaves the attribute input empty for new entries.
     */
    private fun initData() {
        if (mAttrType!=null){
            good_shuxingtype_edit.setText(mAttrType.name)
            good_shuxing_edit.setText("")

        }

    }


    override fun retry() {
        super.retry()
        requestDongtai(true)
    }

    /**
     * Only resets the page counter when asked for a first page. Called from retry.
     */
    private fun requestDongtai(isFirst: Boolean) {
        if (isFirst) {
            pageNum = 1
        }
    }

    private fun initMainRecyclerAdapter(baseActivity: BaseActivity, recyclerView: RecyclerView, list: ArrayList<BaseDataBean>): BaseRecyclerAdapter<BaseDataBean> {
        // A local lateinit lets the row click listener refer to the adapter that this same
        // expression creates.
        lateinit var mAdapter: BaseRecyclerAdapter<BaseDataBean>
        mAdapter = object : BaseRecyclerAdapter<BaseDataBean>(R.layout.item_shuxing_create, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }
            override fun initView(holder: RecyclerView.ViewHolder, realPosition: Int) {
                //条目
                if (holder is MainViewHolder) {
                    // Rows whose item is not a GoodSpecAttrBean are left unbound.
                    val bean = list[realPosition]
                    if (bean is GoodSpecAttrBean) {
                        val ll = holder.itemView

                        ll.attr_text.text = bean.name

                        //删除属性
                        ll.delete_img.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                //防止暴力操作
                                if (ClickThrottle.isRapidClick()) return
                                //弹出对话框的dialog
                                val fragment = AppTipDialogFragment.newInstance(
                                    "确定删除该属性吗?"
                                )
                                fragment.setOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                                    override fun onConfirmClick() {
                                        // The position is looked up when the user confirms, not
                                        // taken from the realPosition captured at bind time.
                                        // Earlier removals can shift rows: an item bound at 2 sits
                                        // at 1 after item 0 is deleted.
                                        list.removeAt(mAdapter.getRealPosition(holder))
                                        mAdapter.notifyDataSetChanged()
                                    }
                                })
                                fragment.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
                            }
                        })

                    }
                }
            }
        }
        val layoutmanager = LinearLayoutManager(baseActivity)
        layoutmanager.orientation = LinearLayoutManager.VERTICAL
        // Setting the change duration to zero turns off the crossfade that item changes would
        // otherwise animate on refresh.
        recyclerView.itemAnimator!!.changeDuration = 0
        recyclerView.layoutManager = layoutmanager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * The kind list is fetched only while the cache is empty. Later calls go straight to the
     * picker with the cached names.
     */
    private fun requestGoodBaseAttrList() {
        if (mListKind.isEmpty()){
            showLoading(true)
            compositeSubscription.add(HttpClient.create().getKindList().observeOn(AndroidSchedulers.mainThread()).subscribe(object : HttpObserver<List<KindInfoBean>>(this@ShuxingUpdate1Activity, this@ShuxingUpdate1Activity) {
                override fun next(response: BaseResponse<List<KindInfoBean>>) {
                    this@ShuxingUpdate1Activity.showLoading(false)
                    val data = response.data
                    //处理数据
                    if (data != null) {
                        // Both lists are cleared and rebuilt together so their indices stay
                        // aligned.
                        mListKind.clear()
                        mListKindStr.clear()
                        mListKind.addAll(data)
                        for (key in mListKind) {
                            mListKindStr.add(key.name)
                        }
                        changeGoodAttr()
                    }
                }

                override fun showError(errorInfo: String) {
                    super.showError(errorInfo)

                }
            }))
        }else{
           changeGoodAttr()
        }

    }

    //商品分类
    private fun changeGoodAttr() {
        // The keyboard is hidden so it does not cover the picker.
        InputUtil.hideKeyboard(this)
        val pvNoLinkOptions = InputUtil.showOptionsPicker(this, optionKind, mListKindStr, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, options4: Int, v: View?) {
                // options1 indexes both parallel lists, giving the chosen name and its id.
                var tx = mListKindStr.get(options1)
                var tx_id = mListKind.get(options1).id
                // The picked kind name is only placed in the attribute input. The user still has
                // to add it to the list.
                good_shuxing_edit.setText(tx)
                kindId = tx_id
                optionKind = options1
            }
        })
        pvNoLinkOptions.show()
    }



}
