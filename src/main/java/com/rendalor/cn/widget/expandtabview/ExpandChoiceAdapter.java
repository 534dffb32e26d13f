/*
 * Backs a ListView of text choices in which one entry is highlighted. A Boolean list runs
 * alongside the text list with one flag per item, and getView colors each row from its flag, while
 * mSelectIndex remembers which flag is set. The constructor and updateAdapterData rebuild the
 * flags through initSelectItem, and updateLeftAdapterData moves the highlight. Each row click is
 * forwarded with its position to the OnItemClickListener, which decides whether to move it.
 */
package com.rendalor.cn.widget.expandtabview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendalor.cn.R;

import java.util.ArrayList;

/***
 * 下拉选择框
 */

public class ExpandChoiceAdapter extends BaseAdapter {
    private static final String TAG = "LeftDurationAdapter";
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Holds one flag per text item, true only at the highlighted position. Its size follows the
     * text list only when initSelectItem rebuilds it.
     */
    private ArrayList<Boolean> mBooleanList;
    /**
     * Starts at 0, so a new adapter highlights the first item.
     */
    private int mSelectIndex = 0;
    private OnItemClickListener onItemClickListener;
    private ArrayList<String> mChoiceItemTextList;

    public ExpandChoiceAdapter(Context mContext,  ArrayList<String>  choiceItemTextList) {
        super();
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
        mChoiceItemTextList = choiceItemTextList;
        mBooleanList = new ArrayList<>();

        initSelectItem(mSelectIndex);
    }

    @Override
    public int getCount() {
        return mChoiceItemTextList.size();
    }

    @Override
    public Object getItem(int position) {
        return mChoiceItemTextList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;

        // Rows are recycled. A new row is inflated and its TextView is cached in a ViewHolder tag,
        // while a reused row gets its holder back from the tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.cn_adapter_expand_left_layout, null);
            mViewHolder = new ViewHolder();
            mViewHolder.mTvLeftText = convertView.findViewById(R.id.tv_left_text);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        mViewHolder.mTvLeftText.setText(mChoiceItemTextList.get(position));

        // Both branches set the background and text color, so a recycled row that was highlighted
        // before is repainted with the normal colors.
        if (mBooleanList != null && mBooleanList.size() > 0) {
            if (mBooleanList.get(position)) {
                mViewHolder.mTvLeftText.setBackgroundColor(mContext.getResources().getColor(R.color.yulequan_item_pressed));
                mViewHolder.mTvLeftText.setTextColor(mContext.getResources().getColor(R.color.tab_select_color));
            } else {
                mViewHolder.mTvLeftText.setBackgroundColor(mContext.getResources().getColor(R.color.new_background_color));
                mViewHolder.mTvLeftText.setTextColor(mContext.getResources().getColor(R.color.check_more_topic));
            }
        }

        // The listener is set again on each bind so that the captured position matches the item
        // the recycled row now shows. Clicks are dropped while no listener is set.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });

        return convertView;
    }

    private static class ViewHolder {
        TextView mTvLeftText;
    }

    /**
     * Appends one false per item, then sets the flag at index. For example, three items and index
     * 0 give [true, false, false]. An index at or past the size leaves every flag false. Since
     * this only appends, the caller must clear mBooleanList first.
     */
    private void initSelectItem(int index) {
        if (mChoiceItemTextList != null && mChoiceItemTextList.size() > 0) {
            for (int i = 0; i < mChoiceItemTextList.size(); i++) {
                mBooleanList.add(false);
            }

            if (mBooleanList.size() > 0 && index < mBooleanList.size()) {
                mBooleanList.set(index, true);
            }
        }
    }

    /**
     * Moves the selection and returns true only when it changed. A position of -1 or past the end
     * makes set throw; a stale mSelectIndex after the list shrank is skipped.
     */
    public boolean updateLeftAdapterData(int position) {
        if (mSelectIndex != position) {
            if (mSelectIndex < mBooleanList.size()) {
                mBooleanList.set(mSelectIndex, false);
            }
            mBooleanList.set(position, true);
            mSelectIndex = position;
            notifyDataSetChanged();
            return true;
        } else {
            return false;
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * Swaps in the new list and rebuilds the flags but keeps mSelectIndex. For example, with index
     * 4 selected and a new three-item list, no row is highlighted and mSelectIndex stays 4 until
     * updateLeftAdapterData moves it.
     */
    public void updateAdapterData(ArrayList<String> choiceItemTextList) {
        mChoiceItemTextList = choiceItemTextList;
        mBooleanList.clear();
        initSelectItem(mSelectIndex);
        notifyDataSetChanged();
    }
}
