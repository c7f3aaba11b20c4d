/*
 * An update prompt built fully in code. It is a 300dp card made of a top image with a close icon,
 * then a white rounded body with a title, scrollable content text and a row of two equal buttons.
 * Callers fill it in and attach listeners through the getters. setSizeTexts and setDialogTopBanner
 * change it after construction. RelativeLayout rules tie the pieces together by view id, so each
 * id is set before a rule refers to it.
 */
package com.qihoo.updatesdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.utils.DensityUtil;

public class UpdateDialogView extends RelativeLayout {
	private TextView titleText;
	private TextView contentText;
	private Button negativeButton;
	private LinearLayout positiveLayout;

	private TextView upgradeText;
	private TextView oldSizeText;
	private TextView newSizeText;
	private TextView suffixText;

	private RelativeLayout rootLayout;
	private RelativeLayout backgroundLayout;
	private RelativeLayout contentLayout;
	private ImageView topImage;
	private ImageView closeImage;
	
	private ScrollView scrollView;
	private LinearLayout buttonRow;
	private LinearLayout scrollContent;

	/**
	 * This default is replaced by 5dp in initViews. That value is then used for every rounded
	 * corner, so the top image and body line up into one card.
	 */
	private int cornerRadius = 10;

	public UpdateDialogView(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		cornerRadius = DensityUtil.dip2px(5);

		RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rootLayout = this;
		rootLayout.setLayoutParams(rootParams);
		rootLayout.setBackgroundColor(Color.TRANSPARENT);

		// The card is 300dp wide and centered. The top image and the body share this width, so
		// their edges line up.
		int contentWidth = LayoutHelper.getInstance().dpToPx(300);
		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
				contentWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		contentLayout = new RelativeLayout(context);
		rootLayout.addView(contentLayout, contentParams);

		int topImageWidth = LayoutHelper.getInstance().dpToPx(300);
		RelativeLayout.LayoutParams topImageParams = new RelativeLayout.LayoutParams(
				topImageWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		topImage = new ImageView(context);
		// RelativeLayout rules name siblings by id. The id must be set before getId() is used in a
		// rule, otherwise the rule gets NO_ID.
		topImage.setId(topImage.hashCode());
		topImage.setMinimumHeight(LayoutHelper.getInstance().dpToPx(30));
		topImage.setScaleType(ImageView.ScaleType.FIT_XY);
		// Only the top two corners are rounded here; backgroundLayout rounds the bottom two, so
		// the two pieces together form one rounded card.
		LayoutHelper.getInstance().setRoundBackground(topImage, 0xffffffff, cornerRadius, cornerRadius, 0, 0);
		contentLayout.addView(topImage, topImageParams);

		int closeImageWidth = LayoutHelper.getInstance().dpToPx(26);
		int closeImageHeight = LayoutHelper.getInstance().dpToPx(26);
		RelativeLayout.LayoutParams closeImageParams = new RelativeLayout.LayoutParams(
				closeImageWidth, closeImageHeight);
		// The close icon is pinned to the top-right of the top image, 3dp in from each edge.
		// resetCloseImageLayout later removes that inset.
		closeImageParams.addRule(RelativeLayout.ALIGN_RIGHT, topImage.getId());
		closeImageParams.addRule(RelativeLayout.ALIGN_TOP, topImage.getId());
		closeImageParams.setMargins(0, LayoutHelper.getInstance().dpToPx(3), LayoutHelper.getInstance()
				.dpToPx(3), 0);
		closeImage = new ImageView(context);
		closeImage.setId(closeImage.hashCode());
		closeImage.setScaleType(ImageView.ScaleType.FIT_XY);
		LayoutHelper.getInstance().setCloseIcon(closeImage, 0xffffffff);

		contentLayout.addView(closeImage, closeImageParams);

		RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(
				topImageWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The body sits directly below the top image, and its 15dp bottom padding leaves space
		// under the button row.
		backgroundParams.addRule(RelativeLayout.BELOW, topImage.getId());
		backgroundLayout = new RelativeLayout(context);
		backgroundLayout.setPadding(0, 0, 0, LayoutHelper.getInstance().dpToPx(15));
		LayoutHelper.getInstance().setRoundBackground(backgroundLayout, 0xffffffff, 0, 0, cornerRadius,
				cornerRadius);
		contentLayout.addView(backgroundLayout, backgroundParams);

		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleParams.setMargins(0, LayoutHelper.getInstance().dpToPx(7), 0, 0);
		titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		titleText = new TextView(context);
		titleText.setId(titleText.hashCode());
		titleText.setText("发现新版本啦");
		titleText.setTextColor(LayoutHelper.getInstance().themeColor);
		titleText.setIncludeFontPadding(false);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		backgroundLayout.addView(titleText, titleParams);

		RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The scroll area sits 18dp below the title, with 24dp of side padding, so the content
		// text is narrower than the card.
		scrollParams.addRule(RelativeLayout.BELOW, titleText.getId());
		scrollParams.setMargins(0, LayoutHelper.getInstance().dpToPx(18), 0, 0);
		scrollParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		scrollView = new ScrollView(context);
		scrollView.setId(scrollView.hashCode());
		scrollView.setPadding(LayoutHelper.getInstance().dpToPx(24), 0, LayoutHelper.getInstance().dpToPx(24),
				0);
		backgroundLayout.addView(scrollView, scrollParams);

		LinearLayout.LayoutParams scrollContentParams = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		scrollContent = new LinearLayout(context);
		scrollView.addView(scrollContent, scrollContentParams);

		ViewGroup.LayoutParams textParams = new ViewGroup.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		contentText = new TextView(context);
		contentText.setText("发现新版本啦\n发现新版本啦\n发现新版本啦\n发现新版本啦\n发现新版本啦\n发现新版本啦\n发现新版本啦\n");
		contentText.setTextColor(0xff000000);
		contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		// Adds 4dp of extra space between lines, with the line-height multiplier left at 1.
		contentText.setLineSpacing(LayoutHelper.getInstance().dpToPx(4), 1);
		scrollContent.addView(contentText, textParams);

		RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The button row sits below the scroll area. Since the scroll area is WRAP_CONTENT, long
		// content text makes the card taller.
		rowParams.addRule(RelativeLayout.BELOW, scrollView.getId());
		rowParams.setMargins(0, LayoutHelper.getInstance().dpToPx(20), 0,
				LayoutHelper.getInstance().dpToPx(8));
		buttonRow = new LinearLayout(context);
		buttonRow.setPadding(LayoutHelper.getInstance().dpToPx(10), 0,
				LayoutHelper.getInstance().dpToPx(10), 0);
		buttonRow.setOrientation(LinearLayout.HORIZONTAL);
		backgroundLayout.addView(buttonRow, rowParams);

		// Both children use width 0 and weight 1, so they share the space left after padding and
		// margins equally. 300dp minus 20dp of padding minus 40dp of margins leaves 240dp, which
		// gives 120dp each.
		int buttonHeight = LayoutHelper.getInstance().dpToPx(39);
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				0, buttonHeight);
		buttonParams.weight = 1;
		buttonParams.setMargins(LayoutHelper.getInstance().dpToPx(10), 0,
				LayoutHelper.getInstance().dpToPx(10), 0);
		// The text reads "download later on WiFi"; callers reach this button through
		// getNegtiveButton.
		negativeButton = new Button(context);
		negativeButton.setText("WiFi下再下载");
		negativeButton.setTextColor(0xff0000FF);
		negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		negativeButton.setPadding(0, 0, 0, 0);
		positiveLayout = new LinearLayout(context);
		positiveLayout.setId(positiveLayout.hashCode());
		positiveLayout.setOrientation(LinearLayout.HORIZONTAL);
		positiveLayout.setGravity(Gravity.CENTER);
		addUpgradeTexts(context, positiveLayout);
		LayoutHelper.getInstance().setButtonBackground(positiveLayout, cornerRadius, cornerRadius,
				cornerRadius, cornerRadius);
		LayoutHelper.getInstance().setButtonBackground(negativeButton, cornerRadius, cornerRadius,
				cornerRadius, cornerRadius);
		// Both buttons get the same LayoutParams object, so changing it for one button also
		// changes the other.
		buttonRow.addView(negativeButton, buttonParams);
		buttonRow.addView(positiveLayout, buttonParams);

		rootLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Fills the positive button with four TextViews in order: "Upgrade now(", the new size, the
	 * old size and ")". They are laid out side by side and centered, so they read as one label.
	 */
	private void addUpgradeTexts(Context context,
			LinearLayout buttonLayout) {
		RelativeLayout.LayoutParams upgradeParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		upgradeText = new TextView(context);
		upgradeText.setText("立即升级(");
		upgradeText.setTextColor(0xffffffff);
		upgradeText.setIncludeFontPadding(false);
		upgradeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		upgradeText.setPadding(0, 0, 0, 0);
		buttonLayout.addView(upgradeText, upgradeParams);

		RelativeLayout.LayoutParams newSizeParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		newSizeText = new SizeTextView(context);
		newSizeText.setText("0.0M");
		newSizeText.setTextColor(0xffffffff);
		newSizeText.setIncludeFontPadding(false);
		newSizeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		newSizeText.setPadding(0, 0, 0, 0);
		buttonLayout.addView(newSizeText, newSizeParams);

		RelativeLayout.LayoutParams oldSizeParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		oldSizeText = new TextView(context);
		// The leading space separates the old size from the new size. setSizeTexts writes its
		// arguments as they are, so a caller that wants that gap must include it.
		oldSizeText.setText(" 1.0M");
		oldSizeText.setTextColor(0xffffffff);
		oldSizeText.setIncludeFontPadding(false);
		oldSizeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		oldSizeText.setPadding(0, 0, 0, 0);
		buttonLayout.addView(oldSizeText, oldSizeParams);

		RelativeLayout.LayoutParams suffixParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		suffixText = new TextView(context);
		suffixText.setText(")");
		suffixText.setTextColor(0xffffffff);
		suffixText.setIncludeFontPadding(false);
		suffixText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		suffixText.setPadding(0, 0, 0, 0);
		buttonLayout.addView(suffixText, suffixParams);
	}

	public TextView getTitleTextView() {
		return titleText;
	}

	public TextView getContentTextView() {
		return contentText;
	}

	public Button getNegtiveButton() {
		return negativeButton;
	}

	/**
	 * The positive control is a LinearLayout, not a Button, so callers attach click handling to
	 * this View.
	 */
	public View getPositiveButton() {
		return positiveLayout;
	}

	public void setSizeTexts(String newSizeStr, String oldSizeStr) {
		newSizeText.setText(newSizeStr);
		oldSizeText.setText(oldSizeStr);
	}

	public View getDialogBackgroundLayout() {
		return backgroundLayout;
	}

	public ImageView getDialogTopImg() {
		return topImage;
	}

	public ImageView getDialogTopCloseImg() {
		return closeImage;
	}

	/**
	 * Builds the same top-right alignment as initViews but with zero margins, so the icon sits
	 * flush in the banner's corner.
	 */
	private void resetCloseImageLayout() {
		int closeImageWidth = LayoutHelper.getInstance().dpToPx(26);
		int closeImageHeigth = LayoutHelper.getInstance().dpToPx(26);
		RelativeLayout.LayoutParams closeImageParams = new RelativeLayout.LayoutParams(
				closeImageWidth, closeImageHeigth);
		closeImageParams.addRule(RelativeLayout.ALIGN_RIGHT, topImage.getId());
		closeImageParams.addRule(RelativeLayout.ALIGN_TOP, topImage.getId());
		closeImageParams.setMargins(0, 0, 0, 0);
		closeImage.setLayoutParams(closeImageParams);
	}

	/**
	 * A non-null bitmap sets the banner height to half the bitmap's pixel height, taken as dp. For
	 * example, 301px gives 150dp, because of integer division. The width stays 300dp, and FIT_XY
	 * stretches the image to fill it. The white rounded background is replaced with transparent,
	 * and the close icon turns white with no inset. A null bitmap restores the 30dp minimum
	 * height, the rounded white background and a gray close icon; it leaves the layout params, any
	 * image already set and the close-icon margins as they are.
	 */
	public void setDialogTopBanner(Bitmap bitmap) {
		if (bitmap != null) {
			int width = LayoutHelper.getInstance().dpToPx(300);
			int height = LayoutHelper.getInstance().dpToPx(bitmap.getHeight() / 2);
			RelativeLayout.LayoutParams topImageParams = new RelativeLayout.LayoutParams(
					width, height);
			topImage.setLayoutParams(topImageParams);
			topImage.setBackgroundColor(Color.TRANSPARENT);
			topImage.setImageBitmap(bitmap);
			LayoutHelper.getInstance().setCloseIcon(closeImage, 0xffffffff);
			resetCloseImageLayout();
		} else {
			topImage.setMinimumHeight(LayoutHelper.getInstance().dpToPx(30));
			LayoutHelper.getInstance().setRoundBackground(topImage, 0xffffffff, cornerRadius,
					cornerRadius, 0, 0);

			LayoutHelper.getInstance().setCloseIcon(closeImage, 0xff888888);
		}
	}
}
