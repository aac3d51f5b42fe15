/*
 * Confirms deletion of the chosen comments. On click it reads the selected flag of the delete_text
 * view: if set, a tip dialog asks for confirmation and its confirm callback calls the fragment's
 * requestDeleteComment; if not, a toast is shown instead.
 */
package cn.belletro.flyappbusiness.module.manager

import android.view.View
import cn.belletro.baseframe.base.BaseDialogFragment
import cn.belletro.baseframe.util.showToast
import cn.belletro.baseframe.widget.TypeFaceTextView
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.module.dialog.AppTipDialogFragment

/**
 * 删除按钮
 */
internal class DeleteClickListener(private val rootView: View, private val fragment: CommentFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        val deleteTextview = rootView.findViewById<TypeFaceTextView>(R.id.delete_text)

        // The selected flag stands for "at least one comment chosen"; SelectAllClickListener sets
        // and clears it.
        if (deleteTextview.isSelected) {
            val dialog = AppTipDialogFragment.newInstance("确定删除已选择的评论吗？")
            dialog.setOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    fragment.requestDeleteComment()
                }
            })
            dialog.show(fragment.childFragmentManager, AppTipDialogFragment::class.java.name)

        } else {
            fragment.mContext.showToast("请至少选择一个")
        }

    }
}
