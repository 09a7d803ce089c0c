/*
 * Initialises a common SDK twice at startup, first with the base Context before attaching it, then
 * with the Application in onCreate, and finally loads two native libraries.
 */
package net.mellalor.qysg2d;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import cn.draritro.commonsdk.CommonSdkManger;

public class SdkApplication extends Application
{
	@Override
	protected void attachBaseContext(Context base)
	{
		// 使用基础 Context 初始化 SDK 插件
		Log.i("SDK", "SDK Application is attachBaseContext!");
		CommonSdkManger.getInstance().initPluginInAppcation(base);
		super.attachBaseContext(base);
	}
	
	@Override
	public void onCreate()
	{
		Log.i("SDK", "SDK Application is Creat!");
		CommonSdkManger.getInstance().initGamesApi(this);
		super.onCreate();
		// System.loadLibrary throws UnsatisfiedLinkError if a library is missing.
		System.loadLibrary("mono");
		System.loadLibrary("execdll");
	}
}
