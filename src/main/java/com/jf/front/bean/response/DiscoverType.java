package com.jf.front.bean.response;

public interface DiscoverType {
    /**
     * @property 发布图片内容类型
     */
    int TYPE_PICS = 0xd001;
    /**
     * @property 朋友评论类型
     */
    int TYPE_COMMENT = 0xd002;
    /**
     * @property 头部Item类型
     */
    int TYPE_HEADER = 0xd003;
    /**
     * @property 评论的列表 也就是回复
     */
    int TYPE_SUBJOIN = 0xd004;
}
