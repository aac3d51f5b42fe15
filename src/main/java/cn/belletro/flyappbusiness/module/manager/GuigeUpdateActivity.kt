/*
 * Edits the list of specifications (name and price pairs) for a good, then returns it to
 * GoodUpdateActivity. The starting list comes from newInstance as a sticky SpecListEvent, which
 * eventInfo copies into mList. After a recreation, the list is restored from the saved state
 * instead. The add button puts new pairs at the top of mList, and each row's delete icon removes
 * its row after a confirm dialog. The publish button combines the typed pair with mList into one
 * GoodBaseInfoEvent, posts it and closes the screen.
 */
package cn.belletro.flyappbusiness.module.manager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.belletro.baseframe.adapter.BaseRecyclerAdapter
import cn.belletro.baseframe.base.BaseActivity
import cn.belletro.baseframe.base.BaseDialogFragment
import cn.belletro.baseframe.bean.BaseDataBean
import cn.belletro.baseframe.bean.GoodSpecAttrBean
import cn.belletro.baseframe.util.ClickThrottle
import cn.belletro.baseframe.util.DimensionUtil
import cn.belletro.baseframe.util.InputUtil
import cn.belletro.baseframe.util.MainViewHolder
import cn.belletro.baseframe.util.showToast
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.base.AppBaseActivity
import cn.belletro.flyappbusiness.module.dialog.AppTipDialogFragment

import kotlinx.android.synthetic.main.activity_guige_create.*
import kotlinx.android.synthetic.main.item_guige_create.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GuigeUpdateActivity : AppBaseActivity() {
    private lateinit var mAdapter : BaseRecyclerAdapter<BaseDataBean>
    /**
     * Carries the starting specification list from newInstance to eventInfo through the default
     * bus.
     */
    class SpecListEvent{
        val listSpec = arrayListOf<BaseDataBean>()
    }
    /**
     * Replaces the contents of mList rather than the list object itself, because the adapter holds
     * this same instance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    fun eventInfo(event : SpecListEvent){
        mList.clear()
        mList.addAll(event.listSpec)
    }
    //分页
    private var pageNum = 1
    private var isLastPage =true
    /**
     * This one instance is shared by the adapter, the add and delete handlers, the saved state and
     * the publish event.
     */
    private val mList = arrayListOf<BaseDataBean>()
    override fun getEmptyLayout(): View {
        return root_layout
    }
    override fun getLayoutId(): Int {
        return  R.layout.activity_guige_create
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated screen gets no sticky event (onStart removed it), so the list comes back
        // from the saved state.
        (savedInstanceState?.getSerializable("listSpec") as? ArrayList<BaseDataBean>)?.let {
            mList.clear()
            mList.addAll(it)
        }
        initView()
    }
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // ArrayList is Serializable, but the bundle can write it only if each element is
        // serializable too.
        outState.putSerializable("listSpec", mList)
    }
    override fun onStart() {
        super.onStart()
        //规格列表已接收，清除粘性事件
        EventBus.getDefault().removeAllStickyEvents()
    }
    override fun onResume() {
        super.onResume()
    }
    override fun initView() {
        biaoti_text.text = ""
        fabiao_text.visibility = View.VISIBLE
        fabiao_text.text = ""
        fabiao_text.setTextColor(resources.getColor(R.color.main_color))
        InputUtil.limitPriceInput(good_price_edit)
        fabiao_text.setOnClickListener {
            if (ClickThrottle.isRapidClick()) {
                return@setOnClickListener
            }
            val specName = good_spec_edit.text.toString()
            val specPrice = good_price_edit.text.toString()
            // Both branches put the typed pair first, and only if both fields are filled. Example:
            // with mList [A, B] and fields "Red" and "5", the posted list is [Red/5, A, B]. With
            // empty fields and an empty mList, an empty list is posted, still with isUpdateSpec
            // true.
            if(mList.isEmpty()){
                val event = GoodUpdateActivity.GoodBaseInfoEvent()
                if(specName.isNotEmpty() && specPrice.isNotEmpty()){
                    val specBean = GoodSpecAttrBean()
                    specBean.name = specName
                    specBean.price = specPrice
                    event.mListSpec.add(specBean)
                }
                event.isUpdateSpec = true
                EventBus.getDefault().post(event)
                finish()
            }else{
                val event = GoodUpdateActivity.GoodBaseInfoEvent()
                if(specName.isNotEmpty() && specPrice.isNotEmpty()){
                    val specBean = GoodSpecAttrBean()
                    specBean.name = specName
                    specBean.price = specPrice
                    event.mListSpec.add(specBean)
                }
                // Appends after the typed pair, so mList keeps its on-screen order behind it.
                event.mListSpec.addAll(mList)
                event.isUpdateSpec = true
                EventBus.getDefault().post(event)
                finish()
            }
        }
        // Needs both fields to be non-empty and stops at the first empty one. The fields are
        // cleared only after both checks pass.
        xinjianfenlei_layout.setOnClickListener {
            val specName = good_spec_edit.text.toString()
            if(specName.isEmpty()){
                this@GuigeUpdateActivity.showToast("")
                return@setOnClickListener
            }
            val specPrice = good_price_edit.text.toString()
            if(specPrice.isEmpty()){
                this@GuigeUpdateActivity.showToast("")
                return@setOnClickListener
            }
            good_spec_edit.setText("")
            good_price_edit.setText("")
            val specBean = GoodSpecAttrBean()
            specBean.name  = specName
            specBean.price = specPrice
            // Inserting at index 0 puts the newest pair at the top. Example: adding C to [A, B]
            // gives [C, A, B].
            mList.add(0,specBean)
            mAdapter.notifyDataSetChanged()
        }
        // This runs after the listeners are set, which is fine because clicks only arrive after
        // initView returns and mAdapter is assigned.
        mAdapter = initMainRecyclerAdapter(this,recycler_view,mList)
        initData()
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
    private fun initMainRecyclerAdapter(baseActivity: BaseActivity,
                                        recyclerView: RecyclerView,
                                        list: ArrayList<BaseDataBean>): BaseRecyclerAdapter<BaseDataBean> {
        // The local variable lets the delete callback inside the object expression refer to the
        // adapter being built.
        lateinit var mAdapter : BaseRecyclerAdapter<BaseDataBean>
        mAdapter = object : BaseRecyclerAdapter<BaseDataBean>(R.layout.item_guige_create,list){
            override fun getViewHolder(itemView: View): RecyclerView.ViewHolder {
                return MainViewHolder(itemView)
            }
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if(holder is MainViewHolder){
                    // Reads from the list passed in, which is mList. Items that are not
                    // GoodSpecAttrBean are left unbound.
                    val data = list[position]
                    if(data is GoodSpecAttrBean){
                        holder.itemView.apply {
                            guige_name.text = data.name
                            guige_price_text.text = (DimensionUtil.getMoneySymbol()+data.price)
                            //删除按钮
                            delete_img.setOnClickListener {
                                //连续快速的点击
                                if (ClickThrottle.isRapidClick()) {
                                    return@setOnClickListener
                                }
                                val dialogFragment = AppTipDialogFragment.newInstance("")
                                dialogFragment.setOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                                    override fun onConfirmClick() {
                                        // The index is looked up from the holder when confirm
                                        // fires, not taken from the position captured at bind
                                        // time.
                                        list.removeAt(mAdapter.getRealPosition(holder))
                                        mAdapter.notifyDataSetChanged()
                                    }
                                })
                                dialogFragment.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
                            }
                        }
                    }
                }
            }
        }
        val linearLayoutManager = LinearLayoutManager(baseActivity)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        // The `!!` throws if the recycler view has no item animator. Setting changeDuration to
        // zero removes the fade on changed rows.
        recyclerView.itemAnimator!!.changeDuration = 0
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }
    private fun initData() {
    }
    companion object {
        /**
         * The event is posted as sticky before the start, so it is already waiting when the
         * activity subscribes. A null list posts nothing, which leaves mList empty unless saved
         * state restores it.
         */
        fun newInstance(mContext: Context,list : ArrayList<BaseDataBean>? =null){
            list?.run {
                val event = SpecListEvent()
                event.listSpec.addAll(list)
                EventBus.getDefault().postSticky(event)
            }
            mContext.startActivity(Intent(mContext, GuigeUpdateActivity::class.java))
        }
    }
}
