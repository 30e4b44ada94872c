/*
 * Serves a fixed list of ready-made views as ViewPager pages, adding a view to the container when
 * its page is created and removing it when the page is destroyed.
 */
package com.torravik.brands.ui.common;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 以一组现成的View作为页面的ViewPager适配器
 */
public class DefaultViewPagerAdapter extends PagerAdapter {
	private List<View> views;

	public DefaultViewPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// Each page is keyed by its own view, so an identity check is enough.
		return view == obj;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = views.get(position);
		// The list keeps each view after destroyItem, so the same view can be added again later.
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
