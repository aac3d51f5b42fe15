/*
 * Subclasses must override all three callbacks, and each call reports the outcome for one
 * permission name.
 */
package cn.belletro.baseframe.base

/**
 * Result of a runtime permission request, one call per permission name.
 */
abstract class PermissionListener {
    abstract fun onGranted(name: String)
    abstract fun onDenied(name: String)
    abstract fun onNeverAskAgain(name: String)
}
