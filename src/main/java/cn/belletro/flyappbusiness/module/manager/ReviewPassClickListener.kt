/*
 * Approves one comment row and updates that row's views in place. A click returns early if the
 * bean's isShowBianji is true or the fragment is loading. Otherwise it shows loading, disables the
 * row's three action buttons and adds a reviewComment(id, 2) request to the context's
 * compositeSubscription. The result is observed on the main thread. On success it posts
 * RefreshCommentListEvent, stores status 2 and swaps the review buttons for the status image and
 * reply button. On error it re-enables the buttons.
 */
package cn.belletro.flyappbusiness.module.manager

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import cn.belletro.baseframe.base.BaseResponse
import cn.belletro.baseframe.base.HttpClient
import cn.belletro.baseframe.base.HttpObserver
import cn.belletro.baseframe.bean.BaseDataBean
import cn.belletro.baseframe.bean.OrderCommentListInfoBean
import cn.belletro.baseframe.widget.TypeFaceTextView
import cn.belletro.flyappbusiness.R
import org.greenrobot.eventbus.EventBus
import rx.android.schedulers.AndroidSchedulers

/**
 * 审核通过按钮
 */
internal class ReviewPassClickListener(private val rootView: View,
                              private val adapter: ShopCommentAdapter, private val bean: BaseDataBean,
                              private val holder: RecyclerView.ViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        // The cast throws ClassCastException for any other BaseDataBean subtype; after it, bean is
        // smart-cast to ListBean for the rest of the method.
        if ((bean as OrderCommentListInfoBean.ListBean).isShowBianji)
            return
        // Taps are ignored while the fragment reports loading.
        if (adapter.fragment.isLoading)
            return
        adapter.fragment.showLoading(true)
        // All three buttons are disabled before the request, so neither a second review nor a
        // reply can start on this row while it is pending.
        rootView.findViewById<TypeFaceTextView>(R.id.shenhetongguo).setEnabled(false)
        rootView.findViewById<TypeFaceTextView>(R.id.shenheweitongguo).setEnabled(false)
        rootView.findViewById<TypeFaceTextView>(R.id.huifu_text).setEnabled(false)
        // HttpObserver is given the context and the fragment, so its own next/error plumbing can
        // report back to them.
        adapter.fragment.mContext.compositeSubscription.add(HttpClient.create().reviewComment(bean.id, 2).observeOn(AndroidSchedulers.mainThread()).subscribe(object : HttpObserver<String>(adapter.fragment.mContext, adapter.fragment) {
            override fun next(response: BaseResponse<String>) {
                EventBus.getDefault().post(CommentFragment.RefreshCommentListEvent())
                adapter.fragment.showLoading(false)
                bean.setStatus(2)
                rootView.findViewById<TypeFaceTextView>(R.id.shenheweitongguo).setVisibility(View.GONE)
                rootView.findViewById<TypeFaceTextView>(R.id.shenhetongguo).setVisibility(View.GONE)

                // The buttons are re-enabled even though the two review buttons were just hidden,
                // so they respond if shown again.
                rootView.findViewById<TypeFaceTextView>(R.id.shenhetongguo).setEnabled(true)
                rootView.findViewById<TypeFaceTextView>(R.id.shenheweitongguo).setEnabled(true)
                rootView.findViewById<TypeFaceTextView>(R.id.huifu_text).setEnabled(true)

                // With status just set to 2, the condition yields false, so shenhe_tip_img is
                // shown unselected.
                rootView.findViewById<ImageView>(R.id.shenhe_tip_img).setSelected(if (bean.getStatus() == 2) false else true)
                rootView.findViewById<ImageView>(R.id.shenhe_tip_img).setVisibility(View.VISIBLE)

                rootView.findViewById<TypeFaceTextView>(R.id.huifu_text).setVisibility(View.VISIBLE)


                // The reply button and this divider are shown together, unlike the reject path,
                // which hides both.
                rootView.findViewById<View>(R.id.view_line_temp).setVisibility(View.VISIBLE)


            }

            override fun showError(errorInfo: String) {
                // The base error handling runs first; this override then only restores the three
                // buttons disabled before the request.
                super.showError(errorInfo)
                rootView.findViewById<TypeFaceTextView>(R.id.shenhetongguo).setEnabled(true)
                rootView.findViewById<TypeFaceTextView>(R.id.shenheweitongguo).setEnabled(true)
                rootView.findViewById<TypeFaceTextView>(R.id.huifu_text).setEnabled(true)
            }
        }))
    }
}
