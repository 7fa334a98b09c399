/*
 * Two distinct int codes, 0 and 1, as implicitly public static final constants.
 */
package com.jf.front.bean;

public interface PublishImgType {
    int TYPE_ADD = 0;       //+图标
    int TYPE_PATH = 1;      //图片路径
}
