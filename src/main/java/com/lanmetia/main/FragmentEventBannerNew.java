/*
 * Shows one banner image inside a fragment, loading the path set through setImgPath with the
 * shared ImageLoader. Load failures are logged by reason; on success the image is center-cropped
 * into the view.
 */
package com.lanmetia.main;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.lanmetia.R;

import java.util.ArrayList;

public class FragmentEventBannerNew extends Fragment {

	private String imgPath;
	ImageLoader loader;
	ArrayList<ImageView> dotArrayList;

	@SuppressLint("ValidFragment")
	public FragmentEventBannerNew() {

	}

	/**
	 * Must be called before onCreateView, which reads imgPath when the view is built.
	 */
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
		Log.d("imgPath", imgPath);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		loader = ImageLoader.getInstance();
		dotArrayList = new ArrayList<ImageView>();
		// With a null root, the layout_ attributes on the inflated root view are not applied.
		View view = inflater.inflate(R.layout.fragment_banner, null);
		final ImageView img = (ImageView) view.findViewById(R.id.imgEventBanner);
		loader.displayImage(this.imgPath, img,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						// Stays null for a reason type outside the listed cases.
						String message = null;
						switch (failReason.getType()) {
							case IO_ERROR:
								message = "Input/Output error";
								break;
							case DECODING_ERROR:
								message = "Image can't be decoded";
								break;
							case NETWORK_DENIED:
								message = "Downloads are denied";
								break;
							case OUT_OF_MEMORY:
								message = "Out Of Memory error";
								break;
							case UNKNOWN:
								message = "Unknown error";
								break;
						}
						// The reason text is logged as the tag and the fixed text as the message.
						Log.e(message, "Error:Type");
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						// The view passed back is the img ImageView; its scale type is set only
						// once the bitmap arrives.
						ImageView imageView = (ImageView) view;
						imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						imageView.setImageBitmap(loadedImage);
					}
				});
		return view;
	}

}
