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
import cn.belletro.flyappbusiness.ResourceIds
import org.greenrobot.eventbus.EventBus
import rx.a.b.a_2

/**
 * 审核通过按钮
 */
internal class ReviewPassClickListener(private val rootView: View,
                              private val adapter: ShopCommentAdapter, private val bean: BaseDataBean,
                              private val holder: RecyclerView.ViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        // Review actions are ignored while the row is in edit mode.
        if ((bean as OrderCommentListInfoBean.ListBean).isShowBianji)
            return
        // Taps are ignored while the adapter's holder reports loading. The !! throws if that
        // holder is null.
        if (adapter.holder!!.isLoading)
            return
        adapter.fragment.setLoading(true)
        // All three buttons are disabled before the request so a second tap cannot send it again.
        // Both next and showError turn them back on.
        rootView.findViewById<TypeFaceTextView>(ResourceIds.Id.shenhetongguo).setEnabled(false)
        rootView.findViewById<TypeFaceTextView>(ResourceIds.Id.shenheweitongguo).setEnabled(false)
        rootView.findViewById<TypeFaceTextView>(ResourceIds.Id.huifu_text).setEnabled(false)
        // Code 2 is sent here and written back to the bean on success.
        adapter.fragment.mContext!!.subscriptions.add(HttpClient.create2().reviewComment(bean.id, 2).a(a_2.a()).b(object : HttpObserver<String>(adapter.fragment.mContext, adapter.fragment) {
            override fun next(response: BaseResponse<String>) {
                // A list refresh event is posted, and this row is also updated in place.
                EventBus.getDefault().post(CommentFragment.RefreshCommentListEvent())
                adapter.fragment.setLoading(false)
                bean.setStatus(2)
                rootView.findViewById<TypeFaceTextView>(ResourceIds.Id.shenheweitongguo).setVisibility(View.GONE)
                rootView.findViewById<TypeFaceTextView>(ResourceIds.Id.shenhetongguo).setVisibility(View.GONE)

                rootView.findViewById<TypeFaceTextView>(ResourceIds.Id.shenhetongguo).setEnabled(true)
                rootView.findViewById<TypeFaceTextView>(ResourceIds.Id.shenheweitongguo).setEnabled(true)
                rootView.findViewById<TypeFaceTextView>(ResourceIds.Id.huifu_text).setEnabled(true)

                // Status was just set to 2, so the tip image always ends up unselected here.
                rootView.findViewById<ImageView>(ResourceIds.Id.shenhe_tip_img).setSelected(if (bean.getStatus() == 2) false else true)
                rootView.findViewById<ImageView>(ResourceIds.Id.shenhe_tip_img).setVisibility(View.VISIBLE)

                // After this action the reply text and its line stay visible. The reject listener
                // hides both.
                rootView.findViewById<TypeFaceTextView>(ResourceIds.Id.huifu_text).setVisibility(View.VISIBLE)


                rootView.findViewById<View>(ResourceIds.Id.view_line_temp).setVisibility(View.VISIBLE)


            }

            override fun showError(errorInfo: String) {
                super.showError(errorInfo)
                rootView.findViewById<TypeFaceTextView>(ResourceIds.Id.shenhetongguo).setEnabled(true)
                rootView.findViewById<TypeFaceTextView>(ResourceIds.Id.shenheweitongguo).setEnabled(true)
                rootView.findViewById<TypeFaceTextView>(ResourceIds.Id.huifu_text).setEnabled(true)
            }
        }))
    }
}
