package com.rendalor.cn.model.item;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.activity.RecommentUserListActivity;
import com.rendalor.cn.activity.TaPersonalActvity;
import com.rendalor.cn.base.BaseItem;
import com.rendalor.cn.common.ViewHolder;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.model.bean.RecommendUserListBean;
import com.rendalor.cn.utils.CommonUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Horizontal strip of recommended users followed by a "more" tile. num guards the strip so it is
 * built only once for each row view that the list binds while an activity is attached.
 */
public class ThisRecommendPersonItem extends BaseItem {
    private List<RecommendUserListBean> list_result;
    View view;
    LinearLayout mGallery;
    SimpleDraweeView img;
    int num = 0;
    private LayoutInflater mInflater;

    public ThisRecommendPersonItem(List<RecommendUserListBean> list_msg) {
        super();

        list_result = list_msg;
    }

    @Override
    public View onCreateView(View convertView, LayoutInflater inflater) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.rem_person_item, null);
        }

        if (getActivity() == null) {
            return convertView;
        }
        mInflater = LayoutInflater.from(getActivity());
        // Later binds of the same row view skip this block; a new or other recycled convertView
        // gets the strip built again.
        if (num == 0 || mGallery != ViewHolder.get(convertView, R.id.id_gallery)) {

            mGallery = (LinearLayout) ViewHolder.get(convertView, R.id.id_gallery);
            // Clears the gallery first so inflating into a recycled row does not duplicate
            // children.
            mGallery.removeAllViews();

            // The post-increment here plus the one at the end leaves num at 2 after the first
            // build; any non-zero value skips later builds of the same row view.
            CommonUtil.log(1, "log_", num++ + "");
            for (int i = 0; i < list_result.size(); i++) {
                // Final copy of the loop index so the click handler opens the user at this
                // position.
                final int position = i;
                view = mInflater.inflate(R.layout.rem_person_item_item, mGallery, false);

                img = (SimpleDraweeView) view.findViewById(R.id.img_msg);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                ImageView auth_uicon = (ImageView) view.findViewById(R.id.auth_uicon);//认证图标
                img.setController(FrescoUtil.getInstance().getDeafultDraweeController(img,list_result.get(i).getLogo().getSmall()));

                tv_name.setText(list_result.get(i).getNickname());

                mGallery.addView(view);

                img.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        Stat.stat(getActivity(), "241");


                        Intent intent = new Intent();
                        intent.putExtra("tauid", list_result.get(position).getUid() + "");
                        intent.setClass(getActivity(), TaPersonalActvity.class);
                        getActivity().startActivity(intent);


                    }
                });

                // 认证
                if (list_result.get(position).getAuth() < 1) {
                    auth_uicon.setVisibility(View.GONE);
                } else {
                    auth_uicon.setVisibility(View.VISIBLE);
                }


            }
            // The trailing tile opens the full recommended-user list with topictype 4.
            view = mInflater.inflate(R.layout.rem_person_item_item_more, mGallery, false);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            img = (SimpleDraweeView) view.findViewById(R.id.img_msg);
            tv_name.setText("更多");
            mGallery.addView(view);


            img.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    Stat.stat(getActivity(), "242");
                    Intent intent = new Intent(getActivity(), RecommentUserListActivity.class);
                    intent.putExtra("topictype", 4);
                    getActivity().startActivity(intent);
                }
            });


            num = num + 1;
        }
        return convertView;
    }
}
