/*
 * Shows one image with pinch zoom in the same layout as ImageDetailFragment, but without saving,
 * without caching in memory or on disc, and with a photo tap that does nothing. The URL reaches
 * onCreate through the url argument set by newInstance. onCreateView builds the attacher and finds
 * the loading BallView, and onActivityCreated starts the load through the ImageLoader singleton
 * obtained in onCreate. A failed load becomes a short toast chosen by failure type, and two
 * private helpers release view drawables and bitmap memory.
 */
package com.lanmetia.photoshow;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.lanmetia.R;
import com.lanmetia.loading.BallView;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageDetailFragmentEvent extends Fragment {

	private String mImageUrl;
	private ImageView mImageView;
	private PhotoViewAttacher mAttacher;
	private BallView progressBar;
	// 设置图片
	private DisplayImageOptions defaultOptions;
	private RelativeLayout rl_image_detail;
	private ImageLoader imageLoader;


	public static ImageDetailFragmentEvent newInstance(String imageUrl) {
		final ImageDetailFragmentEvent f = new ImageDetailFragmentEvent();
		final Bundle args = new Bundle();
		args.putString("url", imageUrl);
		f.setArguments(args);
		return f;
	}

	/**
	 * Empty constructor as per the Fragment documentation
	 */
	public ImageDetailFragmentEvent() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mImageUrl = getArguments() != null ? getArguments().getString("url") : null;

		defaultOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.temp_error)
				.showImageOnFail(R.drawable.temp_error)
				.cacheInMemory(false)
				.cacheOnDisc(false)
				.build();
		// Obtained once here for onActivityCreated; the ImageLoader singleton has to be
		// initialised with a configuration before any display call.
		imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
		mImageView = (ImageView) v.findViewById(R.id.image);

		mAttacher = new PhotoViewAttacher(mImageView);
		rl_image_detail = (RelativeLayout) v.findViewById(R.id.rl_image_detail);
		// The listener is empty, so tapping the photo does not finish the activity as it does in
		// ImageDetailFragment.
		mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
			}
		});

		progressBar = (BallView) v.findViewById(R.id.ballLoading);

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		imageLoader.displayImage(mImageUrl, mImageView, defaultOptions, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				String message = null;
				// Each library failure type maps to one user message, for example DECODING_ERROR
				// to the "cannot display" text.
				switch (failReason.getType()) {
					case IO_ERROR:
						message = "下载错误";
						break;
					case DECODING_ERROR:
						message = "图片无法显示";
						break;
					case NETWORK_DENIED:
						message = "网络有问题，无法下载";
						break;
					case OUT_OF_MEMORY:
						message = "图片太大无法显示";
						break;
					case UNKNOWN:
						message = "未知的错误";
						break;
				}

				// getActivity returns null once the fragment has left its activity, and a load can
				// fail after that, so the toast is skipped then.
				if (getActivity() != null) {
					Toast.makeText(getActivity(), message + "", Toast.LENGTH_SHORT).show();
				}

				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				progressBar.setVisibility(View.GONE);
				mAttacher.update();
			}

		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mAttacher.cleanup();
	}

	/**
	 * Walks the view tree depth first, clearing each background drawable's callback so it no
	 * longer references its view, then removes each group's children. The children of an
	 * AdapterView are left alone because AdapterView throws on removeAllViews.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}

		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}

	}

	private void clearImgMemory(ImageView view) {
		Drawable d = view.getDrawable();
		// Only a BitmapDrawable has a bitmap to recycle; the view is then cleared so it no longer
		// draws the recycled bitmap.
		if (d != null && d instanceof BitmapDrawable) {
			BitmapDrawable bd = (BitmapDrawable) d;
			bd.getBitmap().recycle();
		}
		view.setImageBitmap(null);
		if (d != null)
			d.setCallback(null);
		// System.gc only asks the runtime to collect the memory just released; it does not force a
		// collection.
		System.gc();
	}
}
