/*
 * Builds one row of a reply-message list from a JSON record, inflating reply_message_item when no
 * recycled view is passed in. It fills the user name, badges, comment text, relative time, avatar
 * and a preview of the replied post from the record's fields. Required fields are read with
 * getString/getInt and optional ones with opt methods, so an absent required field ends the
 * binding early. Tapping the avatar opens either the current user's own profile or another user's
 * profile. Tapping the row opens the topic details, and a long press opens a small dialog through
 * displayOpretion.
 */
package com.rendalor.cn.model.item;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.base.BaseItem;
import com.rendalor.cn.imageloader.ImageLoaderOptions;
import com.rendalor.cn.manager.MemberManager;
import com.ixnetro.fragment.TopicDetailsActivity;
import com.ixnetro.model.MyDialog;
import com.rendalor.cn.common.ViewHolder;
import com.fensario.net.utils.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.personal.fragment.MyPersonalActivity;
import com.personal.fragment.TaPersonalActvity;
import com.rendalor.cn.utils.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyItem extends BaseItem {

    public ReplyItem(JSONObject json) {
        super(json);
    }

    @Override
    public View onCreateView(View convertView, LayoutInflater inflater) {
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.reply_message_item, null);
        }
        ImageView icon = ViewHolder.get(convertView, R.id.user_icon);
        TextView userName = ViewHolder.get(convertView, R.id.name);
        ImageView authicon_iv = ViewHolder.get(convertView, R.id.auth_icon);

        ImageView post_image_iv = ViewHolder.get(convertView, R.id.post_icon);
        TextView postContent = ViewHolder.get(convertView, R.id.post_tv);
        TextView action = ViewHolder.get(convertView, R.id.action);
        TextView comment = ViewHolder.get(convertView, R.id.comment);

        TextView time = ViewHolder.get(convertView, R.id.time);
        ImageView pro = ViewHolder.get(convertView, R.id.user_icon_pro);
        ImageView person_vip_tag = ViewHolder.get(convertView, R.id.person_vip_tag);

        ImageView person_artist = ViewHolder.get(convertView, R.id.person_artist);
        try {
            // A missing field throws JSONException and the catch at the end returns the view with
            // only the bindings made before it.
            final JSONObject jsonObject = this.mJson;
            /** 找到属性中的数据 **/

            userName.setText(jsonObject.getString("username"));
            // isVip and artist each switch one badge image; any value other than 1 hides the badge
            // with GONE.
            int isVip = jsonObject.getInt("isVip");

            if (isVip == 1) {
                authicon_iv.setVisibility(View.VISIBLE);
            } else {
                authicon_iv.setVisibility(View.GONE);

            }

            int artist = jsonObject.getInt("artist");
            if (artist == 1) {
                person_artist.setVisibility(View.VISIBLE);
            } else {
                person_artist.setVisibility(View.GONE);

            }

            String commentContent = jsonObject.getString("comment");
            // The action label ends in a colon only when a comment follows it. For example, action
            // "replied" with comment "nice" shows "replied:" and "nice", while an empty comment
            // shows the bare action.
            if (commentContent == null | commentContent.equals("")) {
                action.setText(jsonObject.getString("action"));
            } else {
                action.setText(jsonObject.getString("action") + ":");
            }
            comment.setText(commentContent);

            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // messagetime is in seconds and is multiplied by 1000 for Date, e.g. 1500000000
            // becomes 1500000000000 ms. optLong yields 0 when the field is absent, which is the
            // 1970 epoch, and any result still containing "1970" is shown as an empty time.
            String timestr = CommonUtil.getIntervals(f.format(new Date(jsonObject.optLong("messagetime") * 1000)));
            if (timestr.contains("1970")) {
                time.setText("");
            } else {
                time.setText(timestr);
            }

            // With auth 1 both the tag and the pro mark show. Otherwise the tag is GONE but the
            // pro mark is INVISIBLE, so it keeps its space in the layout.
            int isAtuh = jsonObject.getInt("auth");
            if (isAtuh == 1) {
                person_vip_tag.setVisibility(View.VISIBLE);
                pro.setVisibility(View.VISIBLE);
            } else {
                person_vip_tag.setVisibility(View.GONE);
                pro.setVisibility(View.INVISIBLE);
            }
            ImageLoader.getInstance().displayImage(
                    jsonObject.getString("logo"),
                    icon,
                    ImageLoaderOptions.getDefaultAvatorOption(10));

            // Copied into a final local so the avatar listener can use it after binding has
            // returned.
            final int uid = jsonObject.getInt("uid");
            icon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String myuid = MemberManager.getInstance().getUid();
                    // The ids are compared as strings, so uid 42 matches a stored "42". Both
                    // branches pass the same "tauid" extra and differ only in the target activity.
                    if (myuid.equals(String.valueOf(uid))) {
                        Intent intent = new Intent();
                        intent.putExtra("tauid", "" + uid);
                        intent.setClass(getActivity(),
                                MyPersonalActivity.class);
                        getActivity().startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("tauid", "" + uid);
                        intent.setClass(getActivity(),
                                TaPersonalActvity.class);
                        getActivity().startActivity(intent);
                    }
                }
            });

            /** 找到详情中的 **/
            String post_url = jsonObject.getString("postImage");
            // getString throws here if either post field is absent, while post_title uses
            // optString and becomes an empty string when missing.
            String post_content = jsonObject.getString("postContent");
            String post_title = jsonObject.optString("post_title");
            // With no post image, the text preview is shown instead, using postContent or
            // post_title when postContent is empty.
            if (post_url.equals("") || post_url == null) {
                post_image_iv.setVisibility(View.GONE);
                postContent.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(post_content)) {
                    postContent.setText(post_content);
                } else {
                    postContent.setText(post_title);
                }

            } else {
                // The image URL requests a 200 by 200 picture, and the text preview is hidden
                // while the image shows.
                String imagePath = CommonUtil.getSpeicalImageBywh(post_url, 200, 200);
                ImageLoader.getInstance().displayImage(imagePath, post_image_iv, ImageLoaderOptions.getDefaultNoMemOption());
                post_image_iv.setVisibility(View.VISIBLE);
                postContent.setVisibility(View.GONE);
            }
            Logger.d("post", " content "  + jsonObject);

            // Read before the listeners are attached so the long-press handler can hand it to the
            // dialog.
            final int id = jsonObject.getInt("id");
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // mPosition is read when the long press happens, not when the row was bound.
                    int postion = mPosition;
                    displayOpretion(Yoga.getInstance().getResources().getString(R.string.warning), postion, id);
                    return true;
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // The opt methods return "" and 0 for absent fields instead of throwing,
                        // so the topic screen still opens. The surrounding catch covers failures
                        // while building or starting the intent.
                        String postId = jsonObject.optString("postId");
                        int cursor = jsonObject.optInt("cursor");

                        Log.i("jsonObject",postId + "====");
                        Log.d("postxx","onclick postid = "  + postId);
                        Intent intent = new Intent(getActivity(), TopicDetailsActivity.class);
                        intent.putExtra("postId", "" + postId);
                        intent.putExtra("cursor", cursor);
                        // from 1 and topictype 5 are fixed values sent for every reply row.
                        intent.putExtra("from",1);
                        intent.putExtra("topictype", 5);
                        getActivity().startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return convertView;
    }

    /**
     * Shows a MyDialog built from my_dialog_layout that closes on an outside touch. Of its four
     * option rows only the first stays visible, under the given title and labelled with the
     * post_option_delete string. Tapping that row cancels the dialog.
     */
    private void displayOpretion(String title, int position, final int id) {
        final MyDialog dialog = new MyDialog(getActivity(), R.style.my_dialog);
        dialog.setContentView(R.layout.my_dialog_layout);
        dialog.setCanceledOnTouchOutside(true);

        // The dialog is shown before its child views are looked up and filled.
        dialog.show();

        RelativeLayout re_1 = (RelativeLayout) dialog.findViewById(R.id.gender_1);
        RelativeLayout re_2 = (RelativeLayout) dialog.findViewById(R.id.gender_2);
        RelativeLayout re_3 = (RelativeLayout) dialog.findViewById(R.id.gender_3);
        RelativeLayout re_4 = (RelativeLayout) dialog.findViewById(R.id.gender_4);
        re_2.setVisibility(View.GONE);
        re_3.setVisibility(View.GONE);
        re_4.setVisibility(View.GONE);

        TextView dialog_title = (TextView) dialog.findViewById(R.id.dialog_title);
        dialog_title.setText(title);
        TextView text_1 = (TextView) dialog.findViewById(R.id.text_1);
        text_1.setText(Yoga.getInstance().getResources().getString(R.string.post_option_delete));

        re_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialogInterface) {
            }
        });
    }

}
