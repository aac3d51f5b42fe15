/*
 * Renders goods as rows grouped into numbered pockets, plus rows whose quantity is zero. On each
 * bind, initView first decides from pocketNum and pocketIndex, rebuilt from the rows above,
 * whether the row opens a pocket. It then resets the background and fills either the zero-quantity
 * layout (name, optional activity icon, price) or the goods layout (name with spec and attribute,
 * quantity, prices, image). The goods branch makes visible again the quantity and image that the
 * zero-quantity branch hides.
 */
package cn.belletro.flyappbusiness.module.dialog

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import cn.belletro.baseframe.adapter.BaseRecyclerAdapter
import cn.belletro.baseframe.base.BaseActivity
import cn.belletro.baseframe.bean.BaseDataBean
import cn.belletro.baseframe.bean.ShopKindGoodInfoBeanBusiness
import cn.belletro.baseframe.util.DimensionUtil
import cn.belletro.baseframe.util.InputUtil
import cn.belletro.baseframe.util.MainViewHolder
import cn.belletro.baseframe.util.setImageURLRound
import cn.belletro.baseframe.widget.TypeFaceTextView
import cn.belletro.flyappbusiness.R
import java.text.DecimalFormat

/**
 * Binds rows from goodsList, which is indexed directly rather than through the adapter's data. The
 * two pocket counters are worked out again on every bind from the rows above the bound one, so a
 * row's pocket header does not depend on which rows were bound before it.
 */
class ShopGoodAdapter(
    private val goodsList: ArrayList<BaseDataBean>,
    private val activity: BaseActivity,
    layoutResId: Int,
    data: MutableList<BaseDataBean>
) : BaseRecyclerAdapter<BaseDataBean>(layoutResId, data) {

    /**
     * Next pocket number a row must reach; a row whose pocketNum is at least this opens a pocket,
     * and the value becomes that pocketNum plus one.
     */
    private var pocketNum = 0
    /**
     * 1-based count of pockets opened so far, shown as the header number.
     */
    private var pocketIndex = 0
    
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val goods = goodsList[position]
            if (goods is ShopKindGoodInfoBeanBusiness.GoodsListBean) {
                val itemView = holder.itemView
                
                // A pocket header is shown whenever the item's pocket number reaches the next expected one
                if (position == 0) {
                    itemView.findViewById<LinearLayout>(R.id.ll_pocket).visibility = View.VISIBLE
                    pocketNum = goods.pocketNum
                    pocketIndex = 1
                    itemView.findViewById<TypeFaceTextView>(R.id.tv_pocket_num).text = pocketIndex.toString()
                    pocketNum++
                } else {
                    // Replays the rule below over the rows above this one, the first row starting
                    // pocket 1, so the counters hold what they would after binding them in order.
                    pocketNum = 0
                    pocketIndex = 0
                    for (i in 0 until position) (goodsList[i] as? ShopKindGoodInfoBeanBusiness.GoodsListBean)?.let {
                        // Rows of other bean types yield null from the as? cast and are skipped.
                        if (i == 0 || it.pocketNum >= pocketNum) {
                            pocketIndex++
                            pocketNum = it.pocketNum + 1
                        }
                    }
                    val goodNum = goods.pocketNum
                    // With pocketNums 1,1,2,2: at position 2 the replay leaves pocketIndex 1 and
                    // pocketNum 2, so 2 >= 2 shows header "2"; at position 3 the replay has
                    // already counted row 2, leaving pocketNum 3, so the header is hidden.
                    if (goodNum >= pocketNum) {
                        itemView.findViewById<LinearLayout>(R.id.ll_pocket).visibility = View.VISIBLE
                        pocketIndex++
                        pocketNum = goodNum
                        itemView.findViewById<TypeFaceTextView>(R.id.tv_pocket_num).text = pocketIndex.toString()
                        pocketNum++
                    } else {
                        // Hidden explicitly because a recycled view may still show a header from a
                        // row that opened a pocket.
                        itemView.findViewById<LinearLayout>(R.id.ll_pocket).visibility = View.GONE
                    }
                }
                
                // Cleared here so a recycled activity row's gray background does not stay.
                itemView.findViewById<LinearLayout>(R.id.item_root).background = null
                // This also hides a header the rule above showed, yet later rows' replay still
                // counts this row, so pocketNums 1,2,3 with the middle row at zero quantity show
                // headers "1" and "3".
                if (goods.numGood == 0) {
                    itemView.findViewById<LinearLayout>(R.id.ll_pocket).visibility = View.GONE
                    itemView.findViewById<TypeFaceTextView>(R.id.good_num_add_waimai).visibility = View.GONE
                    itemView.findViewById<ImageView>(R.id.shop_img_good_add).visibility = View.GONE
                    itemView.findViewById<TypeFaceTextView>(R.id.good_name_add_waimai).text = goods.name
                    // Activity rows get huodongResource as a left icon, a gray rounded background,
                    // and a leading minus: totalPrice 5.5 shows "-", the money symbol, then
                    // "5.50".
                    if (goods.isHuodong) {
                        itemView.findViewById<TypeFaceTextView>(R.id.good_name_add_waimai).setCompoundDrawablesWithIntrinsicBounds(goods.huodongResource, 0, 0, 0)
                        itemView.findViewById<TypeFaceTextView>(R.id.good_name_add_waimai).compoundDrawablePadding = DimensionUtil.dp2px(4.0f)
                        itemView.findViewById<TypeFaceTextView>(R.id.good_price_add_waimai).text = "-" + DimensionUtil.getMoneySymbol() + DecimalFormat("0.00").format(goods.totalPrice)
                        itemView.findViewById<LinearLayout>(R.id.item_root).setBackgroundResource(R.drawable.corner_small_gray_f2_dp20)
                    } else {
                        // Clears the icon and padding an activity row may have left on this
                        // recycled view.
                        itemView.findViewById<TypeFaceTextView>(R.id.good_name_add_waimai).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                        itemView.findViewById<TypeFaceTextView>(R.id.good_name_add_waimai).compoundDrawablePadding = 0
                        itemView.findViewById<TypeFaceTextView>(R.id.good_price_add_waimai).text = DimensionUtil.getMoneySymbol() + DecimalFormat("0.00").format(goods.totalPrice)
                    }
                } else {
                    // With neither spec nor attribute the plain name is shown and
                    // InputUtil.highlightText is not called.
                    if (goods.goodsSpecName.isNullOrEmpty() && goods.goodsAttrName.isNullOrEmpty()) {
                        itemView.findViewById<TypeFaceTextView>(R.id.good_name_add_waimai).text = goods.name
                    } else {
                        // Only attribute gives "(attr)", only spec "(spec)", both "(spec,attr)";
                        // this bracket text is built twice, alone and after the name, so a format
                        // change must touch both copies.
                        itemView.findViewById<TypeFaceTextView>(R.id.good_name_add_waimai).text = InputUtil.highlightText(
                            activity,
                            "(${
                                if (goods.goodsSpecName.isNullOrEmpty() && !goods.goodsAttrName.isNullOrEmpty()) {
                                    goods.goodsAttrName
                                } else if (!goods.goodsSpecName.isNullOrEmpty() && goods.goodsAttrName.isNullOrEmpty()) {
                                    goods.goodsSpecName
                                } else {
                                    goods.goodsSpecName + "," + goods.goodsAttrName
                                }
                            })",
                            goods.name + "(${
                                if (goods.goodsSpecName.isNullOrEmpty() && !goods.goodsAttrName.isNullOrEmpty()) {
                                    goods.goodsAttrName
                                } else if (!goods.goodsSpecName.isNullOrEmpty() && goods.goodsAttrName.isNullOrEmpty()) {
                                    goods.goodsSpecName
                                } else {
                                    goods.goodsSpecName + "," + goods.goodsAttrName
                                }
                            })",
                            R.color.gray_9
                        )
                    }
                    
                    // Shows the quantity as "X3" for three items.
                    itemView.findViewById<TypeFaceTextView>(R.id.good_num_add_waimai).text = "X${goods.numGood}"
                    itemView.findViewById<TypeFaceTextView>(R.id.good_num_add_waimai).visibility = View.VISIBLE
                    
                    // Only isDiscount equal to 1 counts: totalPrice 20 and discountPrice 4.5 show
                    // "16.50" with "20.00" as the original price; any other value shows totalPrice
                    // and blanks the original.
                    if (goods.isDiscount == 1) {
                        itemView.findViewById<TypeFaceTextView>(R.id.good_price_add_waimai).text = DimensionUtil.getMoneySymbol() + DecimalFormat("0.00").format(goods.totalPrice - goods.discountPrice)
                        itemView.findViewById<TypeFaceTextView>(R.id.price_text_good_org).text = DimensionUtil.getMoneySymbol() + DecimalFormat("0.00").format(goods.totalPrice)
                    } else {
                        itemView.findViewById<TypeFaceTextView>(R.id.good_price_add_waimai).text = DimensionUtil.getMoneySymbol() + DecimalFormat("0.00").format(goods.totalPrice)
                        itemView.findViewById<TypeFaceTextView>(R.id.price_text_good_org).text = ""
                    }
                    
                    // Visible again because the zero-quantity branch hides the image on a view
                    // that may be reused here.
                    itemView.findViewById<ImageView>(R.id.shop_img_good_add).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.shop_img_good_add).setImageURLRound(
                        goods.logo,
                        DimensionUtil.dp2px(4.0f),
                        false,
                        DimensionUtil.dp2px(52.0f),
                        DimensionUtil.dp2px(52.0f)
                    )
                }
            }
        }
    }
}
