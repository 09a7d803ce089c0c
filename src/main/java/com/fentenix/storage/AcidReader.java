/*
 * Resolves an identifier string. It prefers the contents of an app-private file named "acid";
 * otherwise it reads the value from the installed APK through ApkAcidHelper, falling back to "999"
 * when nothing is found. getInstance is a lazily created synchronized singleton, while getAcid and
 * its helpers are static and keep no state.
 */
package com.fentenix.storage;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.fentenix.apk.ApkAcidHelper;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

import java.io.File;
import java.io.FileInputStream;

import org.apache.http.util.EncodingUtils;

public class AcidReader {
	private static AcidReader instance;
	private static final String TAG = AcidReader.class.getSimpleName();
	public String appUseSeq;

	public synchronized static AcidReader getInstance() {
		if (null == instance) {
			instance = new AcidReader();
		}
		return instance;
	}

	/**
	 * Only an exact file named "acid" selects the file path. That path has no "999" fallback, so a
	 * read failure returns the empty string.
	 */
	public static String getAcid(Context ctx) {
		boolean acidSet = false;
		for (String findAcid : ctx.fileList()) {
			if (findAcid.equals("acid")) {
				acidSet = true;
				break;
			}
		}

		return acidSet ? readAcidFromFile(ctx) : readAcidFromApk(ctx);
	}

	private static String readAcidFromApk(Context ctx) {
		String acid = "";
		PackageInfo info = null;
		PackageManager manager = ctx.getPackageManager();
		String packageName = ctx.getPackageName();
		try {
			info = manager.getPackageInfo(packageName, 0);
		} catch (Exception e) {
			// A failed package lookup returns the empty string, not "999".
			return acid;
		}

		if (!TextUtils.isEmpty(packageName)) {
			try {
				Logger.log("sourceDir: " + info.applicationInfo.sourceDir);
				File file = new File(info.applicationInfo.sourceDir);
				acid = ApkAcidHelper.readAcid(file);
			} catch (Exception e) {
				Logger.log(e.toString());
			}
		}
		Logger.log("读取apk中的acid：" + acid);
		if (TextUtils.isEmpty(acid)) {
			acid = "999";
		}
		return acid;
	}

	private static String readAcidFromFile(Context ctx) {
		String acid = "";
		try {
			FileInputStream fis = ctx.openFileInput("acid");
			// Uses available() as the whole length and reads it with a single read call.
			int length = fis.available();
			byte[] buffer = new byte[length];
			fis.read(buffer);
			acid = EncodingUtils.getString(buffer, "UTF-8");
			fis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.log("读取文件中的acid：" + acid);
		return acid;
	}

}
