package com.lanmetia.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Vibrator;

import java.io.FileDescriptor;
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
    public static FileDescriptor getAssetsFile(Context context, String filename) {
        AssetFileDescriptor assetFileDescriptor = null;
        try {
            assetFileDescriptor = context.getResources().getAssets().openFd(filename);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (assetFileDescriptor != null)
            return assetFileDescriptor.getFileDescriptor();
        return null;
    }

    /**
     * 播放声音
     * @param fd    文件描述
     */
    public static void playSound(FileDescriptor fd) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(fd);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            mediaPlayer.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mediaPlayer.start();
        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mediaPlayer) {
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
        vibrator.vibrate(vibatorMillis);
    }
}
