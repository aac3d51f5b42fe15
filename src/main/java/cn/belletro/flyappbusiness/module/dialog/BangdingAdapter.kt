/*
 * Binds rows of a binding list, each with a title, three text lines and a collapsible ExpandLayout
 * whose toggle swaps an expand or collapse icon. Rows are read from goodsList by position, and
 * each bound ExpandLayout is written into the caller's expandLayoutMap under that position, so the
 * caller can reach a row's layout after binding.
 */
package cn.belletro.flyappbusiness.module.dialog

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.belletro.baseframe.adapter.BaseRecyclerAdapter
import cn.belletro.baseframe.bean.BaseDataBean
import cn.belletro.baseframe.bean.ShopKindGoodInfoBeanBusiness
import cn.belletro.baseframe.util.MainViewHolder
import cn.belletro.baseframe.widget.TypeFaceTextView
import cn.belletro.flyappbusiness.R
import com.ycbjie.expandlib.ExpandLayout

class BangdingAdapter(
    private val goodsList: ArrayList<BaseDataBean>,
    private val expandLayoutMap: MutableMap<Int, ExpandLayout?>,
    layoutResId: Int,
    data: MutableList<BaseDataBean>
) : BaseRecyclerAdapter<BaseDataBean>(layoutResId, data) {
    
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            // Indexed straight from goodsList rather than the adapter's data; rows of any other
            // bean type are skipped without binding.
            val bean = goodsList[position]
            if (bean is ShopKindGoodInfoBeanBusiness.BangdingListBean) {
                val itemView = holder.itemView
                
                itemView.findViewById<TypeFaceTextView>(R.id.tv_title).text = bean.text
                itemView.findViewById<TextView>(R.id.tv_text1).text = bean.text1
                itemView.findViewById<TextView>(R.id.tv_text2).text = bean.text2
                itemView.findViewById<TextView>(R.id.tv_text3).text = bean.text3
                itemView.findViewById<ExpandLayout>(R.id.expand).setAnimationDuration(300L)
                itemView.findViewById<ExpandLayout>(R.id.expand).initExpand(false, 1)
                
                Log.v("expand", bean.isSelectBase.toString())
                // The listener captures this holder's itemView, so the icon it swaps is always the
                // one in the same row.
                itemView.findViewById<ExpandLayout>(R.id.expand).setOnToggleExpandListener(object : ExpandLayout.OnToggleExpandListener {
                    override fun onToggleExpand(isExpand: Boolean) {
                        if (isExpand) {
                            itemView.findViewById<ImageView>(R.id.img_op).setBackgroundResource(R.drawable.icon_btn_collapse)
                        } else {
                            itemView.findViewById<ImageView>(R.id.img_op).setBackgroundResource(R.drawable.icon_btn_expand)
                        }
                    }
                })
                
                // The map holds the view instance itself; binding the same position again replaces
                // the entry.
                expandLayoutMap[position] = itemView.findViewById<ExpandLayout>(R.id.expand)
            }
        }
    }
}
