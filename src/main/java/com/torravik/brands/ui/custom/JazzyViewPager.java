package com.torravik.brands.ui.custom;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

/**
 * 带翻页效果的ViewPager。适配器在instantiateItem中用setObjectForPosition登记页面，
 * 在destroyItem中用findViewFromObject取回页面
 */
public class JazzyViewPager extends ViewPager {

	public enum TransitionEffect {
		Standard, Tablet
	}

	private static final float ROT_MAX = 30.0f;

	private HashMap<Integer, Object> mObjs = new HashMap<Integer, Object>();

	public JazzyViewPager(Context context) {
		super(context);
	}

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		if (effect == TransitionEffect.Tablet) {
			// 翻页时页面绕纵轴转动，position为-1..1
			setPageTransformer(false, new PageTransformer() {
				@Override
				public void transformPage(View page, float position) {
					if (position < -1 || position > 1) {
						page.setRotationY(0);
						return;
					}
					page.setPivotX(page.getWidth() * 0.5f);
					page.setPivotY(page.getHeight() * 0.5f);
					page.setRotationY(-ROT_MAX * position);
				}
			});
		} else {
			setPageTransformer(false, null);
		}
	}

	public void setObjectForPosition(Object obj, int position) {
		mObjs.put(Integer.valueOf(position), obj);
	}

	/**
	 * 返回登记在position上的对象对应的子视图，没有时返回null
	 */
	public View findViewFromObject(int position) {
		Object o = mObjs.get(Integer.valueOf(position));
		if (o == null) {
			return null;
		}
		PagerAdapter a = getAdapter();
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (a.isViewFromObject(v, o)) {
				return v;
			}
		}
		return null;
	}
}
