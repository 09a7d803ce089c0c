package com.fentenix.softlist;

import android.app.Activity;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.NetworkUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PreferenceStore;

import it.sauronsoftware.base64.Base64;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TerminalStats {
	final static String className = TerminalStats.class.getSimpleName();

	/**
	 * Both switches default to "true", so each upload runs unless the session stores another
	 * value.
	 */
	public static void checkTerminalInfo(Activity ac) {
		PreferenceStore session = new PreferenceStore(ac);
		boolean isStatTerminalHardware = "true".equalsIgnoreCase(session
				.getString("terminal_hard_info_switch", "true"));
		boolean isStatTerminalSoftware = "true".equalsIgnoreCase(session
				.getString("terminal_soft_info_switch", "true"));
		if (isStatTerminalHardware) {
			Logger.log(new StringBuilder("statictisc the Software").toString());
			String hardFlag = NetworkUtil.getPreference(ac, "terminal_hard_flag");
			String decodedHardFlag = hardFlag == null ? ""
					: Base64.decode(hardFlag);

			// Hardware info is skipped only when the stored flag decodes to "terminal_hard_flag",
			// and any other or missing value starts an upload.
			if ((!TextUtils.isEmpty(hardFlag))
					&& ((TextUtils.isEmpty(hardFlag)) || ("terminal_hard_flag"
							.equals(decodedHardFlag)))) {
				// skip upload
			} else {
				new HardwareInfoThread(ac).start();
			}
		}
		if (isStatTerminalSoftware) {
			Logger.log("statictisc the Hardware");
			String softTimestamp = NetworkUtil.getPreference(ac, "terminal_soft_flag");

			try {
				boolean isExpired = !TextUtils.isEmpty(softTimestamp)
						&& isExpired(Base64.decode(softTimestamp));
			} catch (Exception e) {
				// A stored value that cannot be decoded is treated as absent, which forces an
				// upload below.
				softTimestamp = null;
			}
			boolean shouldUpload;
			if (TextUtils.isEmpty(softTimestamp))
				shouldUpload = true;
			else if (TextUtils.isEmpty(softTimestamp))
				shouldUpload = false;
			else {
				shouldUpload = isExpired(Base64.decode(softTimestamp));
			}
			if (shouldUpload)
				new SoftListUploader(ac).start();
		}
	}

	/**
	 * Expired means more than 604800 seconds, one week, since the stored time.
	 */
	private static boolean isExpired(String timestamp) {
		long useTimeSeconds = computeUseTimeSeconds(timestamp);
		Logger.log(new StringBuilder(
				"TERMINAL4SOFT useTime(default a week second 604800): ")
				.append(useTimeSeconds).toString());
		return useTimeSeconds > 604800L;
	}

	/**
	 * Seconds from a "yyyy-MM-dd HH:mm:ss" time to now, e.g. two days ago gives 172800. An
	 * unparsable time returns -1, which never counts as expired.
	 */
	private static long computeUseTimeSeconds(String timestamp) {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		try {
			Date now = new Date();
			Date prev = formatter.parse(timestamp);
			return (now.getTime() - prev.getTime()) / 1000L;
		} catch (Exception e) {
			Logger.log(e.toString());
		}
		return -1L;
	}
}
