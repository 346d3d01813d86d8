/*
 * Slides a separate quick-return view down by its own height and out of sight when the grid's
 * content moves one way, and back in when it moves the other. It also shows an optional header
 * when the user drags down from the top. An internal scroll listener, installed in
 * onFinishInflate, first forwards each callback to the listener given through setOnScrollListener.
 * It then compares a computed scroll offset with the previous one to choose a direction. Direction
 * tracking starts only after setQuickReturnView's layout listener has run, and dispatchTouchEvent
 * shows or hides the header before passing each touch on.
 */
package com.lanrinix.outlet.quickreturn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.lanrinix.outlet.util.LogUtil;

public class QuickReturnGridView extends GridView {

	private OnScrollListener listener;
	public View quickReturnView;
	private RelativeLayout mHeader;
	private TranslateAnimation anim;
	private boolean noAnimation;
	private QuickReturnViewType returnViewType;
	private int mQuickReturnHeight;
	/**
	 * Stays -1 until the first global layout after setQuickReturnView, and while it is -1 onScroll
	 * skips direction tracking entirely.
	 */
	private int mCachedVerticalScrollRange = -1;
	private int mLastOffset;
	private int mScrollY;
	/**
	 * Starts true, so the first move in the hiding direction animates the view out.
	 */
	private boolean isOnScreen = true;
	private float firstY;
	private float lastY;
	private boolean refreshing;
	private boolean refreshEnabled;
	private float startY;
	private static final float THRESHOLD = 50f;
	private boolean pulledDown;

	public QuickReturnGridView(Context context) {
		super(context);
		// Not inflated, so onFinishInflate would never install the internal listener.
		onFinishInflate();
	}

	public QuickReturnGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QuickReturnGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setQuickReturnView(final View view) {
		this.quickReturnView = view;
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// Recorded on every layout pass, so the slide distance follows the view's current
				// height.
				mCachedVerticalScrollRange = -1;
				mQuickReturnHeight = view.getHeight();
				mCachedVerticalScrollRange = computeVerticalScrollRange();
			}
		});
	}

	@Override
	public void setOnScrollListener(OnScrollListener scrollListener) {
		// The internal listener from onFinishInflate (called by the code-only constructor too)
		// forwards to this one.
		this.listener = scrollListener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		super.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (listener != null)
					listener.onScrollStateChanged(view, scrollState);
			}

			@Override
			public void onScroll(final AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (listener != null)
					listener.onScroll(view, firstVisibleItem, visibleItemCount,
							totalItemCount);

				Boolean scrollUp = null;
				if (mCachedVerticalScrollRange != -1) {
					int y = getComputedScrollY();
					// For example, previous 300 and new 240 gives true, which slides the view in;
					// 240 then 300 gives false, which hides it. An unchanged offset gives null and
					// starts no animation.
					scrollUp = mScrollY == y ? null : mScrollY > y;
					mScrollY = y;
				}
				if (scrollUp != null) {
					if (scrollUp
							&& !isOnScreen
							&& !noAnimation) {
						// Set before starting, so scroll callbacks during the 200 ms animation
						// cannot start another one; both end handlers clear it.
						noAnimation = true;
						// Moves from mQuickReturnHeight below the resting position back to zero,
						// and fill-after keeps the final position.
						anim = new TranslateAnimation(0, 0,
								mQuickReturnHeight, 0);
						anim.setFillAfter(true);
						anim.setDuration(200L);
						anim.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {

								// Made visible at the start because the hiding animation leaves it
								// GONE.
								quickReturnView.setVisibility(View.VISIBLE);
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {

								isOnScreen = true;
								noAnimation = false;
							}
						});
						quickReturnView.startAnimation(anim);
					} else if (!scrollUp && isOnScreen && !noAnimation) {
						noAnimation = true;
						anim = new TranslateAnimation(0, 0, 0,
								mQuickReturnHeight);
						anim.setFillAfter(true);
						anim.setDuration(200L);
						anim.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {

								isOnScreen = false;
								noAnimation = false;
								// Hidden only after the slide ends, so the motion stays visible;
								// isOnScreen is also updated only here.
								quickReturnView.setVisibility(View.GONE);
							}
						});
						quickReturnView.startAnimation(anim);
					}
				}
			}
		});
	}

	public int getComputedScrollY() {
		int pos = computeVerticalScrollOffset();
		// The offset reported by computeVerticalScrollOffset, shifted by mLastOffset.
		return pos - mLastOffset;
	}

	public void setReturnViewType(QuickReturnViewType type) {
		this.returnViewType = type;
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		LogUtil.debug("devtag", "Y :: " + ev.getRawY());
		float y = ev.getY();
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = ev.getRawY();
			startY = y;
			// A pull can reveal the header only if the gesture began while the first item was
			// visible.
			refreshEnabled = getFirstVisiblePosition() == 0;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// Show the header when pulled down far enough from the top of the grid
			if (y - startY > THRESHOLD
					&& refreshEnabled
					&& !refreshing &&
					mHeader != null && getCount() > 6) {
				mHeader.setVisibility(View.VISIBLE);
			}
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			LogUtil.debug("Action Up");

			LogUtil.debug("first : " + getFirstVisiblePosition() + "last : " + getLastVisiblePosition());
			// Releasing the touch while scrolled past the first item hides the header.
			if(getFirstVisiblePosition()>0 && mHeader != null)
				mHeader.setVisibility(View.GONE);
			refreshing = false;
		}

		// Each event still reaches GridView, so normal scrolling and clicks continue, and its
		// result is returned.
		return super.dispatchTouchEvent(ev);
	}


	public boolean isPulledDown() {
		return pulledDown;
	}

	public void setPulledDown(boolean pulledDown) {
		this.pulledDown = pulledDown;
	}

	public void setHeader(RelativeLayout header) {
		mHeader = header;
	}


}
