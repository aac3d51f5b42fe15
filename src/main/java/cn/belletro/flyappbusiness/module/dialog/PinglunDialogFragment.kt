/*
 * Lets the user write a reply to a comment in a dialog whose text field starts out holding the
 * given content, with the keyboard opened shortly after the view is built. Tapping send rejects
 * empty text, hides the keyboard and posts the reply through HttpClient.replyComment with the
 * objectId and shopId from the arguments. A private observer then posts a RefreshCommentListEvent
 * on EventBus, turns off the activity's loading state and dismisses the dialog. The isCancel
 * argument decides whether Back and outside touches may close the dialog, and a keyboard that
 * hides after having opened also closes it.
 */
package cn.belletro.flyappbusiness.module.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import cn.belletro.baseframe.base.BaseActivity
import cn.belletro.baseframe.base.BaseDialogFragment
import cn.belletro.baseframe.base.BaseResponse
import cn.belletro.baseframe.base.HttpClient
import cn.belletro.baseframe.base.HttpObserver
import cn.belletro.baseframe.util.InputUtil
import cn.belletro.baseframe.util.LogUtil
import cn.belletro.baseframe.util.showToast
import cn.belletro.baseframe.util.showToastCenterText
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.module.manager.CommentFragment
import kotlinx.android.synthetic.main.fragment_dialog_pinglun.view.*
import org.greenrobot.eventbus.EventBus
import rx.android.schedulers.AndroidSchedulers
import java.lang.ref.WeakReference

class PinglunDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * Stores every value in the fragment arguments so they survive recreation; onCreate reads
         * them back under the same keys.
         */
        fun newInstance(objectId: Int, shopId: Int, content: String, isCancel: Boolean = true) = PinglunDialogFragment().apply {
            arguments = Bundle().apply {
                putInt("objectId", objectId)
                putInt("shopId", shopId)
                putString("content", content)
                putBoolean("isCancel", isCancel)
            }
        }
    }

    private var objectId: Int = 0
    private var shopId: Int = 0
    private var isCancel: Boolean = true
    private var content: String = ""
    override fun getEmptyLayout(): View = mView.root_layout
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            objectId = it.getInt("objectId")
            shopId = it.getInt("shopId")
            isCancel = it.getBoolean("isCancel")
            // The assertion holds for instances built through newInstance, whose content parameter
            // is a non-null String.
            content = it.getString("content")!!
        }
    }

    private var isFirstVisible: Boolean = true

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView)
            return
        if (isVisibleToUser && isFirstVisible) {
            isFirstVisible = false

        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Set once a positive keyboard height arrives, so a zero height reported before the keyboard
     * first opens does not close the dialog.
     */
    private var isShowKeyboard: Boolean = false
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The activity window does not adjust for the keyboard while the dialog window resizes, so
        // only the dialog shrinks to stay above it.
        mContext.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        initRootLayout()
        initData()
        return mView
    }

    // Closes the dialog once the keyboard that was shown gets hidden again
    override fun showKeyBoard(height: Int) {
        LogUtil.show("====showKeyBoard=======$height=", "height")
        if (height > 0) {
            isShowKeyboard = true
        } else {
            // Example: heights 0, 300, 0 in that order leave the dialog open on the first 0 and
            // dismiss it on the last.
            if (isShowKeyboard) {
                dismiss()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_dialog_pinglun

    override fun initView(mView: View) {
        // With isCancel false, outside touches are ignored and the key listener below consumes
        // Back, so the dialog closes only through sending or through the keyboard hiding.
        dialog!!.setCanceledOnTouchOutside(isCancel)
        dialog!!.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface?, keyCode: Int,
                               event: KeyEvent?): Boolean {
                return if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {
                    true
                } else {
                    false // 默认返回 false
                }
            }
        })
        mView.comment_edit.setText(content)
        // Places the cursor after the prefilled text.
        mView.comment_edit.setSelection(content.length)
        mView.send_comment.setOnClickListener {
            // This local shadows the field, so the reply sent is the edited text, not the initial
            // content.
            val content = mView.comment_edit.text.toString()
            if (TextUtils.isEmpty(content)) {
                mContext.showToast("请输入回复内容")
                return@setOnClickListener
            }
            mContext.hideKeyboard(mView.comment_edit)
            requestSendCommentReply(content)
        }
        // Posting to the view with a 100 ms delay makes the keyboard request run after initView
        // returns instead of during it.
        mView.comment_layout_real.postDelayed({ InputUtil.showKeyboard(mView.comment_edit) }, 100)

    }

    override fun onStart() {
        super.onStart()
        // measure(0, 0) uses unspecified specs, so setDialogHeight receives the layout's natural
        // content height.
        mView.root_layout.measure(0, 0)
        setDialogHeight(mView.root_layout.measuredHeight)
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
     * Keeps the fragment and activity only through weak references, so this observer does not hold
     * them; if either one is gone, its part of the success handling is skipped.
     */
    private class MyHttpObserver(mContext: BaseActivity, fragment: PinglunDialogFragment, val commentId: Int, val content: String) : HttpObserver<String>(mContext, mContext) {
        private val weakReferenceView: WeakReference<PinglunDialogFragment> = WeakReference<PinglunDialogFragment>(fragment)
        private val weakReferenceContext: WeakReference<BaseActivity> = WeakReference<BaseActivity>(mContext)

        private fun dealData() {
            // The event carries objectId as commentId, together with the text that was sent.
            val event = CommentFragment.RefreshCommentListEvent()
            event.commentId = commentId
            event.content = content
            EventBus.getDefault().post(event)
            weakReferenceContext.get()?.also {
                it.showLoading(false)
                it.showToastCenterText("回复成功")
            }
            weakReferenceView.get()?.dismiss()
        }

        /**
         * Both success callbacks run the same handling.
         */
        override fun next(t: BaseResponse<String>) {
            dealData()
        }

        override fun nextFinish(t: BaseResponse<String>) {
            dealData()
        }
    }

    private fun requestSendCommentReply(content: String) {
        // Turned off again in dealData after a reply succeeds.
        mContext.showLoading(true)
        // The subscription is added to the activity's compositeSubscription, which ties the
        // request's lifetime to that composite rather than to this dialog; results are delivered
        // on the main thread.
        mContext.compositeSubscription.add(HttpClient.create()
                .replyComment(objectId, shopId, content)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MyHttpObserver(mContext, this, objectId, content)))

    }

    private fun initData() {

    }
}
