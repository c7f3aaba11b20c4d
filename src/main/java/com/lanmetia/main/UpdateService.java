/*
 * Downloads an update package from the "url" extra on a background thread, then stops itself.
 * onStartCommand gives up with a toast if external storage is not mounted. Otherwise download
 * streams the response into updata.apk in the app image folder and posts a progress notification
 * whenever the whole percentage changes. When the stream ends, it removes the notification. It
 * calls MainActivity.installApk only when the byte count matches the announced length (or no
 * length was announced) and the file's signature matches the installed app. Any exception is
 * logged and also clears the notification.
 */
package com.lanmetia.main;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.widget.Toast;

import com.lanmetia.R;
import com.lanmetia.applications.QhhApplication;
import com.lanmetia.applications.QhhLog;
import com.qihoo.notification.NotificationBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包，通知栏显示进度，下载完成且签名与当前应用一致时请求安装
 */
public class UpdateService extends Service {
	private static final int NOTIFY_ID = 1001;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, R.string.can_no_find_save_card, Toast.LENGTH_SHORT).show();
			stopSelf();
			// START_NOT_STICKY means the system does not restart the service after killing it.
			return START_NOT_STICKY;
		}
		final String url = intent.getStringExtra("url");
		new Thread(new Runnable() {
			@Override
			public void run() {
				download(url);
				// Runs after download returns, whether it finished or caught an error, so the
				// service stops in both cases.
				stopSelf();
			}
		}).start();
		return START_NOT_STICKY;
	}

	private void download(String url) {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		File file = new File(QhhApplication.imageLocalFile, "updata.apk");
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(5 * 1000);
			int maxLength = connection.getContentLength();
			InputStream is = connection.getInputStream();
			FileOutputStream fos = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			// rate starts at -1 so that the first chunk, even at 0%, posts a notification.
			int len, rate = -1;
			long total = 0;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				total += len;
				// 服务器未给出长度（-1）时进度不定
				int percent = maxLength > 0 ? (int) (100 * total / maxLength) : 0;
				// Posting only on a change limits updates to at most 101 for a known length,
				// instead of one per 1 KB chunk.
				if (rate != percent) {
					rate = percent;
					manager.notify(NOTIFY_ID, new NotificationBuilder(this).setSmallIcon(R.drawable.app_logo)
							.setContentTitle(getString(R.string.app_name)).setContentText(rate + "%")
							.setProgress(100, rate, maxLength <= 0).setOngoing(true).setOnlyAlertOnce(true).build());
				}
			}
			fos.close();
			is.close();
			manager.cancel(NOTIFY_ID);
			// A stream that ends early leaves total below the announced length, so installation is
			// skipped.
			if ((maxLength < 0 || total == maxLength) && MainActivity.isSignedLikeInstalledApp(this, file)) {
				MainActivity.installApk(this, file);
			}
		} catch (Exception e) {
			QhhLog.e(e);
			manager.cancel(NOTIFY_ID);
		}
	}
}
