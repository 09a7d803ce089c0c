package com.fentenix.statistics;

import android.os.Process;

import java.io.File;

/**
 * Tracer's config
 */
public final class TracerConfig {

	/** Name of the Tracer to add into uploaded statistics log */
	private String			name				= "Tracer.File";

	/** The max file size of the log file */
	private int				maxFileSize			= Integer.MAX_VALUE;

	/**
	 * The direcotry of log file.
	 */
	private File			logDir;

	/**
	 * The max file count
	 */
	private int				maxFileCount		= Integer.MAX_VALUE;

	/** The max size of the buffer */
	private int				bufferSize			= 4096;

	/**
	 * An interval to auto flush the buffer log to log file, in milliseconds.
	 * Default is 10 seconds
	 */
	private long			flushInterval		= 1000 * 10;

	/**
	 * Interval for upload the statistics log to server, in milliseconds.<br>
	 * Default is 5 minutes.
	 */
	private long			uploadInterval		= 1000 * 60 * 5;

	/** priority of the handler thread */
	private int				threadPriority		= Process.THREAD_PRIORITY_BACKGROUND;

	/** suffix of log file */
	private String			suffix				= ".log";

	/** maxTotalSize of log */
	private long			maxTotalSize		= Long.MAX_VALUE;

	/**
	 * flushInterval and threadPriority are set back to their defaults here, and uploadInterval keeps
	 * its 5-minute default. maxFileSize is an int, so the largest limit is Integer.MAX_VALUE
	 * bytes.
	 */
	public TracerConfig(File logDir, int maxFileCount, int maxFileSize, int bufferSize, String name, String suffix, long maxTotalSize) {
		this.logDir = logDir;
		this.maxFileCount = maxFileCount;
		this.maxFileSize = maxFileSize;
		this.bufferSize = bufferSize;
		this.name = name;
		this.flushInterval = 1000 * 10;
		this.threadPriority = Process.THREAD_PRIORITY_BACKGROUND;
		this.suffix = suffix;
		this.maxTotalSize = maxTotalSize;
	}

	/**
	 * Creates the directory as a side effect and returns null when no directory is set. The name
	 * is always "statistics" plus suffix, e.g. "statistics.log".
	 */
	public File getLogFile() {
		if (logDir != null)
			logDir.mkdirs();
		return logDir == null ? null : new File(logDir, "statistics" + suffix);
	}

	public void setLogDir(File logDir) {
		this.logDir = logDir;
	}

	public String getName() {
		return name;
	}

	public int getMaxFileSize() {
		return maxFileSize;
	}

	public int getBufferSize() {
		return bufferSize;
	}

	public long getFlushInterval() {
		return flushInterval;
	}

	public int getThreadPriority() {
		return threadPriority;
	}

	public long getUploadInterval() {
		return uploadInterval;
	}
}
