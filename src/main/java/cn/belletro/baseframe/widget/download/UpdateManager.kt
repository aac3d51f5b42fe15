/*
 * Chained setters store version details and service options on the same instance. download() then
 * shows a dialog, and only its positive button passes the stored values to MyService as Intent
 * extras. startDownload reads the fields when the button is tapped, so a setter called after
 * download() but before the tap still takes effect.
 */
package cn.belletro.baseframe.widget.download

import android.app.AlertDialog
import android.content.Context
import android.content.Intent

/**
 * Offers a new version: download() shows the update dialog (no "later" button and not cancelable
 * when the update is forced); accepting starts MyService, which downloads and installs the package.
 */
class UpdateManager private constructor(private val context: Context) {
    /**
     * Passed to MyService as the request code of the install PendingIntent.
     */
    private var requestCode = 0
    private var versionCode = 0
    private var versionName = ""
    private var downloadUrl = ""
    private var showNotification = true
    private var description = ""
    /**
     * Defaults to 0 here; MyService falls back to 1 only when the extra is absent, and this value
     * is always sent.
     */
    private var notifyId = 0
    private var forceUpdate = false

    companion object {
        @JvmStatic
        fun create(context: Context) = UpdateManager(context)
    }

    fun setRequestCode(requestCode: Int) = apply { this.requestCode = requestCode }
    fun setVersionCode(versionCode: Int) = apply { this.versionCode = versionCode }
    /**
     * Null becomes an empty string, so neither the dialog text nor the extras hold null.
     */
    fun setVersionName(versionName: String?) = apply { this.versionName = versionName ?: "" }
    /**
     * An empty url makes MyService ignore the start and do nothing.
     */
    fun setDownloadUrl(downloadUrl: String?) = apply { this.downloadUrl = downloadUrl ?: "" }
    fun setShowNotification(show: Boolean) = apply { this.showNotification = show }
    fun setDescription(description: String?) = apply { this.description = description ?: "" }
    fun setNotifyId(notifyId: Int) = apply { this.notifyId = notifyId }
    fun setForceUpdate(forceUpdate: Boolean) = apply { this.forceUpdate = forceUpdate }

    fun download() {
        // The context has to be an Activity for the dialog to show.
        val builder = AlertDialog.Builder(context)
            .setTitle("发现新版本 $versionName")
            .setMessage(description)
            .setCancelable(!forceUpdate)
            .setPositiveButton("立即更新") { _, _ -> startDownload() }
        if (!forceUpdate) builder.setNegativeButton("以后再说", null)
        builder.show()
    }

    private fun startDownload() {
        context.startService(
            Intent(context, MyService::class.java)
                .putExtra(MyService.EXTRA_URL, downloadUrl)
                .putExtra(MyService.EXTRA_FILE_NAME, "update_${versionCode}.apk")
                .putExtra(MyService.EXTRA_NOTIFY, showNotification)
                .putExtra(MyService.EXTRA_NOTIFY_ID, notifyId)
                .putExtra(MyService.EXTRA_REQUEST_CODE, requestCode)
        )
    }
}
