/*
 * Shows a dialog holding a five-column grid of share targets and handles taps on them. newInstance
 * stores the link, share id and flags in the arguments Bundle, and onCreate reads them back into
 * fields. initView applies the cancel rules, fills shareList and builds the grid adapter over that
 * same list. Tapping an item's image or label passes its type to handleShareClick, which may copy
 * the link or notify mOnDismissListener and then dismisses the dialog. onStart measures the root
 * layout and sizes the dialog to its height.
 */
package cn.belletro.baseframe.base

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.belletro.baseframe.R
import cn.belletro.baseframe.adapter.BaseRecyclerAdapter
import cn.belletro.baseframe.bean.ShareBean
import cn.belletro.baseframe.util.MainViewHolder
import cn.belletro.baseframe.util.showToast
import cn.belletro.baseframe.widget.TypeFaceTextView

class ShareDialogFragment : BaseDialogFragment() {
    private var shareId: Int=0
    private var isCollected: Boolean=false
    private lateinit var adapter: BaseRecyclerAdapter<ShareBean>
    private var url: String=""
    /**
     * Read from the "isCancel" argument; when false, neither touches outside the dialog nor the
     * back key close it.
     */
    private var cancelable: Boolean=true
    private var share: Boolean=true
    private var firstVisible = true
    /**
     * Filled by addSharePlatforms and handed to the adapter, which reads its items by position
     * from this same list object.
     */
    private val shareList = arrayListOf<ShareBean>()

    override fun getEmptyLayout(): View {
        // Looks up the root LinearLayout inside mView, so mView must already be inflated when this
        // is called.
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments every field keeps its default; with them, a Bundle lacking a "url"
        // string makes the !! throw a NullPointerException.
        arguments?.let {
            shareId = it.getInt("shareId")
            url = it.getString("url")!!
            cancelable = it.getBoolean("isCancel")
            share = it.getBoolean("isShare")
            // Each key must match the one newInstance writes, including "isShoucanged".
            isCollected = it.getBoolean("isShoucanged")
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_dialog_share

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility changes that arrive before isInitView is set are ignored.
        if (!isInitView) {
            return
        }
        if (isVisibleToUser && firstVisible) {
            firstVisible = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        // The !! requires the Dialog to exist by the time initView runs.
        dialog!!.setCanceledOnTouchOutside(cancelable)
        // Returning true consumes the key event, so the back key is swallowed only when the dialog
        // is not cancelable; false leaves the default handling to close it.
        dialog!!.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK && !cancelable
        }
        // Must run before the adapter is built because the adapter wraps the same list; each extra
        // call would append the four entries again.
        addSharePlatforms()
        adapter = initShareRecyclerAdapter(mView.findViewById(R.id.recycler_view), shareList)
    }

    /**
     * 填充分享平台列表
     */
    private fun addSharePlatforms() {
        // Each entry pairs a type code, passed to handleShareClick on tap, with an icon and a
        // label; the order of the adds is the order shown in the grid.
        val beanPengyou = ShareBean()
        beanPengyou.type = 2
        beanPengyou.imgResource = R.drawable.ic_pengyouquan_fenxiang
        beanPengyou.text = "朋友圈"
        shareList.add(beanPengyou)

        val beanWeixin = ShareBean()
        beanWeixin.type = 3
        beanWeixin.imgResource = R.drawable.ic_weixin_fenxiang
        beanWeixin.text = "微信好友"
        shareList.add(beanWeixin)

        val beanQzone = ShareBean()
        beanQzone.type = 4
        beanQzone.imgResource = R.drawable.ic_qzone_fenxiang
        beanQzone.text = "QQ空间"
        shareList.add(beanQzone)

        val beanXinlang = ShareBean()
        beanXinlang.type = 5
        beanXinlang.imgResource = R.drawable.ic_xinlang_fenxiang
        beanXinlang.text = "微博"
        shareList.add(beanXinlang)
    }


    override fun onStart() {
        super.onStart()
        // measure(0, 0) passes an UNSPECIFIED spec on both axes, so measuredHeight is the layout's
        // natural height, which is then used as the dialog height.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight)
    }

    override fun onResume() {
        super.onResume()
        if (!isClearAlpha) {
            return
        }
    }

    override fun retry() {
        super.retry()
    }

    /**
     * For example, type 8 copies url to the clipboard and shows a toast, while 6 or 600 forwards
     * that same code to mOnDismissListener when one is set.
     */
    private fun handleShareClick(type: Int) {
        // 其余类型只关闭弹窗
        when (type) {
            6 -> {
                if (mOnDismissListener != null) {
                    mOnDismissListener?.onDismissClick(6)
                }
            }
            8 -> {
                val clipboard: ClipboardManager =
                    mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.text = url
                mContext.showToast("链接已复制")
            }
            600 -> {
                if (mOnDismissListener != null) {
                    mOnDismissListener?.onDismissClick(600)
                }
            }
        }
        // Runs after every branch, including types that match no case, so any tap closes the
        // dialog.
        this.dismiss()
    }

    private fun initData() {
    }

    /**
     * Building through newInstance keeps the values in the arguments Bundle, which the fragment
     * framework keeps across recreation.
     */
    companion object ShareDialogFactory {
        /**
         * Read only through getDialogTag; nothing in this class reassigns it.
         */
        private var dialogTag: String = "share_dialog_tag"
        fun getDialogTag(): String {
            return dialogTag
        }

        fun newInstance(
            shareId: Int,
            url: String,
            isShare: Boolean = true,
            isCollected: Boolean = false,
            isCancel: Boolean = true
        ): ShareDialogFragment {
            val fragment = ShareDialogFragment()
            val bundle = Bundle()
            bundle.putString("url", url)
            bundle.putBoolean("isCancel", isCancel)
            bundle.putBoolean("isShare", isShare)
            bundle.putBoolean("isShoucanged", isCollected)
            bundle.putInt("shareId", shareId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Attaches the adapter with a five-column vertical grid; the four entries from
     * addSharePlatforms fit in a single row.
     */
    private fun initShareRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<ShareBean>
    ): BaseRecyclerAdapter<ShareBean> {
        val indexAdapter = object : BaseRecyclerAdapter<ShareBean>(R.layout.item_share, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                when (holder) {
                    is MainViewHolder -> {
                        // list is the same object as shareList, so position indexes straight into
                        // the entries added by addSharePlatforms.
                        val b = list[position]
                        holder.itemView.apply {
                            // The image and the label both call handleShareClick with the same type,
                            // so either one can be tapped.
                            findViewById<ImageView>(R.id.image_share).setBackgroundResource(b.imgResource)
                            findViewById<TypeFaceTextView>(R.id.text_share).text = b.text
                            findViewById<ImageView>(R.id.image_share).setOnClickListener {
                                handleShareClick(b.type)
                            }
                            findViewById<TypeFaceTextView>(R.id.text_share).setOnClickListener {
                                handleShareClick(b.type)
                            }
                        }
                    }
                }
            }

        }
        val layoutManager = GridLayoutManager(mContext, 5)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // The !! relies on the item animator RecyclerView sets by default; a zero change duration
        // makes change animations instant.
        recyclerView.itemAnimator!!.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = indexAdapter
        return indexAdapter
    }
}
