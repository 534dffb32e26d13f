/*
 * Renders a single list row whose icon, text color and tap behaviour depend on the number given at
 * construction. A zero uses selector drawables and shows a toast when tapped. A positive number
 * uses a fixed eye icon and color, and when tapped either calls the DealFollowRecommentListner, if
 * MemberManager holds a non-empty sid, or opens NewLogInActivity. The number and listener are
 * fixed for the item's lifetime and read on each bind and each tap.
 */
package com.rendalor.cn.model.item;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.activity.NewLogInActivity;
import com.rendalor.cn.base.BaseItem;
import com.rendalor.cn.common.ViewHolder;
import com.rendalor.cn.inter.DealFollowRecommentListner;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;

public class FollowButtonItem extends BaseItem {
    DealFollowRecommentListner listener;
   /**
    * Only whether this is zero or positive matters below. A negative value gets the positive
    * styling but the zero tap behaviour (the toast).
    */
   private int  numberPos;
    public FollowButtonItem(DealFollowRecommentListner listener, int number) {
        this.listener = listener;
        numberPos=number;
        CommonUtil.log(1,"log_numberPos",numberPos);
    }

    @Override
    public View onCreateView(View convertView, LayoutInflater inflater) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.follow_button, null);
        // Without an activity no resources can be read, so the inflated row is returned unstyled
        // and without a click listener.
        if (getActivity() == null) return convertView;
            final TextView mTvLookFirend = ViewHolder.get(convertView, R.id.mTvLookFirend);
        final ImageView mivEvey= ViewHolder.get(convertView, R.id.mivEvey);
        RelativeLayout start_look_friend= ViewHolder.get(convertView, R.id.start_look_friend);
        // Both branches set the icon and the text color, so a recycled row never keeps the other
        // state's look.
        if(numberPos==0){
            CommonUtil.log(1,"log_numberPos","icon_eye_no");
            ColorStateList csl=getActivity().getResources().getColorStateList(R.color.follow_selector_tip);
            if(csl!=null)
                mTvLookFirend.setTextColor(csl);
             mivEvey.setImageResource(R.drawable.follow_selector);

        }else{
            CommonUtil.log(1,"log_numberPos","icon_eye");
            mivEvey.setImageResource(R.drawable.icon_eye);
            mTvLookFirend.setTextColor(getActivity().getResources().getColor(R.color.cn_yoga_base_normal_color));
        }

        start_look_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sid is read at tap time rather than at bind time, so logging in or out after
                // the row is drawn changes which path a tap takes.
                if(numberPos>0) {
                    String sid = MemberManager.getInstance().getSid();

                    if (!CommonUtil.isEmpty(sid)) {
                        // The listener is never checked for null, so the item must be constructed
                        // with one whenever numberPos is positive.
                        listener.loadMessage();
                    }  else{
                        getActivity().startActivity(new Intent(getActivity(), NewLogInActivity.class));
                    }
                }else {
                    CommonUtil.showToast(getActivity(),R.string.follow_no_user);
                }
            }
        });
        return convertView;
    }
}
