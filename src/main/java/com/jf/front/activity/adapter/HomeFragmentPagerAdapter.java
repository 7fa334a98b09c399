/*
 * Supplies a ViewPager with a list of lazy-loading fragments through the support
 * FragmentPagerAdapter. getCount and getItem both allow a null list: the count is then zero, and
 * getItem returns null for any position outside the list.
 */
package com.jf.front.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jf.front.mylibrary.base.BaseLazyFragment;

import java.util.List;

/**
 * 主页碎片的V4碎片Fragment适配器
 *
 */
public class HomeFragmentPagerAdapter extends FragmentPagerAdapter {

	/**
	 * 所有继承于BaseLazyFragment的碎片的集合
	 */
	private List<BaseLazyFragment> mListFragments = null;

	public HomeFragmentPagerAdapter(FragmentManager fm,
			List<BaseLazyFragment> listFragments) {
		super(fm);
		mListFragments = listFragments;
	}

	@Override
	public Fragment getItem(int position) {
		return (mListFragments != null && position > -1 && position < mListFragments
				.size()) ? mListFragments.get(position) : null;
	}

	@Override
	public int getCount() {
		return mListFragments != null ? mListFragments.size() : 0;
	}

}
