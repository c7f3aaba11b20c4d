/*
 * Sizes a progress bar by setting a view's width to the share now/pro of a full width, where the
 * full width is the screen width divided by xishu.
 */
package com.lanmetia.utils;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanmetia.applications.PhoneInfo;

import java.math.BigDecimal;

/**
 * 进度条比例计算
 */

public class PercentageUtils {
    /**
     * @param context  上下文
     * @param view     设置的目标view
     * @param pro      满值
     * @param now      当前值
     * @param xishu    系数
     */
    public static void setPercent(Context context, final View view, int pro, int now,Double xishu){
        int screenWidth= PhoneInfo.getScreenWidth();
        Double percent=0.00;        //百分比
        if(pro!=0){
            percent+=(double)now/pro*100.0;                 //进度比例
            BigDecimal b = new BigDecimal(percent);
            // Rounds the percentage half-up to one decimal: now 1 and pro 3 give 33.333, which
            // becomes 33.3.
            percent = Double.valueOf(b.setScale(1,BigDecimal.ROUND_HALF_UP).toString());     //保留一位小数，四舍五入
        }
        // Example: a 1080 px screen with xishu 2.0 gives 540, and 33.3 percent of 540 truncates to
        // 179 px. now above pro is not capped, so the bar can grow wider than this full width.
        int fullWidth=(int)(screenWidth/xishu);
        int process=(int)(fullWidth*percent/100);

        // The cast requires the view to sit inside a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)view.getLayoutParams();
        // A zero or negative width becomes 1 px, so pro 0 or now 0 still leaves a 1 px bar.
        if(process>0){
            layoutParams.width=process;
        }else {
            if(process<=0){
                layoutParams.width=1;
            }
        }
        view.setLayoutParams(layoutParams);
    }

}
