/*
 * Base Application that sets up the Universal Image Loader singleton once in onCreate. It also
 * keeps static, process-wide chat state: the current user's nickname and photo, and a listener
 * consulted for the shake and voice settings. Every image load passes through a downloader
 * subclass that rewrites the URI with OkHttpClientManager.serverUrl before the normal network
 * fetch.
 */
package com.easemob.easeui;

import android.app.Application;
import android.content.Context;

import com.jf.front.mylibrary.OkHttpClientManager;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;

public abstract class ChatApplication extends Application {

	public static String currentUserNick = "";
	public final String PREF_USERNAME = "username";

	public static String userPhoto;

	public static String getUserPhoto() {
		return userPhoto;
	}

	public static void setUserPhoto(String photo) {
		userPhoto = photo;
	}

	/**
	 * App code registers this through setOnSharkingListener; while it is null, isShaking and
	 * isPlaying both report true.
	 */
	private static onSharkingListener onSharkingListener;

	public static void setOnSharkingListener(onSharkingListener listener) {
		onSharkingListener = listener;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initImageLoader(getApplicationContext());
	}

	public static boolean isShaking() {
		if (onSharkingListener != null) {
			return onSharkingListener.isSharking();
		} else {
			return true;
		}
	}

	public static boolean isPlaying() {
		if (onSharkingListener != null) {
			return onSharkingListener.isVoice();
		} else {
			return true;
		}
	}

	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
		// NORM_PRIORITY is 5, so loader threads run at priority 3, below the UI thread.
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		// Keeps a single decoded size per image URI in the memory cache instead of one per view
		// size.
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.diskCacheSize(50 * 1024 * 1024); // 50 Mb
		// LIFO starts the most recently queued image first, so in a scrolling list the rows now on
		// screen load before older ones.
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.writeDebugLogs();
		// 图片同网络请求一样发往 app.server 所设的服务器
		config.imageDownloader(new BaseImageDownloader(context) {
			@Override
			protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
				return super.getStreamFromNetwork(OkHttpClientManager.serverUrl(imageUri), extra);
			}
		});
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config.build());
	}
}
