package cn.draritro.commonsdk.util;

/** Only its type is used (SandglassSdkAdapter.helper). */
public class SdkHelper {
}
