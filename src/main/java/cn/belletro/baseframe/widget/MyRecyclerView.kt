/*
 * A RecyclerView subclass that changes only fling velocity; layout, scrolling and adapters behave
 * exactly as in RecyclerView.
 */
package cn.belletro.baseframe.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/** RecyclerView whose flings run at half speed, so paged lists don't skip pages. */
class MyRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    /**
     * Integer division truncates toward zero, so 2501 px/s becomes 1250 and -3 becomes -1.
     */
    override fun fling(velocityX: Int, velocityY: Int): Boolean = super.fling(velocityX / 2, velocityY / 2)
}
