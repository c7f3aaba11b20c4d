package com.lanmetia.views;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/**
 * 加载中/失败时占位图居中不拉伸，加载完成后图片铺满裁剪
 */
public class ImageLoaderCenterListener extends SimpleImageLoadingListener {

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		((ImageView) view).setScaleType(ImageView.ScaleType.CENTER);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		((ImageView) view).setScaleType(ImageView.ScaleType.CENTER);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		ImageView imageView = (ImageView) view;
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageBitmap(loadedImage);
	}
}
