/*
 * Draws an image through a single matrix (scale type MATRIX) under a fixed crop frame. After each
 * layout or new bitmap, initFrame centres the frame and scales the image to cover it. One-finger
 * drags and two-finger pinches then post translations and scales onto the same matrix, and onDraw
 * dims everything outside the frame. cut() maps the frame back through the inverse matrix into
 * bitmap pixels and copies that region.
 */
package com.torravik.brands.widget.cutView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.torravik.brands.ui.common.CutActivity;

/**
 * 裁剪图片的视图：中间是宽高比为CutActivity.ASPECT的裁剪框，图片可用手指拖动、双指缩放，
 * cut()返回裁剪框内的那部分原图
 */
public class CutImageView extends ImageView {

	/**
	 * Maps drawable coordinates to view coordinates. Drawing, gestures and cut() all share this
	 * matrix.
	 */
	private Matrix mMatrix = new Matrix();
	private RectF mFrame = new RectF();
	private Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mShadePaint = new Paint();
	private float mLastX, mLastY, mLastDist;
	/**
	 * True once initFrame has set the frame and matrix for the current image and size.
	 * setImageBitmap clears it.
	 */
	private boolean mInit;

	public CutImageView(Context context) {
		this(context, null);
	}

	public CutImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		mFramePaint.setColor(Color.WHITE);
		mFramePaint.setStyle(Paint.Style.STROKE);
		mFramePaint.setStrokeWidth(3);
		mShadePaint.setColor(0x99000000);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		mInit = false;
		// Requests a new layout so that onLayout calls initFrame for the new image.
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// A size change recomputes the frame and matrix, which discards the user's pan and zoom.
		if (changed || !mInit) {
			initFrame();
		}
	}

	/**
	 * 裁剪框居中，宽为视图宽度的80%（高度不够时按高度），图片缩放到正好盖住裁剪框
	 */
	private void initFrame() {
		Drawable d = getDrawable();
		int w = getWidth(), h = getHeight();
		// With no image or no size yet, mInit stays false, so onDraw draws no frame and cut() uses
		// its fallback.
		if (d == null || w == 0 || h == 0) {
			return;
		}
		float aspect = CutActivity.ASPECT;
		// If ASPECT were 1, a 1000×800 view would first give an 800×800 frame. That is taller than
		// 640, so the frame becomes 640×640.
		float fw = w * 0.8f, fh = fw / aspect;
		if (fh > h * 0.8f) {
			fh = h * 0.8f;
			fw = fh * aspect;
		}
		mFrame.set((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
		// The larger ratio makes the image cover the frame in both directions. Example: a
		// 2000×1000 image and a 640×640 frame give max(0.32, 0.64) = 0.64, so the image is drawn
		// at 1280×640.
		float scale = Math.max(fw / d.getIntrinsicWidth(), fh / d.getIntrinsicHeight());
		mMatrix.reset();
		mMatrix.postScale(scale, scale);
		// Centres the scaled image in the view, which is also the centre of the frame.
		mMatrix.postTranslate((w - d.getIntrinsicWidth() * scale) / 2, (h - d.getIntrinsicHeight() * scale) / 2);
		setImageMatrix(mMatrix);
		mInit = true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = event.getX();
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			mLastDist = distance(event);
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() >= 2) {
				float dist = distance(event);
				// After a finger lifts, mLastDist is 0, so the next two-finger move only records
				// the distance and does not jump the scale.
				if (mLastDist > 0) {
					float s = dist / mLastDist;
					// Scales around the frame centre by the ratio of finger distances; movement of
					// the fingers' midpoint is ignored.
					mMatrix.postScale(s, s, mFrame.centerX(), mFrame.centerY());
				}
				mLastDist = dist;
			} else {
				mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
				mLastX = event.getX();
				mLastY = event.getY();
			}
			setImageMatrix(mMatrix);
			invalidate();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			mLastDist = 0;
			// 剩下的手指继续拖动
			int index = event.getActionIndex() == 0 ? 1 : 0;
			mLastX = event.getX(index);
			mLastY = event.getY(index);
			break;
		}
		// Every event is consumed so the view receives the whole gesture.
		return true;
	}

	/**
	 * Needs at least two pointers.
	 */
	private float distance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!mInit) {
			return;
		}
		int w = getWidth(), h = getHeight();
		// Four rectangles above, below, left and right of the frame shade everything outside it.
		canvas.drawRect(0, 0, w, mFrame.top, mShadePaint);
		canvas.drawRect(0, mFrame.bottom, w, h, mShadePaint);
		canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mShadePaint);
		canvas.drawRect(mFrame.right, mFrame.top, w, mFrame.bottom, mShadePaint);
		canvas.drawRect(mFrame, mFramePaint);
	}

	/**
	 * 返回裁剪框内的原图部分；视图还未布局时按ASPECT取原图中间部分
	 */
	public Bitmap cut() {
		Drawable d = getDrawable();
		if (!(d instanceof BitmapDrawable)) {
			return null;
		}
		Bitmap src = ((BitmapDrawable) d).getBitmap();
		RectF r = new RectF();
		if (mInit) {
			Matrix inverse = new Matrix();
			// The inverse matrix turns the on-screen frame into a rectangle in drawable
			// coordinates.
			mMatrix.invert(inverse);
			inverse.mapRect(r, mFrame);
		} else {
			float bw = src.getWidth(), bh = src.getHeight();
			// Takes the largest centred ASPECT-shaped region. Example with ASPECT 1 and a
			// 3000×2000 bitmap: cw = ch = 2000, giving the rectangle 500,0 to 2500,2000.
			float cw = Math.min(bw, bh * CutActivity.ASPECT), ch = cw / CutActivity.ASPECT;
			r.set((bw - cw) / 2, (bh - ch) / 2, (bw + cw) / 2, (bh + ch) / 2);
		}
		// Clamps to the bitmap, because the frame may extend past the dragged image. If no area
		// overlaps, the method returns null.
		int left = Math.max(0, Math.round(r.left));
		int top = Math.max(0, Math.round(r.top));
		int right = Math.min(src.getWidth(), Math.round(r.right));
		int bottom = Math.min(src.getHeight(), Math.round(r.bottom));
		if (right <= left || bottom <= top) {
			return null;
		}
		return Bitmap.createBitmap(src, left, top, right - left, bottom - top);
	}
}
