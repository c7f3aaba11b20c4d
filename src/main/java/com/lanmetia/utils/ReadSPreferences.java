package com.lanmetia.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * sharedpreferences的存储读取
 */

public class ReadSPreferences {
    // 定义小文件的文件名
    public String PREFS_NAME;
    // 定义Context类
    public Context context;

    /**
     * 实例化时需要传入两个参数
     *
     * @param con 上下文
     * @param PREF 所创建的小文件的文件名
     */
    public ReadSPreferences(Context con, String PREF) {
        this.context = con;
        PREFS_NAME = PREF;
    }

    /**
     * 保存String类的数据
     *
     * @param key 键
     * @param data 值
     */
    public void WriteSharedPreferencesData(String key, String data) {
        // Mode 0 keeps the file private to this app. commit writes synchronously, and its result
        // is ignored.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        settings.edit().putString(key, data).commit();
    }

    /**
     * 读取String类型的指定键的值
     * @param key  指定需要读取的键
     * @return 返回String,值可能为空字符串
     */
    public String ReadSharedPreferencesData(String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        // A missing key reads as "", the same as a stored empty string.
        return settings.getString(key, "");
    }

}
