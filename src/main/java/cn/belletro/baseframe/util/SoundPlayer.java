/*
 * Plays one of three bundled notification sounds through a shared static SoundPool. The first call
 * builds the pool, loads all three raw resources and stores each returned sample ID in soundIdMap,
 * then plays from a load-complete listener; later calls play from the existing pool. Either way
 * playback is posted to the main looper 20 ms later through playLoaded, which does nothing when
 * enabled is false and otherwise scales volume by the current media volume.
 */
package cn.belletro.baseframe.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

import cn.belletro.baseframe.R;

public class SoundPlayer {

    /**
     * Null until the first playEffect call; after that every call reuses this pool and its loaded
     * samples.
     */
    private static SoundPool soundPool;
    private static HashMap<Integer, Integer> soundIdMap;

    /**
     * Keys into soundIdMap; any other value finds no sample ID.
     */
    public static final int SOUND_BUSINESS = 1;
    public static final int SOUND_HORSEMAN = 2;
    public static final int SOUND_TIMEOUT = 3;

    @SuppressLint("UseSparseArrays")
    public static void playEffect(final Context context, final boolean enabled, final int soundType) {

        try {
            if (soundPool == null) {
                // Allows one stream at a time on the alarm stream, so starting a sound while
                // another plays stops the older one; the final 0 is the default converter quality.
                soundPool = new SoundPool(1, AudioManager.STREAM_ALARM, 0);
                soundIdMap = new HashMap<>();
                soundIdMap.put(SOUND_BUSINESS, soundPool.load(context, R.raw.business, 1));
                soundIdMap.put(SOUND_HORSEMAN, soundPool.load(context, R.raw.horseman, 1));
                soundIdMap.put(SOUND_TIMEOUT, soundPool.load(context, R.raw.timeout, 1));
                // onLoadComplete runs once per finished sample, and each run posts playback of the
                // sound requested in this first call.
                soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                playLoaded(context, enabled, soundPool, soundType, soundIdMap);
                            }
                        }, 20);
                    }
                });
            } else {

                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playLoaded(context, enabled, soundPool, soundType, soundIdMap);
                    }
                }, 20);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 播放通知音效
     */
    private static void playLoaded(Context context, boolean enabled, SoundPool soundPool, int soundType, HashMap<Integer, Integer> soundIdMap) {
        if (enabled) {
            float volumnRatio = 0.5f;
            float volumnCurrent;
            float audioMaxVolumn;
            try {
                AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                if (audio != null) {
                    audioMaxVolumn = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    volumnCurrent = audio.getStreamVolume(AudioManager.STREAM_MUSIC);//获取当前媒体音量
                    // Media volume 5 of a maximum of 15 gives about 0.33 on both channels; without
                    // an AudioManager the 0.5 default stays.
                    volumnRatio = volumnCurrent / audioMaxVolumn;//计算音量在整个音频中所占比例，范围为0~1
                    Log.e("music", "==audioMaxVolumn===========" + audioMaxVolumn + "====volumnCurrent=====" + volumnCurrent + "=====volumnRatio=======" + volumnRatio);
                }
                // A soundType with no entry makes get return null, and unboxing it throws; the
                // catch below prints the trace and nothing plays.
                soundPool.play(soundIdMap.get(soundType),//播放音乐ID
                        volumnRatio,        //左侧声道的音量范围为0.0到1.0
                        volumnRatio,        //右侧声道的音量范围为0.0到1.0
                        1,       //指定播放音频的优先级，值越大优先级越高
                        0,       //循环次数，0为不循环
                        1);       //播放的速度，范围为0.5到2
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

}
