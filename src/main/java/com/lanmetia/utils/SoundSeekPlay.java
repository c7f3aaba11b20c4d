/*
 * Plays short sound clips stored in the app assets and triggers device vibration. getAssetsFile
 * opens an asset and returns its descriptor or null, and playSound returns without playing when
 * given null. Each playSound call creates its own MediaPlayer, so sounds can overlap. Every player
 * is released either on a setup failure or when its playback completes.
 */
package com.lanmetia.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Vibrator;

import java.io.IOException;

/**
 * 声音和震动管理者
 */

public class SoundSeekPlay {
    /**
     * 获取资源
     * @param context   上下文对象
     * @param filename  assets资源名
     * @return  文件描述
     */
    public static AssetFileDescriptor getAssetsFile(Context context, String filename) {
        AssetFileDescriptor assetFileDescriptor = null;
        try {
            // openFd returns a descriptor with an offset and length inside the app package. A
            // missing asset raises IOException, which is logged, and the method then returns null.
            assetFileDescriptor = context.getResources().getAssets().openFd(filename);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (assetFileDescriptor != null)
            return assetFileDescriptor;
        return null;
    }

    /**
     * 播放声音
     * @param fd    文件描述
     */
    public static void playSound(AssetFileDescriptor fd) {
        if (fd == null)
            return;
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            // The start offset and length limit playback to this asset's bytes within the package
            // file.
            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // Each failure path releases the player before returning, so no MediaPlayer is left
            // holding resources.
            mediaPlayer.release();
            return;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            mediaPlayer.release();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
            return;
        }
        try {
            // The synchronous prepare blocks the calling thread until the clip is ready to play.
            mediaPlayer.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            mediaPlayer.release();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
            return;
        }
        mediaPlayer.start();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Releases the player once playback ends, so the player cannot be reused after
                // completion.
                mediaPlayer.release();
            }
        });
    }

    /**
     * 震动
     * @param vibatorMillis 震动时长(毫秒)
     */
    public static void playVibator(Context context, long vibatorMillis) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Needs the VIBRATE permission. The duration is given in milliseconds.
        vibrator.vibrate(vibatorMillis);
    }
}
