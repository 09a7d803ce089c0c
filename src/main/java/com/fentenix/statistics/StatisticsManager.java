/*
 * Picks a directory for statistics logs at construction: external storage if it has more than
 * minFreeSpace available, otherwise internal storage. It then registers with AppLifecycle and
 * builds the shared TracerConfig from the file, line and age limits. log passes entries on to an
 * attached FileTracer while the instance is active and enabled. The static storage helpers wrap
 * StorageStats for the external and data directories.
 */
package com.fentenix.statistics;

import android.content.SharedPreferences;
import android.os.Environment;

import com.fentenix.network.AppContext;
import com.fentenix.network.NetworkState;
import com.fentenix.network.NetworkStateListener;
import com.fentenix.network.lifecycle.AppLifecycle;

import java.io.File;
import java.util.Map;

public class StatisticsManager implements SharedPreferences.OnSharedPreferenceChangeListener,
		NetworkStateListener {

	/**
	 * 8 MiB, that is 8388608 bytes, per log file.
	 */
	public static int maxFileSize = 8 * 1024 * 1024;
	/**
	 * A volume is used only when its available bytes exceed this 16 MiB, that is 16777216 bytes.
	 */
	public static long minFreeSpace = 16 * 1024 * 1024L;

	public static String statisticsDir = "acme" + File.separator
			+ "statistics";

	public static boolean storageLow = false;

	/**
	 * 最多存放文件数
	 */
	public int maxFiles = 1;
	/**
	 * 单个文件达到最大行数
	 */
	public int maxLines = 200;

	/**
	 * One week: 7 * 24 * 3600 = 604800 seconds.
	 */
	public long maxAgeSeconds = 1 * 7 * 24 * 3600L;

	private volatile boolean active = true;

	private volatile boolean enabled = true;

	private volatile boolean loggingEnabled = true;

	protected FileTracer fileTracer;

	/**
	 * Static, so each new StatisticsManager replaces the config seen through every other instance.
	 */
	protected static TracerConfig tracerConfig = null;

	private static StatisticsManager instance = null;

	public StatisticsManager() {
		boolean isExternal = true;
		File homeDir = null;

		String path = statisticsDir + File.separator
				+ AppContext.getPackageName();

		StorageStats externalStats = getExternalStats();
		StorageStats internalStats = getDataStats();

		// The do-while(false) lets break skip the directory choice, leaving homeDir null when
		// neither volume has more than minFreeSpace; TracerConfig then receives a null directory.
		do {
			if (externalStats != null) {
				if (externalStats.getAvailableBytes() > minFreeSpace) {
					// External storage has room, so isExternal stays true and storageLow is set to
					// true.
					storageLow = true;
				} else {
					// 空间都不足时不设置目录
					if (internalStats == null
							|| internalStats.getAvailableBytes() <= minFreeSpace) {
						break;
					}
					storageLow = false;
					isExternal = false;
				}
			} else if (internalStats != null) {
				if (internalStats.getAvailableBytes() <= minFreeSpace) {
					break;
				}
				storageLow = false;
				isExternal = false;
			} else {
				// With no stats for either volume, the internal directory is used without any
				// space check.
				isExternal = false;
			}

			if (isExternal) {
				homeDir = new File(Environment.getExternalStorageDirectory(), path);
			} else {
				homeDir = new File(AppContext.getInternalDir(), path);
			}
		} while (false);

		AppLifecycle.register(this);

		// 配置
		tracerConfig = new TracerConfig(homeDir, maxFiles, maxFileSize, maxLines,
				"acme.statistcs.Tracer", ".log", maxAgeSeconds);
	}

	/**
	 * 设置实例
	 */
	public static void setInstance(StatisticsManager delegate) {
		instance = delegate;
	}

	public static StorageStats getExternalStats() {
		StorageStats stats = null;
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)
				|| Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// Stats are read only when the card is mounted, read-only included; otherwise null is
			// returned, which the constructor treats as no external volume.
			stats = StorageStats.of(Environment.getExternalStorageDirectory());
		}

		return stats;
	}

	public static StorageStats getDataStats() {
		return StorageStats.of(Environment.getDataDirectory());
	}

	public static boolean isStorageLow() {
		return storageLow;
	}

	public static void resetStorageLow() {
		storageLow = false;
	}

	/**
	 * Entries are dropped unless both active and enabled are set, and also when no fileTracer is
	 * attached.
	 */
	public final void log(String e, String message, Map<String, String> detail) {
		if (!active || !enabled) {
			return;
		}

		if (fileTracer != null) {
			fileTracer.dispatch(e, message, detail);
		}
	}

	@Override
	public void onNetworkStateChanged(NetworkState oldValue, NetworkState newValue) {

	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

	}
}
