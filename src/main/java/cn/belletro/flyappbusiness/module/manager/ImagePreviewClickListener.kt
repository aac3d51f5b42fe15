/*
 * Opens an XPopup image viewer for the picture attached to one comment row when that row's content
 * image is tapped. ShopCommentAdapter builds one listener per bind, only for rows whose url is
 * non-empty, and passes the row view so the viewer can start from that ImageView.
 */
package cn.belletro.flyappbusiness.module.manager

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import cn.belletro.baseframe.bean.BaseDataBean
import cn.belletro.baseframe.bean.OrderCommentListInfoBean
import cn.belletro.flyappbusiness.R

import com.lxj.xpopup.XPopup

class ImagePreviewClickListener(
    private val pView: View,
    private val pAdapter: ShopCommentAdapter,
    private val pBean: BaseDataBean,
    private val pHolder: RecyclerView.ViewHolder
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The holder's item view supplies the context. The cast to ListBean holds because the
        // adapter only builds this listener for ListBean rows.
        XPopup.Builder(pHolder.itemView.context)
            .asImageViewer(
                pView.findViewById<View>(R.id.content_img_comment_waimai) as ImageView,
                (pBean as OrderCommentListInfoBean.ListBean).url,
                false,
                -1,
                -1,
                -1,
                false,
                CommentFragment.ImageLoader()
            ).show()
    }
}
