package cn.belletro.baseframe.util

import android.content.Context
import java.io.File

object StorageUtil {
    /** Cache dir of the video/image cache proxy; cached files are named by Md5FileNameGenerator. */
    @JvmStatic
    fun getVideoCacheDir(context: Context): File = File(context.cacheDir, "video-cache")
}
