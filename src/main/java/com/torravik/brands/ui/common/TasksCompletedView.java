/*
 * Draws a white ring arc for the current progress, with the percentage text in its centre.
 * setProgress stores the value and requests a redraw, and onDraw then computes the arc from that
 * value.
 */
package com.torravik.brands.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条，中间显示百分比
 */
public class TasksCompletedView extends View {
	/**
	 * Fixed at 100, so the progress value is read as a percentage.
	 */
	private int mTotalProgress = 100;
	private int mProgress;
	private Paint mRingPaint;
	private Paint mTextPaint;
	private RectF mOval = new RectF();

	public TasksCompletedView(Context context) {
		this(context, null);
	}

	public TasksCompletedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mRingPaint.setColor(Color.WHITE);
		mRingPaint.setStyle(Paint.Style.STROKE);
		mRingPaint.setStrokeWidth(6);
		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setColor(Color.WHITE);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(30);
	}

	public void setProgress(int progress) {
		mProgress = progress;
		// postInvalidate can be called from a background thread, unlike invalidate.
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// Keeps the ring inside the smaller side, less the 6-pixel stroke width; a 100x80 view
		// gives r = 40 - 6 = 34.
		float r = Math.min(w, h) / 2f - 6;
		mOval.set(w / 2f - r, h / 2f - r, w / 2f + r, h / 2f + r);
		// Starts at the top (-90 degrees) and sweeps clockwise; progress 25 gives a 90-degree arc.
		canvas.drawArc(mOval, -90, 360f * mProgress / mTotalProgress, false, mRingPaint);
		// Shifting the baseline down by a third of the text size roughly centres the digits
		// vertically.
		canvas.drawText(mProgress + "%", w / 2f, h / 2f + mTextPaint.getTextSize() / 3, mTextPaint);
	}
}
