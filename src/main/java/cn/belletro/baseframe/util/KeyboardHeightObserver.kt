package cn.belletro.baseframe.util

interface KeyboardHeightObserver {
    /** height 0 means the keyboard is hidden. */
    fun onKeyboardHeightChanged(height: Int, orientation: Int)
}
