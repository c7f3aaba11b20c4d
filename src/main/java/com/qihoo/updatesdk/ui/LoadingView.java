/*
 * A centered, rounded, semi-transparent box holding a small spinner and a message, all built in
 * code with no XML. setQueryStatus maps a numeric query state to message text and shows or hides
 * the spinner through updateStatus. Sizes come from LayoutHelper's dp conversion, so they scale
 * with screen density.
 */
package com.qihoo.updatesdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LoadingView extends RelativeLayout {
    private ProgressBar progressBar;
    private TextView messageText;

    private RelativeLayout rootLayout;
    private LinearLayout progressContainer;

    public LoadingView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        // These params are set on the view itself, so a parent that adds this view with its own
        // params will replace them.
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rootLayout = this;
        rootLayout.setLayoutParams(rootParams);
        rootLayout.setBackgroundColor(Color.TRANSPARENT);

        // The box gets 12dp of horizontal padding, 8dp of vertical padding and 5dp rounded
        // corners.
        int pad = LayoutHelper.getInstance().dpToPx(8);
        int padh = LayoutHelper.getInstance().dpToPx(12);
        int corner = LayoutHelper.getInstance().dpToPx(5);

        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Centering the box in this RelativeLayout keeps it in the middle when the parent makes
        // the view larger than its content.
        containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressContainer = new LinearLayout(context);
        progressContainer.setGravity(Gravity.CENTER);
        progressContainer.setPadding(padh, pad, padh, pad);
        // 0x9c000000 is black with alpha 0x9c (about 61%), so the content behind the box shows
        // through.
        LayoutHelper.getInstance().setRoundBackground(progressContainer, 0x9c000000, corner, corner, corner, corner);
        rootLayout.addView(progressContainer, containerParams);

        int imgWidth = LayoutHelper.getInstance().dpToPx(22);
        int imgHeigth = LayoutHelper.getInstance().dpToPx(22);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
                imgWidth, imgHeigth);
        // The 5dp right margin separates the 22dp spinner from the message.
        progressParams.setMargins(0, 0, LayoutHelper.getInstance().dpToPx(5), 0);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setIndeterminate(false);
        progressContainer.addView(progressBar, progressParams);

        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        textParams.setMargins(LayoutHelper.getInstance().dpToPx(5), 0, 0, 0);
        messageText = new TextView(context);

        // The text here reads "querying latest version info"; it stays until setQueryStatus or
        // updateStatus is given a non-empty message.
        messageText.setText("正在查询最新版本信息");
        messageText.setTextColor(0xffffffff);
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        progressContainer.addView(messageText, textParams);

        rootLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * A null or empty message keeps the current text and changes only the spinner. GONE, unlike
	 * INVISIBLE, takes away the spinner's space, so the text moves to the center of the box.
	 */
	private void updateStatus(String message, boolean showProgress) {
        if (!TextUtils.isEmpty(message)) {
            messageText.setText(message);
        }
        if (showProgress) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

	/**
	 * 0 means already up to date, 1 means fetching (spinner shown), 2 means the fetch failed and 3
	 * means no network. Any other value leaves the view unchanged.
	 */
	public void setQueryStatus(int status) {
        switch (status) {
        case 0:
            updateStatus("已经是最新版本", false);
            break;
        case 1:
            updateStatus("正在为您获取版本信息", true);
            break;
        case 2:
            updateStatus("获取失败，请稍后再试", false);
            break;
        case 3:
            updateStatus("无网络，请重试", false);
            break;
        }
    }
}
