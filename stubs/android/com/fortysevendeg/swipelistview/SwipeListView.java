/*
 * Stand-in for the SwipeListView library (no registry serves it), written from the app's calls. Swipe
 * gestures do nothing: a tap on a row's front view (id swipelist_frontview) reports onClickFrontView,
 * a tap on its back view (id swipelist_backview) reports onClickBackView; openAnimate shows the back
 * view in place of the front one and closeAnimate shows the front view again.
 */
package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class SwipeListView extends ListView {

	private BaseSwipeListViewListener listener = new BaseSwipeListViewListener();

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
				if (isOpen(row)) {
					listener.onClickBackView(position);
				} else {
					listener.onClickFrontView(position);
				}
			}
		});
	}

	public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
		this.listener = listener;
	}

	// The swipe settings are accepted and have no effect: this stand-in does not swipe.
	public void setSwipeMode(int swipeMode) {}
	public void setSwipeActionLeft(int swipeActionLeft) {}
	public void setSwipeActionRight(int swipeActionRight) {}
	public void setOffsetLeft(float offsetLeft) {}
	public void setOffsetRight(float offsetRight) {}
	public void setAnimationTime(long animationTime) {}
	public void setSwipeOpenOnLongPress(boolean swipeOpenOnLongPress) {}

	public void openAnimate(int position) {
		show(getChildAt(position - getFirstVisiblePosition()), true);
		listener.onOpened(position, false);
	}

	public void closeAnimate(int position) {
		show(getChildAt(position - getFirstVisiblePosition()), false);
		listener.onClosed(position, false);
	}

	public void closeOpenedItems() {
		for (int i = 0; i < getChildCount(); i++) {
			if (isOpen(getChildAt(i))) {
				closeAnimate(getFirstVisiblePosition() + i);
			}
		}
	}

	private View part(View row, String name) {
		int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
		return row == null ? null : row.findViewById(id);
	}

	private boolean isOpen(View row) {
		View back = part(row, "swipelist_backview");
		return back != null && back.getVisibility() == VISIBLE;
	}

	private void show(View row, boolean open) {
		View front = part(row, "swipelist_frontview");
		View back = part(row, "swipelist_backview");
		if (front != null && back != null) {
			front.setVisibility(open ? GONE : VISIBLE);
			back.setVisibility(open ? VISIBLE : GONE);
		}
	}
}
