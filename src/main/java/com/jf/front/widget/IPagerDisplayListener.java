/*
 * LazyLoadViewPager implements this and loads that page's image when called.
 */
package com.jf.front.widget;

/**
 * ViewPager显示到当前viewpager子View的回调
 */
public interface IPagerDisplayListener{
    public void onDisplay(int position);
}
