package com.fentenix.statistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.fentenix.info.AppInfo;
import com.fentenix.info.Header;
import com.fentenix.info.UserInfo;
import com.fentenix.network.AppContext;

import java.io.File;
import java.util.Map;

/**
 * The statistics facade
 */
public final class TracerFacade extends StatisticsManager {
	public static Header	header		= null;
	public static AppInfo	appInfo		= null;
	public static UserInfo	userInfo		= null;
	private static volatile TracerFacade					instance			= null;
	private final static BroadcastReceiver	screenReceiver		= new ScreenStateReceiver();

	/**
	 * FileTracer reads tracerConfig at once, so it must be non-null here. Constructing the facade
	 * opens the log file and starts the worker thread.
	 */
	protected TracerFacade() {
		fileTracer = new FileTracer(tracerConfig);
		StatisticsManager.setInstance(this);
	}

	/**
	 * trigger log upload to server
	 */
	public final static void requestUpload() {
		if (AppContext.isInitialized()) {
			if (TracerFacade.getInstance().fileTracer != null) {
				TracerFacade.getInstance().fileTracer.requestUpload();
			}
		}
	}

	/**
	 * init facade
	 */
	public final static void init(Context context, Header header, AppInfo appInfo, UserInfo userInfo) {

		// Only the first call does any work. Once AppContext is initialized, later calls return
		// before replacing the header and infos or registering the receiver again.
		if (AppContext.isInitialized())
			return;

		AppContext.init(context);

		TracerFacade.header = header;
		TracerFacade.appInfo = appInfo;
		TracerFacade.userInfo = userInfo;

		// The first getInstance call builds the facade and its tracer. The immediate upload
		// request sends a log file that already has content.
		if (AppContext.isInitialized()) {
			if (TracerFacade.getInstance().fileTracer != null) {
				TracerFacade.getInstance().fileTracer.requestUpload();
			}

		}

		// 监听屏幕的开关
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		// The receiver is a single static instance; the init guard above keeps it from being
		// registered twice.
		AppContext.getContext().registerReceiver(screenReceiver, filter);
	}

	/**
	 * Logs a statistics event.
	 */
	public static final void logEvent(String mType, String mRecordId, Map data) {
		// Events logged before init are dropped without notice.
		if (AppContext.isInitialized()) {
			TracerFacade.getInstance().log(mType, mRecordId, data);
		}
	}

	/**
	 * Gets the log file.
	 * 
	 * @return the log file, or null if still not available.
	 */
	public static File getLogFile() {
		if (AppContext.isInitialized()) {
			if (TracerFacade.getInstance().fileTracer != null) {
				return TracerFacade.getInstance().fileTracer.getConfig().getLogFile();
			}
		}
		return null;
	}

	/**
	 * 保存当前时刻为暂停时间
	 */
	public final static void onResume() {
		savePauseTime();
	}

	/**
	 * 保存当前时刻为重新运行时间
	 */
	public final static void onPause() {
		saveResumeTime();
	}

	/**
	 * 获取facade的单例
	 */
	private static TracerFacade getInstance() {
		// Double-checked locking relies on instance being volatile, so no thread sees a partly
		// built facade.
		if (instance == null) {
			synchronized (TracerFacade.class) {
				if (instance == null) {
					instance = new TracerFacade();
				}
			}
		}
		return instance;
	}

	/**
	 * 记录正在暂停的时刻
	 */
	static void savePauseTime() {
		Context context = AppContext.getContext();
		if (context != null) {
			// Mode 0 is MODE_PRIVATE. commit() writes synchronously and blocks the calling thread
			// until the write finishes.
			SharedPreferences.Editor runTimePointEditor = context.getSharedPreferences("statistics_run_time", Context.MODE_PRIVATE).edit();
			runTimePointEditor.putLong("pause_time", System.currentTimeMillis());
			runTimePointEditor.commit();
		}
	}

	/**
	 * 记录正在重新运行的时刻
	 */
	static void saveResumeTime() {
		Context context = AppContext.getContext();
		if (context != null) {
			SharedPreferences.Editor runTimePointEditor = context.getSharedPreferences("statistics_run_time", Context.MODE_PRIVATE).edit();
			runTimePointEditor.putLong("resume_time", System.currentTimeMillis());
			runTimePointEditor.commit();
		}

	}
}
