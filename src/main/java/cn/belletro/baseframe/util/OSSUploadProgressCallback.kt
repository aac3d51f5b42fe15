package cn.belletro.baseframe.util

interface OSSUploadProgressCallback {
    /** percent 0-100; current and total as readable sizes like "12K". */
    fun onProgress(percent: Int, current: String, total: String)
    fun onSuccess(url: String, filePath: String)
    fun onFailure()
}
