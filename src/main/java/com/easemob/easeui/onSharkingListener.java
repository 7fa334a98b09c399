/*
 * Lets the app report whether new-message alerts should vibrate and whether they should play a
 * sound.
 */
package com.easemob.easeui;

/**
 * 新消息提醒是否震动、是否响铃
 */
public interface onSharkingListener {

    boolean isSharking();

    boolean isVoice();
}
