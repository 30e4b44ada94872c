/*
 * Lists every Site row from the local database in a ListView through DealerInfoAdapter and sets
 * the main title to "用户". The list is built once the activity is created and rebuilt 500 ms after
 * each resume, each time with a fresh query and a new adapter. initView relies on the root view
 * stored in onCreateView, so it must not run before that.
 */
package com.torravik.brands.ui.customer;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.customer.DealerInfoAdapter;
import com.torravik.brands.model.api.dao.Site;
import com.torravik.brands.ui.AppContext;
import com.torravik.brands.ui.MainActivity;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class CustomerFragment extends Fragment implements View.OnClickListener {

	/**
	 * Root from onCreateView; initView finds the list inside it.
	 */
	private View view;
	private DealerInfoAdapter mAdaper;
	private ListView mListView;
	private List<Site> sites;

	public CustomerFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_main_02_old, container, false);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume(); 
		// The Handler is created on the UI thread in onResume, so the delayed rebuild also runs
		// there; on first display the list is built once in onActivityCreated and once more here.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				initView();
			}
		}, 500);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initTitleBar();
		initView();

	}

	private void initView() {
		sites = getSiteList();

		mListView = (ListView) view.findViewById(R.id.listview);
		mAdaper = new DealerInfoAdapter(getActivity(), sites, mListView);
		mListView.setAdapter(mAdaper);
	}

	private List<Site> getSiteList() {
		QueryBuilder<Site> qb = AppContext.getDaoSession(getActivity())
				.getSiteDao().queryBuilder();
		// No condition is applied, so every stored site is returned.
		return qb.list();
	}

	private void initTitleBar() {
		MainActivity.setTitleText("用户");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

}
