package cn.draritro.commonsdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** The channel's settings: the manifest's application meta-data, and property files in assets. */
public class PhoneInfoUtil {

    /** A setting of the run that names the channel in place of the manifest's. */
    public static final String CHANNEL_PROPERTY = "commonsdk.channel";

    public static boolean isFirst = false;

    /** The channel tag: the run's setting commonsdk.channel, else the meta-data COMMONSDK_CHANNEL. */
    public static String getChannel(Context context) {
        return System.getProperty(CHANNEL_PROPERTY, getMetaData(context, "COMMONSDK_CHANNEL"));
    }

    public static String getAppIdString(Context context) {
        return getMetaData(context, "APP_ID");
    }

    /** 0 when missing or not a number. */
    public static int getAppId(Context context) {
        return toInt(getMetaData(context, "APP_ID"));
    }

    public static String getAppkey(Context context) {
        return getMetaData(context, "APP_KEY");
    }

    /** QQ app id, QQ app key, WeChat app id, WeChat app key (comma-separated); null when missing. */
    public static String[] getQQGameData(Context context) {
        return split(getMetaData(context, "QQ_GAME_DATA"));
    }

    public static String getServerId(Context context) {
        return getMetaData(context, "SERVER_ID");
    }

    public static boolean isDebug(Context context) {
        return Boolean.parseBoolean(getMetaData(context, "DEBUG"));
    }

    public static String getGameName(Context context) {
        return getMetaData(context, "GAME_NAME");
    }

    public static int getAppidLenovo(Context context) {
        return toInt(getMetaData(context, "LENOVO_APP_ID"));
    }

    /** Comma-separated; null when missing. */
    public static String[] getJODOData(Context context) {
        return split(getMetaData(context, "JODO_DATA"));
    }

    public static String getAppName(Context context) {
        return getMetaData(context, "APP_NAME");
    }

    /** The key's value in the properties file assets/fileName, or null. */
    public static String getAssetsPropertiesData(Context context, String fileName, String key) {
        try (InputStream in = context.getAssets().open(fileName)) {
            Properties properties = new Properties();
            properties.load(in);
            return properties.getProperty(key);
        } catch (IOException e) {
            LogUtil.log("no " + fileName + ": " + e);
            return null;
        }
    }

    /** aapt stores numbers and booleans as such, so every value is read back as text. */
    private static String getMetaData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static int toInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String[] split(String value) {
        return value == null ? null : value.split(",");
    }
}
