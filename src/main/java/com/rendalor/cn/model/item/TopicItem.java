/*
 * Binds one post, held as a JSONObject, into a recycled list row. onCreateView inflates the row if
 * needed, caches its child views in fields, then initData fills them from the JSON: author badge,
 * title and content visibility, a one-, two- or three-image grid, and the like state. Taps on the
 * avatar or on the row start other activities. Because rows are reused, each branch sets
 * visibility explicitly. Nothing is looked up or bound when getActivity() returns null, and an
 * exception during binding is printed and stops the remaining bindings.
 */
package com.rendalor.cn.model.item;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.activity.TaPersonalActvity;
import com.rendalor.cn.module.topic.TopicDetailsActivity;
import com.rendalor.cn.base.BaseItem;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicItem extends BaseItem{


    /**
     * Pixel widths for the one-, two- and three-image layouts: full screen width, half and a
     * third, recomputed on each bind; on a 1080 px screen they are 1080, 540 and 360.
     */
    private int mImageWidth1 = 0;
    private int mImageWidth2 = 0;
    private int mImageWidth3 = 0;

    private FrameLayout mFLAttachImg;
    private SimpleDraweeView mSdvAttachImg1;
    private SimpleDraweeView mSdvAttachImg2_1;
    private SimpleDraweeView mSdvAttachImg2_2;
    private SimpleDraweeView mSdvAttachImg3_1;
    private SimpleDraweeView mSdvAttachImg3_2;
    private SimpleDraweeView mSdvAttachImg3_3;

    private LinearLayout mLLAttachImg2;
    private LinearLayout mLLAttachImg3;
    private TextView mTvAttachImgCount;

    private CheckBox select_post;
    private ImageView yulequan_status;
    private SimpleDraweeView yulequan_uicon;
    private TextView yulequan_uname;
    private TextView yulequan_send_time;
    private ImageView yulequan_title_icon;
    private TextView yulequan_title;
    private TextView yulequan_content;
    private ImageView yulequan_content_tag_icon;
    private ImageView yulequan_tag_icon;
    private TextView yulequan_from;
    private TextView yulequan_like;
    private ImageView yulequan_liked;
    private TextView yulequan_comment;

    /**
     * Stores the post in the inherited mJson field, which initData reads on every bind.
     */
    public TopicItem(JSONObject json){
        this.mJson = json;
    }

    @Override
    public View onCreateView(View convertView, LayoutInflater inflater) {

        // A recycled row is reused as it is; the views are looked up again on every call, so the
        // fields always point into the row being bound.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_hottopic_list, null);

        }

        final Activity activity =getActivity();
        // Lookup and binding happen only with an activity, since initData uses it for intents,
        // strings and resources; without one the row is returned unfilled.
        if (activity != null) {
            mImageWidth1 = activity.getResources().getDisplayMetrics().widthPixels;
            mImageWidth2 = activity.getResources().getDisplayMetrics().widthPixels / 2;
            mImageWidth3 = activity.getResources().getDisplayMetrics().widthPixels / 3;

            mFLAttachImg = (FrameLayout) convertView.findViewById(R.id.fl_attach_img);
            mSdvAttachImg1 = (SimpleDraweeView) convertView.findViewById(R.id.sdv_attach_img_1);
            mSdvAttachImg2_1 = (SimpleDraweeView) convertView.findViewById(R.id.sdv_attach_img_2_1);
            mSdvAttachImg2_2 = (SimpleDraweeView) convertView.findViewById(R.id.sdv_attach_img_2_2);
            mSdvAttachImg3_1 = (SimpleDraweeView) convertView.findViewById(R.id.sdv_attach_img_3_1);
            mSdvAttachImg3_2 = (SimpleDraweeView) convertView.findViewById(R.id.sdv_attach_img_3_2);
            mSdvAttachImg3_3 = (SimpleDraweeView) convertView.findViewById(R.id.sdv_attach_img_3_3);
            mLLAttachImg2 = (LinearLayout) convertView.findViewById(R.id.ll_attach_img_2);
            mLLAttachImg3 = (LinearLayout) convertView.findViewById(R.id.ll_attach_img_3);
            mTvAttachImgCount = (TextView) convertView.findViewById(R.id.tv_attach_img_count);

            select_post = (CheckBox) convertView.findViewById(R.id.select_post);

            yulequan_status = (ImageView) convertView.findViewById(R.id.yulequan_status);
            yulequan_uicon = (SimpleDraweeView) convertView.findViewById(R.id.yulequan_uicon);
            yulequan_uname = (TextView) convertView.findViewById(R.id.yulequan_uname);
            yulequan_send_time = (TextView) convertView.findViewById(R.id.yulequan_send_time);
            yulequan_title_icon = (ImageView) convertView.findViewById(R.id.yulequan_title_icon);
            yulequan_title = (TextView) convertView.findViewById(R.id.yulequan_title);
            yulequan_content = (TextView) convertView.findViewById(R.id.yulequan_content);
            yulequan_content_tag_icon = (ImageView) convertView.findViewById(R.id.yulequan_content_tag_icon);
            yulequan_tag_icon = (ImageView) convertView.findViewById(R.id.yulequan_tag_icon);
            yulequan_from = (TextView) convertView.findViewById(R.id.yulequan_from);
            yulequan_like = (TextView) convertView.findViewById(R.id.yulequan_like);
            yulequan_comment = (TextView) convertView.findViewById(R.id.yulequan_comment);
            yulequan_liked = (ImageView) convertView.findViewById(R.id.yulequan_liked);

            // Runs after every field is assigned because initData uses them directly.
            initData(convertView);
        }

        return convertView;
    }

    private void initData(View view){

        try {
            JSONObject jsonObject = this.mJson;

            String userlogo = jsonObject.optString("userLogo");

            // In this list the selection checkbox is always hidden and the send time always shown.
            select_post.setVisibility(View.GONE);
            yulequan_send_time.setVisibility(View.VISIBLE);

                // The avatar loads userLogo through the shared Fresco helper; tapping it opens
                // TaPersonalActvity with userId passed as a string under "tauid" (a missing id
                // becomes "0").
                yulequan_uicon.setController(FrescoUtil.getInstance().getDeafultDraweeController(yulequan_uicon, userlogo));
                final int userId = jsonObject.optInt("userId");
                yulequan_uicon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("tauid", userId + "");
                        intent.setClass(getActivity(), TaPersonalActvity.class);
                        getActivity().startActivity(intent);
                    }
                });



            yulequan_uname.setText(jsonObject.optString("username"));

            int auth = jsonObject.optInt("auth");
            int artist = jsonObject.optInt("artist");
            int member_level = jsonObject.optInt("member_level");

            // Badge priority: auth 1 wins over artist 1, which wins over member_level; levels 2 to
            // 5 each pick their own drawable, and any other level above 1 hides the badge.
            // Example: auth 0, artist 0, member_level 4 shows cn_person_svip.
            if (auth == 1 || artist == 1 || member_level > 1) {
                yulequan_status.setVisibility(View.VISIBLE);
                if (auth == 1) {
                    yulequan_status.setImageResource(R.drawable.cn_person_auth);
                } else if (artist == 1) {
                    yulequan_status.setImageResource(R.drawable.cn_person_famous);
                } else if (member_level > 1) {
                    switch (member_level) {
                        case 2:
                            yulequan_status.setImageResource(R.drawable.cn_person_vip);
                            break;
                        case 3:
                            yulequan_status.setImageResource(R.drawable.cn_person_vip_year);
                            break;
                        case 4:
                            yulequan_status.setImageResource(R.drawable.cn_person_svip);
                            break;
                        case 5:
                            yulequan_status.setImageResource(R.drawable.cn_person_svip_year);
                            break;
                        default:
                            yulequan_status.setVisibility(View.GONE);
                            break;
                    }
                }
            } else {
                yulequan_status.setVisibility(View.GONE);
            }

            yulequan_send_time.setText(jsonObject.optString("createTime"));


            int tag = jsonObject.optInt("tag");

            // Tag 1 starts with the title icon visible; any other tag hides all three tag icons
            // and skips the block below.
            if (tag == 1) {
                yulequan_title_icon.setVisibility(View.VISIBLE);
            } else {
                yulequan_title_icon.setVisibility(View.GONE);
                yulequan_content_tag_icon.setVisibility(View.GONE);
                yulequan_tag_icon.setVisibility(View.GONE);
            }

            if(tag == 1){
                String title = jsonObject.optString("title").trim();
                String content = jsonObject.optString("content");

                // For a tagged post the icons depend on which text exists: neither title nor
                // content shows only the standalone tag icon, content alone shows the content tag
                // icon, and a title, with or without content, shows the title icon.
                if (CommonUtil.isEmpty(title) && CommonUtil.isEmpty(content)) {
                    yulequan_title_icon.setVisibility(View.GONE);
                    yulequan_content_tag_icon.setVisibility(View.GONE);
                    yulequan_tag_icon.setVisibility(View.VISIBLE);
                } else {
                    yulequan_tag_icon.setVisibility(View.GONE);
                    if (CommonUtil.isEmpty(title) && !CommonUtil.isEmpty(content)) {
                        // With only content, the title view is hidden here; the title block below
                        // hides it again because the trimmed title is empty.
                        yulequan_title.setVisibility(View.GONE);
                        yulequan_content_tag_icon.setVisibility(View.VISIBLE);
                    } else if (!CommonUtil.isEmpty(title) && CommonUtil.isEmpty(content)) {
                        yulequan_title_icon.setVisibility(View.VISIBLE);
                        yulequan_content_tag_icon.setVisibility(View.GONE);
                    } else {
                        yulequan_title_icon.setVisibility(View.VISIBLE);
                        yulequan_content_tag_icon.setVisibility(View.GONE);
                    }
                }
            }


            // The title is read again and trimmed; empty hides the view, and a tagged post gets a
            // leading space, so "Hello" becomes " Hello".
            String title = jsonObject.optString("title").trim();

            if (CommonUtil.isEmpty(title)) {
                yulequan_title.setVisibility(View.GONE);
            } else {
                if (tag == 1){
                    title = " " + title;
                }
                yulequan_title.setText(title);
                yulequan_title.setVisibility(View.VISIBLE);
            }

            String content = jsonObject.optString("content");

            // Content follows the same rule as the title but is not trimmed.
            if (CommonUtil.isEmpty(content)) {
                yulequan_content.setVisibility(View.GONE);
            } else {
                if (tag == 1){
                    content = " " + content;
                }
                yulequan_content.setText(content);
                yulequan_content.setVisibility(View.VISIBLE);
            }


            //----------------------------------图片处理部分-----------------------------------\

            JSONObject figure_obj = new JSONObject(jsonObject.optString("figure", "{}"));




            // The "figure" field is read as text and parsed into its own object, defaulting to
            // "{}" when absent; a parse failure goes to the outer catch, so counts, like state and
            // the row click stay unbound. Its total picks the layout and its list supplies the
            // URLs.
            int imageCount = figure_obj.optInt("total");
            if (imageCount > 0) {
                mFLAttachImg.setVisibility(View.VISIBLE);
                // Above three images a count label is shown, formatted from
                // yulequan_image_total_hint with the total, because the grid shows at most three
                // thumbnails.
                if (imageCount > 3) {

                    String imageCountStr = String.format(getActivity().getString(R.string.yulequan_image_total_hint), imageCount);
                    mTvAttachImgCount.setText(imageCountStr);
                    mTvAttachImgCount.setVisibility(View.VISIBLE);

                } else {
                    mTvAttachImgCount.setVisibility(View.GONE);
                }

                // total picks the container: 1 the single image, 2 the pair row, 3 or more the
                // three-image row.
                switch (imageCount) {
                    case 1:
                        mSdvAttachImg1.setVisibility(View.VISIBLE);
                        mLLAttachImg2.setVisibility(View.GONE);
                        mLLAttachImg3.setVisibility(View.GONE);
                        break;
                    case 2:
                        mSdvAttachImg1.setVisibility(View.GONE);
                        mLLAttachImg2.setVisibility(View.VISIBLE);
                        mLLAttachImg3.setVisibility(View.GONE);
                        break;
                    default:
                        mSdvAttachImg1.setVisibility(View.GONE);
                        mLLAttachImg2.setVisibility(View.GONE);
                        mLLAttachImg3.setVisibility(View.VISIBLE);
                        break;
                }

                JSONArray strings = figure_obj.optJSONArray("list");

                // Thumbnails are filled by the length of list, which need not equal total, and
                // only indices 0 to 2 are used. Each URL is requested from
                // CommonUtil.getSpeicalImageBywh at a square size matching its slot, and the view
                // is fixed to a 1:1 aspect ratio.
                for (int i = 0; strings != null && strings.length() > 0 && i < strings.length(); i++) {
                    switch (i) {
                        case 0:
                            if (strings.length() == 1) {
                                String mUrl = CommonUtil.getSpeicalImageBywh(strings.optString(0), mImageWidth1, mImageWidth1);
                                mSdvAttachImg1.setAspectRatio(1.0f);
                                mSdvAttachImg1.setController(FrescoUtil.getInstance().getDeafultDraweeController(mSdvAttachImg1, mUrl));
                            }else if(strings.length() == 2){
                                String mUrl = CommonUtil.getSpeicalImageBywh(strings.optString(0), mImageWidth2, mImageWidth2);
                                mSdvAttachImg2_1.setAspectRatio(1.0f);
                                mSdvAttachImg2_1.setController(FrescoUtil.getInstance().getDeafultDraweeController(mSdvAttachImg2_1, mUrl));
                            } else {
                                // In the three-image layout the first slot requests twice the
                                // third width, e.g. 720 px on a 1080 px screen, while the other
                                // two request 360 px.
                                String mUrl = CommonUtil.getSpeicalImageBywh(strings.optString(0), mImageWidth3 * 2, mImageWidth3 * 2);
                                mSdvAttachImg3_1.setAspectRatio(1.0f);
                                mSdvAttachImg3_1.setController(FrescoUtil.getInstance().getDeafultDraweeController(mSdvAttachImg3_1, mUrl));
                            }
                            break;
                        case 1:
                            if (strings.length() == 1) {
                                break;
                            }
                            if(strings.length() == 2){
                                String mUrl = CommonUtil.getSpeicalImageBywh(strings.optString(1), mImageWidth2, mImageWidth2);
                                mSdvAttachImg2_2.setAspectRatio(1.0f);
                                mSdvAttachImg2_2.setController(FrescoUtil.getInstance().getDeafultDraweeController(mSdvAttachImg2_2, mUrl));
                            } else {
                                String mUrl = CommonUtil.getSpeicalImageBywh(strings.optString(1), mImageWidth3, mImageWidth3);
                                mSdvAttachImg3_2.setAspectRatio(1.0f);
                                mSdvAttachImg3_2.setController(FrescoUtil.getInstance().getDeafultDraweeController(mSdvAttachImg3_2, mUrl));
                            }
                            break;
                        case 2:
                            // Index 2 only exists for lists of three or more, so shorter lists
                            // leave the third slot untouched.
                            if (strings.length() == 1 || strings.length() == 2) {
                                break;
                            }
                            String mUrl = CommonUtil.getSpeicalImageBywh(strings.optString(2), mImageWidth3, mImageWidth3);
                            mSdvAttachImg3_3.setAspectRatio(1.0f);
                            mSdvAttachImg3_3.setController(FrescoUtil.getInstance().getDeafultDraweeController(mSdvAttachImg3_3, mUrl));
                            break;
                        default:
                            break;
                    }
                }
            } else {
                mFLAttachImg.setVisibility(View.GONE);
            }


            // The source line is always hidden for this item.
            yulequan_from.setVisibility(View.GONE);

            // Counts are shown as text; a missing field shows 0 because optInt defaults to 0.
            yulequan_like.setText(jsonObject.optInt("liked") + "");
            yulequan_comment.setText(jsonObject.optInt("reply") + "");

            Resources resources = getActivity().getResources();
            ColorStateList Like = resources.getColorStateList(R.color.cn_topic_like_selected_color);
            ColorStateList unlike = resources.getColorStateList(R.color.cn_textview_remind_color);

            int like = jsonObject.optInt("isLike");
            final int postId = jsonObject.optInt("postId");

            // isLike 1 shows the pressed drawable and the selected color; any other value,
            // including a missing one, shows the normal state.
            if (like == 1) {
                yulequan_liked.setImageResource(R.drawable.session_like_press);
                yulequan_like.setTextColor(Like);
            } else {
                yulequan_liked.setImageResource(R.drawable.action_like_normal);
                yulequan_like.setTextColor(unlike);
            }

            // Tapping the whole row opens TopicDetailsActivity with postId as a string and
            // topictype 4, expecting a result under request code 1002; an exception while starting
            // it is ignored.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        Intent intent = new Intent(getActivity(), TopicDetailsActivity.class);
                        intent.putExtra("postId", postId + "");
                        intent.putExtra("topictype", 4);
                        getActivity().startActivityForResult(intent, 1002);
                    }catch (Exception e){

                    }
                }
            });

        } catch (Exception e) {
            // Any earlier failure leaves the rest of this row's fields as the recycled row had
            // them.
            e.printStackTrace();
        }

    }
}
