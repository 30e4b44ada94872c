/*
 * A non-cancelable trial dialog with three swipeable pages and matching indicator dots. The first
 * page shows a QR code image that GetQRCodeTask fetches for test_employee_id while the dialog is
 * being built. The exit button asks for confirmation and then dismisses and calls
 * activity.doLogout(). Back moves to the previous page, and on the first page it takes two presses
 * within two seconds to dismiss and finish the activity. isOk reports whether the QR bitmap
 * arrived.
 */
package com.torravik.brands.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.belvevo.brands.ui.R;
import com.torravik.brands.ui.MainActivity;
import com.torravik.brands.util.GetQRCodeTask;

import java.util.ArrayList;
import java.util.List;

public class TryUseQRCodeDialog extends Dialog implements View.OnClickListener{
	private ViewPager viewpager;
	private ImageView imgView1;
	private List<View> pageViews;
	/**
	 * Indicator dots, index-aligned with pageViews; the layout supplies exactly three.
	 */
	private List<View> points;
	
    private boolean isOk = false;
    
    /**
     * Time of the last first-page back press; its start value of 0 makes the first press always
     * show the hint.
     */
    private long exitTime = 0;
    
    private MainActivity activity;
    private long test_employee_id;
    
	public TryUseQRCodeDialog(final MainActivity activity, long test_employee_id) {
		super(activity, R.style.QRCodeDialog);
		
		this.activity = activity;
		this.test_employee_id = test_employee_id;
		
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_try_use_qrcode, null);
		addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(layout);

		Window win = getWindow();
		win.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = activity.getWindowManager().getDefaultDisplay().getWidth();
		int height = 0;
		if(height < 1){
			// Height is the display height minus 100 pixels; for example, 1280 gives 1180.
			lp.height = activity.getWindowManager().getDefaultDisplay().getHeight() - 100;
		}else{
			lp.height = height;
		}
		
		onWindowAttributesChanged(lp);
		// Back and outside taps do not close the dialog; the only ways out are onKeyDown's double
		// press and the exit button's confirmation.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		
		viewpager = (ViewPager) layout.findViewById(R.id.viewpager);
		points = new ArrayList<View>();
		points.add(layout.findViewById(R.id.point01));
		points.add(layout.findViewById(R.id.point02));
		points.add(layout.findViewById(R.id.point03));
		layout.findViewById(R.id.exitBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				new ConfirmDialog(activity, "提示", "确定退出试用？"){

					@Override
					public void click() {
						TryUseQRCodeDialog.this.dismiss();
						activity.doLogout();
					}
					
				}.show();
			}
		});
		
		initView();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){  
			if(viewpager.getCurrentItem() != 0){
				viewpager.setCurrentItem(viewpager.getCurrentItem()-1);
			}else{
				// For example, presses at 0 ms and 1500 ms exit; a second press at 2500 ms shows
				// the hint again and restarts the window.
				if((System.currentTimeMillis()-exitTime) > 2000){
					Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
				} else {
					dismiss();
					activity.finish();
				}
			}
		}  
		return false;  
	}
	
	public void back() {
		dismiss();
	}
	
	private void initView() {
		pageViews = new ArrayList<View>();

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		
		View page_01 = inflater.inflate(R.layout.dialog_try_use_qrcode_page_01, null);
		View page_02 = inflater.inflate(R.layout.dialog_try_use_qrcode_page_02, null);
		View page_03 = inflater.inflate(R.layout.dialog_try_use_qrcode_page_03, null);
		
		pageViews.add(page_01);
		pageViews.add(page_02);
		pageViews.add(page_03);
		
		// 填充ViewPager的数据适配器
		ViewPagerAdapter vpAdapter = new ViewPagerAdapter(pageViews);
		viewpager.setAdapter(vpAdapter);
		// This dot is selected by hand because no page change fires for the initial item.
		int default_page_index = 0;
		viewpager.setCurrentItem(default_page_index);
		points.get(default_page_index).setSelected(true);
		
		imgView1 = (ImageView)page_01.findViewById(R.id.qrCodeImg01);
		
		viewpager.setOnPageChangeListener(new ViewPagerPageChangeListener());
		
		// Runs asynchronously; getBitmapResult receives the bitmap, or null on failure, and the
		// label passed in is built from the app name.
		new GetQRCodeTask(activity, test_employee_id, activity.getString(R.string.app_name)+"试用微信二维码"){

			@Override
			public void getBitmapResult(Bitmap bitmap, String filePath) {
				if (bitmap != null) {
					Toast.makeText(TryUseQRCodeDialog.this.getContext(), "二维码已保存至手机", Toast.LENGTH_SHORT).show();
					imgView1.setImageBitmap(bitmap);
					// Set only on success, with no retry, so a failed fetch leaves isOk false for
					// the dialog's lifetime.
					isOk = true;
				} else {
					Toast.makeText(TryUseQRCodeDialog.this.getContext(), "获取二维码失败", Toast.LENGTH_SHORT).show();
				}
			}
			
		}.execute();
	}
	
	// 适配器
	class ViewPagerAdapter extends PagerAdapter {
		/**
		 * Stores the page views themselves; instantiateItem adds the view and returns it as the
		 * page key, so isViewFromObject compares by identity.
		 */
		private List<View> list = null; 
		
		public ViewPagerAdapter(List<View> list) { 
			this.list = list; 
		} 
		
		public int getCount() { // 获得size
			return list.size(); 
		} 
		
		public Object instantiateItem(ViewGroup container, int position) { // 构建对应位置的item
			 container.addView(list.get(position)); 
			return list.get(position); 
		} 

		public boolean isViewFromObject(View view, Object object) { 
			return view == object; 
		} 
		
		/**
		 * Removes the same stored view, which stays in list so it can be added again when the page
		 * returns.
		 */
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(list.get(position));
		} 
	}
	
	// 页卡切换监听
	class ViewPagerPageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageScrollStateChanged(int arg0) {
		}
		
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		
		/**
		 * Selects only the dot at position and clears the others; this relies on points and pages
		 * both holding three entries.
		 */
		public void onPageSelected(int position) {
			for(int i = 0; i < points.size(); i++){
				if(position == i){
					points.get(i).setSelected(true);
				}else{
					points.get(i).setSelected(false);
				}
			}
		}
	}

	public void onClick(View v) {
	}

	/**
	 * True once the QR code bitmap has been received and shown.
	 */
	public boolean isOk() {
		return isOk;
	}
}
