/*
 * Message IDs spaced ten apart above a base of 256, so ID_RESTART_PREVIEW is 266 and ID_QUIT is
 * 306, and none collide.
 */
package com.jf.front.activity.qrcode.utils;

public class Constants {
    public static final int ID_START = 256;
    public static final int ID_RESTART_PREVIEW = ID_START + 10;
    public static final int ID_DECODE = ID_START + 20;
    public static final int ID_DECODE_FAILED = ID_START + 30;
    public static final int ID_DECODE_SUCCESS = ID_START + 40;
    public static final int ID_QUIT = ID_START + 50;
}
