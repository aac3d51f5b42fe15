/*
 * Binds each row of the shop comment list: avatar, nickname, date, star score, text, optional
 * picture and shop reply, plus controls that depend on the comment's status and on the
 * isShowBianji select mode. RecyclerView reuses rows, so every branch sets visibility both ways,
 * and listeners are rebuilt on each bind. Click handling lives in separate listener classes that
 * receive the row view, this adapter and the bound bean. ReplyEditClickListener reads fragment and
 * activity back from this adapter to show its dialog.
 */
package cn.belletro.flyappbusiness.module.manager

import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import cn.belletro.baseframe.adapter.BaseRecyclerAdapter
import cn.belletro.baseframe.base.BaseActivity
import cn.belletro.baseframe.bean.BaseDataBean
import cn.belletro.baseframe.bean.OrderCommentListInfoBean
import cn.belletro.baseframe.util.DimensionUtil
import cn.belletro.baseframe.util.MainViewHolder
import cn.belletro.baseframe.util.setCircleImageUrl
import cn.belletro.baseframe.util.setImageURLRound
import cn.belletro.baseframe.util.toYearMonthDayVip
import cn.belletro.baseframe.widget.CircleImageView
import cn.belletro.baseframe.widget.TypeFaceTextView

import cn.belletro.flyappbusiness.R

import com.github.florent37.viewanimator.ViewAnimator

/**
 * fragment and activity are public because ReplyEditClickListener reads shopId and
 * supportFragmentManager through them.
 */
class ShopCommentAdapter(
    val fragment: CommentFragment,
    list: ArrayList<*>,
    val activity: BaseActivity,
    layoutResource: Int,
    dataList: MutableList<BaseDataBean>
) : BaseRecyclerAdapter<BaseDataBean>(layoutResource, dataList) {
    /**
     * Runs on every bind with a holder from getViewHolder. A holder that is not a MainViewHolder,
     * or an item that is not a ListBean, leaves the row untouched.
     */
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is MainViewHolder) return
        // Position indexes the adapter's list (the fragment passes the same list twice); rows that
        // are not ListBean bind nothing.
        val bean = list[position]
        if (bean is OrderCommentListInfoBean.ListBean){

            val mView = holder.itemView
            // Distance the content slides right in select mode to make room for select_tip_img. It
            // is the sum of two separate conversions, for example 44 px + 24 px = 68 px if they
            // return those values.
            val width = DimensionUtil.dp2px(22f)+DimensionUtil.dp2px(12f)
            // Duration 0 makes both branches jump at once. The else branch starts from the current
            // translationX, so a recycled row that was shifted goes back to 0.
            if (bean.isShowBianji) {
                ViewAnimator.animate(mView.findViewById<LinearLayout>(R.id.content_layout_comment_waimai)).translationX(0f, width.toFloat())
                    .interpolator(AccelerateDecelerateInterpolator()).duration(0).start()

                mView.findViewById<ImageButton>(R.id.select_tip_img).visibility = View.VISIBLE
            } else {

                ViewAnimator.animate(mView.findViewById<LinearLayout>(R.id.content_layout_comment_waimai))
                    .translationX(mView.findViewById<LinearLayout>(R.id.content_layout_comment_waimai).translationX, 0f)
                    .interpolator(AccelerateDecelerateInterpolator()).duration(0).start()

                mView.findViewById<ImageButton>(R.id.select_tip_img).visibility = View.GONE
            }
            // Set on every bind so a reused row never keeps another comment's selection.
            mView.findViewById<ImageButton>(R.id.select_tip_img).isSelected = bean.isSelect

            // status 0 shows shenheweitongguo and shenhetongguo and hides the reply label. Status
            // 1 shows only shenhe_tip_img. Any other value shows huifu_text and view_line_temp.
            if (bean.status == 0) {
                mView.findViewById<TypeFaceTextView>(R.id.shenheweitongguo).visibility = View.VISIBLE
                mView.findViewById<TypeFaceTextView>(R.id.shenhetongguo).visibility =
                    View.VISIBLE
                mView.findViewById<ImageView>(R.id.shenhe_tip_img).visibility = View.GONE
                mView.findViewById<TypeFaceTextView>(R.id.huifu_text).visibility = View.GONE
                mView.findViewById<View>(R.id.view_line_temp).visibility = View.VISIBLE
            } else if (bean.status == 1) {
                mView.findViewById<TypeFaceTextView>(R.id.shenheweitongguo).visibility = View.GONE
                mView.findViewById<TypeFaceTextView>(R.id.shenhetongguo).visibility =
                    View.GONE
                mView.findViewById<ImageView>(R.id.shenhe_tip_img).visibility = View.VISIBLE
                mView.findViewById<TypeFaceTextView>(R.id.huifu_text).visibility = View.GONE
                mView.findViewById<View>(R.id.view_line_temp).visibility = View.GONE
            } else {
                mView.findViewById<TypeFaceTextView>(R.id.shenheweitongguo).visibility = View.GONE
                mView.findViewById<TypeFaceTextView>(R.id.shenhetongguo).visibility =
                    View.GONE
                mView.findViewById<ImageView>(R.id.shenhe_tip_img).visibility = View.GONE
                mView.findViewById<TypeFaceTextView>(R.id.huifu_text).visibility = View.VISIBLE
                mView.findViewById<View>(R.id.view_line_temp).visibility = View.VISIBLE
            }
            // shenhe_tip_img is visible only for status 1, where this is always true.
            mView.findViewById<ImageView>(R.id.shenhe_tip_img).isSelected = bean.status != 2
            // Each bind creates new listeners that capture this row's bean and holder.
            // setOnClickListener replaces any listener left from a previous bean.
            val relyEditClickListener =
                ReplyEditClickListener(this, bean, holder)
            (mView.findViewById<View>(R.id.shenhetongguo) as TypeFaceTextView).setOnClickListener(
                ReviewPassClickListener(mView, this, bean, holder)
            )
            val reviewRejectClickListener =
                ReviewRejectClickListener(mView, this, bean, holder)
            (mView.findViewById<View>(R.id.shenheweitongguo) as TypeFaceTextView).setOnClickListener(
                reviewRejectClickListener
            )
            // The label depends only on whether a reply object exists, not on its content.
            if (bean.replayComment != null) {
                mView.findViewById<TypeFaceTextView>(R.id.huifu_text).text =
                    "编辑回复"
            } else {
                mView.findViewById<TypeFaceTextView>(R.id.huifu_text).text =
                    "回复"
            }
            (mView.findViewById<View>(R.id.huifu_text) as TypeFaceTextView).setOnClickListener(
                relyEditClickListener
            )
            // Forced visible on every bind; select mode only changes its translation.
            mView.findViewById<LinearLayout>(R.id.content_layout_comment_waimai).visibility = View.VISIBLE
            mView.findViewById<CircleImageView>(
                    R.id.header_icon_comment_waimai
                ).setCircleImageUrl(bean.userHeadIcon)
            mView.findViewById<TypeFaceTextView>(R.id.name_text_comment_waimai).text =
                bean.userNickname
            (mView.findViewById<View>(R.id.time_text_comment_waimai) as TypeFaceTextView).text =
                bean.createTime.toYearMonthDayVip()
            // The five star views are passed in order, together with bean.score.
            DimensionUtil.setStarLevel(
                bean.score,
                mView.findViewById<View>(R.id.pingfen_img1_comment_waimai) as ImageView,
                mView.findViewById<View>(R.id.pingfen_img2_comment_waimai) as ImageView,
                mView.findViewById<View>(R.id.pingfen_img3_comment_waimai) as ImageView,
                mView.findViewById<View>(R.id.pingfen_img4_comment_waimai) as ImageView,
                mView.findViewById<View>(R.id.pingfen_img5_comment_waimai) as ImageView
            )
            mView.findViewById<TypeFaceTextView>(R.id.content_text_comment_waimai).text =
                bean.content ?: ""
            // The preview listener is set only when a picture exists. Otherwise the view is GONE,
            // so a listener left from an earlier bean cannot be tapped. Pictures load at 120 dp
            // square with 4 dp corners.
            if (bean.url.isNullOrEmpty()) {
                mView.findViewById<ImageView>(R.id.content_img_comment_waimai).visibility = View.GONE
            } else {
                mView.findViewById<ImageView>(R.id.content_img_comment_waimai).visibility = View.VISIBLE
                (mView.findViewById<View>(R.id.content_img_comment_waimai) as ImageView).setImageURLRound(
                    bean.url,
                    DimensionUtil.dp2px(4f), false,
                    DimensionUtil.dp2px(120f),
                    DimensionUtil.dp2px(120f)
                )
                val imagePreviewClickListener =
                    ImagePreviewClickListener(mView, this, bean, holder)
                (mView.findViewById<View>(R.id.content_img_comment_waimai) as ImageView).setOnClickListener(
                    imagePreviewClickListener
                )
            }
            // A null reply hides the line. A reply with null content still shows the prefix with
            // nothing after it.
            if (bean.replayComment != null) {
                mView.findViewById<TypeFaceTextView>(R.id.shop_reply_text_comment_waimai).visibility =
                    View.VISIBLE

                mView.findViewById<TypeFaceTextView>(R.id.shop_reply_text_comment_waimai).text =
                    "商家回复：" + (bean.replayComment.content
                        ?: "")
            } else {
                mView.findViewById<TypeFaceTextView>(R.id.shop_reply_text_comment_waimai).visibility =
                    View.GONE
            }

        }




    }

    /**
     * Always returns a MainViewHolder, which is the type initView checks for before binding.
     */
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

}
