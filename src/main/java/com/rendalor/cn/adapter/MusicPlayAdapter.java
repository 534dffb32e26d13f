/*
 * Shows a list of music tracks with a title, a duration and a play icon. The icon depends on
 * whether the track matching BMmanager's current music index is playing. Rows are recycled through
 * a ViewHolder kept in the view tag, and updateAdapterData swaps the list and redraws.
 */
package com.rendalor.cn.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.manager.BMmanager;
import com.rendalor.cn.model.bean.MusicModel;

import java.util.List;

public class MusicPlayAdapter extends BaseAdapter {
    private static final String TAG = "MusicPlayAdapter";
    private LayoutInflater mLyaoutInflater;
    private List<MusicModel> mMusicModelList;
    private Activity mActivity;

    public MusicPlayAdapter(Activity mActivity, List<MusicModel> mMusicModelList) {
        this.mLyaoutInflater = LayoutInflater.from(mActivity);
        this.mMusicModelList = mMusicModelList;
        this.mActivity = mActivity;

    }

    @Override
    public int getCount() {
        return mMusicModelList != null ? mMusicModelList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mMusicModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // A fresh row is inflated without a parent and its three views are looked up once;
        // recycled rows reuse the holder from the tag.
        if (convertView == null) {
            convertView = mLyaoutInflater.inflate(R.layout.music_item, null);
            mViewHolder = new ViewHolder();
            mViewHolder.mItemId = (TextView) convertView.findViewById(R.id.muscic_item_id);
            mViewHolder.mItemTime = (TextView) convertView.findViewById(R.id.music_item_time);
            mViewHolder.mPlayBox = (ImageView) convertView.findViewById(R.id.music_item_play);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        mViewHolder.mItemId.setText(mMusicModelList.get(position).getMusicItemTitle());
        mViewHolder.mItemTime.setText(mMusicModelList.get(position).getMusicItemTime() + "");
        final String playId = mMusicModelList.get(position).getMusicItemId();

        // Shows the playing icon only for the track whose id equals the current music index, and
        // only when a player exists and is playing. Every other case, including having no player,
        // shows the play icon. Each branch sets the icon, so a recycled row never keeps a stale
        // one.
        if ((BMmanager.getBMmanagerInstence(mActivity).getMusicSpecialIndex(mActivity).equals(playId))) {
            // 判断音频播放器是否存在
            if (BMmanager.getBMmanagerInstence(mActivity).getBmPlayer() != null) {
                //判断音频是否在播放
                if (BMmanager.getBMmanagerInstence(mActivity).getBmPlayer().isPlaying()) {
                    mViewHolder.mPlayBox.setImageResource(R.drawable.music_play_unable);
                } else {
                    mViewHolder.mPlayBox.setImageResource(R.drawable.music_play_play);
                }
            } else {
                mViewHolder.mPlayBox.setImageResource(R.drawable.music_play_play);
            }
        } else {
            mViewHolder.mPlayBox.setImageResource(R.drawable.music_play_play);
        }

        return convertView;
    }

    private static class ViewHolder {
        TextView mItemId;
        TextView mItemTime;
        ImageView mPlayBox;
    }


    /**
     * The new list is held as given; a null list makes getCount return 0.
     */
    public void updateAdapterData(List<MusicModel> mMusicModelList) {
        this.mMusicModelList = mMusicModelList;
        notifyDataSetChanged();
    }
}
