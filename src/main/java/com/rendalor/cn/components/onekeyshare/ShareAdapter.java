/*
 * RecyclerView adapter for the share sheet that turns each ShareListBean into an icon and label
 * and forwards taps to a single listener. The item layout is chosen from the list size, using the
 * same more-than-five threshold the dialog uses for its layout manager. The free tag can appear
 * only on the moments item, and only when enabled at construction.
 */
package com.rendalor.cn.components.onekeyshare;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.SharePlatformBase;
import com.rendalor.cn.utils.SharePlatformBase2;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.ui.widget.AttributeTextView;

//支持不同样式的分享布局
public class ShareAdapter extends BasicAdapter<ShareListBean> {

    /**
     * Fixed at construction; the no-argument constructor leaves it false.
     */
    private boolean showFreeTag;

    public interface OnShareClickListener {
        void shareClick(ShareListBean bean);
    }

    /**
     * May be null, in which case taps are ignored.
     */
    private OnShareClickListener shareClickListener;

    public ShareAdapter() {
        super();
    }

    public ShareAdapter(boolean showFreeTag) {
        super();
        this.showFreeTag = showFreeTag;
    }

    public void setItemClickListener(OnShareClickListener clickListener) {
        this.shareClickListener = clickListener;
    }

    @Override
    public BasicViewHolder<ShareListBean> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Checked for each new holder, so all holders in one list share a layout: more than five
        // items use the row layout, and five or fewer use the grid layout.
        if (getItems().size() > 5) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_platform, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_platform_grid, parent, false);
        }
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends BasicAdapter.BasicViewHolder<ShareListBean> {
        ImageView iconView;
        TextView nameView;
        AttributeTextView freeTagView;

        public MyViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_platform);
            nameView = itemView.findViewById(R.id.tv_platform);
            freeTagView = itemView.findViewById(R.id.tv_share_free);
        }

        @Override
        public void bind2(final ShareListBean model, int position) {
            // Reset first because holders are recycled; otherwise a tag shown for moments would
            // stay on another platform's row.
            freeTagView.setVisibility(View.GONE);
            if (WechatMoments.NAME.equals(model.platformName)) {
                iconView.setImageResource(R.drawable.icon_share_pyq);
                nameView.setText(itemView.getContext().getString(R.string.wechat_moments));
                // Only the moments item ever shows the tag.
                if (showFreeTag)
                    freeTagView.setVisibility(View.VISIBLE);
            } else if (Wechat.NAME.equals(model.platformName)) {
                iconView.setImageResource(R.drawable.icon_share_wx);
                nameView.setText(itemView.getContext().getString(R.string.wechat_friend));
            } else if (SharePlatformBase.NAME.equals(model.platformName)) {
                iconView.setImageResource(R.drawable.icon_share_xcx);
                nameView.setText(itemView.getContext().getString(R.string.weight_group));
            } else if (SinaWeibo.NAME.equals(model.platformName)) {
                iconView.setImageResource(R.drawable.icon_share_wb);
                nameView.setText(itemView.getContext().getString(R.string.sina_blog));
            } else if (QQ.NAME.equals(model.platformName)) {
                iconView.setImageResource(R.drawable.icon_share_qq);
                nameView.setText(itemView.getContext().getString(R.string.qq));
            } else if (SharePlatformBase2.platformTag.equals(model.platformName)) {
                iconView.setImageResource(R.drawable.icon_share_rendalor);
                nameView.setText(itemView.getContext().getString(R.string.app_name));
            }
            // Set again on every bind, so a tap sends the model currently shown rather than the
            // one the holder was first bound to.
            ViewClickHelper.setOnClickListener(v -> {
                if (shareClickListener != null) {
                    shareClickListener.shareClick(model);
                }
            }, itemView);
        }
    }
}
