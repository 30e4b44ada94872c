/*
 * Builds the emoticon picker inside ChatActivity: a ViewPager whose pages hold 28 image slots
 * each, filled by position from EmotionsUtil's key and symbol lists, plus up to five indicator
 * dots. The constructor runs the whole setup at once, so the activity's layout must already
 * contain the input field, the pager and the dots. Tapping an icon inserts the emoticon's rendered
 * text into the chat input at the cursor, and swiping pages moves the selected dot.
 */
package com.torravik.brands.ui.message.chat;

import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.ui.common.DefaultViewPagerAdapter;
import com.torravik.brands.util.EmotionsUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatEmotionsPanelHelper {

	/**
	 * Owning activity, used for view lookup, page inflation through createView and loading
	 * drawables.
	 */
	private ChatActivity act;
	private EditText et;
	private ViewPager viewpager;
	/**
	 * Five indicator dots; because initData loops over this list, they also cap the pages built at
	 * five, so keys past 5 * 28 = 140 get no slot.
	 */
	private List<View> points;

	public ChatEmotionsPanelHelper(ChatActivity act) {
		this.act = act;
		initView();
	}

	private void initView() {
		et = (EditText) act.findViewById(R.id.chat_input);
		viewpager = (ViewPager) act.findViewById(R.id.chat_emotion_viewger);
		points = new ArrayList<View>();
		points.add(act.findViewById(R.id.emotion_point01));
		points.add(act.findViewById(R.id.emotion_point02));
		points.add(act.findViewById(R.id.emotion_point03));
		points.add(act.findViewById(R.id.emotion_point04));
		points.add(act.findViewById(R.id.emotion_point05));
		initData();
	}

	private void initData() {
		// Ceiling division by the 28 slots initPage fills per page, e.g. 45 keys gives 1 + 1 = 2 pages.
		int page_count = EmotionsUtil.getInstance().getKeyList().size() % 28 == 0 ? EmotionsUtil.getInstance()
				.getKeyList().size() / 28 : EmotionsUtil.getInstance().getKeyList().size() / 28 + 1;
		List<View> pages = new ArrayList<View>();
		// Each dot below page_count gets one inflated page; the rest are set GONE so they take no
		// space in the indicator row.
		for (int i = 0; i < points.size(); i++) {
			if (i < page_count) {
				points.get(i).setVisibility(View.VISIBLE);
				View page = act.createView(R.layout.adapter_emotions_page);
				pages.add(page);
				initPage(i, page);
			} else {
				points.get(i).setVisibility(View.GONE);
			}
		}
		viewpager.setAdapter(new DefaultViewPagerAdapter(pages));
		viewpager.setOnPageChangeListener(new ChangeListener());
		// Selects the first dot by hand to match the pager's first page, since the listener only
		// reports later page changes.
		pageChange(0);
	}

	/**
	 * Selects only the dot at index and clears the others; an index of 5 or more leaves no dot
	 * selected.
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
		imgs.add((ImageView) root.findViewById(R.id.emotion_img_01));
		imgs.add((ImageView) root.findViewById(R.id.emotion_img_02));
		imgs.add((ImageView) root.findViewById(R.id.emotion_img_03));
		imgs.add((ImageView) root.findViewById(R.id.emotion_img_04));
		imgs.add((ImageView) root.findViewById(R.id.emotion_img_05));
		imgs.add((ImageView) root.findViewById(R.id.emotion_img_06));
		imgs.add((ImageView) root.findViewById(R.id.emotion_img_07));
		imgs.add((ImageView) root.findViewById(R.id.emotion_img_08));
		imgs.add((ImageView) root.findViewById(R.id.emotion_img_09));
		imgs.add((ImageView) root.findViewById(R.id.emotion_img_10));
		imgs.add((ImageView) root.findViewById(R.id.emotion_img_11));
		imgs.add((ImageView) root.findViewById(R.id.emotion_img_12));
		imgs.add((ImageView) root.findViewById(R.id.emotion_img_13));
		imgs.add((ImageView) root.findViewById(R.id.emotion_img_14));
		imgs.add((ImageView) root.findViewById(R.id.emotion_img_15));
		imgs.add((ImageView) root.findViewById(R.id.emotion_img_16));
		imgs.add((ImageView) root.findViewById(R.id.emotion_img_17));
		imgs.add((ImageView) root.findViewById(R.id.emotion_img_18));
		imgs.add((ImageView) root.findViewById(R.id.emotion_img_19));
		imgs.add((ImageView) root.findViewById(R.id.emotion_img_20));
		imgs.add((ImageView) root.findViewById(R.id.emotion_img_21));
		imgs.add((ImageView) root.findViewById(R.id.emotion_img_22));
		imgs.add((ImageView) root.findViewById(R.id.emotion_img_23));
		imgs.add((ImageView) root.findViewById(R.id.emotion_img_24));
		imgs.add((ImageView) root.findViewById(R.id.emotion_img_25));
		imgs.add((ImageView) root.findViewById(R.id.emotion_img_26));
		imgs.add((ImageView) root.findViewById(R.id.emotion_img_27));
		imgs.add((ImageView) root.findViewById(R.id.emotion_img_28));

		// Page p covers keys 28p to 28p + 27, e.g. page 1 starts at key 28.
		int start = imgs.size() * page;
		for (int i = 0; i < imgs.size(); i++) {
			int index = start + i;
			ImageView img = imgs.get(i);
			if (index < EmotionsUtil.getInstance().getKeyList().size()) {
				img.setVisibility(View.VISIBLE);
				// The tag holds the key that the click handler passes to selectEmotion, while the
				// image comes from the symbols list at the same index, so both lists must match
				// position by position.
				img.setTag(EmotionsUtil.getInstance().getKeyList().get(index));
				img.setImageDrawable(EmotionsUtil.getDrawable(act, EmotionsUtil.getInstance().getSimbolsList()
						.get(index), (double) 3));
				img.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						selectEmotion(v.getTag().toString());
					}
				});
			} else {
				// INVISIBLE keeps the empty slot's space so the grid keeps its layout; clearing
				// the tag and listener keeps taps on blank slots from doing anything.
				img.setVisibility(View.INVISIBLE);
				img.setTag(null);
				img.setOnClickListener(null);
			}
		}
	}

	private void selectEmotion(String emotion) {
		// Converts the key into styled text at scale 1.3 before it goes into the input.
		CharSequence sp = EmotionsUtil.replace(act.getApplicationContext(), emotion, 1.3);
		int index = et.getSelectionStart();
		Editable editable = et.getEditableText();
		// A cursor of -1 or one at the end appends; otherwise the text is inserted at the cursor,
		// e.g. cursor 2 in "abcd" places it between "b" and "c".
		if (index < 0 || index >= editable.length()) {
			editable.append(sp);
		} else {
			editable.insert(index, sp);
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
