/*
 * Popup content for the tab: a ListView backed by ExpandChoiceAdapter and a separate mViewDark
 * view, inflated together into this layout. The view registers itself as the adapter's click
 * listener, so a row click moves the highlight and reports the chosen position and text to an
 * OnSelectListener. show and hide run the enter and exit animations, and hide also dismisses the
 * given PopupWindow once the list's exit animation ends. The text list must be in place before
 * initialization because the adapter is built from it.
 */
package com.rendalor.cn.widget.expandtabview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.rendalor.cn.R;

import java.util.ArrayList;

/***
 * 下拉选择框
 */

public class ExpandChoiceView extends RelativeLayout implements ViewBaseAction, ExpandChoiceAdapter.OnItemClickListener {
    private static final String TAG = "ExpandChoiceView";
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ListView mLVExpand;
    private ExpandChoiceAdapter mLeftDurationAdapter;
    private OnSelectListener mOnSelectListener;
    private View mViewDark;
    private ArrayList<String> mChoiceItemTextList;

    /**
     * The list is stored before initRelativeLayout because initData hands it to the adapter.
     */
    public ExpandChoiceView(Context context, ArrayList<String> choiceItemTextList) {
        super(context);
        mChoiceItemTextList = choiceItemTextList;
        initRelativeLayout(context);
    }

    /**
     * Order matters: initView finds mLVExpand, initData builds the adapter, and initListener needs
     * both to attach the adapter and register this view as its click listener.
     */
    private void initRelativeLayout(Context context) {
        mContext = context;
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLayoutInflater.inflate(R.layout.cn_expand_listview_layout, this, true);
        mLVExpand = findViewById(R.id.lv_expand);
        mViewDark = findViewById(R.id.view_dark);
    }

    private void initData() {
        mLeftDurationAdapter = new ExpandChoiceAdapter(mContext, mChoiceItemTextList);
    }

    private void initListener() {
        mLVExpand.setAdapter(mLeftDurationAdapter);
        mLeftDurationAdapter.setOnItemClickListener(this);
    }

    public ExpandChoiceAdapter getmLeftDurationAdapter() {
        return mLeftDurationAdapter;
    }

    /**
     * Both views animate out, and the dismissal waits for the end of the list's animation, so the
     * popup still reports itself as showing meanwhile. Nothing happens if either view is missing.
     */
    @Override
    public void hide(final PopupWindow mPopWindow) {
        if (mLVExpand != null && mViewDark != null) {
            mViewDark.setVisibility(INVISIBLE);
            mViewDark.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.cn_popup_view_hidden_anim));
            Animation mLVExpandAnimation = AnimationUtils.loadAnimation(mContext, R.anim.cn_popup_hidden_anim);
            mLVExpand.startAnimation(mLVExpandAnimation);
            mLVExpandAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Posting runs dismiss in a later pass of the list's message queue instead of
                    // inside the animation callback.
                    mLVExpand.post(new Runnable() {
                        @Override
                        public void run() {
                            mPopWindow.dismiss();
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    @Override
    public void show() {
        if (mLVExpand != null && mViewDark != null) {
            mViewDark.setVisibility(VISIBLE);
            mViewDark.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.cn_popup_view_show_anim));
            mLVExpand.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.cn_popup_show_anim));
        }
    }

    /**
     * Without an OnSelectListener, a click changes nothing, not even the highlight. The text sent
     * is the adapter's item at the clicked position, so it follows whatever list the adapter last
     * received.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (mOnSelectListener != null && mLeftDurationAdapter != null
                && mLeftDurationAdapter.getCount() > 0) {
            mLeftDurationAdapter.updateLeftAdapterData(position);
            mOnSelectListener.getShowingText(position, (String) mLeftDurationAdapter.getItem(position));
        }
    }

    public interface OnSelectListener {
        public void getShowingText(int position, String showText);
    }

    /**
     * Keeps this view's copy and the adapter's list in step. The adapter keeps its selected index
     * across the swap.
     */
    public void setmChoiceItemTextList(ArrayList<String> choiceItemTextList) {
        mChoiceItemTextList = choiceItemTextList;
        mLeftDurationAdapter.updateAdapterData(choiceItemTextList);
    }

    public void setOnSelectListener(OnSelectListener pOnSelectListener) {
        mOnSelectListener = pOnSelectListener;
    }

    public ArrayList<String> getmChoiceItemTextList() {
        return mChoiceItemTextList;
    }
}
