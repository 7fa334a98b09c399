package com.jf.front.mylibrary.eventbus;

/**
 * 事件总线上传递的事件，交给 onEventComming 处理
 */
public class EventCenter {
}
