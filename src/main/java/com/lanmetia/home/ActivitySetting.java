/*
 * Shows the settings screen and runs its actions. On creation it walks two cache directories
 * recursively, collects every file it finds into cacheFiles, adds up their sizes in
 * imageCacheSize, and shows the total in megabytes. Clicks go to feedback, about, the bundled
 * agreement page, the store listing, cache clearing or a version check. Cache clearing deletes the
 * collected files and also empties the image loader's disc cache. The version check asks QhhClient
 * for update data, and versionListen compares it with the installed version. If the server version
 * is newer, the shared mDialog offers to start UpdateService with the download path.
 */
package com.lanmetia.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmetia.R;
import com.lanmetia.applications.QhhApplication;
import com.lanmetia.applications.QhhLog;
import com.lanmetia.entity.VersionMsg;
import com.lanmetia.main.UpdateService;
import com.lanmetia.network.BasicHttpListener;
import com.lanmetia.network.QhhClient;
import com.lanmetia.uimodle.ModelActivity;
import com.lanmetia.utils.DefaultFileDao;
import com.lanmetia.utils.ImageFilterUtil;
import com.web.WebActivity;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySetting extends ModelActivity implements OnClickListener{
	private Context context;
	private RelativeLayout rlCurrentVersion, rlFeedBack, rlClearCache, rlAppRate,rlAboutYeTu,rlPrivacy;
	private TextView tvVersionNum,tvCacheNum;
	/**
	 * Filled by the two directory walks in initView and read by the clear-cache click, so the
	 * click deletes exactly the files listed when the screen was created.
	 */
	private ArrayList<File> cacheFiles;
	/**
	 * Running byte total added to by both directory walks; only the label on screen is reset after
	 * clearing.
	 */
	private long imageCacheSize;
	private Dialog mDialog;
	private AlertDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initView();
	}

	private void initView() {
		context = this;
		setCenterTitle(0, getString(R.string.str_setting));
		rlFeedBack = (RelativeLayout) findViewById(R.id.rlFeedback);
		rlAppRate = (RelativeLayout) findViewById(R.id.rlAppRate);
		rlClearCache = (RelativeLayout) findViewById(R.id.rlClearCache);
		rlCurrentVersion = (RelativeLayout) findViewById(R.id.rlCurrentVersion);
		rlAboutYeTu=(RelativeLayout)findViewById(R.id.rlAboutYeTu);
		rlPrivacy=(RelativeLayout)findViewById(R.id.rlPrivacy);
		rlAboutYeTu.setOnClickListener(this);
		rlPrivacy.setOnClickListener(this);
		tvCacheNum=(TextView)findViewById(R.id.tvCacheNum);
		tvVersionNum = (TextView) findViewById(R.id.tvVersionNum);
		cacheFiles=new ArrayList<File>();
		// Both walks add to the same list and total, so their order does not matter; the first
		// keeps only entries accepted by ImageFilterUtil, the second takes everything under the
		// ImageLoader folder.
		getAllPicFilePath(QhhApplication.imageLocalFile.getAbsolutePath());
		getAllFilePath(new DefaultFileDao(getApplicationContext()).getRootPath() +"/qhh/res/ImageLoader");
		DecimalFormat df=new DecimalFormat("#.#");
		// The first division is on longs, so whole kilobytes are kept and the second division is
		// floating point; e.g. 5,767,168 bytes gives 5632 then 5.5, shown as "5.5M", while
		// 3,145,728 bytes shows "3M" because "#.#" drops a zero decimal.
		tvCacheNum.setText(df.format(imageCacheSize/1024/1024.0 )+"M");
		tvVersionNum.setText("v" + QhhApplication.VERSION);

		rlFeedBack.setOnClickListener(this);
		rlAppRate.setOnClickListener(this);
		rlClearCache.setOnClickListener(this);
		rlCurrentVersion.setOnClickListener(this);

		// Created once and reused: each newer-version response replaces its content view before
		// showing it.
		mDialog = new Dialog(ActivitySetting.this, R.style.loading_dialog);
		mDialog.setCancelable(true);
		mDialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
	}
	
	/**
	 * listFiles returns null when the path is not a readable directory, which adds nothing;
	 * because the filter is applied to directories as well, a subdirectory is only walked if
	 * ImageFilterUtil accepts it.
	 */
	public void getAllPicFilePath(String filePath) {
	    File root = new File(filePath);
	    File[] files = root.listFiles(new ImageFilterUtil());
	    if (files != null) {
	        for (int i = 0; i < files.length; i++) {
	            if (files[i].isDirectory()) {
	                getAllPicFilePath(files[i].getPath());
	            } else {
	            	cacheFiles.add(files[i]);
	            	imageCacheSize+=files[i].length();
	                System.out.println(files[i].getPath());
	            }
	        }
	    }
	}
	/**
	 * Same walk as getAllPicFilePath but unfiltered, so every regular file at any depth is
	 * counted.
	 */
	public void getAllFilePath(String filePath) {
	    File root = new File(filePath);//文件夹
	    File[] files = root.listFiles();//文件夹中所有文件
	    if (files != null) {
	        for (int i = 0; i < files.length; i++) {
	            if (files[i].isDirectory()) {
	                getAllFilePath(files[i].getPath());//是文件夹，则在递归一次
	            } else {
	                cacheFiles.add(files[i]);
	                imageCacheSize+=files[i].length();
	                System.out.println(files[i].getPath());
	            }
	        }
	    }
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlFeedback:
			startActivity(new Intent(context, ActivityFeedback.class));
			break;
		case R.id.rlClearCache:
			// Deletion runs synchronously on the UI thread between show and dismiss, so the dialog
			// only covers that one call.
			dialog=new AlertDialog.Builder(this).setTitle("系统提示").setMessage("正在清理").show();
			for (int i = 0; i < cacheFiles.size(); i++) {
            	cacheFiles.get(i).delete();
            }
            // Also clears the library's own disc cache, which can hold files outside the two
            // scanned folders.
            ImageLoader.getInstance().clearDiscCache();
            tvCacheNum.setText("0M");
            dialog.dismiss();
            Toast.makeText(context, "清理完成", Toast.LENGTH_SHORT).show();
			break;
		case R.id.rlAboutYeTu:
			startActivity(new Intent(this, ActivityAboutYetu.class));
			break;
		case R.id.rlPrivacy:
			Intent privacyIntent=new Intent(this, WebActivity.class);
			privacyIntent.putExtra("url", "file:///android_asset/user_agger.html");
			startActivity(privacyIntent);
			break;
		case R.id.rlCurrentVersion:
			checkVersion();
			break;
		case R.id.rlAppRate:
			// Opens the store listing for this app's own package through the market: URI scheme;
			// it relies on an installed app that handles that scheme.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a one-off agreement dialog: the text link opens the bundled agreement page and leaves
	 * the dialog open, while both the OK and No buttons just dismiss it.
	 */
	private void showPrivacyDialog() {
		final Dialog dialog = new Dialog(ActivitySetting.this, R.style.loading_dialog);
		View view = getLayoutInflater().inflate(R.layout.dialog_of_privacy, null);
		dialog.setContentView(view);
		dialog.show();
		TextView tvConfirmTxt = (TextView) view.findViewById(R.id.confirmTxt);
		tvConfirmTxt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ActivitySetting.this, WebActivity.class);
				intent.putExtra("url", "file:///android_asset/user_agger.html");
				startActivity(intent);
			}
		});
		TextView tvConfirmOk = (TextView) view.findViewById(R.id.confirmOk);
		tvConfirmOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		TextView tvConfirmNo = (TextView) view.findViewById(R.id.confirmNo);
		tvConfirmNo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/***************************************
	 *****************************************
	 * LOGIC METHODS
	 *****************************************
	 ***************************************/

	private void checkVersion() {
		getServerVersion();
	}

	/***************************************
	 *****************************************
	 * LISTENERS
	 *****************************************
	 ***************************************/
	BasicHttpListener versionListen = new BasicHttpListener() {
		// Kept as listener fields so the OK click handler can still read the response after
		// onSuccess has returned.
		private VersionMsg serVersionMsg;
		private JSONObject data;

		@Override
		public void onSuccess(JSONObject response) {
			
			try {
				// A response without a "data" object goes to onFailure with error number 0, which
				// only logs the message.
				data = response.getJSONObject("data");
			} catch (JSONException e) {
				e.printStackTrace();
				onFailure(0, e.getMessage());
				return;
			}
			serVersionMsg = new Gson().fromJson(data.toString(), VersionMsg.class);
			// Versions are packed as major*10000 + minor*100 + patch, e.g. "1.2.3" becomes 10203
			// and "1.10.0" becomes 11000. The string needs at least three numeric dot-separated
			// parts, and each minor or patch part must stay below 100 to keep the order right.
			int newerVersionName = getVersionIntName(serVersionMsg.version);
			int nowVersionName = getVersionIntName(getVersionName());
			// The dialog appears only when the server version is strictly higher; an equal or
			// lower version does nothing.
			if (newerVersionName > nowVersionName) {
				View view = getLayoutInflater().inflate(R.layout.dialog_of_version_update, null);
				TextView tvConfirmTxt = (TextView) view.findViewById(R.id.confirmTxt);
				TextView tvConfirmOk = (TextView) view.findViewById(R.id.confirmOk);
				TextView tvConfirmCancle = (TextView) view.findViewById(R.id.confirmCancle);
				mDialog.setContentView(view);
				tvConfirmTxt.setText(getString(R.string.has_new_version01) + "：v" + serVersionMsg.version
						+ getString(R.string.has_new_version02) + "\n" + getString(R.string.has_new_version03)
						+ "\n" + serVersionMsg.log);
				tvConfirmOk.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialog.dismiss();
						Intent intent = new Intent(ActivitySetting.this, UpdateService.class);
						// The download path is taken from a fresh parse of the stored data object
						// at click time.
						serVersionMsg=new Gson().fromJson(data.toString(), VersionMsg.class);
						intent.putExtra("url",serVersionMsg.path );
						startService(intent);
					}
				});
				tvConfirmCancle.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Cancel runs the OnCancelListener set in initView, which does nothing.
						mDialog.cancel();
					}
				});
				mDialog.show();
			}
		}

		@Override
		public void onFailure(int errorNo, String errorMsg) {
			QhhLog.d(errorMsg);
		}

		@Override
		public void onHttpSuccess(String resultHttp) {

		}
	};

	/***************************************
	 *****************************************
	 * HTTP REQUESTS
	 *****************************************
	 ***************************************/
	void getServerVersion() {
		new QhhClient().getUpdate(versionListen,null);
	}

	/***************************************
	 *****************************************
	 * UTIL METHODS
	 *****************************************
	 ***************************************/
	private int getVersionIntName(String versionName) {
		// The dot is escaped because split takes a regular expression, in which a bare "." matches
		// any character.
		String[] parts = versionName.split("\\.");
		return Integer.valueOf(parts[0]) * 10000 + Integer.valueOf(parts[1]) * 100
				+ Integer.valueOf(parts[2]);
	}

	private String getVersionName() {
		PackageManager packageManager = getPackageManager();
		// If the package lookup fails, this default instance is returned, and its versionName
		// field is null.
		PackageInfo packInfo = new PackageInfo();
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		} catch (NameNotFoundException e1) {
			e1.printStackTrace();
		}
		return packInfo.versionName;
	}
}
