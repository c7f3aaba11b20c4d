/*
 * Holds static helpers for the app: long toasts, copying an asset into a folder, checking a
 * password pair, finding spaces in a string and testing connectivity. The toast and network
 * helpers get their Context from QhhApplication.getInstance(), so they depend on that application
 * object being available.
 */
package com.lanmetia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.Toast;

import com.lanmetia.applications.QhhApplication;
import com.lanmetia.applications.QhhLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class YetuUtils {


	public static int returnState = 0;
	
	
	public static YetuUtils instance=null;
	
	
	public static  YetuUtils getInstance(){
		
		return instance;
	}
	

	/**
	 * 弹出显示
	 * 
	 * @param tips
	 */
	public static void showTip(final String tips) {
		// The application context is used, so the caller needs no Activity.
		Toast.makeText(QhhApplication.getInstance(), tips, Toast.LENGTH_LONG)
				.show();
	}

	/**
	 * 弹出显示
	 * 
	 * @param tipsId
	 */
	public static void showTip(final int tipsId) {
		showTip(QhhApplication.getInstance().getString(tipsId));
	}

	// 从assets文件夹中拷贝文件到目标文件夹
	public static boolean copyAssetFileToDest(Context context, String assetFileName, String destFolder) {
		InputStream myInput = null;
		FileOutputStream myOutput = null;
		try {
			myInput = context.getAssets().open(assetFileName);

			// The folder and the file name are joined with no separator, so destFolder must end
			// with one, as in "/sdcard/data/" + "a.db".
			File destFile = new File(destFolder + assetFileName);
			myOutput = new FileOutputStream(destFile);
			byte[] buffer = new byte[1024];
			int size = 0;
			// read returns -1 at end of stream, which ends the loop; an existing destination file
			// is overwritten.
			while ((size = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, size);
			}
			return true;
		} catch (IOException e) {
			// On failure the error is logged and false is returned; bytes already written stay in
			// the destination file.
			QhhLog.e(e);
			return false;
		} finally {
			// Both streams are closed whatever happened, and errors while closing are ignored.
			if (myInput != null) {
				try {
					myInput.close();
				} catch (IOException e) {
				}
			}
			if (myOutput != null) {
				try {
					myOutput.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 判断密码是否合法，密码长度、两次输入是否一致
	 */
	public static String isLegal(EditText pawd, EditText qrpwd) {
		
		String newPassword = pawd.getText().toString();
		String qrPassword = qrpwd.getText().toString();
		// The length rule counts bytes in the default charset, which is UTF-8 on Android, so one
		// Chinese character uses 3 of the 12.
		byte[] bytes = newPassword.getBytes();
		
		int result = 0;

		if (newPassword == null || newPassword == ""
				|| bytes.length < 4 || bytes.length > 12) {
			// Length is checked before the match, so a short password reports the length message
			// even when the two fields differ. An empty string means both checks passed.
			result= 1;
		}else if(!newPassword.equals(qrPassword)){
			result=3;
		}
		else {
			result = 0;
		}
		String errorInfo = "";
		switch (result) {
		case 1:
			errorInfo = "密码长度应为4--12个字符";
			break;
		case 2:
			errorInfo = "密码不能包含空格";
			break;
		case 3:
			errorInfo = "两次输入密码不一致";
			break;
		case 4:
			errorInfo = "密码不能为中文";
		}
		return errorInfo;
	}

	/**
	 * 判断字符串是否包含空格
	 * 
	 */
	public static boolean isBlank(String s) {
		boolean result = false;
		
		// Only the ASCII space counts; tabs and other whitespace do not. A null string throws
		// NullPointerException.
		for(int i = 0; i < s.length(); i++) {
		String word = s.substring(i,i + 1);
		
		if(word.equals(" ")) {
			result = true;
		}
		}
		return result;
		}

	/**
	 * 判断是否有网络
	 * 
	 * @return
	 */
	public static boolean networkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) QhhApplication
				.getInstance().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
		if (activeNetworkInfo == null) {
			return false;
		}
		// A network that is still connecting also counts as available.
		return activeNetworkInfo.isConnectedOrConnecting();
	}

}
