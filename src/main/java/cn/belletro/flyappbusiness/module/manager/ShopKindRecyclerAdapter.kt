/*
 * Binds the category list, reading each row from kindList by position. Each row shows the category
 * name, with its selected state taken from isSelect. A count badge shows numGood and is made
 * invisible, not gone, when the count is zero or less.
 */
package cn.belletro.flyappbusiness.module.manager

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.belletro.baseframe.adapter.BaseRecyclerAdapter
import cn.belletro.baseframe.bean.BaseDataBean
import cn.belletro.baseframe.bean.ShopKindGoodInfoBeanBusiness
import cn.belletro.baseframe.util.MainViewHolder
import cn.belletro.baseframe.widget.TypeFaceTextView
import cn.belletro.flyappbusiness.R

class ShopKindRecyclerAdapter(
    private val kindList: ArrayList<*>,
    layoutId: Int, datas: MutableList<BaseDataBean>
) : BaseRecyclerAdapter<BaseDataBean>(layoutId, datas) {
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            // Elements of kindList must be BaseDataBean, or the cast throws. Elements that are not
            // ShopKindGoodInfoBeanBusiness leave the row unbound.
            val itemData = kindList[position] as BaseDataBean
            if (itemData is ShopKindGoodInfoBeanBusiness) {
                val tvText = holder.itemView.findViewById<TypeFaceTextView>(R.id.kind_text_good_waimai)
                tvText.text = itemData.name
                tvText.isSelected = itemData.isSelect
                val tvNum = holder.itemView.findViewById<TextView>(R.id.kind_num_tip_text_waimai)
                // INVISIBLE keeps the badge's space, so the row layout does not shift when the
                // count drops to 0.
                tvNum.visibility = if (itemData.numGood > 0) View.VISIBLE else View.INVISIBLE
                tvNum.text = itemData.numGood.toString()
            }
        }
    }

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }
}
