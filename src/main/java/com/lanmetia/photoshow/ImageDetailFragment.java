/*
 * Shows one image full screen with pinch zoom, saves it to local storage on a long press and
 * closes the host activity on a tap. The URL travels through the fragment arguments under the key
 * url: newInstance stores it, and onCreate reads it back and builds display options that cache in
 * memory and on disc. onCreateView inflates the layout and wires a PhotoViewAttacher to the
 * ImageView. onActivityCreated then starts the asynchronous load, which toggles the BallView and
 * refreshes the attacher when the bitmap arrives, and onDestroyView releases the attacher.
 */
package com.lanmetia.photoshow;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.lanmetia.R;
import com.lanmetia.applications.QhhApplication;
import com.lanmetia.loading.BallView;

import uk.co.senab.photoview.PhotoViewAttacher;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageDetailFragment extends Fragment {

	private String mImageUrl;
	private ImageView mImageView;
	private PhotoViewAttacher mAttacher;
	private BallView progressBar;
	// 设置图片
	private DisplayImageOptions defaultOptions;


	public static ImageDetailFragment newInstance(String imageUrl) {
		final ImageDetailFragment f = new ImageDetailFragment();
		final Bundle args = new Bundle();
		args.putString("url", imageUrl);
		f.setArguments(args);
		return f;
	}

	/**
	 * Empty constructor as per the Fragment documentation
	 */
	public ImageDetailFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment restored without arguments gets a null URL, which the image loader treats as
		// an empty URI and answers with temp_error.
		mImageUrl = getArguments() != null ? getArguments().getString("url") : null;

		defaultOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.temp_error)
				.showImageOnFail(R.drawable.temp_error)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
		mImageView = (ImageView) v.findViewById(R.id.image);

		// The attacher takes over the ImageView's touch handling for zoom and pan; it must exist
		// before onActivityCreated's completion callback calls update on it.
		mAttacher = new PhotoViewAttacher(mImageView);

		mAttacher.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Item index 0 is the save entry, so only that choice leads to saveImageStage;
				// picking the other item just dismisses the dialog.
				final String[] items = new String[]{"保存", "取消"};
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setItems(items, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							saveImageStage(mImageUrl);
						}
					}

				}).show();
				return false;
			}
		});

		mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				// A single tap on the photo finishes the hosting activity, not just this fragment.
				getActivity().finish();
			}
		});


		progressBar = (BallView) v.findViewById(R.id.ballLoading);

		return v;
	}

	private void saveImageStage(String url) {

		// Loads the bitmap synchronously inside the dialog callback, using the application-wide
		// options instead of this fragment's, and stops with a failure toast if nothing was
		// loaded.
		Bitmap bitmap = com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImageSync(url, QhhApplication.defaultOptions);
		if (bitmap == null) {
			Toast.makeText(getActivity(), "图片保存失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// The file name keeps its leading slash: for a URL ending in /pics/a.jpg, path is /a.jpg,
		// so the target becomes imageLocalFile/downLoad/a.jpg.
		String path = url.substring(url.lastIndexOf("/"), url.length());
		QhhApplication.getInstance();
		String downloadDir = QhhApplication.imageLocalFile + "/downLoad";
		File root = new File(downloadDir);
		if (!root.exists()) {
			root.mkdirs();
		}
		File file = new File(downloadDir + path);
		try {
			// A failure here is only printed; opening the stream below is what decides whether
			// saving stops.
			file.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(getActivity(), "图片保存失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// Always written as JPEG at quality 100 under the original file name, whatever the source
		// format was.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		Toast.makeText(getActivity(), "图片保存成功,存于:/qhh/downLoad" + path, Toast.LENGTH_SHORT).show();

		try {
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so mImageView, mAttacher and progressBar already exist when the
		// load callbacks use them.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(mImageUrl, mImageView, defaultOptions, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				switch (failReason.getType()) {

				}
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				progressBar.setVisibility(View.GONE);
				// update lets the attacher re-fit its zoom to the drawable that just arrived.
				mAttacher.update();
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaches the attacher from the view being torn down; a new one is made if onCreateView
		// runs again.
		mAttacher.cleanup();
	}
}
