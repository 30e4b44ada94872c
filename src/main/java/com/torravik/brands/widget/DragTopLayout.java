package com.torravik.brands.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 顶部面板可展开、收起的布局：第一个子视图是顶部面板，第二个是内容。
 * 开始时面板收起。展开/收起在下一帧完成（相当于动画结束），完成后通知PanelListener，
 * 因此toggleTopView之后立刻读isOpen得到的仍是切换前的状态。
 */
public class DragTopLayout extends LinearLayout {

	public enum PanelState {
		COLLAPSED, EXPANDED, SLIDING
	}

	public interface PanelListener {
		void onPanelStateChanged(PanelState panelState);

		void onSliding(float ratio);

		void onRefresh();
	}

	private PanelState panelState = PanelState.COLLAPSED;
	private PanelListener panelListener;
	private boolean touchMode = true;
	private boolean overDrag = true;

	public DragTopLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public DragTopLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() > 0) {
			getChildAt(0).setVisibility(View.GONE);
		}
	}

	public DragTopLayout listener(PanelListener panelListener) {
		this.panelListener = panelListener;
		return this;
	}

	/**
	 * 是否可以用手指拖动面板（这里面板只通过代码开合）
	 */
	public DragTopLayout setTouchMode(boolean touchMode) {
		this.touchMode = touchMode;
		return this;
	}

	public DragTopLayout setOverDrag(boolean overDrag) {
		this.overDrag = overDrag;
		return this;
	}

	public boolean isOpen() {
		return panelState == PanelState.EXPANDED;
	}

	public void toggleTopView() {
		if (isOpen()) {
			closeTopView(true);
		} else {
			openTopView(true);
		}
	}

	private void openTopView(boolean anim) {
		moveTo(PanelState.EXPANDED, anim);
	}

	public void closeTopView(boolean anim) {
		moveTo(PanelState.COLLAPSED, anim);
	}

	private void moveTo(final PanelState state, boolean anim) {
		if (anim) {
			post(new Runnable() {
				public void run() {
					setPanelState(state);
				}
			});
		} else {
			setPanelState(state);
		}
	}

	private void setPanelState(PanelState state) {
		if (getChildCount() > 0) {
			getChildAt(0).setVisibility(state == PanelState.EXPANDED ? View.VISIBLE : View.GONE);
		}
		if (panelState == state) {
			return;
		}
		panelState = state;
		if (panelListener != null) {
			panelListener.onSliding(state == PanelState.EXPANDED ? 1f : 0f);
			panelListener.onPanelStateChanged(state);
		}
	}
}
