/*
 * Lists membership privileges as rows with an icon and a title, built from MembersData.DataDetail.
 * Each holder gets the VipCenterCallback through its constructor. A tap logs an analytics event
 * with the host's source and then opens the privilege link through YogaJumpHelper. When the
 * current user's membership is paused, hide_btn=1 is added to the link first.
 */
package com.rendalor.cn.module.paysvip;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.MembersData;
import com.rendalor.h2.ui.vip.VipCenterCallback;
import com.rendalor.h2.util.UserUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class VipPrivilegeAdapter extends BasicAdapter {
    private VipCenterCallback listener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createPrivilegeViewHolder(viewGroup, i);
    }

    /**
     * Every holder receives this listener; when it is null, a tap does nothing.
     */
    public VipPrivilegeAdapter(VipCenterCallback listener) {
        super();
        this.listener = listener;
    }

    public BasicAdapter.BasicViewHolder<MembersData.DataDetail> createPrivilegeViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_privilege, parent, false);
        return new MyViewHolder(itemView, listener);
    }


    /**
     * A static holder cannot reach the adapter's fields, so it keeps its own reference to the
     * listener.
     */
    public static class MyViewHolder extends BasicAdapter.BasicViewHolder<MembersData.DataDetail>{

        SimpleDraweeView icon;
        TextView desc;

        private VipCenterCallback listener;

        public MyViewHolder(@NonNull View itemView, VipCenterCallback listener) {
            super(itemView);
            icon = itemView.findViewById(R.id.sdv_icon);
            desc = itemView.findViewById(R.id.tv_desc);
            this.listener = listener;
        }

        @Override
        public void bind2(MembersData.DataDetail data, int position) {
            desc.setText(data.title);


            // An empty image URL falls back to the default shape drawable.
            if (!TextUtils.isEmpty(data.image)){
                FrescoImageLoader2.setImageUri(icon, data.image);
            }else {
                FrescoImageLoader2.setResImage(icon, R.drawable.shape_default);
            }

            ViewClickHelper.setClickListener(view -> jumpToDetail(data, view), itemView);
        }

        private void jumpToDetail(MembersData.DataDetail data, View view) throws Exception{

            // A missing listener stops both the analytics call and the navigation, since the event
            // source comes from the listener.
            if (listener == null){
                return;
            }


            // Logs the click with the privilege title as its label.
            AnalyticsUtil.trackClickGeneral(listener.getAnalyticsSource(), 210, 0, data.title, 0);


            String url = data.getLink().link_content;
            User currentUser = UserUtil.getCurrentUser();
            if(currentUser !=null && currentUser.getVipPause().is_pause){
                // The separator depends on whether a '?' is present anywhere: "a/b" becomes
                // "a/b?hide_btn=1", and "a/b?x=1" becomes "a/b?x=1&hide_btn=1".
                if(url.contains("?")){
                    url=url+"&hide_btn=1";
                }else{
                    url=url+"?hide_btn=1";
                }
            }

            YogaJumpBean yogaJumpBean = new YogaJumpBean();
            yogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
            yogaJumpBean.mYogaJumpSourceType = data.getLink().link_type;
            // The possibly extended URL fills both the id and the link; the title is left empty.
            yogaJumpBean.mYogaJumpContent.mYogaJumpContentId = url;
            yogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = url;
            yogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = "";

            // prepare() is called before every jump, the same order the challenge adapter uses.
            YogaJumpHelper.prepare();
            YogaJumpHelper.jump(itemView.getContext(),yogaJumpBean,0,false);
        }
    }
}
