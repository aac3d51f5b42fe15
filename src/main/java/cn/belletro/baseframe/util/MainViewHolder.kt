package cn.belletro.baseframe.util

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Plain holder for adapters that bind through holder.itemView. */
class MainViewHolder(view: View) : RecyclerView.ViewHolder(view)
