package cn.belletro.baseframe.util

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import cn.belletro.baseframe.base.PermissionListener

/**
 * Runtime permissions: those not yet granted are asked through a headless
 * fragment. onGranted comes once, when every permission asked for is granted; each refused one gets
 * onDenied or (refused with "don't ask again") onNeverAskAgain.
 */
object PermissionUtil {
    private const val TAG = "PermissionUtil"

    @JvmStatic
    fun requestPermissions(activity: FragmentActivity, listener: PermissionListener, vararg permissions: String) {
        val missing = permissions.filter { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isEmpty()) return listener.onGranted(permissions.joinToString())
        val fm = activity.supportFragmentManager
        val fragment = fm.findFragmentByTag(TAG) as? PermissionFragment ?: PermissionFragment().also {
            fm.beginTransaction().add(it, TAG).commitNowAllowingStateLoss()
        }
        fragment.listener = listener
        fragment.requestPermissions(missing.toTypedArray(), 1)
    }

    class PermissionFragment : Fragment() {
        var listener: PermissionListener? = null

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            val l = listener ?: return
            if (permissions.indices.all { grantResults.getOrNull(it) == PackageManager.PERMISSION_GRANTED }) return l.onGranted(permissions.joinToString())
            permissions.forEachIndexed { i, p ->
                when {
                    grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED -> {}
                    shouldShowRequestPermissionRationale(p) -> l.onDenied(p)
                    else -> l.onNeverAskAgain(p)
                }
            }
        }
    }
}
