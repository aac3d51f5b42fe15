/*
 * Loads images into ImageViews through Glide or Picasso as Kotlin extension functions, with
 * variants for rounded corners, circles, blur and GIF detection, and reads image headers off the
 * main thread. Most loaders first require the view's context to be a live Activity. They then
 * build RequestOptions and, for string sources, usually attach a listener from the
 * getRequestListener factories, which posts one retry as a java.net.URL or a local file. Several
 * paths share the proxy from BaseApp.getProxy: a cached url is read from a file named by
 * Md5FileNameGenerator inside StorageUtil.getVideoCacheDir, and an uncached one is streamed
 * through the proxy url. Header reads run on BaseApp.getExecutorService and return their results
 * through View.post or runOnUiThread.
 */
package cn.belletro.baseframe.util

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.belletro.baseframe.R
import cn.belletro.baseframe.base.BaseActivity
import cn.belletro.baseframe.base.BaseApp
import cn.belletro.baseframe.bean.BaseDataBean
import cn.belletro.baseframe.widget.imagepick.MyNineGridViewWrapper
import com.baidu.mapapi.NetworkUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.danikula.videocache.file.Md5FileNameGenerator
import com.squareup.picasso.Picasso
import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import java.io.File
import java.net.URL

/**
 * Loads url as a static bitmap and shows placeholder both while loading and on error. Nothing is
 * done when url is null or empty, or when the context is not a live Activity. Only the decoded
 * resource is cached on disk, and the crossfade is turned off. A failed load goes to
 * getRequestListenerBitmap for one retry. Exceptions thrown while the request is being started are
 * printed and swallowed, so the caller never learns that the load failed.
 */
fun ImageView.setImageURL(url: String?,placeholder: Int = R.drawable.default_placeholder) {
    var activity: Context? = context
    activity?.let {
        try {
            // The explicit null test lets the compiler treat url as a non-null String below;
            // TextUtils.isEmpty on its own does not smart-cast.
            if (!TextUtils.isEmpty(url) && url != null) {
                LogUtil.show("===context is Activity==${activity is Activity}===${activity::class.java.name}===","glide")
                // Glide.with rejects a destroyed Activity, and this check also skips a finishing
                // one. A view whose context is anything other than an Activity instance, such as a
                // wrapping context, never gets a load from this method.
                if (activity is Activity&&!activity.isFinishing&&!activity.isDestroyed) {
                    // DiskCacheStrategy.RESOURCE stores the decoded and transformed result, not
                    // the original bytes, so the same url requested with different options must be
                    // fetched and decoded again.
                    val options = RequestOptions()
                            .placeholder(placeholder)
                            .error(placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .dontAnimate()
                    // asBitmap forces a static image, so animated GIF data shows only its first
                    // frame on this path.
                    Glide.with(activity)
                            .asBitmap()
                            .load(url)
                            .apply(options)
                            .listener(getRequestListenerBitmap(this, url, options))
                            .into(this)
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }
}

/**
 * 通过缓存代理预先下载网络图片
 */
private fun cacheData(context: Context, cacheUrl: String?) {
    // Each guard returns without any signal, so a caller cannot tell whether a prefetch was
    // queued.
    if (cacheUrl.isNullOrEmpty()) {
        return
    }
    // When there is no network, no request through the proxy is attempted.
    if (!NetworkUtil.isNetworkAvailable(context)) {
        return
    }
    // Only values whose text starts with http, ignoring case, go on, and the elvis turns a null
    // into false. For example a value beginning with HTTPS passes, while a local file path returns
    // here.
    if (cacheUrl?.startsWith("http", true)?:false) {

    } else {
        return
    }
    val proxy = BaseApp.getProxy(context)
    // A url the proxy already reports as cached needs no network read, so nothing is queued.
    if (proxy.isCached(cacheUrl)) {
        return
    }
    // The read runs on the shared executor, so the network call never blocks the calling thread.
    BaseApp.getExecutorService(context).execute(object :Runnable{
        override fun run() {
            var bitmap: Bitmap? = null
            try {
                val option = BitmapFactory.Options()
                // With inJustDecodeBounds set, BitmapFactory parses only the header and returns
                // null, so no pixel memory is allocated for this prefetch.
                option.inJustDecodeBounds = true
                // The stream is opened on the proxy url rather than on cacheUrl, so the bytes pass
                // through the cache proxy. use closes the stream even when decoding throws.
                bitmap = URL(proxy.getProxyUrl(cacheUrl)).openStream().use { BitmapFactory.decodeStream(it, null, option) }
            } catch (e: Exception) {
                // Network and decode failures are only printed, and nothing is retried.
                e.printStackTrace()
            } finally {
                if (bitmap != null && !bitmap.isRecycled) {
                    bitmap.recycle()
                }
            }
        }
    })
}

/**
 * Reads an image's pixel size without decoding pixels and reports it through callback.getWidthHeight
 * on the UI thread, passing info back unchanged. Sources are tried in order: a local file, then
 * the proxy's disk cache, then the network through the proxy. The reported size is the real size
 * on success. It is 0×0 when nothing was read (no network, cache file missing) or an exception was
 * thrown. It is -1×-1 when BitmapFactory got data it could not decode. A null or empty url reports
 * nothing at all.
 */
fun getImageWidthHeight(info: BaseDataBean,mContext:BaseActivity, url: String?, callback: GetWidthHeightCallback, isSkipCache: Boolean = false, radius: Int = DimensionUtil.dp2px(0f)) {
    // The outer try covers work done on the calling thread, including handing the task to the
    // executor. If that step throws, the catch at the bottom still reports 0×0.
    try {
        if (!TextUtils.isEmpty(url) && url != null) {
            BaseApp.getExecutorService(mContext).execute(object :Runnable{
                override fun run() {
                    var mWidth = 0
                    var mHeight = 0
                    var bitmap: Bitmap? = null
                    try {
                        val option = BitmapFactory.Options()
                        // Only the header is parsed, so neither decode call yields a bitmap; the
                        // result lives in option.outWidth, outHeight and outMimeType.
                        option.inJustDecodeBounds = true
                        // url is first tried as a file path. When no file exists there, the proxy
                        // checks below run instead.
                        val fileTemp = File(url)
                        if (fileTemp.exists()) {
                            //本地文件
                            bitmap = BitmapFactory.decodeFile(fileTemp.absolutePath, option)
                        } else {
                            val proxy = BaseApp.getProxy(mContext)
                            // isCached and the cache file name both take the original url, not the
                            // proxy url, so a cached entry is read straight from disk with no
                            // network use.
                            if (proxy.isCached(url)) {
                                LogUtil.show("====bitmapfactory=" + url + "=====已缓存","photo")
                                // The cache file is located as Md5FileNameGenerator(url) inside
                                // StorageUtil.getVideoCacheDir. This must match how the proxy names its
                                // files, or a cached url finds no file.
                                val cacheFile = File(StorageUtil.getVideoCacheDir(mContext), Md5FileNameGenerator().generate(url))
                                if (cacheFile.exists()) {
                                    bitmap = BitmapFactory.decodeFile(cacheFile.absolutePath, option)
                                }
                            } else {
                                if (NetworkUtil.isNetworkAvailable(mContext)) {
                                    try {
                                        // Network errors are caught here, inside the main try, so
                                        // the success path below still runs and reports the option
                                        // fields as they stand.
                                        bitmap = URL(proxy.getProxyUrl(url)).openStream().use { BitmapFactory.decodeStream(it, null, option) }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        }
                        // Example: a 1080×1920 JPEG header gives outWidth 1080, outHeight 1920 and
                        // outMimeType image/jpeg, and the callback receives 1080 and 1920.
                        mWidth = option.outWidth
                        mHeight = option.outHeight
                        LogUtil.show("====bitmapfactory=" + url + "=====" + mWidth + "======" + option.outMimeType + "===" + mHeight,"photo")
                        // These read-only copies are captured by the runnable, which runs later on
                        // the UI thread.
                        val finalWidth = mWidth
                        val finalHeight = mHeight
                        // The caller here is an executor thread, so runOnUiThread queues the
                        // callback to the main thread. It is queued whether or not mContext has
                        // finished in the meantime, so the callback must cope with a closed
                        // screen.
                        mContext.runOnUiThread(object :Runnable{
                            override fun run() {
                                callback.getWidthHeight(info,finalWidth, finalHeight)
                            }
                        })
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtil.show("==发生异常==bitmapfactory=" + url + "===width==0===height==0","photo")
                        mContext.runOnUiThread(object :Runnable{
                            override fun run() {
                                callback.getWidthHeight(info,0, 0)
                            }
                        })
                    } finally {
                        if (bitmap != null && !bitmap.isRecycled) {
                            bitmap.recycle()
                        }
                    }
                }
            })
        }
    } catch (e: Exception) {
        e.printStackTrace()
        LogUtil.show("==发生异常111==bitmapfactory=" + url + "===width==0===height==0","photo")
        mContext.runOnUiThread(object :Runnable{
            override fun run() {
                callback.getWidthHeight(info,0, 0)
            }
        })
    }
}

/**
 * Shows url animated when its header says GIF and as a static bitmap otherwise. When the whole
 * string parses to a non-zero integer, it is loaded as a resource id instead. For file and network
 * sources the header is read on the executor first, and the Glide request starts only after the
 * result is posted back to the view. Until then the view keeps its current content, because
 * neither branch sets a placeholder.
 */
fun ImageView.setImageURLGif(url: String?) {
    var activity: Context? = context
    activity?.let {
        try {
            if (!TextUtils.isEmpty(url) && url != null) {
                // Zero marks "not a resource id": any string that fails to parse, and the literal
                // 0, take the path or url branch. For example "12345" parses and is handed to
                // Glide as a resource id, while a url throws NumberFormatException and leaves
                // urlInt at 0.
                var urlInt = 0
                try {
                    urlInt = Integer.parseInt(url)
                } catch (e: java.lang.Exception) {
                    // A parse failure is the normal outcome for every url or path, and it is only
                    // printed.
                    e.printStackTrace()
                }

                if (urlInt == 0) {
                    BaseApp.getExecutorService(activity).execute(object :Runnable{
                        override fun run() {
                            var bitmap: Bitmap? = null
                            try {
                                val option = BitmapFactory.Options()
                                // The read needs only outMimeType, which the header parse fills
                                // in; the file, then cache, then proxy order matches
                                // getImageWidthHeight.
                                option.inJustDecodeBounds = true
                                val fileTemp = File(url)
                                if (fileTemp.exists()) {
                                    //本地文件
                                    bitmap = BitmapFactory.decodeFile(fileTemp.absolutePath, option)
                                } else {
                                    val proxy = BaseApp.getProxy(activity)
                                    if (proxy.isCached(url)) {
                                        LogUtil.show("====bitmapfactory=" + url + "=====已缓存","photo")
                                        val cacheFile = File(StorageUtil.getVideoCacheDir(activity), Md5FileNameGenerator().generate(url))
                                        if (cacheFile.exists()) {
                                            bitmap = BitmapFactory.decodeFile(cacheFile.absolutePath, option)
                                        }
                                    } else {
                                        if (NetworkUtil.isNetworkAvailable(activity)) {
                                            try {
                                                bitmap = URL(proxy.getProxyUrl(url)).openStream().use { BitmapFactory.decodeStream(it, null, option) }
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                            }
                                        }
                                    }
                                }
                                val mWidth = option.outWidth
                                val mHeight = option.outHeight
                                LogUtil.show("====bitmapfactory==" + url + "====" + mWidth + "======" + option.outMimeType + "===" + mHeight,"photo")
                                // The result is posted to the view so the Glide request is built
                                // on the main thread. If the view is detached, View.post holds the
                                // runnable until the view is attached again.
                                this@setImageURLGif.post(object : Runnable {
                                    override fun run() {
                                        // outMimeType is null when no header was read, which sends
                                        // the load down the static branch. A value such as
                                        // image/gif matches without regard to case.
                                        if (option.outMimeType?.contains("gif", true) == true) {
                                            LogUtil.show("===context is Activity==${activity is Activity}===${activity::class.java.name}===","glide")
                                            if (activity is Activity&&!activity.isFinishing&&!activity.isDestroyed) {
                                                // Without asBitmap, Glide decodes GIF data into an
                                                // animated drawable. Disk caching is off for this
                                                // request, and HIGH priority schedules it ahead of
                                                // normal-priority loads.
                                                val options = RequestOptions()
                                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                        .priority(Priority.HIGH)
                                                Glide.with(activity)
                                                        .load(url)
                                                        .apply(options)
                                                        .listener(getRequestListenerDrawable(this@setImageURLGif, url, options))
                                                        .into(this@setImageURLGif)
                                            }
                                        } else {
                                            LogUtil.show("===context is Activity==${activity is Activity}===${activity::class.java.name}===","glide")
                                            if (activity is Activity&&!activity.isFinishing&&!activity.isDestroyed) {
                                                // This is the same static request as setImageURL but
                                                // without placeholder or error drawables, so until
                                                // the load succeeds the view keeps whatever it
                                                // already showed.
                                                val options = RequestOptions()
                                                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                                        .dontAnimate()
                                                Glide.with(activity)
                                                        .asBitmap()
                                                        .listener(getRequestListenerBitmap(this@setImageURLGif, url, options))
                                                        .load(url)
                                                        .apply(options)
                                                        .into(this@setImageURLGif)
                                            }
                                        }
                                    }
                                })

                            } catch (e: Exception) {
                                e.printStackTrace()
                                LogUtil.show("===context is Activity==${activity is Activity}===${activity::class.java.name}===","glide")
                                // Any failure in the header read falls back to the static bitmap
                                // load so the view still gets an image. It is posted because this
                                // code runs on the executor.
                                this@setImageURLGif.post {
                                    if (activity is Activity&&!activity.isFinishing&&!activity.isDestroyed) {
                                        val options = RequestOptions()
                                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                                .dontAnimate()
                                        Glide.with(activity)
                                                .asBitmap()
                                                .listener(getRequestListenerBitmap(this@setImageURLGif, url, options))
                                                .load(url)
                                                .apply(options)
                                                .into(this@setImageURLGif)
                                    }
                                }
                            } finally {
                                if (bitmap != null && !bitmap.isRecycled) {
                                    bitmap.recycle()
                                }
                            }
                        }
                    })
                } else {
                    // Any non-zero parse result goes to Glide as a resource id, with no url
                    // probing. No listener is attached here, so a failure gets no retry.
                    LogUtil.show("urlInt:$urlInt===context is Activity==${activity is Activity}===${activity::class.java.name}===","glide")
                    if (activity is Activity&&!activity.isFinishing&&!activity.isDestroyed) {
                        val options = RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .dontAnimate()
                        Glide.with(activity)
                                .asBitmap()
                                .load(urlInt)
                                .apply(options)
                                .into(this)
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}

/**
 * Builds a listener that, when a Drawable load fails, posts one retry onto the view. An http or
 * https url, matched without regard to case, is reloaded as a java.net.URL with the same options.
 * Any other non-empty url is treated as a local path and loaded only if that file exists. The
 * function returns null only when the view has no context.
 */
fun getRequestListenerDrawable(imageView: ImageView, url: String?, requestOptions: RequestOptions): RequestListener<Drawable>? {
    val activity: Context = imageView.context ?: return null
    return object : RequestListener<Drawable> {
        /**
         * The retry is posted to the view rather than started inside this callback, so it begins
         * on the main thread after the callback returns.
         */
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
            Log.wtf("Glide", e)
            imageView.post(object : Runnable {
                override fun run() {
                    // The Activity may have finished between the first request and this failure,
                    // so its state is checked again before Glide.with is called.
                    LogUtil.show("===context is Activity==${activity is Activity}===${activity::class.java.name}===","glide")
                    if (activity is Activity&&!activity.isFinishing&&!activity.isDestroyed) {
                        if (!url.isNullOrEmpty() && url?.startsWith("http", true) == true) {
                            try {
                                // The retry carries no listener, so a second failure ends here
                                // with no further attempt. Wrapping the string in URL gives Glide
                                // a different model from the String that failed.
                                Glide.with(activity)
                                        .load(URL(url))
                                        .apply(requestOptions)
                                        .into(imageView)
                            } catch (e: Exception) {
                                // The URL constructor throws on malformed input, and that ends the
                                // retry with a printed trace.
                                e.printStackTrace()
                            }
                        } else if (!url.isNullOrEmpty()) {
                            // Non-http values are treated as local paths. When no such file
                            // exists, no retry runs.
                            val file = File(url)
                            if (file.exists()) {
                                Glide.with(activity)
                                        .load(file)
                                        .apply(requestOptions)
                                        .into(imageView)
                            }
                        }
                    }
                }
            })
            // Returning true marks the failure as handled, so Glide does not pass it to the
            // target. The error drawable in the options is therefore not set by Glide for this
            // first failure; what appears next depends on the posted retry.
            return true
        }

        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            // false lets Glide deliver the drawable to the target as usual.
            return false
        }
    }
}

/**
 * Same retry shape as getRequestListenerDrawable, but for Bitmap requests. In the retry neither
 * branch applies requestOptions or asBitmap, so the second attempt loads a Drawable with Glide's
 * defaults. It has none of the caller's placeholder, transformations or cache strategy.
 */
fun getRequestListenerBitmap(imageView: ImageView, url: String?, requestOptions: RequestOptions): RequestListener<Bitmap>? {
    val activity: Context = imageView.context ?: return null
    return object : RequestListener<Bitmap> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
            Log.wtf("Glide", e)
            imageView.post(object : Runnable {
                override fun run() {
                    LogUtil.show("===context is Activity==${activity is Activity}===${activity::class.java.name}===","glide")
                    if (activity is Activity&&!activity.isFinishing&&!activity.isDestroyed) {
                        if (!url.isNullOrEmpty() && url?.startsWith("http", true) == true) {
                            try {
                                // Started without a listener, so this second attempt is the last
                                // one.
                                Glide.with(activity)
                                        .load(URL(url))
                                        .into(imageView)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else if (!url.isNullOrEmpty()) {
                            val file = File(url)
                            if (file.exists()) {
                                Glide.with(activity)
                                        .load(file)
                                        .into(imageView)
                            }
                        }
                    }
                }
            })
            // As in the Drawable listener, true stops Glide from handing the failure to the
            // target, and no error drawable is set by Glide here.
            return true
        }

        override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            return false
        }
    }
}

/**
 * Retry listener for the blurred string loader. It retries only http or https urls, as a bitmap
 * with the caller's options, so the blur and placeholders carry into the retry. For local paths it
 * posts a runnable that loads nothing.
 */
fun getRequestListenerBitmapGs(imageView: ImageView, url: String?, requestOptions: RequestOptions): RequestListener<Bitmap>? {
    val activity: Context = imageView.context ?: return null
    return object : RequestListener<Bitmap> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
            Log.wtf("Glide", e)
            imageView.post(object : Runnable {
                override fun run() {
                    LogUtil.show("===context is Activity==${activity is Activity}===${activity::class.java.name}===","glide")
                    if (activity is Activity&&!activity.isFinishing&&!activity.isDestroyed) {
                        if (!url.isNullOrEmpty() && url?.startsWith("http", true) == true) {
                            try {
                                Glide.with(activity)
                                        .asBitmap()
                                        .load(URL(url))
                                        .apply(requestOptions)
                                        .into(imageView)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            })
            // true is returned for every failure, so for a non-http value the target hears nothing
            // from Glide about it.
            return true
        }

        override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            return false
        }
    }
}

/**
 * Same request as setImageURL with the default placeholder fixed. The only guard is
 * TextUtils.isEmpty, which treats null as empty, so a null url never reaches Glide.
 */
fun ImageView.setImageURLAd(url: String?) {
    var activity: Context? = context
    activity?.let {
        try {
            if (!TextUtils.isEmpty(url)) {
                LogUtil.show("===context is Activity==${activity is Activity}===${activity::class.java.name}===","glide")
                if (activity is Activity&&!activity.isFinishing&&!activity.isDestroyed) {
                    val options = RequestOptions()
                            .placeholder(R.drawable.default_placeholder)
                            .error(R.drawable.default_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .dontAnimate()
                    Glide.with(activity)
                            .asBitmap()
                            .load(url)
                            .apply(options)
                            .listener(getRequestListenerBitmap(this, url, options))
                            .into(this)
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }
}

/**
 * Starts a static load of url at once, then reads the image header on the executor. Through
 * gifTip.post it shows gifTip with the text GIF for GIF data and hides it otherwise. The header
 * read is queued even when the Activity check skips the Glide request, since it needs only the
 * context and url.
 */
fun ImageView.setImageURLScale(url: String?, gifTip: TextView) {
    var activity: Context? = context
    activity?.let {
        try {
            if (!TextUtils.isEmpty(url) && url != null) {
                LogUtil.show("===context is Activity==${activity is Activity}===${activity::class.java.name}===","glide")
                if (activity is Activity&&!activity.isFinishing&&!activity.isDestroyed) {
                    val options = RequestOptions()
                            .placeholder(R.drawable.default_placeholder)
                            .error(R.drawable.default_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    Glide.with(activity)
                            .asBitmap()
                            .listener(getRequestListenerBitmap(this, url, options))
                            .load(url)
                            .apply(options)
                            .into(this)
                }

                // The read uses url alone and does not depend on whether the Glide request above
                // started.
                BaseApp.getExecutorService(activity).execute(object :Runnable{
                    override fun run() {
                        var bitmap: Bitmap? = null
                        try {
                            val option = BitmapFactory.Options()
                            option.inJustDecodeBounds = true
                            // Sources are tried in order: a local file, then the proxy's cache
                            // file, then the network through the proxy, the same order as
                            // getImageWidthHeight.
                            val fileTemp = File(url)
                            if (fileTemp.exists()) {
                                //本地文件
                                bitmap = BitmapFactory.decodeFile(fileTemp.absolutePath, option)
                            } else {
                                val proxy = BaseApp.getProxy(activity)
                                if (proxy.isCached(url)) {
                                    LogUtil.show("====bitmapfactory=" + url + "=====已缓存","photo")
                                    val cacheFile = File(StorageUtil.getVideoCacheDir(activity), Md5FileNameGenerator().generate(url))
                                    if (cacheFile.exists()) {
                                        bitmap = BitmapFactory.decodeFile(cacheFile.absolutePath, option)
                                    }
                                } else {
                                    if (NetworkUtil.isNetworkAvailable(activity)) {
                                        try {
                                            bitmap = URL(proxy.getProxyUrl(url)).openStream().use { BitmapFactory.decodeStream(it, null, option) }
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                }
                            }
                            val mWidth = option.outWidth
                            val mHeight = option.outHeight
                            LogUtil.show("====bitmapfactory==" + url + "====" + mWidth + "======" + option.outMimeType + "===" + mHeight,"photo")
                            // INVISIBLE rather than GONE keeps the tip's layout space, so the
                            // surrounding layout does not shift when the result arrives.
                            gifTip.post {
                                if (option.outMimeType?.contains("gif", true) == true) {
                                    gifTip.text = "GIF"
                                    gifTip.visibility = View.VISIBLE
                                } else {
                                    gifTip.visibility = View.INVISIBLE
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // On any failure in the read, the tip ends up hidden.
                            gifTip.post {
                                gifTip.visibility = View.INVISIBLE
                            }
                        } finally {
                            if (bitmap != null && !bitmap.isRecycled) {
                                bitmap.recycle()
                            }
                        }
                    }
                })
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }
}

/**
 * Loads a resource id as a static bitmap with the default placeholder. There is no empty check and
 * no retry listener, since an id has no url or file form to fall back to.
 */
fun ImageView.setImageURL(resource: Int) {
    var activity: Context? = context
    activity?.let {
        try {
            LogUtil.show("===context is Activity==${activity is Activity}===${activity::class.java.name}===","glide")
            if (activity is Activity&&!activity.isFinishing&&!activity.isDestroyed) {
                val options = RequestOptions()
                        .placeholder(R.drawable.default_placeholder)
                        .error(R.drawable.default_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .dontAnimate()
                Glide.with(activity)
                        .asBitmap()
                        .load(resource)
                        .apply(options)
                        .into(this)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }
}

/**
 * Loads a resource id blurred, with the oval placeholder. BlurTransformation(radius, 4) shrinks
 * the bitmap by 4 in each dimension before blurring, so a 1080×1920 source is blurred at 270×480
 * and the view scales that result. radius defaults to 25.
 */
fun ImageView.setImageURLGs(resource: Int, radius: Int = 25) {
    var activity: Context? = context
    activity?.let {
        try {
            LogUtil.show("===context is Activity==${activity is Activity}===${activity::class.java.name}===","glide")
            if (activity is Activity&&!activity.isFinishing&&!activity.isDestroyed) {
                val options = RequestOptions()
                        .placeholder(R.drawable.default_placeholder_oval)
                        .error(R.drawable.default_placeholder_oval)
                        .transform(BlurTransformation(radius, 4))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .dontAnimate()
                Glide.with(activity)
                        .asBitmap()
                        .load(resource)
                        .apply(options)
                        .into(this)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}

/**
 * String version of the blurred load. An empty string is skipped, and failures go to
 * getRequestListenerBitmapGs, whose retry keeps these options and so stays blurred.
 */
fun ImageView.setImageURLGs(resource: String, radius: Int = 25) {
    var activity: Context? = context
    activity?.let {
        try {
            if (!TextUtils.isEmpty(resource)) {
                LogUtil.show("===context is Activity==${activity is Activity}===${activity::class.java.name}===","glide")
                if (activity is Activity&&!activity.isFinishing&&!activity.isDestroyed) {
                    val options = RequestOptions()
                            .placeholder(R.drawable.default_placeholder_oval)
                            .error(R.drawable.default_placeholder_oval)
                            .transform(BlurTransformation(radius, 4))
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .dontAnimate()
                    Glide.with(activity)
                            .asBitmap()
                            .load(resource)
                            .apply(options)
                            .listener(getRequestListenerBitmapGs(this, resource, options))
                            .into(this)
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}

/**
 * Loads url with rounded corners and an optional fixed size, taking one of two paths. For a
 * MyNineGridViewWrapper it rounds without centre-crop, prefers the proxy's cache file, and always
 * reads the header to call setGifOrCt. For other views it loads through Picasso when isPicasso is
 * set and otherwise through Glide with CenterCrop then rounding. Afterwards it either reads the
 * header to update gifTip or, with no gifTip, calls cacheData to pull the url through the proxy.
 */
fun ImageView.setImageURLRound(url: String?, radius: Int = DimensionUtil.dp2px(0f), skipCache: Boolean = false,overrideWidth:Int=0,overrideHeight:Int=0,gifTip:TextView?=null,placeholder: Int=R.drawable.default_placeholder,isPicasso:Boolean = false,isUseCached:Boolean=true) {
    var activity: Context? = context
    activity?.let {
        try {
            if (!TextUtils.isEmpty(url) && url != null) {
                // One proxy instance is fetched here and shared by the foreground request and the
                // background header read.
                val proxy = BaseApp.getProxy(it)
                // The smart cast from this check is what allows the background read below to call
                // setGifOrCt on the view.
                if (this is MyNineGridViewWrapper) {
                    LogUtil.show("===context is Activity==${activity is Activity}===${activity::class.java.name}===","glide")
                    if (activity is Activity&&!activity.isFinishing&&!activity.isDestroyed) {
                        // override applies only when both sizes are non-zero. For example, 300 and
                        // 0 select the unsized options, so Glide sizes the request from the view.
                        // skipCache skips only the memory cache; disk caching still follows
                        // RESOURCE.
                        val options = if(overrideWidth!=0&&overrideHeight!=0){
                            // RoundedCornersTransformation takes the radius and a margin, 0 here.
                            // Without CenterCrop, corners are rounded on the image at its own
                            // aspect ratio rather than on a cropped fill.
                            RequestOptions()
                                    .transform(RoundedCornersTransformation(radius, 0))
                                    .override(overrideWidth,overrideHeight)
                                    .placeholder(placeholder)
                                    .error(placeholder)
                                    .skipMemoryCache(skipCache)
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                    .dontAnimate()
                        }else{
                            RequestOptions()
                                    .transform(RoundedCornersTransformation(radius, 0))
                                    .placeholder(placeholder)
                                    .error(placeholder)
                                    .skipMemoryCache(skipCache)
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                    .dontAnimate()
                        }
                        // A cached url is loaded from the proxy's file, so no network is used. If
                        // the proxy reports the url cached but the file is missing, no request is
                        // made and the view keeps its current content.
                        if (proxy.isCached(url)) {
                            LogUtil.show("====bitmapfactory=" + url + "=====已缓存","photo")
                            val cacheFile = File(StorageUtil.getVideoCacheDir(it), Md5FileNameGenerator().generate(url))
                            if (cacheFile.exists()) {
                                // The listener gets the original url, not the cache file, so a
                                // failed file load is retried against the url or path.
                                Glide.with(activity)
                                        .asBitmap()
                                        .listener(getRequestListenerBitmap(this, url, options))
                                        .load(cacheFile)
                                        .apply(options)
                                        .into(this)
                            }
                        } else {
                            Glide.with(activity)
                                    .asBitmap()
                                    .listener(getRequestListenerBitmap(this, url, options))
                                    .load(url)
                                    .apply(options)
                                    .into(this)
                        }
                    }
                    // This read runs whether or not the Activity check passed, and its result
                    // always reaches the view through post.
                    BaseApp.getExecutorService(it).execute(object :Runnable{
                        override fun run() {
                            var bitmap: Bitmap? = null
                            try {
                                val option = BitmapFactory.Options()
                                option.inJustDecodeBounds = true
                                val fileTemp = File(url)
                                if (fileTemp.exists()) {
                                    //本地文件
                                    bitmap = BitmapFactory.decodeFile(fileTemp.absolutePath, option)
                                } else {
                                    if (proxy.isCached(url)) {
                                        LogUtil.show("====bitmapfactory=" + url + "=====已缓存","photo")
                                        val cacheFile = File(StorageUtil.getVideoCacheDir(it), Md5FileNameGenerator().generate(url))
                                        if (cacheFile.exists()) {
                                            bitmap = BitmapFactory.decodeFile(cacheFile.absolutePath, option)
                                        }
                                    } else {
                                        if (NetworkUtil.isNetworkAvailable(it)) {
                                            try {
                                                // Inside use, it is the stream being read; the outer
                                                // it, which is the context, is shadowed within this
                                                // lambda.
                                                bitmap = URL(proxy.getProxyUrl(url)).openStream().use { BitmapFactory.decodeStream(it, null, option) }
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                            }
                                        }
                                    }
                                }
                                val mWidth = option.outWidth
                                val mHeight = option.outHeight
                                LogUtil.show("====bitmapfactory==" + url + "====" + mWidth + "======" + option.outMimeType + "===" + mHeight,"photo")
                                this@setImageURLRound.post(object : Runnable {
                                    override fun run() {
                                        // setGifOrCt receives 1 when the header's mime type
                                        // contains gif and 0 otherwise, including when no header
                                        // was read at all.
                                        if (option.outMimeType?.contains("gif", true) == true) {
                                            this@setImageURLRound.setGifOrCt(1)
                                        } else {
                                            this@setImageURLRound.setGifOrCt(0)
                                        }
                                    }
                                })
                            } catch (e: Exception) {
                                e.printStackTrace()
                                // A failed read also passes 0.
                                this@setImageURLRound.post {
                                    this@setImageURLRound.setGifOrCt(0)
                                }
                            } finally {
                                if (bitmap != null && !bitmap.isRecycled) {
                                    bitmap.recycle()
                                }
                            }
                        }
                    })
                } else {
                    LogUtil.show("===context is Activity==${activity is Activity}===${activity::class.java.name}===","glide")
                    if (activity is Activity&&!activity.isFinishing&&!activity.isDestroyed) {
                        // Picasso path: noFade shows the image without a fade. fit() delays the
                        // request until the view has been laid out and resizes to its bounds.
                        // placeholder is used for both loading and error.
                        if(isPicasso){
                            if(isUseCached){
                                // With isUseCached, a url the proxy reports as cached is read from
                                // its cache file. The file's existence is not checked on this
                                // path, so a missing file ends in Picasso's error drawable.
                                if (proxy.isCached(url)) {
                                    LogUtil.show("isPicasso====bitmapfactory=" + url + "=====已缓存","photo")
                                    val cacheFile = File(StorageUtil.getVideoCacheDir(it), Md5FileNameGenerator().generate(url))
                                    Picasso.get()
                                            .load(cacheFile)
                                            .noFade()
                                            .fit()
                                            .placeholder(placeholder)
                                            .error(placeholder)
                                            .into(this)
                                } else {
                                    // Otherwise a string naming an existing file is loaded from
                                    // disk, and anything else goes to Picasso as a url.
                                    val fileTemp = File(url)
                                    if(fileTemp.exists()){
                                        Picasso.get()
                                                .load(fileTemp)
                                                .noFade()
                                                .fit()
                                                .placeholder(placeholder)
                                                .error(placeholder)
                                                .into(this)
                                    }else{
                                        Picasso.get()
                                                .load(url)
                                                .noFade()
                                                .fit()
                                                .placeholder(placeholder)
                                                .error(placeholder)
                                                .into(this)
                                    }
                                }
                            }else{
                                // Same file-or-url choice, made without asking the proxy.
                                val fileTemp = File(url)
                                if(fileTemp.exists()){
                                    Picasso.get()
                                            .load(fileTemp)
                                            .noFade()
                                            .fit()
                                            .placeholder(placeholder)
                                            .error(placeholder)
                                            .into(this)
                                }else{
                                    Picasso.get()
                                            .load(url)
                                            .noFade()
                                            .fit()
                                            .placeholder(placeholder)
                                            .error(placeholder)
                                            .into(this)
                                }
                            }
                        }else{
                            // placeholder 0 selects options with no loading placeholder, using a
                            // transparent ColorDrawable for error and fallback instead. Any other
                            // value is used as both placeholder and error drawable.
                            val options = if(placeholder!=0){
                                if(overrideWidth!=0&&overrideHeight!=0){
                                    // transform applies CenterCrop first and rounding second, so
                                    // corners are cut on the cropped result. For example, a
                                    // 1000×500 image for a 200×200 target is cropped to 200×200
                                    // and only then rounded by radius.
                                    RequestOptions()
                                            .transform(CenterCrop(), RoundedCornersTransformation(radius, 0))
                                            .override(overrideWidth,overrideHeight)
                                            .placeholder(placeholder)
                                            .error(placeholder)
                                            .skipMemoryCache(skipCache)
                                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                            .dontAnimate()
                                }else{
                                    RequestOptions()
                                            .transform(CenterCrop(), RoundedCornersTransformation(radius, 0))
                                            .placeholder(placeholder)
                                            .error(placeholder)
                                            .skipMemoryCache(skipCache)
                                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                            .dontAnimate()
                                }
                            }else{
                                // One transparent drawable instance serves as both the error and
                                // the fallback drawable.
                                val drawable = ColorDrawable(Color.TRANSPARENT)
                                if(overrideWidth!=0&&overrideHeight!=0){
                                    RequestOptions()
                                            .transform(CenterCrop(), RoundedCornersTransformation(radius, 0))
                                            .override(overrideWidth,overrideHeight)
                                            .error(drawable)
                                            .fallback(drawable)
                                            .skipMemoryCache(skipCache)
                                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                            .dontAnimate()
                                }else{
                                    RequestOptions()
                                            .transform(CenterCrop(), RoundedCornersTransformation(radius, 0))
                                            .error(drawable)
                                            .fallback(drawable)
                                            .skipMemoryCache(skipCache)
                                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                            .dontAnimate()
                                }
                            }
                            // Same cache-file preference as the grid branch, including the case
                            // where a missing file leads to no request.
                            if (proxy.isCached(url)) {
                                LogUtil.show("====bitmapfactory=" + url + "=====已缓存","photo")
                                val cacheFile = File(StorageUtil.getVideoCacheDir(it), Md5FileNameGenerator().generate(url))
                                if (cacheFile.exists()) {
                                    Glide.with(activity)
                                            .asBitmap()
                                            .listener(getRequestListenerBitmap(this, url, options))
                                            .load(cacheFile)
                                            .apply(options)
                                            .into(this)
                                }
                            } else {
                                Glide.with(activity)
                                        .asBitmap()
                                        .listener(getRequestListenerBitmap(this, url, options))
                                        .load(url)
                                        .apply(options)
                                        .into(this)
                            }
                        }
                    }
                    // With a gifTip, the header is read to show or hide it. Without one, cacheData
                    // runs instead and does network work only for uncached http urls while online.
                    // Both run even if the Activity check above failed.
                    if(gifTip!=null){
                        BaseApp.getExecutorService(it).execute(object :Runnable{
                            override fun run() {
                                var bitmap: Bitmap? = null
                                try {
                                    val option = BitmapFactory.Options()
                                    option.inJustDecodeBounds = true
                                    val fileTemp = File(url)
                                    if (fileTemp.exists()) {
                                        //本地文件
                                        bitmap = BitmapFactory.decodeFile(fileTemp.absolutePath, option)
                                    } else {
                                        if (proxy.isCached(url)) {
                                            LogUtil.show("====bitmapfactory=" + url + "=====已缓存","photo")
                                            val cacheFile = File(StorageUtil.getVideoCacheDir(it), Md5FileNameGenerator().generate(url))
                                            if (cacheFile.exists()) {
                                                bitmap = BitmapFactory.decodeFile(cacheFile.absolutePath, option)
                                            }
                                        } else {
                                            if (NetworkUtil.isNetworkAvailable(it)) {
                                                try {
                                                    // it is the stream again here, shadowing the outer
                                                    // context inside the use lambda.
                                                    bitmap = URL(proxy.getProxyUrl(url)).openStream().use { BitmapFactory.decodeStream(it, null, option) }
                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                }
                                            }
                                        }
                                    }
                                    val mWidth = option.outWidth
                                    val mHeight = option.outHeight
                                    LogUtil.show("====bitmapfactory==" + url + "====" + mWidth + "======" + option.outMimeType + "===" + mHeight,"photo")
                                    gifTip.post {
                                        if (option.outMimeType?.contains("gif", true) == true) {
                                            gifTip.text = "GIF"
                                            gifTip.visibility = View.VISIBLE
                                        } else {
                                            gifTip.visibility = View.INVISIBLE
                                        }
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    gifTip.post {
                                        gifTip.visibility = View.INVISIBLE
                                    }
                                } finally {
                                    if (bitmap != null && !bitmap!!.isRecycled) {
                                        bitmap!!.recycle()
                                    }
                                }
                            }
                        })
                    }else{
                        // Passes the same context and url. cacheData repeats its own empty,
                        // network, scheme and cache checks.
                        cacheData(it,url)
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}

/**
 * Resource-id version of setImageURLRound with the same grid and non-grid split and option
 * choices, but without the proxy, header read, listener or Picasso steps. A call with only an id,
 * or an id and radius, resolves to the two-parameter setImageURLRound(resource, radius) overload
 * further down. Kotlin prefers the candidate that leaves fewer default parameters unfilled, so
 * this one is chosen only when skipCache, a size or placeholder is also passed.
 */
fun ImageView.setImageURLRound(url: Int, radius: Int = DimensionUtil.dp2px(0f), skipCache: Boolean = false,overrideWidth: Int=0,overrideHeight: Int=0, placeholder: Int = R.drawable.default_placeholder){
    var activity: Context? = context
    activity?.let {
        try {
            if (this is MyNineGridViewWrapper) {
                LogUtil.show("===context is Activity==${activity is Activity}===${activity::class.java.name}===","glide")
                if (activity is Activity&&!activity.isFinishing&&!activity.isDestroyed) {
                    val options = if(overrideWidth!=0&&overrideHeight!=0){
                        RequestOptions()
                            .transform(RoundedCornersTransformation(radius, 0))
                            .override(overrideWidth,overrideHeight)
                            .placeholder(placeholder)
                            .error(placeholder)
                            .skipMemoryCache(skipCache)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .dontAnimate()
                    }else{
                        RequestOptions()
                            .transform(RoundedCornersTransformation(radius, 0))
                            .placeholder(placeholder)
                            .error(placeholder)
                            .skipMemoryCache(skipCache)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .dontAnimate()
                    }
                    Glide.with(activity)
                        .asBitmap()
                        .load(url)
                        .apply(options)
                        .into(this)
                }
            } else {
                LogUtil.show("===context is Activity==${activity is Activity}===${activity::class.java.name}===","glide")
                if (activity is Activity&&!activity.isFinishing&&!activity.isDestroyed) {
                    val options = if(overrideWidth!=0&&overrideHeight!=0){
                        RequestOptions()
                            .transform(CenterCrop(), RoundedCornersTransformation(radius, 0))
                            .override(overrideWidth,overrideHeight)
                            .placeholder(placeholder)
                            .error(placeholder)
                            .skipMemoryCache(skipCache)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .dontAnimate()
                    }else{
                        RequestOptions()
                            .transform(CenterCrop(), RoundedCornersTransformation(radius, 0))
                            .placeholder(placeholder)
                            .error(placeholder)
                            .skipMemoryCache(skipCache)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .dontAnimate()
                    }
                    Glide.with(activity)
                        .asBitmap()
                        .load(url)
                        .apply(options)
                        .into(this)
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}

/**
 * 加载圆角图片
 */
fun ImageView.setImageURLRoundTop(url: String?, radius: Int = DimensionUtil.dp2px(6f)) {
    var activity: Context? = context
    activity?.let {
        try {
            if (!TextUtils.isEmpty(url)) {
                LogUtil.show("===context is Activity==${activity is Activity}===${activity::class.java.name}===","glide")
                if (activity is Activity&&!activity.isFinishing&&!activity.isDestroyed) {
                    // CornerType.TOP rounds only the two top corners, after CenterCrop has filled
                    // the target size. The retry listener keeps the url so a failed load is
                    // attempted once more.
                    val options = RequestOptions()
                            .transform(CenterCrop(), RoundedCornersTransformation(radius, 0, RoundedCornersTransformation.CornerType.TOP))
                            .placeholder(R.drawable.default_placeholder)
                            .error(R.drawable.default_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .dontAnimate()
                    Glide.with(activity)
                            .asBitmap()
                            .listener(getRequestListenerBitmap(this, url, options))
                            .load(url)
                            .apply(options)
                            .into(this)
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }
}

/**
 * Resource-id counterpart of the top-rounded loader, with the same options, no empty check and no
 * retry listener.
 */
fun ImageView.setImageURLRoundTop(url: Int, radius: Int = DimensionUtil.dp2px(6f)) {
    var activity: Context? = context
    activity?.let {
        try {
            LogUtil.show("===context is Activity==${activity is Activity}===${activity::class.java.name}===","glide")
            if (activity is Activity&&!activity.isFinishing&&!activity.isDestroyed) {
                val options = RequestOptions()
                        .transform(CenterCrop(), RoundedCornersTransformation(radius, 0, RoundedCornersTransformation.CornerType.TOP))
                        .placeholder(R.drawable.default_placeholder)
                        .error(R.drawable.default_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .dontAnimate()
                Glide.with(activity)
                        .asBitmap()
                        .load(url)
                        .apply(options)
                        .into(this)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}

/**
 * 加载圆角图片
 */
fun ImageView.setImageURLRoundLeft(url: String?, radius: Int = DimensionUtil.dp2px(6f)) {
    var activity: Context? = context
    activity?.let {
        try {
            if (!TextUtils.isEmpty(url)) {
                LogUtil.show("===context is Activity==${activity is Activity}===${activity::class.java.name}===","glide")
                if (activity is Activity&&!activity.isFinishing&&!activity.isDestroyed) {
                    // CornerType.LEFT rounds only the top-left and bottom-left corners, after
                    // CenterCrop.
                    val options = RequestOptions()
                            .transform(CenterCrop(), RoundedCornersTransformation(radius, 0, RoundedCornersTransformation.CornerType.LEFT))
                            .placeholder(R.drawable.default_placeholder)
                            .error(R.drawable.default_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .dontAnimate()
                    Glide.with(activity)
                            .asBitmap()
                            .listener(getRequestListenerBitmap(this, url, options))
                            .load(url)
                            .apply(options)
                            .into(this)
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }
}

/**
 * Resource-id counterpart of the left-rounded loader; as with every id loader here, no listener is
 * attached.
 */
fun ImageView.setImageURLRoundLeft(url: Int, radius: Int = DimensionUtil.dp2px(6f)) {
    var activity: Context? = context
    activity?.let {
        try {
            LogUtil.show("===context is Activity==${activity is Activity}===${activity::class.java.name}===","glide")
            if (activity is Activity&&!activity.isFinishing&&!activity.isDestroyed) {
                val options = RequestOptions()
                        .transform(CenterCrop(), RoundedCornersTransformation(radius, 0, RoundedCornersTransformation.CornerType.LEFT))
                        .placeholder(R.drawable.default_placeholder)
                        .error(R.drawable.default_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .dontAnimate()
                Glide.with(activity)
                        .asBitmap()
                        .load(url)
                        .apply(options)
                        .into(this)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}

/**
 * 加载圆角图片
 */
fun ImageView.setImageURLRoundBottom(url: String?, radius: Int = DimensionUtil.dp2px(6f)) {
    var activity: Context? = context
    activity?.let {
        try {
            if (!TextUtils.isEmpty(url)) {
                LogUtil.show("===context is Activity==${activity is Activity}===${activity::class.java.name}===","glide")
                if (activity is Activity&&!activity.isFinishing&&!activity.isDestroyed) {
                    // CornerType.BOTTOM rounds only the bottom-left and bottom-right corners,
                    // after CenterCrop.
                    val options = RequestOptions()
                            .transform(CenterCrop(), RoundedCornersTransformation(radius, 0, RoundedCornersTransformation.CornerType.BOTTOM))
                            .placeholder(R.drawable.default_placeholder)
                            .error(R.drawable.default_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .dontAnimate()
                    Glide.with(activity)
                            .asBitmap()
                            .listener(getRequestListenerBitmap(this, url, options))
                            .load(url)
                            .apply(options)
                            .into(this)
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }
}

/**
 * Resource-id counterpart of the bottom-rounded loader, with the same options and no retry.
 */
fun ImageView.setImageURLRoundBottom(url: Int, radius: Int = DimensionUtil.dp2px(6f)) {
    var activity: Context? = context
    activity?.let {
        try {
            LogUtil.show("===context is Activity==${activity is Activity}===${activity::class.java.name}===","glide")
            if (activity is Activity&&!activity.isFinishing&&!activity.isDestroyed) {
                val options = RequestOptions()
                        .transform(CenterCrop(), RoundedCornersTransformation(radius, 0, RoundedCornersTransformation.CornerType.BOTTOM))
                        .placeholder(R.drawable.default_placeholder)
                        .error(R.drawable.default_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .dontAnimate()
                Glide.with(activity)
                        .asBitmap()
                        .load(url)
                        .apply(options)
                        .into(this)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}

/**
 * Chosen for setImageURLRound(id) and setImageURLRound(id, radius) over the longer Int overload.
 * It applies CenterCrop then rounding and does no MyNineGridViewWrapper check.
 */
fun ImageView.setImageURLRound(resource: Int, radius: Int = DimensionUtil.dp2px(0f)) {
    var activity: Context? = context
    activity?.let {
        try {
            LogUtil.show("===context is Activity==${activity is Activity}===${activity::class.java.name}===","glide")
            if (activity is Activity&&!activity.isFinishing&&!activity.isDestroyed) {
                val options = RequestOptions()
                        .placeholder(R.drawable.default_placeholder)
                        .error(R.drawable.default_placeholder)
                        .transform(CenterCrop(), RoundedCornersTransformation(radius, 0))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .dontAnimate()
                Glide.with(activity)
                        .asBitmap()
                        .load(resource)
                        .apply(options)
                        .into(this)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}

/**
 * Differs from setImageURLRound(resource, radius) only by dropping CenterCrop, so corners are
 * rounded on the image as decoded rather than on a cropped fill.
 */
fun ImageView.setImageURLRound2(resource: Int, radius: Int = DimensionUtil.dp2px(0f)) {
    var activity: Context? = context
    activity?.let {
        try {
            LogUtil.show("===context is Activity==${activity is Activity}===${activity::class.java.name}===","glide")
            if (activity is Activity&&!activity.isFinishing&&!activity.isDestroyed) {
                val options = RequestOptions()
                        .placeholder(R.drawable.default_placeholder)
                        .error(R.drawable.default_placeholder)
                        .transform(RoundedCornersTransformation(radius, 0))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .dontAnimate()
                Glide.with(activity)
                        .asBitmap()
                        .load(resource)
                        .apply(options)
                        .into(this)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}

/**
 * Takes an in-memory Bitmap as the model and runs it through CenterCrop and rounding like the
 * resource-id version, with no listener.
 */
fun ImageView.setImageURLRound(resource: Bitmap, radius: Int = DimensionUtil.dp2px(0f)) {
    var activity: Context? = context
    activity?.let {
        try {
            LogUtil.show("===context is Activity==${activity is Activity}===${activity::class.java.name}===","glide")
            if (activity is Activity&&!activity.isFinishing&&!activity.isDestroyed) {
                val options = RequestOptions()
                        .placeholder(R.drawable.default_placeholder)
                        .error(R.drawable.default_placeholder)
                        .transform(CenterCrop(), RoundedCornersTransformation(radius, 0))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .dontAnimate()
                Glide.with(activity)
                        .asBitmap()
                        .load(resource)
                        .apply(options)
                        .into(this)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}

/**
 * 加载圆形图片
 */
fun ImageView.setCircleImageUrl(url: String?, skipCache: Boolean=false) {
    var context: Context? = this.context
    context?.let {
        try {
            if (!TextUtils.isEmpty(url)) {
                LogUtil.show("===context is Activity==${context is Activity}===${context::class.java.name}===","glide")
                if (context is Activity&&!context.isFinishing&&!context.isDestroyed) {
                    // Clears the view's background so it does not show around or behind the loaded
                    // image.
                    setBackgroundResource(0)
                    var imgUrl = url
                    // A url containing one fixed host substring is passed through TextSanitizer
                    // before any lookup. If that call throws, imgUrl keeps the original value.
                    if (imgUrl?.contains("thirdwx.qlogo.cn") == true) {
                        try {
                            imgUrl = TextSanitizer.fixWxAvatarUrl(imgUrl)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // The value after that step is the key for both the cache check and the cache
                    // file name, so cached entries are found under that form.
                    val proxy = BaseApp.getProxy(context)
                    if (proxy.isCached(imgUrl)) {
                        val cacheFile = File(StorageUtil.getVideoCacheDir(context), Md5FileNameGenerator().generate(imgUrl))
                        // The cache file is loaded without an existence check, so a missing file
                        // ends in the oval error drawable.
                        Picasso.get()
                            .load(cacheFile)
                            .placeholder(R.drawable.default_placeholder_oval)
                            .error(R.drawable.default_placeholder_oval)
                            .into(this)
                    } else {
                        // Otherwise a string naming an existing file is loaded from disk, and
                        // anything else goes to Picasso as a url.
                        val fileTemp = File(imgUrl)
                        if(fileTemp.exists()){
                            Picasso.get()
                                    .load(fileTemp)
                                    .placeholder(R.drawable.default_placeholder_oval)
                                    .error(R.drawable.default_placeholder_oval)
                                    .into(this)
                        }else{
                            Picasso.get()
                                    .load(imgUrl)
                                    .placeholder(R.drawable.default_placeholder_oval)
                                    .error(R.drawable.default_placeholder_oval)
                                    .into(this)
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}

/**
 * Glide circle-cropped load with no empty check. A null url still reaches Glide, which, with no
 * fallback drawable set, shows default_resource as the error drawable. Unlike the Picasso circle
 * loader, it neither consults the proxy nor rewrites the url, and it attaches no retry listener.
 */
fun ImageView.setGlideCircleImageUrl(url: String?, skipCache: Boolean=false,default_resource:Int = R.drawable.default_placeholder_oval) {
    var activity: Context? = context
    activity?.let {
        try {
            LogUtil.show("===context is Activity==${activity is Activity}===${activity::class.java.name}===","glide")
            if (activity is Activity&&!activity.isFinishing&&!activity.isDestroyed) {
                setBackgroundResource(0)
                // bitmapTransform(CircleCrop()) starts from options whose only transform is the
                // circle crop. Placeholders, the memory-cache choice and RESOURCE disk caching are
                // added on top.
                val options = RequestOptions.bitmapTransform(CircleCrop())
                        .placeholder(default_resource)
                        .error(default_resource)
                        .skipMemoryCache(skipCache)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                Glide.with(activity)
                        .load(url)
                        .apply(options)
                        .into(this)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}

/**
 * 加载圆形图片
 */
fun ImageView.setCircleImageUrl(resource: Int, skipCache: Boolean=false) {
    // Resource-id circle load. circleCropTransform supplies the same CircleCrop as the Glide
    // string variant, with the oval drawable fixed as placeholder and error.
    var activity: Context? = context
    activity?.let {
        try {
            LogUtil.show("===context is Activity==${activity is Activity}===${activity::class.java.name}===","glide")
            if (activity is Activity&&!activity.isFinishing&&!activity.isDestroyed) {
                setBackgroundResource(0)
                val options = RequestOptions.circleCropTransform()
                        .placeholder(R.drawable.default_placeholder_oval)
                        .error(R.drawable.default_placeholder_oval)
                        .skipMemoryCache(skipCache)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                Glide.with(activity)
                        .load(resource)
                        .apply(options)
                        .into(this)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
