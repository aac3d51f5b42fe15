/*
 * Shows a notice's title, creation time and content, which the companion launcher passes in as
 * Intent extras. onCreate reads the extras into fields before initView copies them into the text
 * views.
 */
package cn.belletro.flyappbusiness.module.manager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.base.AppBaseActivity

import kotlinx.android.synthetic.main.activity_gonggao_detail.*

class GonggaoDetailActivity : AppBaseActivity() {

	private var title: String = ""
	private var content: String = ""
	private var createTime: String = ""
	private var pageNum = 1
	private var isLastPage = true

	companion object {
		/**
		 * Starts the activity directly rather than returning an instance; the keys must match
		 * those read in onCreate.
		 */
		fun newInstance(mContext: Context, title: String, content: String, createTime: String) {
			mContext.startActivity(
				Intent(mContext, GonggaoDetailActivity::class.java)
					.putExtra("title", title)
					.putExtra("content", content)
					.putExtra("createTime", createTime)
			)
		}
	}

	override fun getLayoutId(): Int {
		return R.layout.activity_gonggao_detail
	}

	override fun getEmptyLayout(): View {
		return root_layout
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// A missing extra falls back to an empty string, so the view shows blank text instead of
		// null.
		title = intent.getStringExtra("title") ?: ""
		content = intent.getStringExtra("content") ?: ""
		createTime = intent.getStringExtra("createTime") ?: ""
		// Runs after the extras are read, since initView copies these fields into the views.
		initView()
	}

	override fun onResume() {
		super.onResume()
	}

	override fun initView() {
		biaoti_text.text = "公告详情"
		title_text.text = title
		time_text.text = createTime
		content_text.text = content

		initData()
	}

    override fun retry() {
        super.retry()
        // Passing true resets pageNum to 1.
        requestDongtai(true)
    }

	private fun requestDongtai(isFirst: Boolean) {
		if (isFirst) {
			pageNum = 1
		}
	}

	private fun initData() {
	}
}
