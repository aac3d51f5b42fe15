/*
 * Speaks text through one shared Android TextToSpeech engine held in this singleton, and plays a
 * SoundPlayer effect instead when the engine fails to start, lacks Chinese, or a speak call fails.
 * speakText creates the engine lazily, and texts that arrive before its onInit wait in a queue and
 * are spoken right after the first one. Each speak result goes to initSpeechResult, which on ERROR
 * rebuilds the engine once. On SUCCESS with the app in the background, it starts a timer whose
 * SpeechRetryTask repeats the text on the main thread and then shuts the engine down. onPause,
 * onResume and onDestroy cancel the timer and stop the engine, and only onResume clears the field
 * so that the next call rebuilds it.
 */
package cn.belletro.baseframe.util

import android.content.Context
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.util.Log
import cn.belletro.baseframe.base.ForegroundMonitor
import java.io.File
import java.util.HashMap
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

object SpeechUtils {
    private var textToSpeech: TextToSpeech? = null
    /**
     * Runs SpeechRetryTask; it is cancelled by every stop path and by the task itself when its
     * repeats run out.
     */
    private var timer = Timer()
    private var defaultLoop = 1
    /**
     * Holds the repeats still left for the background loop. It starts at defaultLoop because
     * object properties initialize in declaration order, and every stop path resets it to that
     * value.
     */
    private var loopNum = getDefaultLoop()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Allows one engine rebuild after a speak ERROR. It is cleared when the rebuild starts and set
     * again by the next SUCCESS, so two ERRORs with no success between them end in only a log.
     */
    private var isNeedSecondInit = true
    /**
     * SpeechRetryTask reads this on each tick; when it is false, the task cancels the timer and
     * shuts the engine down instead of repeating.
     */
    private var isLoop = false
    /**
     * Passed to SoundPlayer.playEffect to pick the fallback sound, and kept from the last
     * speakText call.
     */
    private var type = 1
    // True from creating an engine until its onInit; texts asked for meanwhile wait in pendingTexts.
    private var isInitializing = false
    private val pendingTexts = ArrayList<String>()

    /**
     * 播放文字
     */
    fun speakText(context: Context, text: String, type: Int) {
        this.type = type
        try {
            if (text.isEmpty()) {
                return
            }
            // The first text goes to the listener instead of being spoken here, because speak can
            // only be used after onInit reports success.
            if (textToSpeech == null) {
                isInitializing = true
                textToSpeech = TextToSpeech(context, SpeechInitListener(context, text))
            } else if (isInitializing) {
                // The engine is still binding; onInit speaks this after the text that created it.
                pendingTexts.add(text)
            } else if (text.isNotEmpty() && textToSpeech != null) {
                // QUEUE_ADD appends to whatever the engine is already saying instead of cutting it
                // off.
                val initSpeechResult: Int? = textToSpeech?.speak(text, TextToSpeech.QUEUE_ADD, null)
                LogUtil.show("播放结果==========${initSpeechResult}", "speech")
                logMessage(context, "textToSpeech不为空播放结果==========${initSpeechResult}")
                initSpeechResult(context, text, initSpeechResult)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            logMessage(context, "首次播放异常")
            playFallbackEffect(context)
        }
    }

    private fun playFallbackEffect(context: Context) {
        SoundPlayer.playEffect(context.applicationContext, true, type)
    }

    private fun initSpeechResult(context: Context, text: String, initSpeechResult: Int?) {
        try {
            if (initSpeechResult != null && initSpeechResult == TextToSpeech.ERROR) {
                if (isNeedSecondInit) {
                    logMessage(context, "二次初始化")
                    // onResume shuts down and nulls the failed engine and clears waiting texts
                    // before the replacement is built; that replacement's listener then speaks the
                    // same text again.
                    SpeechUtils.onResume()
                    isNeedSecondInit = false //正常运行是true ，才能触发二次初始化，触发后变成false
                    isInitializing = true
                    textToSpeech = TextToSpeech(context, SpeechInitListener(context, text))
                } else {
                    logMessage(context, "二次初始化异常")
                }
            } else if (initSpeechResult != null && initSpeechResult == TextToSpeech.SUCCESS) {
                logMessage(context, "播放成功，下一步")
                isNeedSecondInit = true //正常运行是true ，才能触发二次初始化，触发后变成false
                Log.v(Tag, "initSpeechResult-----$isLoop")
                // Example with the app in the background and defaultLoop 1: at 5 s the timer
                // repeats the text and drops loopNum to 0, and at 10 s it cancels the timer and
                // shuts the engine down.
                if (!ForegroundMonitor.getInstance().isInForeground()) {
                    timer?.cancel();
                    // A cancelled Timer cannot schedule again, so a fresh one is made before each
                    // schedule.
                    timer = Timer();
                    isLoop = true
                    timerTask = SpeechRetryTask(text, context)
                    timer?.schedule(timerTask, 5 * 1000, 5 * 1000);
                } else {
                    isLoop = false
                }
            } else {
                // Reached when speak returned neither code, which includes null when the engine
                // field is null.
                logMessage(context, "播放结果异常")
                playFallbackEffect(context)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            logMessage(context, "printStackTrace播放结果异常")
            playFallbackEffect(context)
        }
    }

    class SpeechInitListener(val context: Context, val text: String) :
        TextToSpeech.OnInitListener {
        override fun onInit(status: Int) {
            isInitializing = false
            // Taken now, so on a failure below the waiting texts are dropped with the first one.
            val later = ArrayList(pendingTexts)
            pendingTexts.clear()
            try {
                if (status == TextToSpeech.SUCCESS) {
                    // These settings are applied on every successful init, because each rebuild
                    // produces a new engine.
                    textToSpeech?.setPitch(1.0f)
                    textToSpeech?.setSpeechRate(1.0f)
                    val setLanguageResult: Int? = textToSpeech?.setLanguage(Locale.CHINESE)
                    LogUtil.show("初始化成功====setLanguageResult=====${setLanguageResult}", "speech")
                    logMessage(context, "初始化成功====setLanguageResult=====${setLanguageResult}")
                    if (setLanguageResult != null
                        && (setLanguageResult == TextToSpeech.LANG_MISSING_DATA || setLanguageResult == TextToSpeech.LANG_NOT_SUPPORTED)
                    ) {
                        LogUtil.show("数据丢失或不支持", "speech")
                        logMessage(context, "数据丢失或不支持")
                        playFallbackEffect(context)
                    } else {
                        if (text.isNotEmpty() && textToSpeech != null) {
                            saveToFile(context, text)
                            val initSpeechResult: Int? = textToSpeech?.speak(text, TextToSpeech.QUEUE_ADD, null)
                            // Queued texts follow the first one. Only the first text's result
                            // reaches initSpeechResult, so the background repeat covers just that
                            // text.
                            later.forEach { textToSpeech?.speak(it, TextToSpeech.QUEUE_ADD, null) }
                            LogUtil.show("播放结果OnInitListener==========${initSpeechResult}", "speech")
                            logMessage(context, "播放结果OnInitListener==========${initSpeechResult}")
                            initSpeechResult(context, text, initSpeechResult)
                        }
                    }
                } else {
                    LogUtil.show("初始化失败", "speech")
                    logMessage(context, "初始化失败")
                    playFallbackEffect(context)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                logMessage(context, "初始化异常")
                playFallbackEffect(context)
            }
        }
    }

    class SpeechRetryTask(val text: String, val context: Context) : TimerTask() {
        override fun run() {
            // A TimerTask runs on the Timer's own thread, so the work is posted to the main looper
            // and the engine calls and shared state changes happen there.
            Handler(Looper.getMainLooper()).post {
                Log.v(Tag, "initSpeechResult-----$isLoop")
                if (!isLoop) {
                    Log.v(Tag, "initSpeechResult-----$isLoop")
                    loopNum = getDefaultLoop()
                    timer?.cancel()
                    textToSpeech?.stop()
                    textToSpeech?.shutdown()
                    return@post
                }
                if (loopNum > 0) {
                    loopNum--
                    val initSpeechResult: Int? = textToSpeech?.speak(text, TextToSpeech.QUEUE_ADD, null)
                    // Only an ERROR is passed on, which may rebuild the engine; a SUCCESS here
                    // does not start another timer.
                    if (initSpeechResult != null && initSpeechResult == TextToSpeech.ERROR) {
                        initSpeechResult(context, text, initSpeechResult)
                    }
                } else {
                    loopNum = getDefaultLoop()
                    timer?.cancel()
                    textToSpeech?.stop()
                    textToSpeech?.shutdown()
                }

            }
        }
    }

    /**
     * tts运行在另一个进程，如果程序出现异常，要先shutdown
     */
    fun onDestroy() {
        try {
            Log.v(Tag, "initSpeechResult")
            dropPending()
            // Unlike onPause, this leaves isLoop false, so a tick already posted returns through
            // its stop branch.
            loopNum = getDefaultLoop()
            isLoop = false
            if (!isLoop) {
                timer?.cancel()
                textToSpeech?.stop()
                textToSpeech?.shutdown()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 停止播放并关闭引擎
     */
    fun onPause() {
        try {
            Log.v(Tag, "initSpeechResult")
            dropPending()
            timer?.cancel()
            textToSpeech?.stop()
            textToSpeech?.shutdown()
            // Unlike onDestroy, this sets isLoop true, so a tick posted before the cancel takes
            // the repeat branch instead of the stop branch.
            isLoop = true
            loopNum = getDefaultLoop()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 暂停对象清空，下次重新设置一次初始化
     */
    fun onResume() {
        try {
            Log.v(Tag, "initSpeechResult")
            dropPending()
            timer?.cancel()
            textToSpeech?.stop()
            textToSpeech?.shutdown()
            // Nulling the field makes the next speakText build a new engine, while onPause and
            // onDestroy leave the shut-down instance in place.
            textToSpeech = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** The engine is about to be shut down, so an onInit still awaited may never come. */
    private fun dropPending() {
        isInitializing = false
        pendingTexts.clear()
    }

    /**
     * Holds the last task handed to timer; it is assigned only in initSpeechResult.
     */
    private lateinit var timerTask: TimerTask

    /**
     * 保存读取的wav
     */
    private fun saveToFile(context: Context, text: String) {
        // Runs only when LogUtil.DEBUG is set.
        if (!LogUtil.DEBUG) {
            return
        }
        try {
            val rootDir = Environment.getExternalStorageDirectory().absolutePath + File.separator
            // The path is the same on every call, so each new text overwrites the previous file.
            val filePath = rootDir + context.packageName + "_语音.wav"
            val params = HashMap<String, String>()
            // The text itself serves as the utterance id.
            params[TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID] = text
            val initSpeechResult: Int? = textToSpeech?.synthesizeToFile(text, params, filePath)
            LogUtil.show("存储结果====${filePath}======${initSpeechResult}", "speech")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 默认播放次数
     */
    fun getDefaultLoop(): Int {
        // Always 1, since nothing in this object assigns defaultLoop after its declaration.
        return defaultLoop
    }

    private var Tag = "SpeechUtils"

    private fun logMessage(context: Context, text: String) {
    }
}
