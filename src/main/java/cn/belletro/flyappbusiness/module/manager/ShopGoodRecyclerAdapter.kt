/*
 * Binds each goods row of a shop's goods-management list from goodList by adapter position and
 * sends the row's actions to the owning GoodsGuanliFragment. A category header is shown only where
 * a row starts a new category. The edit, shelf-status, hot-sale and sold-out controls each call
 * the fragment with the item, the position minus one and the holder. A tap on the row opens the
 * goods detail screen. A long press starts a drag through the ItemTouchHelper held in
 * itemTouchHelperRef.
 */
package cn.belletro.flyappbusiness.module.manager

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import cn.belletro.baseframe.adapter.BaseRecyclerAdapter
import cn.belletro.baseframe.base.BaseActivity
import cn.belletro.baseframe.bean.BaseDataBean
import cn.belletro.baseframe.bean.ShopKindGoodInfoBeanBusiness
import cn.belletro.baseframe.util.ClickThrottle
import cn.belletro.baseframe.util.DimensionUtil
import cn.belletro.baseframe.util.MainViewHolder
import cn.belletro.baseframe.util.setImageURLRound
import cn.belletro.baseframe.widget.TypeFaceTextView
import cn.belletro.flyappbusiness.R
import java.text.DecimalFormat
import kotlin.jvm.internal.Ref

/**
 * itemTouchHelperRef is read only when a long press happens, so its element can be assigned after
 * this adapter is built.
 */
class ShopGoodRecyclerAdapter(
    private val fragment: GoodsGuanliFragment,
    private val goodList: ArrayList<*>,
    private val activity: BaseActivity,
    private val itemTouchHelperRef: Ref.ObjectRef<ItemTouchHelper>,
    layoutId: Int,
    datas: MutableList<BaseDataBean>
) : BaseRecyclerAdapter<BaseDataBean>(layoutId, datas) {

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            // Rows are read from goodList, not from datas. Each element must be a BaseDataBean, or
            // the cast throws ClassCastException.
            val itemData = goodList[position] as BaseDataBean
            if (itemData is ShopKindGoodInfoBeanBusiness.GoodsListBean) {
                val tvTitle = holder.itemView.findViewById<TypeFaceTextView>(R.id.title_tip_text_waimai)
                tvTitle.text = itemData.categoryName
                // Header example: category ids [3, 3, 5] give visible, hidden and visible headers
                // at positions 0, 1 and 2.
                if (position == 0) {
                    holder.itemView.findViewById<LinearLayout>(R.id.title_tip_text_waimai_layout).visibility = View.VISIBLE
                } else {
                    val lastData = goodList[position - 1] as BaseDataBean
                    // If the previous row is not a GoodsListBean, the header's visibility is left
                    // as the recycled view had it.
                    if (lastData is ShopKindGoodInfoBeanBusiness.GoodsListBean) {
                        if (itemData.categoryId == lastData.categoryId) {
                            holder.itemView.findViewById<LinearLayout>(R.id.title_tip_text_waimai_layout).visibility = View.GONE
                        } else {
                            holder.itemView.findViewById<LinearLayout>(R.id.title_tip_text_waimai_layout).visibility = View.VISIBLE
                        }
                    }
                }
                val imgPic = holder.itemView.findViewById<ImageView>(R.id.img_good_waimai)
                // The image is drawn with 6dp rounded corners at 72dp by 72dp.
                imgPic.setImageURLRound(itemData.logo, DimensionUtil.dp2px(6F), false, DimensionUtil.dp2px(72F), DimensionUtil.dp2px(72F))
                val tv_sign = holder.itemView.findViewById<TypeFaceTextView>(R.id.sign_text)
                tv_sign.text = itemData.tag
                // A null or empty tag hides the tag label.
                tv_sign.visibility = if (TextUtils.isEmpty(itemData.tag)) View.GONE else View.VISIBLE
                val tvGoodName = holder.itemView.findViewById<TypeFaceTextView>(R.id.good_name_waimai)
                tvGoodName.text = itemData.name
                val tvYueshou = holder.itemView.findViewById<TypeFaceTextView>(R.id.yueshou_text_waimai)
                tvYueshou.text = "月售" + itemData.monthSaleNum
                // The "0.00" pattern always prints two decimals, so a price of 12.5 shows as the
                // money symbol followed by "12.50".
                val df = DecimalFormat("0.00")
                val tvGoodPrice = holder.itemView.findViewById<TypeFaceTextView>(R.id.price_text_good_waimai)
                tvGoodPrice.text = DimensionUtil.getMoneySymbol() + df.format(itemData.price)
                val tvGoodPriceNum = holder.itemView.findViewById<TypeFaceTextView>(R.id.price_num_text_good_waimai)
                // A unit of -1 hides the suffix. Units 0, 1 and 2 give 份, 盘 and 斤, and any other
                // value gives 杯. For example, unit 2 shows "/1斤".
                tvGoodPriceNum.visibility = if (itemData.unit != -1) View.VISIBLE else View.GONE
                holder.itemView.findViewById<TypeFaceTextView>(R.id.price_num_text_good_waimai).text = "/1" +
                        if (itemData.unit == 0) "份"
                        else if(itemData.unit == 1) "盘"
                        else if(itemData.unit == 2) "斤"
                        else "杯"
                val tvBianji = holder.itemView.findViewById<TypeFaceTextView>(R.id.bianji_good)
                // The click listeners capture position and holder at bind time, so they keep those
                // values until the row is bound again.
                tvBianji.setOnClickListener {
                    fragment.startGoodEditActivity(itemData.categoryId, itemData.categoryName, itemData, position - 1, holder)
                }
                val tvXiajia = holder.itemView.findViewById<TypeFaceTextView>(R.id.xiajia_good)
                // A status of 0 marks the button selected and labels it "上架". Any other status
                // labels it "下架".
                tvXiajia.isSelected = itemData.status == 0
                tvXiajia.text = if (tvXiajia.isSelected) {
                    "上架"
                } else {
                    "下架"
                }
                tvXiajia.setOnClickListener {
                    // The selected state is flipped before the call, so the fragment receives the
                    // new state. The label text is not changed here.
                    tvXiajia.isSelected = !tvXiajia.isSelected
                    fragment.switchLowerRack(itemData, position - 1, holder, tvXiajia.isSelected)
                }
                //是否热销 (1: 热销)
                val tvIsHotSale = holder.itemView.findViewById<TypeFaceTextView>(R.id.tv_ishotsale)
                tvIsHotSale.isSelected = itemData.isHotSale == 1
                tvIsHotSale.setOnClickListener {
                    tvIsHotSale.isSelected = !tvIsHotSale.isSelected
                    // The last argument false marks this as the hot-sale setting; the sold-out
                    // button passes true.
                    fragment.availableSetting(itemData, position - 1, holder, tvIsHotSale.isSelected, false)
                }
                //是否沽清 (1: 沽清)
                val tvSoldOut = holder.itemView.findViewById<TypeFaceTextView>(R.id.shouqing_good)
                tvSoldOut.isSelected = itemData.isSellOut == 1
                // The sold-out toggle works like the hot-sale toggle: it flips first, then calls
                // availableSetting with the final flag set to true.
                tvSoldOut.setOnClickListener {
                    tvSoldOut.isSelected = !tvSoldOut.isSelected
                    //售完设置
                    fragment.availableSetting(itemData, position - 1, holder, tvSoldOut.isSelected, true)
                }
                holder.itemView.findViewById<LinearLayout>(R.id.good_root_layout).setOnClickListener {
                    // Clicks that ClickThrottle reports as rapid are dropped, so a double tap does
                    // not open two detail screens.
                    if (ClickThrottle.isRapidClick()) {
                        return@setOnClickListener
                    }
                    GoodsDetailActivity.newInstance(activity, itemData.id, itemData)
                }
                // A long press throws UninitializedPropertyAccessException if no ItemTouchHelper
                // has been stored yet. Returning true consumes the long press, so the row's click
                // does not also fire.
                holder.itemView.findViewById<LinearLayout>(R.id.good_root_layout).setOnLongClickListener {
                    // the helper is expected to be set up before any drag starts
                    (itemTouchHelperRef.element
                        ?: throw UninitializedPropertyAccessException("lateinit property mItemTouchHelper has not been initialized"))
                        .startDrag(holder)
                    true
                }
            }
        }
    }

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }
}
