/*
 * Shows a dialog as wide as the display that pages through images, either remote ones whose URL
 * comes from GetImageTask.getURL or local files turned into file URIs. The constructor inflates
 * one empty page per path, gives them to a DefaultViewPagerAdapter and then selects the starting
 * index. Each page selection goes through setCurrentPage, which updates the page counter and
 * starts loading that page's image with Universal Image Loader. A page whose image view is already
 * visible is not loaded again, so the loader callbacks' visibility changes also act as the
 * "already loaded" marker.
 */
package com.torravik.brands.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvevo.brands.ui.R;
import com.torravik.brands.ui.common.DefaultViewPagerAdapter;
import com.torravik.brands.ui.common.ImageViewPager;
import com.torravik.brands.ui.common.TasksCompletedView;
import com.torravik.brands.util.GetImageTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BigPictureDialog extends Dialog {
	private ImageViewPager viewpager;
	private TextView currentPageTv;
	
	/**
	 * Shared by every page load: images are cached on disk, scaled exactly to the view, decoded as
	 * RGB_565 (2 bytes per pixel), rotated per EXIF and faded in over 300 ms.
	 */
	private DisplayImageOptions options;
	private List<View> pages;
	private String[] paths;
	/**
	 * When true, each path is a local file path; otherwise it is passed to GetImageTask.getURL.
	 */
	private boolean isLocal;

	private Activity activity;
	
	/**
	 * index is zero-based and must lie within paths, because setCurrentPage reads pages.get(index)
	 * directly.
	 */
	public BigPictureDialog(final Activity activity, String[] paths, boolean isLocal, int index) {
		super(activity, R.style.BigPicDialog);
		
		options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		
		
		this.paths = paths;
		this.isLocal = isLocal;
		this.activity = activity;
		
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_big_pic, null);
		addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(layout);

		Window win = getWindow();
		win.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = win.getAttributes();
		// Width is the full display width and height is the display height minus 150 pixels; for
		// example, a 1920-pixel-tall display gives a 1770-pixel window.
		lp.width = activity.getWindowManager().getDefaultDisplay().getWidth();
		int height = 0;
		if(height < 1){
			lp.height = activity.getWindowManager().getDefaultDisplay().getHeight() - 150;
		}else{
			lp.height = height;
		}
		
		onWindowAttributesChanged(lp);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		
		viewpager = (ImageViewPager) layout.findViewById(R.id.viewpager);
		TextView allPageNumTv = (TextView) layout.findViewById(R.id.dialog_big_pic_all_page_num_tv);
		// The total is set once here; the current page label is written by setCurrentPage as a
		// 1-based number.
		allPageNumTv.setText(paths.length + "");
		currentPageTv = (TextView) layout.findViewById(R.id.dialog_big_pic_cur_page_num_tv);
		
		// Pages are created up front but stay empty; an image is requested only when its page is
		// selected.
		pages = new ArrayList<View>();
		for (int i = 0; i < paths.length; i++) {
			View page = inflater.inflate(R.layout.adapter_viewpager_image, null);
			pages.add(page);
		}
		viewpager.setAdapter(new DefaultViewPagerAdapter(pages));
		viewpager.setOnPageChangeListener(new MainViewPagerPageChangeListener());
		
		// For index 0 the pager is already on item 0, so no page change fires and this direct call
		// is what loads the first image.
		setCurrentPage(index);
	}
	
	private void setCurrentPage(int index){
		currentPageTv.setText((index+1)+"");
		// When called from onPageSelected the pager already shows index, so this check skips
		// re-selecting it.
		if (viewpager.getCurrentItem() != index) {
			viewpager.setCurrentItem(index);
		}
		
		View pageView = pages.get(index);
		final TasksCompletedView progress = (TasksCompletedView)pageView.findViewById(R.id.progressbar);
		final View failView = pageView.findViewById(R.id.failTv);
		final ImageView image = (ImageView)pageView.findViewById(R.id.image);
		
		// The image view becomes visible only in onLoadingComplete, so a loaded page is skipped
		// here, while a failed or still-loading page is requested again when revisited.
		if (image.getVisibility() != View.VISIBLE) {
			String imgPath;
			if(!isLocal){
				imgPath = GetImageTask.getURL(paths[index]);
			}else{
				imgPath = Uri.fromFile(new File(paths[index])).toString();
			}
			Log.d("BigPictureDialog", "imgPath");
			ImageLoader.getInstance().displayImage(imgPath, 
					image,
					options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							// While loading, only the progress view is shown; the failure view and
							// image stay hidden.
							failView.setVisibility(View.INVISIBLE);
							progress.setVisibility(View.VISIBLE);
							image.setVisibility(View.INVISIBLE);
						}
						
						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							String message = null;
							failView.setVisibility(View.VISIBLE);
							progress.setVisibility(View.INVISIBLE);
							image.setVisibility(View.INVISIBLE);
							// Each loader failure type picks its own toast message.
							switch (failReason.getType()) {
							case IO_ERROR:
								message = "网络异常";
								break;
							case DECODING_ERROR:
								message = "图片解码失败";
								break;
							case NETWORK_DENIED:
								message = "拒绝下载图片";
								break;
							case OUT_OF_MEMORY:
								message = "内存不足";
								break;
							case UNKNOWN:
								message = "未知错误";
								break;
							}
							Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
						}
						
						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							failView.setVisibility(View.INVISIBLE);
							progress.setVisibility(View.INVISIBLE);
							image.setVisibility(View.VISIBLE);
						}
					},
					new ImageLoadingProgressListener() {

						@Override
						public void onProgressUpdate(String imageUri, View view,
								int current, int total) {
							// Converts the loaded amount to a percentage; for example, 512 of 2048
							// gives 25.
							progress.setProgress(Math.round(100.0f * current / total));
						}
					});
		}
	}
	
	/**
	 * Only page selection matters here; it runs setCurrentPage for the newly shown index.
	 */
	private class MainViewPagerPageChangeListener implements ViewPager.OnPageChangeListener{
		public void onPageScrollStateChanged(int arg0) {}
		public void onPageScrolled(int arg0, float arg1, int arg2) {}
		public void onPageSelected(int index) {
			setCurrentPage(index);
		}
	}
}
