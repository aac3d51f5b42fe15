/*
 * Opens the reply dialog for one comment row, prefilled with the shop's existing reply text. The
 * adapter attaches one listener per bind to huifu_text. Taps are ignored while the row has
 * isShowBianji set, which is also when the adapter shows select_tip_img.
 */
package cn.belletro.flyappbusiness.module.manager

import android.view.View

import cn.belletro.baseframe.bean.BaseDataBean
import cn.belletro.baseframe.bean.OrderCommentListInfoBean
import cn.belletro.baseframe.util.ClickThrottle
import cn.belletro.flyappbusiness.module.dialog.PinglunDialogFragment

import androidx.recyclerview.widget.RecyclerView

class ReplyEditClickListener(
    private val pAdapter: ShopCommentAdapter,
    private val pBean: BaseDataBean,
    private val pHolder: RecyclerView.ViewHolder
) : View.OnClickListener {
    override fun onClick(view: View) {
        if ((pBean as OrderCommentListInfoBean.ListBean).isShowBianji) {
            return
        }
        // Opens nothing while taps come too fast.
        if (ClickThrottle.isRapidClick()) {
            return
        }
        // The shop id is read through the adapter's fragment. A null reply and a reply with null
        // content both give an empty prefill string, and the class name serves as the fragment
        // tag.
        PinglunDialogFragment.newInstance(
            pBean.id,
            pAdapter.fragment.shopId,
            if (pBean.replayComment != null) pBean.replayComment.content
                ?: "" else ""
        )
            .show(pAdapter.activity.supportFragmentManager, PinglunDialogFragment::class.java.name)
    }
}
