/*
 * Shows a bottom-sheet dialog for choosing between two activity types: new-user and
 * full-reduction. newInstance stores the starting type and whether the dialog can be cancelled in
 * the fragment arguments, and onCreate reads them back. initView sets up the close and back
 * behaviour and highlights the current type. Tapping either option passes its label and type to
 * mOnDismissListener, then dismisses the dialog. onStart measures the content and sizes the
 * sheet's container to fit, then opens it fully expanded.
 */
package cn.belletro.flyappbusiness.module.dialog

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import cn.belletro.baseframe.base.BaseSheetDialogFragment
import cn.belletro.baseframe.util.ClickThrottle
import cn.belletro.baseframe.util.viewSetLayoutParamsWh
import cn.belletro.baseframe.widget.TypeFaceTextView
import cn.belletro.flyappbusiness.R
import com.google.android.material.bottomsheet.BottomSheetBehavior

@Suppress("DEPRECATION")
class HuodongSelectDialogFragment : BaseSheetDialogFragment() {


    companion object {

        const val TYPE_XIN = 2//新用户
        const val TYPE_MANJIAN = 0//满减活动

        /**
         * isCancel defaults to true, so callers that pass only a type get a dialog that closes on
         * an outside touch.
         */
        fun newInstance(type: Int, isCancel: Boolean = true): HuodongSelectDialogFragment {
            val fragment = HuodongSelectDialogFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var isFirstVisible = true
    private var isCancel = true//是否可以点击外部关闭
    /**
     * Starts as TYPE_XIN; it keeps that value only when the fragment has no arguments.
     */
    private var type = 2

    override fun getEmptyLayout(): View = mView.findViewById<LinearLayout>(R.id.root_layout)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        // When arguments are absent, the field defaults stay in place: the dialog is cancelable
        // with the new-user option selected.
        if (bundle != null) {
            isCancel = bundle.getBoolean("isCancel")
            type = bundle.getInt("type")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isViewCreated) {
            return
        }
        if (isVisibleToUser && isFirstVisible) {
            isFirstVisible = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initBaseView()
        initData()
        return mView
    }

    override fun initView(mView: View) {

        // The `!!` requires the dialog to exist by the time initView runs; otherwise it throws.
        dialog!!.setCanceledOnTouchOutside(isCancel)
        // the back key is swallowed while the dialog is not cancelable
        dialog!!.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }
        mView.findViewById<ImageButton>(R.id.back_img).setOnClickListener {
            // Rapid repeat taps are ignored, so only one dismiss is triggered.
            if (ClickThrottle.isRapidClick()) {
                return@setOnClickListener
            }
            dismiss()
        }

        // Any type other than TYPE_XIN highlights the full-reduction option. For example, a type
        // of 5 selects manjian.
        if (type == TYPE_XIN) {
            val xinyonghu = mView.findViewById<TypeFaceTextView>(R.id.xinyonghu)
            xinyonghu.isSelected = true
        } else {
            val manjian = mView.findViewById<TypeFaceTextView>(R.id.manjian)
            manjian.isSelected = true
        }

        // Marks this option selected and clears the other, records TYPE_XIN, and reports the label
        // text with the type.
        mView.findViewById<TypeFaceTextView>(R.id.xinyonghu).setOnClickListener {
            val xinyonghu = mView.findViewById<TypeFaceTextView>(R.id.xinyonghu)
            xinyonghu.isSelected = true
            val manjian = mView.findViewById<TypeFaceTextView>(R.id.manjian)
            manjian.isSelected = false
            type = TYPE_XIN
            // With no listener set, the choice is not reported, but the dialog still closes.
            if (mOnDismissListener != null) {
                mOnDismissListener?.onDismissClick(mView.findViewById<TypeFaceTextView>(R.id.xinyonghu).text.toString(), type)
            }
            dismiss()
        }

        // Mirror of the new-user handler: it selects full-reduction, records TYPE_MANJIAN (0) and
        // reports them.
        mView.findViewById<TypeFaceTextView>(R.id.manjian).setOnClickListener {
            val manjian = mView.findViewById<TypeFaceTextView>(R.id.manjian)
            manjian.isSelected = true
            val xinyonghu = mView.findViewById<TypeFaceTextView>(R.id.xinyonghu)
            xinyonghu.isSelected = false
            type = TYPE_MANJIAN
            if (mOnDismissListener != null) {
                mOnDismissListener?.onDismissClick(mView.findViewById<TypeFaceTextView>(R.id.manjian).text.toString(), type)
            }
            dismiss()
        }

    }

    override fun onStart() {
        super.onStart()

        // Passing 0 for both specs measures unconstrained (UNSPECIFIED), so measuredHeight is the
        // content's natural height.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        initDialogWindow()
        val parent = mView.parent
        if (parent != null && parent is View) {
            val mContentView = parent
            val height = mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight

            // -1 is MATCH_PARENT for the width; the height is fixed to the measured content
            // height.
            viewSetLayoutParamsWh(mContentView,-1, height)
            val mBehavior = BottomSheetBehavior.from(mContentView)
            if (mBehavior != null) {
                // Skipping the collapsed state keeps the sheet from stopping half-open.
                mBehavior.skipCollapsed = true
                mBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isViewCreated) {
            return
        }
    }

    /**
     * Empty; onCreateView calls it with no effect.
     */
    private fun initData() {}


    override fun getLayoutId() = R.layout.fragment_dialog_huodong_select


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
