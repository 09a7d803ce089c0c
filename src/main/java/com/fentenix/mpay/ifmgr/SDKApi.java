package com.fentenix.mpay.ifmgr;

/**
 * The pay screens' layout choice: 0 in landscape (the "_h" layouts), 1 in portrait ("_v"). The pay session sets it.
 */
public class SDKApi {
	public static int mScreenType;
}
