/*
 * Built only through newInstance, which stores every option in the arguments bundle; initView
 * reads them back to set the text, button labels and colors, cancel visibility and outside-touch
 * cancelling. onStart sizes the window each time the dialog starts.
 */
package cn.belletro.flyappbusiness.module.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.belletro.baseframe.base.BaseApp
import cn.belletro.baseframe.base.BaseDialogFragment
import cn.belletro.baseframe.widget.TypeFaceTextView
import cn.belletro.flyappbusiness.R

/**
 * Centered tip/confirm dialog. "Sure" closes it and calls OnDismissListener.onConfirmClick();
 * "cancel" (shown only when hasDismiss) just closes it. isCompleteShow shows the whole text
 * instead of at most three lines.
 */
class AppTipDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(
            content: String,
            isCompleteShow: Boolean = false,
            hasDismiss: Boolean = true,
            sureText: String = "确定",
            cancelText: String = "取消",
            sureColorRes: Int = R.color.main_color,
            cancelColorRes: Int = R.color.gray_9,
            isCancel: Boolean = true
        ) = AppTipDialogFragment().apply {
            // Kept in arguments rather than fields, so the options come back when the system
            // recreates the fragment.
            arguments = Bundle().apply {
                putString("content", content)
                putBoolean("isCompleteShow", isCompleteShow)
                putBoolean("hasDismiss", hasDismiss)
                putString("sureText", sureText)
                putString("cancelText", cancelText)
                putInt("sureColorRes", sureColorRes)
                putInt("cancelColorRes", cancelColorRes)
                putBoolean("isCancel", isCancel)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_dialog_app_tip

    override fun getEmptyLayout(): View = mView.findViewById(R.id.root_layout)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        val args = requireArguments()
        // isCancel governs only touches outside the dialog.
        dialog?.setCanceledOnTouchOutside(args.getBoolean("isCancel", true))
        mView.findViewById<TypeFaceTextView>(R.id.tip_content_text).apply {
            text = args.getString("content")
            // Text past three lines is cut off unless isCompleteShow is true; a missing key reads
            // as false.
            if (!args.getBoolean("isCompleteShow")) maxLines = 3
        }
        mView.findViewById<TypeFaceTextView>(R.id.sure_text).apply {
            text = args.getString("sureText")
            // The stored value is a color resource id, turned into the actual color here.
            setTextColor(resources.getColor(args.getInt("sureColorRes")))
            setOnClickListener {
                // Closes the dialog before calling onConfirmClick; with no listener set, the tap
                // only closes it.
                dismiss()
                mOnDismissListener?.onConfirmClick()
            }
        }
        mView.findViewById<TypeFaceTextView>(R.id.cancel_text).apply {
            text = args.getString("cancelText")
            setTextColor(resources.getColor(args.getInt("cancelColorRes")))
            visibility = if (args.getBoolean("hasDismiss", true)) View.VISIBLE else View.GONE
            setOnClickListener { dismiss() }
        }
    }

    override fun onStart() {
        super.onStart()
        // Passes wrap-content, centered gravity and four fifths of BaseApp.displayWidth; 1080 px
        // gives 864.
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER, BaseApp.displayWidth * 4 / 5)
    }
}
