/*
 * Sets up process-wide state when the app starts. It records the instance and version name and
 * creates the "qhh" folder under the DefaultFileDao root. It then configures the shared image
 * loader with a weak-reference memory cache and an unbounded disk cache inside that folder, and
 * builds the display options that screens pass to displayImage. Finally it initializes LeanCloud.
 * Other classes read these public statics directly, so they hold usable values only after onCreate
 * has run.
 */
package com.lanmetia.applications;

import android.app.Application;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;

import com.lanmetia.R;
import com.lanmetia.utils.DefaultFileDao;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

import cn.leancloud.core.AVOSCloud;

/**
 * 应用入口：图片加载、LeanCloud初始化及全局参数
 */
public class QhhApplication extends Application {

	public static boolean DEBUG = false;
	/** 当前赛事id */
	public static String EVENTID = "10";
	public static String VERSION = "";
	public static ImageLoader imageLoader;
	public static DisplayImageOptions optionsStageBg, optionsPerson, optionsTuji, optionsPhoto,
			optionsEvent, optionsPhotoShow, defaultOptions;
	/** 应用图片目录 */
	public static File imageLocalFile;

	private static final String LEAN_APP_ID = "qhhLanmetia01";
	private static final String LEAN_APP_KEY = "qhhLanmetiaKey01";
	private static QhhApplication instance;

	public static QhhApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so that getInstance returns this object for any code that runs after this
		// point, such as PhoneInfo.
		instance = this;
		try {
			VERSION = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			// If the lookup fails, VERSION keeps its empty-string value.
			QhhLog.e(e);
		}
		imageLocalFile = new File(new DefaultFileDao(this).getRootPath(), "qhh");
		// Creates the folder and any missing parents, because the image loader's disk cache below
		// is placed inside it.
		imageLocalFile.mkdirs();
		initImageLoader();
		// The server address can be replaced through the "qhh.leancloud" system property; without
		// it, the default host written here is used.
		AVOSCloud.initialize(LEAN_APP_ID, LEAN_APP_KEY,
				System.getProperty("qhh.leancloud", "https://api.leancloud.cn"));
	}

	private void initImageLoader() {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.memoryCache(new WeakMemoryCache())
				.discCache(new UnlimitedDiscCache(new File(imageLocalFile, "res/ImageLoader")))
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);

		// Four image kinds share one options object that shows the same error drawable while
		// loading, for an empty URI and on failure.
		optionsEvent = optionsTuji = optionsPhoto = optionsPhotoShow = options(R.drawable.temp_error);
		optionsStageBg = options(R.drawable.bg_default_big);
		optionsPerson = options(R.drawable.ic_person);
		// Caches like the other options but sets no placeholder images.
		defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Builds options that show the given drawable in all three states, cache in memory and on
	 * disk, and decode as RGB_565, which uses two bytes per pixel with no alpha channel.
	 */
	private static DisplayImageOptions options(int placeholder) {
		return new DisplayImageOptions.Builder().showImageOnLoading(placeholder)
				.showImageForEmptyUri(placeholder).showImageOnFail(placeholder)
				.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}
}
