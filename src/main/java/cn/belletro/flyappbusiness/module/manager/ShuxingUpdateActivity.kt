/*
 * Lets the user edit the attribute list of a good. newInstance posts the current list as a sticky
 * AttrListEvent and starts the screen, and eventInfo copies that list into mList. The recycler
 * adapter shows mList, so rows can be added from the text field or deleted after a confirm dialog.
 * Saving posts a GoodUpdateActivity.GoodBaseInfoEvent holding the typed name and mList, then
 * finishes. A separate path loads kinds from the server once and opens a picker that writes the
 * chosen kind's name into the same text field.
 */
package cn.belletro.flyappbusiness.module.manager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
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
import cn.belletro.baseframe.bean.KindInfoBean
import cn.belletro.baseframe.util.ClickThrottle
import cn.belletro.baseframe.util.InputUtil
import cn.belletro.baseframe.util.MainViewHolder
import cn.belletro.baseframe.util.showToast
import cn.belletro.baseframe.widget.TypeFaceEditText
import cn.belletro.baseframe.widget.TypeFaceTextView
import cn.belletro.baseframe.widget.headerrecycler.HeaderRecyclerView
import cn.belletro.baseframe.widget.wheelview.listener.OnOptionsSelectListener
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.base.AppBaseActivity
import cn.belletro.flyappbusiness.module.dialog.AppTipDialogFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.android.schedulers.AndroidSchedulers

// 文件说明：添加属性
class ShuxingUpdateActivity : AppBaseActivity() {

    private lateinit var mAdapter: BaseRecyclerAdapter<BaseDataBean>
    /**
     * Index of the last chosen kind in mListKind and mListKindStr. It is passed to the picker so
     * it reopens on that entry, and stays 0 until a choice is made.
     */
    private var optionKind = 0                         // 选中的分类下标
    private var pageNum = 1
    private var isLastPage = true
    /**
     * Backing list of the adapter itself, not a copy, so clear, add and remove on it change the
     * rows shown, and each change needs notifyDataSetChanged.
     */
    private val mList = ArrayList<BaseDataBean>()
    private val mListKind = ArrayList<KindInfoBean>()      // 分类列表
    /**
     * Names of mListKind in the same order, so an index picked from these names also indexes
     * mListKind.
     */
    private val mListKindStr = ArrayList<String>()         // 分类列表
    /**
     * Id of the kind last picked in changeGoodAttr, and "0" until a pick.
     */
    private var kindId = "0"                           // 分类id
    
    /**
     * Carries the starting attribute list from newInstance to eventInfo.
     */
    class AttrListEvent{
        val listAttr = ArrayList<BaseDataBean>()
    }

    /**
     * Replaces mList with the posted list. The event is sticky, so a list posted before this
     * screen subscribes is still delivered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: AttrListEvent){
        mList.clear()
        mList.addAll(event.listAttr)
    }

    override fun getLayoutId(): Int = R.layout.activity_shuxing_create

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onStart() {
        super.onStart()
        // Drops every sticky event on the default bus, of any type, not just AttrListEvent. Any
        // AttrListEvent that has not reached eventInfo by now is lost, and later screens will not
        // receive a stale list.
        EventBus.getDefault().removeAllStickyEvents()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        findViewById<TypeFaceTextView>(R.id.biaoti_text).text = ""
        findViewById<TypeFaceTextView>(R.id.fabiao_text).visibility = View.VISIBLE
        findViewById<TypeFaceTextView>(R.id.fabiao_text).text = ""
        findViewById<TypeFaceTextView>(R.id.fabiao_text).setTextColor(resources.getColor(R.color.main_color))
        findViewById<TypeFaceTextView>(R.id.fabiao_text).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (ClickThrottle.isRapidClick()){
                    return
                }
                // 保存属性
                val inputName = findViewById<TypeFaceEditText>(R.id.good_shuxing_edit).text.toString()
                // Both branches post the same shape of event: the typed name, if any, comes first,
                // then mList in order. For example, text "Size" with mList [Color] gives [Size,
                // Color]. Empty text with an empty mList posts an empty list, which is still
                // flagged isUpdateAttr.
                if (mList.isEmpty()){
                    val event = GoodUpdateActivity.GoodBaseInfoEvent()
                    if (inputName.isNotEmpty()){
                        val spec = GoodSpecAttrBean()
                        spec.name = inputName
                        event.mListAttr.add(spec)
                    }
                    event.isUpdateAttr = true
                    EventBus.getDefault().post(event)
                    finish()
                }else{
                    val event = GoodUpdateActivity.GoodBaseInfoEvent()
                    if (inputName.isNotEmpty()){
                        val spec = GoodSpecAttrBean()
                        spec.name = inputName
                        event.mListAttr.add(spec)
                    }
                    event.mListAttr.addAll(mList)
                    event.isUpdateAttr = true
                    EventBus.getDefault().post(event)
                    finish()
                }
            }
        })

        findViewById<FrameLayout>(R.id.xinjianfenlei_layout).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // 新建属性
                val inputAttr = findViewById<TypeFaceEditText>(R.id.good_shuxing_edit).text.toString()
                // Empty input is refused with a toast, and nothing is added.
                if (inputAttr.isEmpty()){
                    this@ShuxingUpdateActivity.showToast("")
                }else{
                    // 去保存属性
                    findViewById<TypeFaceEditText>(R.id.good_shuxing_edit).setText("")
                    val spec = GoodSpecAttrBean()
                    spec.name = inputAttr
                    // New attributes go to the top, so the newest is first. Names already in mList
                    // are not checked, so duplicates are kept.
                    mList.add(0, spec)
                    mAdapter.notifyDataSetChanged()
                }
            }
        })

        // 初始化列表
        mAdapter = initMainRecyclerAdapter(this, findViewById<HeaderRecyclerView>(R.id.recycler_view), mList)

        initData()
    }

    private fun initData() {}

    override fun retry() {
        super.retry()
        // Passes true, so paging restarts from the first page.
        requestDongtai(true)
    }

    private fun requestDongtai(isFirst: Boolean){
        // Only resets pageNum to 1. When isFirst is false, paging state is left unchanged.
        if (isFirst){
            pageNum = 1
        }
    }

    // ---------------------------------------------属性列表------------------------------------------
    private fun initMainRecyclerAdapter(baseActivity: BaseActivity, recyclerView: RecyclerView, list: ArrayList<BaseDataBean>): BaseRecyclerAdapter<BaseDataBean>{
        // The anonymous adapter cannot name itself from inside its nested row click handlers, so
        // this holder is filled right after the adapter is built, before any row is bound.
        var created: BaseRecyclerAdapter<BaseDataBean>? = null
        val adapter = object : BaseRecyclerAdapter<BaseDataBean>(R.layout.item_shuxing_create, list
        ){
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder){
                    // list is the same object as mList, so position indexes the activity's list
                    // directly. Items that are not GoodSpecAttrBean are left unbound.
                    val item = list[position]
                    if (item is GoodSpecAttrBean){
                        holder.itemView.findViewById<TypeFaceTextView>(R.id.attr_text).text = item.name
                        holder.itemView.findViewById<ImageButton>(R.id.delete_img).setOnClickListener(object : View.OnClickListener{
                            override fun onClick(p0: View?) {
                                if (ClickThrottle.isRapidClick()){
                                    return
                                }

                                val appTipDialogFragment = AppTipDialogFragment.newInstance("")
                                appTipDialogFragment.setOnDismissListener(object : BaseDialogFragment.OnDismissListener{
                                    override fun onConfirmClick() {
                                        // 删除属性
                                        list.removeAt(created!!.getRealPosition(holder))
                                        created!!.notifyDataSetChanged()
                                    }
                                })
                                appTipDialogFragment.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
                            }
                        })
                    }
                }
            }
        }

        created = adapter

        val layoutManager = LinearLayoutManager(baseActivity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // A zero change duration stops rows from playing the default change fade each time
        // notifyDataSetChanged runs.
        recyclerView.itemAnimator!!.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        return adapter
    }

    // -------------------------------------------------选择分类------------------------------------------------------
    private fun requestGoodBaseAttrList(){
        // Kinds are fetched only while the cache is empty. Later calls reuse the cached lists and
        // open the picker straight away.
        if (mListKind.isEmpty()){
            showLoading(true)
            compositeSubscription.add(
                    HttpClient.create().getKindList()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : HttpObserver<List<KindInfoBean>>(this@ShuxingUpdateActivity, this@ShuxingUpdateActivity){
                                override fun next(response: BaseResponse<List<KindInfoBean>>) {
                                    // Hides the loader before the data is checked, so it also goes
                                    // away when data is null.
                                    this@ShuxingUpdateActivity.showLoading(false)
                                    val data = response.data
                                    // A null data field leaves the cache empty and opens no
                                    // picker, so the next call fetches again.
                                    if (data != null) {
                                        // 缓存分类列表
                                        mListKind.clear()
                                        mListKindStr.clear()
                                        mListKind.addAll(data)

                                        for (item in mListKind){
                                            mListKindStr.add(item.name)
                                        }

                                        changeGoodAttr()
                                    }
                                }

                                override fun showError(errorInfo: String) {
                                    super.showError(errorInfo)
                                }
                            })
            )

        }else{
            // 直接弹出显示
            changeGoodAttr()
        }
    }

    // 分类选择器
    private fun changeGoodAttr(){
        // Hides the keyboard first so it does not cover the picker.
        InputUtil.hideKeyboard(this)
        // The picker opens on optionKind, and only options1 is used, as an index into both
        // parallel lists. The chosen kind name is written into the attribute text field, where the
        // add and save buttons then read it as an attribute name.
        InputUtil.showOptionsPicker(this, optionKind, mListKindStr, OnOptionsSelectListener { options1, options2, options3, options4, v ->
            val sortStr = mListKindStr[options1]
            val id = mListKind[options1].id
            // 分类选择
            findViewById<TypeFaceEditText>(R.id.good_shuxing_edit).setText(sortStr)
            kindId = id
            optionKind = options1
        }).show()
    }

    companion object {
        /**
         * Pass null to open with an empty list. A non-null list, even an empty one, is posted as a
         * sticky event before the activity starts, so the new screen can receive it when it
         * subscribes.
         */
        fun newInstance(mContext: Context, list: ArrayList<BaseDataBean>? = null){
            if (list != null){
                val event = AttrListEvent()
                event.listAttr.addAll(list)
                EventBus.getDefault().postSticky(event)
            }
            mContext.startActivity(Intent(mContext, ShuxingUpdateActivity::class.java))
        }
    }

}
