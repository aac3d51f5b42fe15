/*
 * Binds photo list items into square grid cells, three across, sized from the display width minus
 * fixed margins. Each item is either an add placeholder or a photo. A placeholder shows a local
 * drawable and no delete button. A photo is drawn from photoPath with rounded corners and has a
 * delete button, and video items that are not placeholders also show a tip icon. Tapping delete
 * removes the item from the shared list and notifies the adapter held in adapterRef.
 */
package cn.belletro.flyappbusiness.module.manager

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import cn.belletro.baseframe.adapter.BaseRecyclerAdapter
import cn.belletro.baseframe.base.BaseApp
import cn.belletro.baseframe.bean.PhotoListBean
import cn.belletro.baseframe.util.ClickThrottle
import cn.belletro.baseframe.util.MainViewHolder
import cn.belletro.baseframe.util.setImageURLRound
import cn.belletro.flyappbusiness.R

import kotlin.jvm.internal.Ref

/**
 * adapterRef is read only when delete is tapped, so it can be filled after construction. It must
 * hold the adapter before any tap, since element is dereferenced with !!.
 */
class XiangceRecyclerAdapter(list:  ArrayList<PhotoListBean>, private val adapterRef: Ref.ObjectRef<BaseRecyclerAdapter<PhotoListBean>?>, layoutResource : Int, datas: List<PhotoListBean>?) :
    BaseRecyclerAdapter<PhotoListBean>(layoutResource, list) {

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder){
            val item = list[position]
            val dp16 = holder.itemView.resources.getDimension(R.dimen.dp_16).toInt()
            holder.itemView.resources.getDimension(R.dimen.dp_4)
            // Six dp_16 gaps are removed before splitting into three square cells, e.g. displayWidth
            // 1080 and dp_16 48: (1080 - 96 - 192) / 3 = 264.
            val itemWidth = (BaseApp.displayWidth - dp16.times(2) - dp16.times(4)) / 3
            val imgLayout = holder.itemView.findViewById<FrameLayout>(R.id.img_layout)
            val imgLayoutLP = imgLayout.layoutParams
            imgLayoutLP.width = itemWidth
            imgLayoutLP.height = itemWidth
            imgLayout.layoutParams = imgLayoutLP
            // Every visibility here is set in both branches. Holders are reused, so a missing
            // branch would keep the previous item's state.
            if (item.isVideo){
                if (item.isAdd){
                    holder.itemView.findViewById<ImageView>(R.id.vide_tip_img).visibility = View.GONE
                }else{
                    holder.itemView.findViewById<ImageView>(R.id.vide_tip_img).visibility = View.VISIBLE
                }
            }else{
                holder.itemView.findViewById<ImageView>(R.id.vide_tip_img).visibility = View.GONE
            }

            if (item.isAdd){
                holder.itemView.findViewById<ImageView>(R.id.img_photo).let {
                    // Clears any image a recycled holder drew, so only the placeholder background
                    // shows. The photo branch clears that background with 0 in turn.
                    it.setImageBitmap(null)
                    it.setBackgroundResource(R.drawable.jx_ziliao_shangchuanzhaopian)
                }

                holder.itemView.findViewById<ImageView>(R.id.img_delete).visibility = View.GONE
            }else{
                holder.itemView.findViewById<ImageView>(R.id.img_photo).let {
                    it.setBackgroundResource(0)
                    it.setImageURLRound(item.photoPath, 12)
                }
                holder.itemView.findViewById<ImageView>(R.id.img_delete).visibility = View.VISIBLE
            }
            // With exactly four entries, the add cell is hidden and every other cell is shown; any
            // other size shows every cell. For example, three photos plus one add item makes four,
            // so the add tile disappears.
            if (list.size == 4){
                if (item.isAdd){
                    holder.itemView.findViewById<FrameLayout>(R.id.img_layout).visibility = View.GONE
                }else{
                    holder.itemView.findViewById<FrameLayout>(R.id.img_layout).visibility = View.VISIBLE
                }
            }else{
                holder.itemView.findViewById<FrameLayout>(R.id.img_layout).visibility = View.VISIBLE
            }

            // The listener is set again on each bind and captures this holder. The position is
            // therefore read from adapterPosition at tap time rather than from the bound position.
            holder.itemView.findViewById<ImageView>(R.id.img_delete).setOnClickListener {
                if (ClickThrottle.isRapidClick()) {
                    return@setOnClickListener
                }
                // A header shifts adapter positions by one, so subtract it to get the list index;
                // notifyItemRemoved takes the adapter position itself.
                if (adapterRef.element!!.hasHeaderView()){
                    list.removeAt(holder.adapterPosition - 1)
                    adapterRef.element!!.notifyItemRemoved(holder.adapterPosition)
                }else{
                    list.removeAt(holder.adapterPosition)
                    adapterRef.element!!.notifyItemRemoved(holder.adapterPosition)
                }
            }
        }
    }
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }
}
