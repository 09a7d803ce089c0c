/*
 * Stand-in for the MSDK's wake-up result (outside code, not had here); the game reads none of it.
 */
package com.tencent.msdk.api;

public class WakeupRet {
}
