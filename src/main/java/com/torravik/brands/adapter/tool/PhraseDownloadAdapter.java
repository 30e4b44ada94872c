/*
 * Shows downloadable phrases as a list of check boxes and collects the ones the user ticks. The
 * checked state lives in each item's flag field, not in the views, so the state survives row
 * recycling and setAllChecked can change it without touching any view. getView reads the flag to
 * draw each box, a click inverts it, and getChoosePhraseList gathers the items whose flag is set.
 * The list is only bound after setList, and until then getCount reports zero.
 */
package com.torravik.brands.adapter.tool;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.json.CommonHuaShu;
import com.torravik.brands.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载话术
 */
public class PhraseDownloadAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Holds the item most recently bound in getView and is overwritten on every call.
	 */
	private CommonHuaShu mPhrase;
	public List<CommonHuaShu> mPhraseList;
	/**
	 * A single instance that getChoosePhraseList clears and refills, so callers share the same
	 * list object.
	 */
	public List<CommonHuaShu> mChoosePhraseList;

	public PhraseDownloadAdapter(Context context) {
		super();
		inflater = LayoutInflater.from(context);
		mChoosePhraseList = new ArrayList<CommonHuaShu>();
	}

	public void setList(List<CommonHuaShu> phraseList) {
		// The list is stored as given rather than copied, so flag changes land on the caller's
		// objects.
		this.mPhraseList = phraseList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return Utils.listIsNullOrEmpty(mPhraseList) ? 0 : mPhraseList.size();
	}

	@Override
	public Object getItem(int position) {
		return mPhraseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolde viewHolde;
		mPhrase = mPhraseList.get(position);
		if (convertView == null) {
			viewHolde = new ViewHolde();
			convertView = inflater.inflate(R.layout.item_phrase_download, null);
			viewHolde.vCheckbox = (CheckBox) convertView.findViewById(R.id.phrase_checkbox);
			convertView.setTag(viewHolde);
		} else {
			viewHolde = (ViewHolde) convertView.getTag();
		}
		// The holder is kept in the row's tag, which saves the findViewById call when a row is
		// recycled.
		viewHolde.vCheckbox.setText(mPhrase.getContent());
		viewHolde.vCheckbox.setChecked(mPhrase.flag);
		// The position goes on the check box itself, so the click handler reads the row that box
		// is showing now.
		viewHolde.vCheckbox.setTag(position);
		viewHolde.vCheckbox.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int pos = (Integer) v.getTag();
				// Only the model is changed; the box has already toggled its own check mark, so no
				// refresh is needed.
				if (mPhraseList.get(pos).flag) {
					mPhraseList.get(pos).flag = false;
				} else {
					mPhraseList.get(pos).flag = true;
				}
			}
		});
		return convertView;
	}

	public class ViewHolde {
		CheckBox vCheckbox;
	}

	// 取得选中的常用话术集合
	public List<CommonHuaShu> getChoosePhraseList() {
		// With no list set this returns null rather than an empty list.
		if (mPhraseList != null) {
			mChoosePhraseList.clear();
			for (int i = 0; i < mPhraseList.size(); i++) {
				if (mPhraseList.get(i).flag) {
					mChoosePhraseList.add(mPhraseList.get(i));
				}
			}
			return mChoosePhraseList;
		}
		return null;
	}

	public void setAllChecked(boolean isAll) {
		if (mPhraseList != null) {
			if (isAll) {
				for (int i = 0; i < mPhraseList.size(); i++) {
					mPhraseList.get(i).flag = true;
				}
			} else {
				for (int i = 0; i < mPhraseList.size(); i++) {
					mPhraseList.get(i).flag = false;
				}
			}
			// The rows are redrawn so every box shows its new flag.
			notifyDataSetChanged();
		}

	}

}
