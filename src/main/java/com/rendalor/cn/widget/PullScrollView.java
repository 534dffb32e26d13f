/*
 * Turns a downward drag at the top of this ScrollView into a stretch: its first child and a
 * separately set header view are moved by direct layout calls. onInterceptTouchEvent records the
 * start Y and the header's bounds on DOWN. onTouchEvent latches a drag direction on MOVE and,
 * while pulling, shifts the content by half the drag and the header by a quarter of it, within a
 * limit derived from headerHeight. UP plays 200 ms translate animations and lays both views back
 * at their recorded positions. setHeaderView must be called before the first touch.
 */
package com.rendalor.cn.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

import com.rendalor.cn.R;

/**
 * 类PullScrollView:下拉放大滚动布局
 * 
 * 
 */
public class PullScrollView extends ScrollView
{
	/**
	 * 类OnRefreshListener:刷新监听器
	 * 
	 * 
	 */
	public interface OnRefreshListener
	{
	}
	
	/**
	 * 类OnChangeListener:滚动改变监听器
	 * 
	 * 
	 */
	public interface OnChangeListener
	{
	}
	
	/**
	 * 拉伸放大内容视图
	 */
	private View contentView;

	/**
	 * 下拉放大头部视图
	 */
	private View headerView;

	/**
	 * 下拉刷新头部高度
	 */
	private int headerHeight;

	/**
	 * 下拉刷新监听器
	 */
	private OnRefreshListener refreshListener;
	
	private OnChangeListener changeListener;

	/**
	 * 触摸起始点
	 */
	private float touchStartY;

	/**
	 * 头部视图的初始和当前上下边位置
	 */
	private int initalTop, initialBottom, currentTop, currentBottom;

	/**
	 * 滚动状态
	 */
	private State state = State.NORMAL;

	/**
	 * 是否滚动到顶部 标示
	 */
	private boolean scrolledToTop = false;

	/**
	 * 是否消费触摸事件
	 */
	private boolean consumed = false;

	/**
	 * 头布局是否被展开
	 */
	private boolean pulling = false;

	/**
	 * 原始矩形
	 */
	private Rect originalRect = new Rect();

	/**
	 * 滑动方向状态
	 */
	private enum State
	{
		UP, DOWN, NORMAL;
	}

	public PullScrollView(Context context)
	{
		super(context);
		init(context, null);

	}

	public PullScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context, attrs);
	}

	public PullScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * 初始化
	 * 
	 * @param attrs
	 */
	private void init(Context context, AttributeSet attrs)
	{
		// Turns off the platform overscroll effect, so a pull at the top shows only the layout
		// shifts made below.
		setOverScrollMode(OVER_SCROLL_NEVER);
		
		if (attrs != null)
		{
			TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PullScrollView);
			if (ta != null)
			{
				// Header height is -1 if the attribute is absent.
				headerHeight = (int) ta.getDimension(R.styleable.PullScrollView_psv_headerHeight,
					-1);
				ta.recycle();
			}
		}
	}

	public void setHeaderView(View headerView)
	{
		this.headerView = headerView;
	}

	public void setOnRefreshListener(OnRefreshListener listener)
	{
		this.refreshListener = listener;
	}
	
	public void setOnChanageListener(OnChangeListener changeListener)
	{
		this.changeListener = changeListener;
	}

	/**
	 * Only the first child becomes contentView. Without a child, onTouchEvent skips all pull
	 * handling and behaves as a plain ScrollView.
	 */
	@Override
	protected void onFinishInflate()
	{
		if (getChildCount() > 0)
			contentView = getChildAt(0);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);
		// Reaching scroll 0 arms a one-time reset of touchStartY on the next MOVE, so a drag that
		// scrolls up to the top measures the pull from that point rather than from DOWN.
		if (getScrollY() == 0)
		{
			scrolledToTop = true;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// ViewGroup calls this for every DOWN, even when a child takes the gesture, so the start
		// point and header bounds exist before onTouchEvent handles MOVE.
		if(ev.getAction()==MotionEvent.ACTION_DOWN) {
			touchStartY = ev.getY();
			initalTop = currentTop=headerView.getTop();
			initialBottom =currentBottom = headerView.getBottom();
		}
		
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (contentView != null) {
			
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE: {
				// At scroll 0 the direction is decided again from the next nonzero shift.
				if (getScrollY() == 0) {
					state = State.NORMAL;
					if (scrolledToTop == true) {
						scrolledToTop = false;
						touchStartY = event.getY();
					}
				}
				float shift = event.getY() - touchStartY; // 滑动偏移量
				// The direction latches from NORMAL on the first nonzero shift and holds until the
				// scroll returns to 0.
				if ((shift < 0) && (state == State.NORMAL)) // 向上滑
						{
					state = State.UP;
				} else if ((shift > 0) && (state == State.NORMAL)) // 向下滑
						{
					state = State.DOWN;
				}

				if (state == State.UP) {
					shift = (shift < 0 ? shift : 0); // 只处理向上滑过程
					pulling = false;
					consumed = false;
				} else if (state == State.DOWN) {
					// Pulling begins only when the downward drag is at least the current scroll
					// offset: scrollY 0 with shift 30 qualifies, scrollY 50 with shift 30 does
					// not.
					if (getScrollY() <= shift) {
						pulling = true;
						consumed = true;
					}
					shift = (shift < 0 ? 0 : shift); // 只处理向下滑过程
				}

				if (pulling) // 如果已经处于伸展状态则处理缩放操作，否则正常滑动
				{
					if (originalRect.isEmpty()) { // 记忆原始坐标
						originalRect.set(contentView.getLeft(),
								contentView.getTop(), contentView.getRight(),
								contentView.getBottom());
					}

					// 根据滑动距离计算拉伸偏移
					float scale = 0.5f * 0.5f * shift;
					Log.d("move", "mInitTop="+initalTop+"  mInitBottom"+initialBottom+"**mCurrentTop="+currentTop+"  mCurrentBottom="+currentBottom);
					// With shift 80 the header edges move by 0.25*80 = 20 and the content by
					// 0.5*80 = 40, both measured from positions recorded before the pull.
					currentTop=(int) (initalTop+scale);
					currentBottom=(int) (initialBottom+scale);
					shift = 0.5f * shift;
					// The limit is the header's moved bottom minus headerHeight. With a bottom of
					// 420 and headerHeight 300, layouts happen only while the content top is at
					// most 120.
					int maxHeight=currentBottom-headerHeight;
					int top = (int) (originalRect.top + shift);
					int bottom = (int) (originalRect.bottom + shift);
					
					// 顶部超过限制时不再拉伸
					if(top<=maxHeight) {
						contentView.layout(originalRect.left, top,
								originalRect.right, bottom);
						headerView.layout( headerView.getLeft(), currentTop, headerView.getRight(),  currentBottom);
					}

				}
			}
			
				break;

			case MotionEvent.ACTION_UP: // 抬起手掌上移动画恢复原始坐标
				// Only a pull that recorded originalRect is undone. tHeight is how far the header
				// top moved, and the header animation runs from that offset to 0.
				if (!originalRect.isEmpty() && pulling == true) {
					// 伸展距离
					int tHeight = Math.abs(initalTop-currentTop);
					
					// Both animations last 200 ms. The layout calls that follow place the views at
					// their original bounds at once, and the animations draw the move back from
					// the translated offsets.
					TranslateAnimation ta = new TranslateAnimation(0, 0,tHeight, 0);	
					ta.setDuration(200);

					TranslateAnimation childAnim = new TranslateAnimation(0, 0, contentView.getTop(), originalRect.top);
					childAnim.setDuration(200);
					//回滚子view
					contentView.startAnimation(childAnim);
					//回滚头view
					headerView.startAnimation(ta);
					
					headerView.layout(headerView.getLeft(), initalTop, headerView.getRight(), initialBottom);
					contentView.layout(originalRect.left, originalRect.top,
							originalRect.right, originalRect.bottom);
					// Emptied so the next pull records fresh bounds.
					originalRect.setEmpty();

					
				}

				if (getScrollY() == 0) {
					state = State.NORMAL;
				}
				pulling = false;
				consumed = false;
				break;
			default:
				break;
			}
		}
		// During a pull the event is reported consumed without ScrollView scrolling; otherwise
		// ScrollView handles it as usual.
		return consumed || super.onTouchEvent(event);
	}
}
