/*
 * Uploads a local file to an OSS bucket asynchronously and reports progress, the resulting URL or
 * failure through an OSSUploadProgressCallback. upload first tries to compress the file, then
 * builds a random object key under the given directory and starts the put on the receiving
 * OSSClient. The progress listener formats byte counts with toFileSize, and the completion handler
 * rebuilds the URL from the same key. The remaining helpers make random names and cut extensions
 * or last path segments from strings.
 */
package cn.belletro.baseframe.util

import android.util.Log
import cn.belletro.baseframe.base.BaseApp
import cn.belletro.baseframe.base.BaseActivity
import cn.belletro.baseframe.widget.compressor.Compressor
import cn.belletro.baseframe.widget.compressor.CompressUnit
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import java.io.File
import java.io.IOException
import java.util.Random

/**
 * @description:获取全局的 OSSClient
 */
fun BaseApp.oss(): OSSClient {
    // Ignores the receiver and returns the single client held statically on BaseApp.
    return BaseApp.ossClient
}
/**
 * The cast throws ClassCastException if the application object is not a BaseApp.
 */
fun BaseActivity.app():BaseApp = this.application as BaseApp

/**
 * @param dirs 上传文件的目录名称
 * @param originalPath 需要上传的文件
 * @param callback OSSUploadProgressCallback
 * @return OSSAsyncTask<PutObjectResult>
 */
fun OSSClient.upload(originalPath: String, dirs: String, callback: OSSUploadProgressCallback):OSSAsyncTask<PutObjectResult> {
    var filePath = originalPath
        val file = File(originalPath)
        try {
            // The compressed copy, capped near 50 KB, replaces the path to upload; if compression
            // throws IOException the original file is sent unchanged.
            val compressedImageFile = Compressor(BaseApp.getAppContext()).setMaxSize(50, CompressUnit.KB).compressToFile(file)
            filePath=compressedImageFile.path
        } catch (e: IOException) {
            e.printStackTrace()
        }




    //上传到指定的文件名
    val path = if(dirs=="video"||dirs=="audio"){//视频或音频文件的话带上后缀名
        "$dirs/${createRandomFileName()}${getExtensionName(filePath)}"
    }else{
        "$dirs/${createRandomFileName()}"
    }
    LogUtil.show(path,"path")
    // The key is dirs plus a random name, for example video/android_ followed by millis and four
    // digits plus .mp4; directories other than video and audio get no extension.
    val put = PutObjectRequest("demo-bucket", path, filePath)
    put.setProgressCallback(object : OSSProgressCallback<PutObjectRequest> {
        override fun onProgress(request: PutObjectRequest?, currentSize: Long, totalSize: Long) {
            // Integer division truncates, so 512 of 2048 bytes gives 25.
            val progress = (100 * currentSize / totalSize).toInt()
            callback.onProgress( progress,currentSize.toFileSize(),totalSize.toFileSize() )
        }
    })
    // Captured so the success handler builds its URL from exactly the key that was uploaded.
    val objectKey = path
    return this.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(
                request: PutObjectRequest, result: PutObjectResult
            ) {
                Log.d("PutObject", "UploadSuccess")
                Log.d("ETag", result.eTag)
                Log.d("RequestId", result.requestId)
                // Passes both the remote URL and the local path actually sent, which may be the
                // compressed copy.
                callback.onSuccess("https://demo-bucket.oss.example/$objectKey",filePath)
            }

            override fun onFailure(
                request: PutObjectRequest, clientExcepion: ClientException?, serviceException: ServiceException?
            ) {
                // The caller is notified before the exception details are printed and logged.
                callback.onFailure()
                // 请求异常。
                // 本地异常，如网络异常等。
                clientExcepion?.printStackTrace()
                // 服务异常。
                if (serviceException != null) {
                    Log.e("ErrorCode", serviceException.errorCode)
                    Log.e("RequestId", serviceException.requestId)
                    Log.e("HostId", serviceException.hostId)
                    Log.e("RawMessage", serviceException.rawMessage)
                }
            }
        })
}

/**
 * Uses 1024-based units with truncating division: 1536 gives 1K and 5242880 gives 5M. Zero,
 * negatives and sizes of 1 GiB or more take the else branch, so 2147483648 gives 2048M and 0 gives
 * 0M.
 */
fun Long.toFileSize():String{
    return when (this) {
        in 1..1023 -> {
            "${this}B"
        }
        in 1024..1024*1024-1 -> {
            "${this/1024}K"
        }
        in 1024*1024 ..	1024*1024*1024-1 -> {
            "${this/(1024*1024)}M"
        }
        else -> {
            "${this/(1024*1024)}M"
        }
    }
}


/**
 * @description:创建随机的文件名
 */
fun createRandomFileName(): String {
    // Appends four independent random digits from 0 to 9 after the current millisecond time, so
    // two calls in the same millisecond differ only in those digits.
    return "android_" + System.currentTimeMillis().toString() + Random().nextInt(10).toString() + Random().nextInt(10)
        .toString() + Random().nextInt(10).toString() + Random().nextInt(10).toString()

}

/**
 * @description:获取文件后缀名
 */
fun getExtensionName(filename: String?) :String? {
    if ((null != filename) && (filename.isNotEmpty())) {
        // Takes from the last dot, so "a.b.mp4" gives ".mp4"; with no dot, or a dot last, the
        // input is returned.
        val dot = filename.lastIndexOf('.')
        if ((dot > -1) && (dot < (filename.length - 1))) {
            return filename.substring(dot)
        }
    }
    return filename
}

/**
 * @description:获取文件名称
 */
fun getLastIndexName(filename: String?) :String? {
    if ((null != filename) && (filename.isNotEmpty())) {
        // Keeps from the last slash onward, slash included: "a/b/c" gives "/c".
        val dot = filename.lastIndexOf('/')
        if ((dot > -1) && (dot < (filename.length - 1))) {
            return filename.substring(dot)
        }
    }
    return filename
}
