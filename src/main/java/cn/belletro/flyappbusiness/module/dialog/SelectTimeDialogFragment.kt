/*
 * Shows a dialog where the user picks a start and an end time of day on two scrolling pickers,
 * hours 00–23 and minutes 00–59, and reports the pair as "start-end" when Complete is tapped.
 * newInstance puts the defaults and the cancel flag in the arguments, onCreate reads them back,
 * and initView sizes the pickers, wires the buttons and points the pickers at the start time.
 * Whichever time label is selected decides which label the picker callbacks rewrite. hourIndex and
 * minuteIndex carry the last picked positions, so each picker joins its own value with the
 * other's. The hour and minute lists must be filled before the adapters are built and before
 * initDataPosition looks up indices.
 */
package cn.belletro.flyappbusiness.module.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.belletro.baseframe.adapter.BaseRecyclerAdapter
import cn.belletro.baseframe.base.BaseActivity
import cn.belletro.baseframe.base.BaseDialogFragment
import cn.belletro.baseframe.util.ClickThrottle
import cn.belletro.baseframe.util.MainViewHolder
import cn.belletro.baseframe.util.viewSetLayoutParamsWh
import cn.belletro.baseframe.widget.TypeFaceTextView
import cn.belletro.baseframe.widget.layoutmanage.PickerLayoutManager
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.R.id as Id

/**
 * 选择预约时间段
 */
class SelectTimeDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * The times are passed through unchecked and should be zero-padded "HH:mm" so
         * initDataPosition can find them in the lists; passing isCancel false blocks both the
         * outside-touch dismiss and the back key.
         */
        fun newInstance(startTime: String = "09:00", endTime: String = "22:00", isCancel: Boolean = true): SelectTimeDialogFragment {
            val fragment = SelectTimeDialogFragment()
            val bundle = Bundle()
            bundle.putString("startTime", startTime)
            bundle.putString("endTime", endTime)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_dialog_select_yytime

    override fun getEmptyLayout(): View = mView.findViewById(Id.root_layout)

    private var startTime = ""
    private var endTime = ""

    private var isCancel = true
    private var isFirstVisible = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            // getString gives a nullable value and toString() turns a null into the text "null",
            // but newInstance always writes both keys.
            startTime = arguments.getString("startTime").toString()
            endTime = arguments.getString("endTime").toString()
            isCancel = arguments.getBoolean("isCancel")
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
        // Inflates one detached row only to measure its natural height, then makes the picker area
        // five rows tall; for example, a 40px row gives a 200px area.
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_time_select, null)
        view.measure(0, 0)
        val measuredHeight = view.measuredHeight
        viewSetLayoutParamsWh(mView.findViewById(Id.recycler_view_layout), -1, measuredHeight * 5)

        // Non-null assertion: this relies on the dialog already existing when initView runs.
        dialog!!.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the key event, so the back key is swallowed only when the dialog
        // is not cancellable; every other key and case falls through to default handling.
        dialog!!.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
                //不可取消时拦截返回键
                return keyCode == KeyEvent.KEYCODE_BACK && !isCancel
            }
        })
        //初始展示的时间
        mView.findViewById<TypeFaceTextView>(Id.start_time_text).text = startTime
        mView.findViewById<TypeFaceTextView>(Id.end_time_text).text = endTime
        //默认选中开始时间
        mView.findViewById<TypeFaceTextView>(Id.start_time_text).isSelected = true

        //开始选择时间
        mView.findViewById<TypeFaceTextView>(Id.start_time_text).setOnClickListener {
            // Moving the selected flag changes which label later picker callbacks write into, then
            // both pickers jump to that label's current time.
            mView.findViewById<TypeFaceTextView>(Id.start_time_text).isSelected = true
            mView.findViewById<TypeFaceTextView>(Id.end_time_text).isSelected = false
            initDataPosition(mView.findViewById<TypeFaceTextView>(Id.start_time_text).text.toString())
        }

        //结束选择时间
        mView.findViewById<TypeFaceTextView>(Id.end_time_text).setOnClickListener {
            mView.findViewById<TypeFaceTextView>(Id.end_time_text).isSelected = true
            mView.findViewById<TypeFaceTextView>(Id.start_time_text).isSelected = false
            initDataPosition(mView.findViewById<TypeFaceTextView>(Id.end_time_text).text.toString())
        }

        // ClickThrottle drops a rapid repeat tap, so a double tap cannot call dismiss twice.
        mView.findViewById<ImageButton>(Id.back_img).setOnClickListener {
            //双击失效
            if (ClickThrottle.isRapidClick()) {
                return@setOnClickListener
            }
            dismiss()
        }

        //点击完成，回调开始和结束时间
        mView.findViewById<TypeFaceTextView>(Id.complete_text).setOnClickListener {
            // Reads the labels at tap time, so the result is whatever the pickers last wrote, for
            // example "09:00" and "22:00" give "09:00-22:00"; with no listener set the dialog
            // still closes without a callback.
            val resultEnd = mView.findViewById<TypeFaceTextView>(Id.end_time_text).text.toString()
            val resultStart = mView.findViewById<TypeFaceTextView>(Id.start_time_text).text.toString()
            mOnDismissListener?.onConfirmClick(resultStart + "-" + resultEnd)
            dismiss()
        }
        // The lists must be filled before the adapters take references to them, and
        // initDataPosition must run last, once both RecyclerViews have their layout managers.
        initHourMinuteData()
        mAdapterHour = initHourRecyclerAdapter(mContext, mView.findViewById(Id.recycler_view_hour), mListHour)
        mAdapterMinute = initMinuteRecyclerAdapter(mContext, mView.findViewById(Id.recycler_view_minute), mListMinute)
        initDataPosition(startTime)
    }

    /**
     * 设置选中
     */
    private fun initDataPosition(time: String) {
        // Splits on the first colon: "09:30" gives hour "09" at index 9 and minute "30" at index
        // 30. Text without a colon leaves both pickers where they are, and unpadded text like
        // "9:30" makes indexOf return -1.
        var index: Int
        if (time.contains(":")) {
            index = mListHour.indexOf(time.substring(0, time.indexOf(":")))
            mView.findViewById<RecyclerView>(Id.recycler_view_hour).scrollToPosition(index)
            index = mListMinute.indexOf(time.substring(time.indexOf(":") + 1))
            mView.findViewById<RecyclerView>(Id.recycler_view_minute).scrollToPosition(index)
        }
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) return
        if (isVisibleToUser && isFirstVisible) {
            isFirstVisible = false
        }
    }

    override fun onStart() {
        super.onStart()
        // A measure spec of 0 is UNSPECIFIED, so the root reports its natural height, which then
        // becomes the dialog height on every onStart.
        mView.findViewById<LinearLayout>(Id.root_layout).measure(0, 0)
        val measuredHeight = mView.findViewById<LinearLayout>(Id.root_layout).measuredHeight
        setDialogHeight(measuredHeight)
    }

    override fun onResume() {
        super.onResume()
        if (!isClearAlpha) return
    }

    private lateinit var mAdapterHour: BaseRecyclerAdapter<String>
    private lateinit var mAdapterMinute: BaseRecyclerAdapter<String>

    /**
     * Both start at 0, so until a picker reports a selection the other picker's value is joined
     * with "00".
     */
    private var hourIndex = 0
    private var minuteIndex = 0

    private val mListHour: ArrayList<String> = ArrayList()
    private val mListMinute: ArrayList<String> = ArrayList()

    /**
     * Appends without clearing and builds zero-padded labels, for example 7 becomes "07"; running
     * it a second time would duplicate every entry and shift the indexOf lookups.
     */
    private fun initHourMinuteData() {
        for (i in 0..23) {
            val index = if (i < 10) "0$i" else "$i"
            mListHour.add(index)
        }
        for (i in 0..59) {
            val index = if (i < 10) "0$i" else "$i"
            mListMinute.add(index)
        }
    }

    /**
     * 初始化小时选择列表
     */
    private fun initHourRecyclerAdapter(activity: BaseActivity, recyclerView: RecyclerView, list: ArrayList<String>): BaseRecyclerAdapter<String> {
        // Each row shows the stored two-digit hour with the 时 suffix, while the list itself keeps
        // the bare number used for the label text.
        val adapter: BaseRecyclerAdapter<String> = object : BaseRecyclerAdapter<String>(R.layout.item_time_select, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val text = list[position]
                    holder.itemView.findViewById<TypeFaceTextView>(Id.time_text).text = "${text}时"
                }
            }
        }
        // Tapping a row only scrolls it into place; the label changes when the layout manager
        // reports the selection.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                recyclerView.scrollToPosition(position)
            }
        })
        val pickerLayoutManager = PickerLayoutManager(activity, recyclerView, LinearLayoutManager.VERTICAL, false, 5, 0.7f, false)
        pickerLayoutManager.setOnItemSelectedListener(object : PickerLayoutManager.OnItemSelectedListener {
            // Records the hour position and rewrites the selected label with it and the last
            // minute; with minuteIndex 30, choosing position 14 writes "14:30".
            override fun onItemSelected(layoutManager: View, pos: Int) {
                hourIndex = pos
                val minute = mListMinute[minuteIndex]
                if (mView.findViewById<TypeFaceTextView>(Id.start_time_text).isSelected) {
                    mView.findViewById<TypeFaceTextView>(Id.start_time_text).text = list[pos] + ":" + minute
                } else {
                    mView.findViewById<TypeFaceTextView>(Id.end_time_text).text = list[pos] + ":" + minute
                }
            }
        })
        // Assumes the RecyclerView still has its default animator; a change duration of zero stops
        // rebinding rows from cross-fading.
        val itemAnimator = recyclerView.itemAnimator!!
        itemAnimator.changeDuration = 0
        recyclerView.layoutManager = pickerLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * 初始化分钟选择列表
     */
    private fun initMinuteRecyclerAdapter(activity: BaseActivity, recyclerView: RecyclerView, list: ArrayList<String>): BaseRecyclerAdapter<String> {
        val adapter: BaseRecyclerAdapter<String> = object : BaseRecyclerAdapter<String>(R.layout.item_time_select, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val text = list[position]
                    // Rows show the two-digit minute with the 分 suffix, mirroring the hour list.
                    holder.itemView.findViewById<TypeFaceTextView>(Id.time_text).text = "${text}分"
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                recyclerView.scrollToPosition(position)
            }
        })
        val pickerLayoutManager = PickerLayoutManager(activity, recyclerView, LinearLayoutManager.VERTICAL, false, 5, 0.7f, false)
        pickerLayoutManager.setOnItemSelectedListener(object : PickerLayoutManager.OnItemSelectedListener {
            // Mirror of the hour callback: with hourIndex 9, choosing position 45 writes "09:45"
            // into the selected label.
            override fun onItemSelected(layoutManager: View, pos: Int) {
                minuteIndex = pos
                val hour = mListHour[hourIndex]
                if (mView.findViewById<TypeFaceTextView>(Id.start_time_text).isSelected) {
                    mView.findViewById<TypeFaceTextView>(Id.start_time_text).text = hour + ":" + list[pos]
                } else {
                    mView.findViewById<TypeFaceTextView>(Id.end_time_text).text = hour + ":" + list[pos]
                }
            }
        })

        val itemAnimator = recyclerView.itemAnimator!!
        itemAnimator.changeDuration = 0
        recyclerView.layoutManager = pickerLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * Called from onCreateView after initRootLayout; it has no body, so all picker setup happens
     * in initView.
     */
    private fun initData() {
    }
}
