package com.lorverix.company.ui.ScrollDownLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Container whose content can be pulled down from the top. The offset is how far the content sits
 * below the top: minOffset when CLOSED, maxOffset when OPENED, exitOffset when EXIT. Progress is
 * (offset - minOffset) / (maxOffset - minOffset): 0 closed, 1 opened, above 1 pulled further down.
 * A vertical drag moves the content while it is pulled down, or while its ContentScrollView is
 * at the top; on release it settles on the nearest state.
 */
public class ScrollDownLayout extends FrameLayout {

	public enum Status {
		OPENED, CLOSED, EXIT
	}

	public interface OnScrollChangedListener {
		void onScrollProgressChanged(float currentProgress);

		void onScrollFinished(Status currentStatus);

		void onChildScroll(int top);
	}

	private int minOffset;
	private int maxOffset;
	private int exitOffset;
	private int offset;
	private boolean isSupportExit;
	private boolean allowHorizontalScroll;
	private OnScrollChangedListener listener;
	private int childTop;
	private float lastX, lastY;
	private int touchSlop;

	public ScrollDownLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMinOffset(int minOffset) {
		this.minOffset = minOffset;
	}

	public void setMaxOffset(int maxOffset) {
		this.maxOffset = maxOffset;
	}

	public void setExitOffset(int exitOffset) {
		this.exitOffset = exitOffset;
	}

	public void setIsSupportExit(boolean isSupportExit) {
		this.isSupportExit = isSupportExit;
	}

	/** When true, mostly horizontal drags are left to the children. */
	public void setAllowHorizontalScroll(boolean allowHorizontalScroll) {
		this.allowHorizontalScroll = allowHorizontalScroll;
	}

	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		this.listener = listener;
	}

	public void setToOpen() {
		finish(maxOffset, Status.OPENED);
	}

	public void setToClosed() {
		finish(minOffset, Status.CLOSED);
	}

	/** Called by ContentScrollView with its scroll position. */
	void onChildScroll(int top) {
		childTop = top;
		if (listener != null) {
			listener.onChildScroll(top);
		}
	}

	private void moveTo(int newOffset) {
		offset = newOffset;
		scrollTo(0, -offset);
		if (listener != null) {
			listener.onScrollProgressChanged((float) (offset - minOffset) / (maxOffset - minOffset));
		}
	}

	private void finish(int newOffset, Status status) {
		moveTo(newOffset);
		if (listener != null) {
			listener.onScrollFinished(status);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getX();
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - lastX;
			float dy = ev.getY() - lastY;
			if (Math.abs(dy) > touchSlop && (!allowHorizontalScroll || Math.abs(dy) > Math.abs(dx))
					&& (offset > minOffset || (dy > 0 && childTop == 0))) {
				lastY = ev.getY();
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			int newOffset = offset + (int) (event.getY() - lastY);
			lastY = event.getY();
			moveTo(Math.max(minOffset, Math.min(newOffset, isSupportExit ? exitOffset : maxOffset)));
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (isSupportExit && offset > (maxOffset + exitOffset) / 2) {
				finish(exitOffset, Status.EXIT);
			} else if (offset > (minOffset + maxOffset) / 2) {
				setToOpen();
			} else {
				setToClosed();
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
