package cn.draritro.commonsdk.entry;

/** Handed through to the channels' login; none of them reads anything from it. */
public class CommonSdkLoginInfo {
}
