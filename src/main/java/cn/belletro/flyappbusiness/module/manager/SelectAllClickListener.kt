/*
 * Toggles selection of every comment in the fragment, using the quanxuan_text view's selected flag
 * as the toggle. Each branch flips that flag, its label and the delete view's flag. It then
 * refills or empties fragment.mListId, sets isSelect on each ListBean in mList and calls
 * notifyDataSetChanged so the rows redraw.
 */
package cn.belletro.flyappbusiness.module.manager

import android.view.View
import cn.belletro.baseframe.bean.OrderCommentListInfoBean
import cn.belletro.baseframe.widget.TypeFaceTextView
import cn.belletro.flyappbusiness.R

/**
 * 全选按钮
 */
internal class SelectAllClickListener(private val rootView: View, private val fragment: CommentFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val quanxuanTextview = rootView.findViewById<TypeFaceTextView>(R.id.quanxuan_text)
        val deleteTextview = rootView.findViewById<TypeFaceTextView>(R.id.delete_text)
        if (!quanxuanTextview.isSelected) {
            quanxuanTextview.text = "清空"
            quanxuanTextview.isSelected = true
            // The delete flag is set even when mList holds no ListBean, so DeleteClickListener
            // would still open its confirm dialog.
            deleteTextview.isSelected = true
            // Clearing first means rows chosen one by one earlier are not added to mListId twice.
            fragment.mListId.clear()
            fragment.mList.forEach {
                // Items of other types in mList are neither marked nor added to mListId.
                if (it is OrderCommentListInfoBean.ListBean) {
                    it.isSelect = true
                    fragment.mListId.add(it)
                }
            }

            fragment.mAdapter.notifyDataSetChanged()

        } else {
            quanxuanTextview.text = "全选"
            quanxuanTextview.isSelected = false
            deleteTextview.isSelected = false
            fragment.mListId.clear()
            fragment.mList.forEach {
                if (it is OrderCommentListInfoBean.ListBean) {
                    it.isSelect = false
                }
            }
            fragment.mAdapter.notifyDataSetChanged()
        }


    }
}
