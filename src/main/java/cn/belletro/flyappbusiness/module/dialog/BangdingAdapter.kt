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
import cn.belletro.flyappbusiness.ResourceIds
import com.ycbjie.expandlib.ExpandLayout

/**
 * Binds BangdingListBean rows from goodsList and records each row's ExpandLayout in the caller's
 * map.
 */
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
            val bean = goodsList[position]
            if (bean is ShopKindGoodInfoBeanBusiness.BangdingListBean) {
                val goods = bean
                val itemView = holder.itemView
                
                itemView.findViewById<TypeFaceTextView>(ResourceIds.Id.tv_title).text = goods.text
                itemView.findViewById<TextView>(ResourceIds.Id.tv_text1).text = goods.text1
                itemView.findViewById<TextView>(ResourceIds.Id.tv_text2).text = goods.text2
                itemView.findViewById<TextView>(ResourceIds.Id.tv_text3).text = goods.text3
                itemView.findViewById<ExpandLayout>(ResourceIds.Id.expand).setAnimationDuration(300L)
                itemView.findViewById<ExpandLayout>(ResourceIds.Id.expand).a(false, 1)
                
                Log.v("expand", goods.isSelectBase.toString())
                // The icon follows the expand state: the collapse icon while expanded, the expand
                // icon while collapsed.
                itemView.findViewById<ExpandLayout>(ResourceIds.Id.expand).setOnToggleExpandListener(object : ExpandLayout.OnToggleExpandListener {
                    override fun onToggleExpand(isExpand: Boolean) {
                        if (isExpand) {
                            itemView.findViewById<ImageView>(ResourceIds.Id.img_op).setBackgroundResource(R.drawable.icon_btn_collapse)
                        } else {
                            itemView.findViewById<ImageView>(ResourceIds.Id.img_op).setBackgroundResource(R.drawable.icon_btn_expand)
                        }
                    }
                })
                
                // Keyed by adapter position. Each bind overwrites that position's entry with the
                // layout of the row now showing it, so lookups return the most recently bound view
                // for a position.
                expandLayoutMap[position] = itemView.findViewById<ExpandLayout>(ResourceIds.Id.expand)
            }
        }
    }
}
