/*
 * Gives tab fragments shortcuts for starting activities by class, showing short toasts and finding
 * views in the fragment's own root view.
 */
package com.torravik.brands.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

/**
 * 各个Tab页面Fragment的基类
 */
public class BaseFragment extends Fragment {

	public void startActivity(Class<?> cls) {
		startActivity(cls, null);
	}

	public void startActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(getActivity(), cls);
		// With a null bundle the intent carries no extras.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	public void showShortToast(String text) {
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 在本Fragment的根视图中查找控件
	 */
	public View findViewById(int id) {
		// getView() is null before onCreateView returns and after the view is destroyed, so a call
		// at those times throws NullPointerException.
		return getView().findViewById(id);
	}
}
