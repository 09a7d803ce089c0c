/*
 * Stand-in for the MSDK's platform ids (outside code, not had here); the same values as EPlatform.
 */
package com.tencent.msdk;

public class WeGame {
    public static final int WXPLATID = 1;
    public static final int QQPLATID = 2;
}
