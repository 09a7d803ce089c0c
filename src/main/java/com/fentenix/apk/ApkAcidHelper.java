package com.fentenix.apk;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * The channel id ("acid") that channel packaging writes into an APK: the comment of its zip file.
 */
public final class ApkAcidHelper {
	/** The APK's channel id, or "" when it has none. */
	public static String readAcid(File apk) throws IOException {
		try (ZipFile zip = new ZipFile(apk)) {
			String comment = zip.getComment();
			return comment == null ? "" : comment.trim();
		}
	}
}
