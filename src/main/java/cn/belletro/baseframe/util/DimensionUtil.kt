package cn.belletro.baseframe.util

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.widget.ImageView
import cn.belletro.baseframe.R

/** dp/px, list splitting, money symbol, phone and star-rating helpers. */
class DimensionUtil {
    companion object {
        @JvmStatic
        fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

        /** "a,b,,c" gives [a, b, c]; null or blank gives an empty list. */
        @JvmStatic
        fun splitToList(text: String?): List<String> =
            text?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() } ?: emptyList()

        @JvmStatic
        fun getMoneySymbol(): String = "¥"

        /** Mainland mobile number: 11 digits starting with 13-19. */
        @JvmStatic
        fun isPhoneNumber(phone: String?): Boolean = phone != null && Regex("^1[3-9]\\d{9}$").matches(phone.trim())

        /** Star rating: the first score stars are lit, the rest dim (score 1-5). */
        @JvmStatic
        fun setStarLevel(score: Int, vararg stars: ImageView) {
            stars.forEachIndexed { i, star ->
                star.isSelected = i < score
                star.setImageResource(if (i < score) R.drawable.star_on else R.drawable.star_off)
            }
        }

        /** Opens the dialer with the number filled in (needs no CALL_PHONE permission). */
        @JvmStatic
        fun callPhone(context: Context, phone: String?) {
            if (phone.isNullOrEmpty()) return
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
