/*
 * Builds ChatActivity's function menu: a ViewPager of pages with eight icon-and-title slots each,
 * filled by position from PanelManager's chat menu list, plus up to five indicator dots. Icons
 * load from the network through ImageLoader, and tapping one hands its ChatMenu to
 * act.jumpToPanel. The constructor runs the whole setup at once, so the activity's layout must
 * already contain the pager and dots.
 */
package com.torravik.brands.ui.message.chat;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.dao.ChatMenu;
import com.torravik.brands.panel.PanelManager;
import com.torravik.brands.ui.common.DefaultViewPagerAdapter;
import com.torravik.brands.util.GetImageTask;
import com.torravik.brands.util.ImageTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ChatPanelHelper {

	private ChatActivity act;
	private ViewPager viewpager;
	private List<View> points;

	public ChatPanelHelper(ChatActivity act) {
		this.act = act;
		initView();
	}

	private void initView() {
		viewpager = (ViewPager) act.findViewById(R.id.chat_panel_viewger);
		points = new ArrayList<View>();
		points.add(act.findViewById(R.id.menu_point01));
		points.add(act.findViewById(R.id.menu_point02));
		points.add(act.findViewById(R.id.menu_point03));
		points.add(act.findViewById(R.id.menu_point04));
		points.add(act.findViewById(R.id.menu_point05));
		initData();
	}

	private void initData() {
		// Ceiling division by the eight slots per page, e.g. 17 items gives 2 + 1 = 3 pages and 16
		// items gives exactly 2.
		int page_count = PanelManager.getInstance().getChatMenuList(act).size() % 8 == 0 ? PanelManager.getInstance()
				.getChatMenuList(act).size() / 8
				: PanelManager.getInstance().getChatMenuList(act).size() / 8 + 1;
		List<View> pages = new ArrayList<View>();
		// The loop runs over the five dots, so at most five pages are built and items past 5 * 8 =
		// 40 are not shown.
		for (int i = 0; i < points.size(); i++) {
			if (i < page_count) {
				points.get(i).setVisibility(View.VISIBLE);
				View page = act.createView(R.layout.adapter_chat_panel_page);
				pages.add(page);
				initPage(i, page);
			} else {
				points.get(i).setVisibility(View.GONE);
			}
		}

		// A single page needs no indicator, so its only dot is hidden; with no items page_count is
		// 0 and every dot is already GONE.
		if (page_count == 1) {
			points.get(0).setVisibility(View.GONE);
		}

		viewpager.setAdapter(new DefaultViewPagerAdapter(pages));
		viewpager.setOnPageChangeListener(new ChangeListener());
		pageChange(0);
	}

	/**
	 * Selects only the dot at index; an index of 5 or more leaves no dot selected.
	 */
	private void pageChange(int index) {
		for (int i = 0; i < points.size(); i++) {
			if (i == index) {
				points.get(i).setSelected(true);
			} else {
				points.get(i).setSelected(false);
			}
		}
	}

	private void initPage(int page, View root) {
		List<ImageView> imgs = new ArrayList<ImageView>();
		imgs.add((ImageView) root.findViewById(R.id.chat_show_img_01));
		imgs.add((ImageView) root.findViewById(R.id.chat_show_img_02));
		imgs.add((ImageView) root.findViewById(R.id.chat_show_img_03));
		imgs.add((ImageView) root.findViewById(R.id.chat_show_img_04));
		imgs.add((ImageView) root.findViewById(R.id.chat_show_img_05));
		imgs.add((ImageView) root.findViewById(R.id.chat_show_img_06));
		imgs.add((ImageView) root.findViewById(R.id.chat_show_img_07));
		imgs.add((ImageView) root.findViewById(R.id.chat_show_img_08));

		List<TextView> tvs = new ArrayList<TextView>();
		tvs.add((TextView) root.findViewById(R.id.chat_show_tv_01));
		tvs.add((TextView) root.findViewById(R.id.chat_show_tv_02));
		tvs.add((TextView) root.findViewById(R.id.chat_show_tv_03));
		tvs.add((TextView) root.findViewById(R.id.chat_show_tv_04));
		tvs.add((TextView) root.findViewById(R.id.chat_show_tv_05));
		tvs.add((TextView) root.findViewById(R.id.chat_show_tv_06));
		tvs.add((TextView) root.findViewById(R.id.chat_show_tv_07));
		tvs.add((TextView) root.findViewById(R.id.chat_show_tv_08));

		// Page p covers items 8p to 8p + 7, e.g. page 2 starts at item 16.
		int start = imgs.size() * page;
		for (int i = 0; i < imgs.size(); i++) {
			int index = start + i;
			ImageView img = imgs.get(i);
			if (index < PanelManager.getInstance().getChatMenuList(act).size()) {
				img.setVisibility(View.VISIBLE);
				// 网络加载图
				ImageLoader.getInstance().displayImage(
						GetImageTask.getURL(PanelManager.getInstance().getChatMenuList(act).get(index).getImage()),
						img, ImageTools.getImageOption());
				// Stores the whole ChatMenu as the tag, so the click handler gets the item
				// directly without recomputing its index.
				img.setTag(PanelManager.getInstance().getChatMenuList(act).get(index));
				img.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ChatMenu menu = (ChatMenu) v.getTag();
						act.jumpToPanel(menu);
					}
				});
			} else {
				// INVISIBLE keeps the empty slot's space so the page keeps its layout; clearing
				// the tag and listener keeps taps on blank slots from doing anything.
				img.setVisibility(View.INVISIBLE);
				img.setTag(null);
				img.setOnClickListener(null);
			}

			TextView tv = tvs.get(i);
			// Uses the same bound as the image above, so each title is shown only beside an icon
			// from the same item.
			if (index < PanelManager.getInstance().getChatMenuList(act).size()) {
				tv.setVisibility(View.VISIBLE);
				tv.setText(PanelManager.getInstance().getChatMenuList(act).get(index).getTitle());
			} else {
				tv.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Only onPageSelected is handled, keeping the dot selection in step with the visible page.
	 */
	private class ChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int index) {
			pageChange(index);
		}

	}
}
