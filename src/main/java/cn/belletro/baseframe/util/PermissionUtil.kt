package cn.belletro.baseframe.util

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import cn.belletro.baseframe.base.PermissionListener

/**
 * Runtime permissions: granted ones are reported at once, the rest are asked through a headless
 * fragment. Each permission gets onGranted, onDenied or (refused with "don't ask again")
 * onNeverAskAgain.
 */
object PermissionUtil {
    private const val TAG = "PermissionUtil"

    @JvmStatic
    fun requestPermissions(activity: FragmentActivity, listener: PermissionListener, vararg permissions: String) {
        val missing = permissions.filter {
            if (ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED) {
                listener.onGranted(it)
                false
            } else true
        }
        if (missing.isEmpty()) return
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
            permissions.forEachIndexed { i, p ->
                when {
                    grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED -> l.onGranted(p)
                    shouldShowRequestPermissionRationale(p) -> l.onDenied(p)
                    else -> l.onNeverAskAgain(p)
                }
            }
        }
    }
}
