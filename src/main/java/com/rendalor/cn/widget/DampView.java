/*
 * Stretches an externally supplied header layout when the user drags down while this ScrollView's
 * content sits at its top, and springs it back on release. dispatchTouchEvent first lets
 * ScrollView handle the event, then records the header's bounds on DOWN. On MOVE it sets the
 * header's layout height to its down-time bottom plus a damped finger offset. On UP it starts a
 * Scroller that computeScroll replays frame by frame as direct layout calls. setImageView must be
 * called before the first touch, because every handled event reads imageView.
 */
package com.rendalor.cn.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

public class DampView extends ScrollView {

	/**
	 * The layout whose height is stretched and animated; set through setImageView.
	 */
	LinearLayout imageView;

	LinearLayout linearLayout;

	TextView textView1,textView2;

	public void setImageView(LinearLayout imgView) {
		this.imageView = imgView;
	}

	public void setLinearLayout(LinearLayout layout) {
		this.linearLayout = layout;
	}

	public void setTextView1(TextView textView1) {
		this.textView1 = textView1;
	}

	public void setTextView2(TextView textView2) {
		this.textView2 = textView2;
	}

	/**
	 * 触摸时的上一点
	 */
	private float lastTouchY;

	/**
	 * 初始坐标
	 */
	int initialLeft, initialBottom;

	/**
	 * Refreshed from imageView on each handled event. Index 1 is compared with screenLocation[1]
	 * to tell whether the header is aligned with this view's top.
	 */
	private int[] contentLocation = new int[2];

	private int[] screenLocation = new int[2];

	/**
	 * Cleared on DOWN when the header is not aligned. It is set again on the first MOVE that finds
	 * it aligned, which also moves downY to that point, so stretching starts from there. UP forces
	 * it back to true.
	 */
	private boolean atTop = true;

	/**
	 * 图片高
	 */

	int contentHeight;
	/**
	 * 视图宽和高
	 */
	int viewWidth, viewHeight;

	/**
	 * 按下的坐标
	 */
	float downX, downY;

	/**
	 * 当前坐标
	 */
	float touchX, touchY;
	/**
	 * 按下时的坐标
	 */
	DownPosition downPosition;

	/**
	 * Set on UP when the return animation starts, or when a shrink brings the header back to
	 * contentHeight at the top. computeScroll writes heights back only while it is true, and each
	 * MOVE that reaches the top >= 0 branch clears it.
	 */
	boolean pulled;

	/**
	 * 按下时图片的左边和底边位置
	 */
	public final class DownPosition {
		private int left;
		int bottom;

		public DownPosition(int left, int bottom) {
			super();
			this.left = left;
			this.bottom = bottom;
		}

	}

	private Scroller scroller;

	public DampView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Each constructor creates the Scroller that ACTION_UP starts and computeScroll polls.
		scroller = new Scroller(context);
	}

	public DampView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
	}

	public DampView(Context context) {
		super(context);
		scroller = new Scroller(context);
	}

	/**
	 * Normal dispatch always runs first. While the return animation is unfinished, only
	 * ScrollView.onTouchEvent sees the event and its result is returned; otherwise the stretch
	 * logic runs and the event is reported consumed.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		super.dispatchTouchEvent(ev);
		boolean flag = false;
		int action = ev.getAction();
		if (!scroller.isFinished()) {
			flag = super.onTouchEvent(ev);
		} else {

			touchX = ev.getX();
			touchY = ev.getY();

			imageView.getLocationInWindow(contentLocation);// 获取当前View左上角（相对手机窗口）坐标

			this.getLocationOnScreen(screenLocation);// 获取当前View左上角（相对手机屏幕）坐标
			imageView.getTop();
			// Taken before the MOVE branch may refresh contentLocation, so the re-alignment test
			// uses the position from the start of this event.
			int tryTop = contentLocation[1];
			switch (action) {

			case MotionEvent.ACTION_DOWN:

				Log.i("ACTION_DOWN", "ACTION_DOWN");
				// 记录按下时的位置
				if (contentLocation[1] != screenLocation[1]) {
					atTop = false;
				}
				// The bottom at DOWN is the lower bound for grown heights, and contentHeight is
				// the resting height that the UP animation returns to.
				initialLeft = imageView.getLeft();
				initialBottom = imageView.getBottom();

				viewWidth = getWidth();
				viewHeight = getHeight();
				contentHeight = imageView.getHeight();
				// 记录按下时的坐标
				downX = touchX;
				downY = touchY;

				downPosition = new DownPosition(imageView.getLeft(),
						imageView.getBottom());
				break;
			case MotionEvent.ACTION_MOVE:
				if (!atTop && tryTop == screenLocation[1]) {
					downY = touchY;
					atTop = true;
				}
				if (imageView.isShown()) {
					if (imageView.getTop() >= 0) {
						if (downPosition != null) {// 获得移动偏移量
							DownPosition p = downPosition;
							// Finger travel is divided by 2.5 and added to the bottom recorded at
							// DOWN: a bottom of 300 and a 100 px drag give changeY 340.
							float offsetY = touchY - downY;
							int changeY = (int) (p.bottom + offsetY / 2.5f);
							// An upward finger movement while the header is taller than its
							// resting height shrinks it. The content is scrolled back to 0 first,
							// the positions are re-read, and then changeY becomes the new height.
							if ((!pulled && (touchY < lastTouchY))
									&& imageView.getHeight() > contentHeight) {
								this.scrollTo(0, 0);
								imageView
										.getLocationInWindow(contentLocation);// 获取当前View左上角（相对手机窗口）坐标
								getLocationOnScreen(screenLocation);

								ViewGroup.LayoutParams params = imageView
										.getLayoutParams();
								params.height = changeY;
								imageView.setLayoutParams(params);
								if (imageView.getHeight() == contentHeight) {
									if (contentLocation[1] == screenLocation[1])
										pulled = true;
								}
								if (atTop == true
										&& contentLocation[1] != screenLocation[1]) {
									atTop = false;
								}
							}
							// Growth needs changeY between the down-time bottom and 200 px below
							// the current bottom, an aligned header and a downward finger
							// movement. With initialBottom 300 and a current bottom of 340,
							// heights 300 to 540 are accepted.
							if ((changeY >= (initialBottom))
									&& (changeY <= imageView.getBottom() + 200)) {
								if ((contentLocation[1] == screenLocation[1])
										&& touchY > lastTouchY) {

									ViewGroup.LayoutParams params = imageView
											.getLayoutParams();
									params.height = changeY;
									imageView.setLayoutParams(params);
								}

							}
						}
						pulled = false;
					}

				}
				// Saved after every MOVE so the next one can tell the direction by comparing
				// touchY with it.
				lastTouchY = touchY;
				break;
			case MotionEvent.ACTION_UP:
				// Animates from the current (left, bottom) to (0, contentHeight) over 500 ms. A
				// bottom of 380 with contentHeight 300 gives dy -80, and invalidate starts the
				// computeScroll frames.
				if (contentLocation[1] == screenLocation[1]) {// 如果回到到顶部
					pulled = true;
					scroller.startScroll(imageView.getLeft(),
							imageView.getBottom(),
							0 - imageView.getLeft(), contentHeight-imageView.getBottom(), 500);
					invalidate();
				}
				atTop = true;
				break;
			default:
				break;
			}
			flag = true;
		}
		return flag;
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		if (scroller.computeScrollOffset()) {
			int maxX = scroller.getCurrX();
			int maxY = scroller.getCurrY();
			// Each frame lays imageView out with top 0 and its bottom at the animated Y, so the
			// header shrinks on screen without waiting for a layout pass.
			imageView.layout(0, 0, maxX + imageView.getWidth(), maxY);
			invalidate();
			if (pulled == true) {
				// The height is written back to the layout params while the animated bottom
				// is above 200 px, and always on the last step.
				if (maxY > 200 || scroller.isFinished()) {
					ViewGroup.LayoutParams params = imageView
							.getLayoutParams();
					params.height = maxY;
					imageView.setLayoutParams(params);
				}

			}
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {

		super.onScrollChanged(l, t, oldl, oldt);
	}

	/**
	 * ScrollView asks this for the scroll needed to bring a requested or focused child rectangle
	 * into view; returning 0 leaves the scroll position unchanged in those cases.
	 */
	@Override
	protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
		return 0;
	}
}
