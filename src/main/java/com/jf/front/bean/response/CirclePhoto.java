package com.jf.front.bean.response;

/**
 * One picture of a post in the user's circle; the same entry as a discover post's picture.
 */
public class CirclePhoto extends DiscoverResponse.PicNewsUrlEntity {
}
