/*
 * Shows a two-entry single-choice list, with the male label at index 0 and the female label at
 * index 1, inside a dialog sized to its content. The list, the adapter's click listener and the
 * confirm button all share `list` and `currentPosition`, so the selection index always points into
 * the same beans the rows are drawn from. Confirm dismisses the dialog, then hands the selected
 * label to `mOnDismissListener`. Cancel only dismisses. `newInstance` stores whether the dialog
 * may be cancelled, and `initView` uses it to gate outside touches and the back key.
 */
package cn.belletro.baseframe.base

import android.os.Bundle
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.belletro.baseframe.R
import cn.belletro.baseframe.adapter.BaseRecyclerAdapter
import cn.belletro.baseframe.bean.PickBean
import cn.belletro.baseframe.util.ClickThrottle
import cn.belletro.baseframe.util.MainViewHolder
import cn.belletro.baseframe.widget.TypeFaceTextView

class SexDialogFragment : BaseDialogFragment() {

    /**
     * Filled from the "type" argument in onCreate; if that key is absent, the string template
     * turns the null into the text "null".
     */
    private var content = ""

    /**
     * When false, touches outside the dialog are ignored and the back key is swallowed, so only
     * the two buttons can close it.
     */
    private var isCancel = true

    private var isFirstVisible = true

    private lateinit var adapter: BaseRecyclerAdapter<PickBean>

    /**
     * Index of the selected bean in `list`. It starts at 0 to match the male entry, which is
     * preselected, and it is read when confirm is tapped.
     */
    private var currentPosition = 0

    /**
     * The same instance is passed to the adapter, so selection flags changed here show up after
     * notifyDataSetChanged.
     */
    private val list = arrayListOf<PickBean>()

    companion object {
        val DIALOG_TAG = "sex_dialog_tag"

        // Values travel in the arguments bundle rather than in fields, so they can be read back in
        // onCreate after the fragment is recreated.
        fun newInstance(content: String = "", isCancel: Boolean = true): SexDialogFragment {
            val fragment = SexDialogFragment()
            val bundle = Bundle()
            bundle.putString("type", content)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            content = "${arguments!!.getString("type")}"
            isCancel = arguments!!.getBoolean("isCancel")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_dialog_sex
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) return
        if (isVisibleToUser && isFirstVisible) {
            isFirstVisible = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {

        dialog!!.setCanceledOnTouchOutside(isCancel)
        // The listener returns true only for back while isCancel is false, which consumes that
        // key; every other key returns false and is handled normally.
        dialog!!.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK && !isCancel }
        mView.findViewById<TypeFaceTextView>(R.id.confirm_text).setOnClickListener {
            if (ClickThrottle.isRapidClick()) {
                return@setOnClickListener
            }
            // The dialog is dismissed first, and the listener then receives the text at
            // currentPosition, for example the female label after row 1 was tapped.
            dismiss()
            if (mOnDismissListener != null) {
                mOnDismissListener?.onConfirmClick(list[currentPosition].text)
            }
        }
        mView.findViewById<TypeFaceTextView>(R.id.cancel_text).setOnClickListener {
            if (ClickThrottle.isRapidClick()) {
                return@setOnClickListener
            }
            dismiss()
        }
        // Exactly one bean starts with isSelect true, and the click listener keeps it that way.
        val maleBean = PickBean()
        maleBean.isSelect = true
        currentPosition = 0
        maleBean.text = "男"
        list.add(maleBean)

        val femaleBean = PickBean()
        femaleBean.isSelect = false
        femaleBean.text = "女"
        list.add(femaleBean)

        val mRecyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view_pick)
        adapter = initPickRecyclerAdapter(mRecyclerView, list)

    }

    override fun onStart() {
        super.onStart()
        // Passing 0 for both specs measures with UNSPECIFIED mode, so the root reports its natural
        // content height, which then becomes the dialog height.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight)
    }

    override fun onResume() {
        super.onResume()
        if (!isClearAlpha) return

    }


    override fun retry() {
        super.retry()
    }

    private fun initPickRecyclerAdapter(view: RecyclerView, list: ArrayList<PickBean>): BaseRecyclerAdapter<PickBean> {
        val adapter = object : BaseRecyclerAdapter<PickBean>(R.layout.item_dialog_pick_less, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                // Selected rows are drawn at 20sp and with isSelected set, while other rows use
                // 14sp.
                if (holder is MainViewHolder) {
                    val bean = list[position]

                    holder.itemView.let { itemView ->
                        itemView.findViewById<TypeFaceTextView>(R.id.pick_less_text).isSelected = bean.isSelect
                        if (bean.isSelect) {
                            itemView.findViewById<TypeFaceTextView>(R.id.pick_less_text).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F)
                        } else {
                            itemView.findViewById<TypeFaceTextView>(R.id.pick_less_text).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
                        }
                        itemView.findViewById<TypeFaceTextView>(R.id.pick_less_text).text = bean.text

                    }
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

                val bean = list[position]

                // Tapping the row that is already selected changes nothing. Otherwise every flag
                // is cleared and only the tapped bean is set. For example, tapping row 1 while row
                // 0 is selected makes currentPosition 1 and redraws row 1 at 20sp and row 0 at
                // 14sp.
                if (!bean.isSelect) {
                    list.forEach { innerBean ->
                        innerBean.isSelect = false
                    }
                    bean.isSelect = true
                    currentPosition = position
                    adapter.notifyDataSetChanged()
                }
            }
        })

        val mLayoutManager = LinearLayoutManager(mContext)
        //设置RecyclerView 布局
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        //设置Item变化动画时长为0
        view.itemAnimator!!.changeDuration = 0
        view.layoutManager = mLayoutManager
        view.adapter = adapter

        return adapter
    }

    private fun initData() {}

}
