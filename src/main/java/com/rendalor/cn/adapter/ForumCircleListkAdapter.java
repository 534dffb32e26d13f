/*
 * Binds a list of HotTopic posts to ListView rows, showing the author avatar, name and time,
 * status badges, and the title and body with optional case-insensitive search highlighting. Each
 * row also shows up to three attached image thumbnails and the like and reply counts. getView
 * inflates or reuses a row, keeps its child views in a CollectHolder stored as the view's tag, and
 * passes it to fillData, which fills every field from the item at that position. Taps on the
 * avatar, like and reply controls go to the DealHotTopicListner given to the constructor, along
 * with the row position and item. The update, remove and clear methods change the backing list,
 * then call notifyDataSetChanged so the list redraws.
 */
package com.rendalor.cn.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.inter.DealHotTopicListner;
import com.rendalor.cn.model.bean.HotTopic;
import com.rendalor.cn.utils.CommonUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

@SuppressLint("UseSparseArrays")
public class ForumCircleListkAdapter extends BaseAdapter {
    /**
     * Stays null when the constructor got a null Context; getView then returns rows without
     * binding them.
     */
    Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<HotTopic> mTaskList;
    DealHotTopicListner listener;
    /**
     * When true, fillData colours the first case-insensitive match of searchKey in both the title
     * and the content.
     */
    private boolean isHightLight = false;
    /**
     * Screen width in pixels, then its half and its third by integer division (1080 gives 1080,
     * 540 and 360). These are the requested sizes of one-, two- and three-image thumbnails.
     */
    private int mImageWidth1 = 0;
    private int mImageWidth2 = 0;
    private int mImageWidth3 = 0;
    /**
     * Text to highlight; set by notifySearchDataSetChanged and read only while isHightLight is
     * true.
     */
    private String searchKey = "";

    /**
     * Highlighting stays off with this constructor. If ctx is null no field is set, so the list
     * stays null and getCount returns 0. The list is kept by reference, so later changes made to
     * it by the caller show after the next redraw.
     */
    public ForumCircleListkAdapter(DealHotTopicListner listener, Context ctx,
                                   ArrayList<HotTopic> data, boolean isForest) {
        if (ctx != null) {
            this.listener = listener;
            mContext = ctx;
            mTaskList = data;
            mInflater = LayoutInflater.from(ctx);
            mImageWidth1 = ctx.getResources().getDisplayMetrics().widthPixels;
            mImageWidth2 = ctx.getResources().getDisplayMetrics().widthPixels / 2;
            mImageWidth3 = ctx.getResources().getDisplayMetrics().widthPixels / 3;
        }
    }

    /**
     * Same as the other constructor, but also takes the highlight flag.
     */
    public ForumCircleListkAdapter(DealHotTopicListner listener, Context ctx,
                                   ArrayList<HotTopic> data, boolean isHightLight, boolean isForest) {
        if (ctx != null) {
            this.listener = listener;
            mContext = ctx;
            mTaskList = data;
            mInflater = LayoutInflater.from(ctx);
            this.isHightLight = isHightLight;
            mImageWidth1 = ctx.getResources().getDisplayMetrics().widthPixels;
            mImageWidth2 = ctx.getResources().getDisplayMetrics().widthPixels / 2;
            mImageWidth3 = ctx.getResources().getDisplayMetrics().widthPixels / 3;
        }
    }

    /**
     * Stores the new key and redraws, so visible rows are highlighted again against it; it changes
     * nothing on screen unless highlighting was turned on in the constructor.
     */
    public void notifySearchDataSetChanged(String searchKey) {
        this.searchKey = searchKey;
        notifyDataSetChanged();
    }


    /**
     * Keeps a shallow copy of dataSet, so later additions or removals in the caller's list are not
     * seen until update is called again. A null argument is ignored and no redraw happens.
     */
    public void update(ArrayList<HotTopic> dataSet) {
        if (dataSet != null) {
            mTaskList = (ArrayList<HotTopic>) dataSet.clone();
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces one item in place. The position must be within 0..getCount()-1 and the list must be
     * non-null, otherwise ArrayList.set throws.
     */
    public void update(int postion, HotTopic topic) {
        mTaskList.set(postion, topic);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changes made through it show only after notifyDataSetChanged.
     */
    public ArrayList<HotTopic> getTask() {
        return mTaskList;
    }

    public int getCount() {
        return (mTaskList == null) ? 0 : mTaskList.size();
    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Returns null instead of throwing when the list is null or empty, or when position is past
     * its end.
     */
    public Object getItem(int position) {
        if (mTaskList != null && mTaskList.size() > 0 && mTaskList.size() > position) {
            return mTaskList.get(position);
        } else {
            return null;
        }
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Tells the list view that rows may differ in enabled state rather than all being enabled.
     */
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * An out-of-range index leaves the list unchanged, but a redraw is still requested.
     */
    public void remove(final int id) {
        if (id >= 0 && id < getCount()) {
            mTaskList.remove(id);
        }
        notifyDataSetChanged();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Without a context the convertView passed in, possibly null, is returned as it is.
        if (mContext != null) {
            CollectHolder holder;
            // A new row is inflated only when there is no recycled view. The holder kept in the
            // tag saves repeated findViewById calls on later binds.
            if (view == null) {
                view = mInflater.inflate(R.layout.adapter_hottopic_list, null);
                holder = new CollectHolder(view);
                view.setTag(holder);
            } else {
                holder = (CollectHolder) view.getTag();
            }
            fillData(listener, holder, position);
            return view;
        } else {
            return view;
        }

    }

    /**
     * Sets every piece of view state on each call, because the holder may come from a recycled row
     * that showed another post; anything left unset would keep that post's value.
     */
    @SuppressLint("NewApi")
    private void fillData(final DealHotTopicListner listener, final CollectHolder holder, final int position) {

        // The selection checkbox is hidden in every row of this list.
        holder.select_post.setVisibility(View.GONE);
        holder.yulequan_send_time.setVisibility(View.VISIBLE);
        final HotTopic item = (HotTopic) getItem(position);

        holder.yulequan_uicon.setController(FrescoUtil.getInstance().getDeafultDraweeController(holder.yulequan_uicon, item.getUserLogo()));

        holder.yulequan_uname.setText(item.getUsername());
        // The update time is shown when present, otherwise the create time.
        String ctime = item.getCreateTime();
        String utime = item.getUpdateTime();
        if (!CommonUtil.isEmpty(utime)) {
            holder.yulequan_send_time.setText(utime);
        } else {
            holder.yulequan_send_time.setText(ctime);
        }
        if (item.getTag() == 1) {
            holder.yulequan_title_icon.setVisibility(View.VISIBLE);
        } else {
            holder.yulequan_title_icon.setVisibility(View.GONE);
        }
        //去掉红色的标题图标
        holder.yulequan_title_icon.setVisibility(View.GONE);
        holder.yulequan_content_tag_icon.setVisibility(View.GONE);
        holder.yulequan_tag_icon.setVisibility(View.GONE);

        // Resulting icon state for posts whose getTag() is 1: a title shows the title icon,
        // content without a title shows the content-tag icon, and neither shows the standalone tag
        // icon. Other posts keep all three hidden from the lines above.
        if (item.getTag() == 1) {
            String title = item.getTitle().trim();
            String content = item.getContent();
            if (CommonUtil.isEmpty(title) && CommonUtil.isEmpty(content)) {
                holder.yulequan_title_icon.setVisibility(View.GONE);
                holder.yulequan_content_tag_icon.setVisibility(View.GONE);
                holder.yulequan_tag_icon.setVisibility(View.VISIBLE);
            } else {
                holder.yulequan_tag_icon.setVisibility(View.GONE);
                if (CommonUtil.isEmpty(title) && !CommonUtil.isEmpty(content)) {
                    holder.yulequan_title_icon.setVisibility(View.GONE);
                    holder.yulequan_content_tag_icon.setVisibility(View.VISIBLE);
                } else if (!CommonUtil.isEmpty(title) && CommonUtil.isEmpty(content)) {
                    holder.yulequan_title_icon.setVisibility(View.VISIBLE);
                    holder.yulequan_content_tag_icon.setVisibility(View.GONE);
                } else {
                    holder.yulequan_title_icon.setVisibility(View.VISIBLE);
                    holder.yulequan_content_tag_icon.setVisibility(View.GONE);
                }
            }
        }

        // trim() makes a title of only spaces count as empty, which hides the title view.
        String title = item.getTitle().trim();
        if (CommonUtil.isEmpty(title)) {
            holder.yulequan_title.setVisibility(View.GONE);
        } else {
            holder.yulequan_title.setVisibility(View.VISIBLE);
            // Tagged posts get a leading space, which shifts the highlight by one. For example,
            // title "Yoga Tips" with key "tip" becomes " Yoga Tips", and the span covers 6..9.
            if (item.getTag() == 1) {
                title = " " + title;
            }

            //高亮处理
            try {
                if (isHightLight) {
                    // The match is found on upper-cased copies, so case is ignored, and only the
                    // first occurrence is coloured; the span length is taken from searchKey.
                    int indexOf = title.toUpperCase().indexOf(searchKey.toUpperCase());
                    if (indexOf >= 0) {
                        SpannableStringBuilder style = new SpannableStringBuilder(title);
                        int color = mContext.getResources().getColor(R.color.cn_yoga_base_normal_color);
                        style.setSpan(new ForegroundColorSpan(color), indexOf,
                                indexOf + searchKey.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.yulequan_title.setText(style);
                    } else {
                        holder.yulequan_title.setText(title);
                    }
                } else {
                    holder.yulequan_title.setText(title);
                }

            } catch (Exception e) {
                // Any failure while building the span falls back to plain text, so the row still
                // shows the title.
                e.printStackTrace();
                holder.yulequan_title.setText(title);
            }

        }
        // The content follows the same rules as the title: hidden when empty, given a leading
        // space when tagged, and first case-insensitive match coloured. Unlike the title, it is
        // not trimmed.
        String content = item.getContent();
        if (CommonUtil.isEmpty(content)) {
            holder.yulequan_content.setVisibility(View.GONE);
        } else {
            holder.yulequan_content.setVisibility(View.VISIBLE);
            if (item.getTag() == 1) {
                content = " " + content;
            }
            try {
                if (isHightLight) {
                    int indexOf = content.toUpperCase().indexOf(searchKey.toUpperCase());
                    if (indexOf >= 0) {
                        SpannableStringBuilder style = new SpannableStringBuilder(content);
                        int color = mContext.getResources().getColor(R.color.cn_yoga_base_normal_color);
                        style.setSpan(new ForegroundColorSpan(color), indexOf,
                                indexOf + searchKey.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.yulequan_content.setText(style);
                    } else {
                        holder.yulequan_content.setText(content);
                    }
                } else {
                    holder.yulequan_content.setText(content);
                }
            } catch (Exception e) {
                e.printStackTrace();
                holder.yulequan_content.setText(content);
            }

        }
        holder.yulequan_status.setVisibility(View.VISIBLE);
        // Only one badge is shown, chosen in this order: auth 1, then artist 1, then member levels
        // 2 to 5. Any other case hides the badge.
        if (item.getAuth() == 1) {
            holder.yulequan_status.setImageResource(R.drawable.cn_person_auth);
        } else if (item.getArtist() == 1) {
            holder.yulequan_status.setImageResource(R.drawable.cn_person_famous);
        }
        //判断会员
        else if (item.getMember_level() > 1) {
            switch (item.getMember_level()) {
                case 2:
                    holder.yulequan_status.setImageResource(R.drawable.cn_person_vip);
                    break;
                case 3:
                    holder.yulequan_status.setImageResource(R.drawable.cn_person_vip_year);
                    break;
                case 4:
                    holder.yulequan_status.setImageResource(R.drawable.cn_person_svip);
                    break;
                case 5:
                    holder.yulequan_status.setImageResource(R.drawable.cn_person_svip_year);
                    break;
                default:
                    holder.yulequan_status.setVisibility(View.GONE);
                    break;
            }
        } else {
            holder.yulequan_status.setVisibility(View.GONE);
        }

        // The visible layout follows getTotal, while the thumbnails loaded below follow the size
        // of the getArrayList URL list.
        int imageCount = item.getTotal();
        if (imageCount > 0) {
            holder.mFLAttachImg.setVisibility(View.VISIBLE);

            // Above three images the count text is shown, formatted from the string resource with
            // the total, and the three-slot layout is used.
            if (imageCount > 3) {
                String imageCountStr = String.format(mContext.getString(R.string.yulequan_image_total_hint), imageCount);
                holder.mTvAttachImgCount.setText(imageCountStr);
                holder.mTvAttachImgCount.setVisibility(View.VISIBLE);
            } else {
                holder.mTvAttachImgCount.setVisibility(View.GONE);
            }
            // Every total of 3 or more falls into the default case and shows the three-slot
            // layout.
            switch (imageCount) {
                case 1://一张图片
                    holder.mSdvAttachImg1.setVisibility(View.VISIBLE);
                    holder.mLLAttachImg2.setVisibility(View.GONE);
                    holder.mLLAttachImg3.setVisibility(View.GONE);
                    break;
                case 2://两张图片
                    holder.mSdvAttachImg1.setVisibility(View.GONE);
                    holder.mLLAttachImg2.setVisibility(View.VISIBLE);
                    holder.mLLAttachImg3.setVisibility(View.GONE);
                    break;
                default://三张图片
                    holder.mSdvAttachImg1.setVisibility(View.GONE);
                    holder.mLLAttachImg2.setVisibility(View.GONE);
                    holder.mLLAttachImg3.setVisibility(View.VISIBLE);
                    break;
            }
            String logo;
            ArrayList<String> strings = item.getArrayList();
            // Only the first three URLs are used, since an index above 2 matches no case. Each URL
            // goes through CommonUtil.getSpeicalImageBywh with a square target size. On a
            // 1080-pixel-wide screen, one image asks for 1080x1080 and two ask for 540x540 each.
            // Three ask for 720x720 for the first (two thirds of the width) and 360x360 for the
            // other two.
            for (int i = 0; strings != null && strings.size() > 0 && i < strings.size(); i++) {
                switch (i) {
                    case 0:
                        if (strings.size() == 1) {
                            logo = strings.get(0);
                            logo = CommonUtil.getSpeicalImageBywh(logo, mImageWidth1, mImageWidth1);
                            // setAspectRatio(1.0f) keeps each thumbnail square whatever the source
                            // image's shape.
                            holder.mSdvAttachImg1.setAspectRatio(1.0f);
                            holder.mSdvAttachImg1.setController(FrescoUtil.getInstance().getDeafultDraweeController(holder.mSdvAttachImg1, logo));
                        } else if (strings.size() == 2) {
                            logo = strings.get(0);
                            logo = CommonUtil.getSpeicalImageBywh(logo, mImageWidth2, mImageWidth2);
                            holder.mSdvAttachImg2_1.setAspectRatio(1.0f);
                            holder.mSdvAttachImg2_1.setController(FrescoUtil.getInstance().getDeafultDraweeController(holder.mSdvAttachImg2_1, logo));
                        } else {
                            logo = strings.get(0);
                            logo = CommonUtil.getSpeicalImageBywh(logo, mImageWidth3 * 2, mImageWidth3 * 2);
                            holder.mSdvAttachImg3_1.setAspectRatio(1.0f);
                            holder.mSdvAttachImg3_1.setController(FrescoUtil.getInstance().getDeafultDraweeController(holder.mSdvAttachImg3_1, logo));
                        }

                        break;

                    case 1:
                        if (strings.size() == 1) {
                            break;
                        } else if (strings.size() == 2) {
                            logo = strings.get(1);
                            logo = CommonUtil.getSpeicalImageBywh(logo, mImageWidth2, mImageWidth2);
                            holder.mSdvAttachImg2_2.setAspectRatio(1.0f);
                            holder.mSdvAttachImg2_2.setController(FrescoUtil.getInstance().getDeafultDraweeController(holder.mSdvAttachImg2_2, logo));
                        } else {
                            logo = strings.get(1);
                            logo = CommonUtil.getSpeicalImageBywh(logo, mImageWidth3, mImageWidth3);
                            holder.mSdvAttachImg3_2.setAspectRatio(1.0f);
                            holder.mSdvAttachImg3_2.setController(FrescoUtil.getInstance().getDeafultDraweeController(holder.mSdvAttachImg3_2, logo));
                        }

                        break;

                    case 2:
                        if (strings.size() == 1 || strings.size() == 2) {
                            break;
                        } else {
                            logo = strings.get(2);
                            logo = CommonUtil.getSpeicalImageBywh(logo, mImageWidth3, mImageWidth3);
                            holder.mSdvAttachImg3_3.setAspectRatio(1.0f);
                            holder.mSdvAttachImg3_3.setController(FrescoUtil.getInstance().getDeafultDraweeController(holder.mSdvAttachImg3_3, logo));
                        }

                        break;
                }

            }

        } else {
            holder.mFLAttachImg.setVisibility(View.GONE);
        }

        // The counts are made into strings by concatenation, because setText(int) would treat the
        // number as a string resource id.
        holder.yulequan_like.setText("" + item.getLiked());
        holder.yulequan_comment.setText("" + item.getReply());
        Resources resources = mContext.getResources();

        ColorStateList Like = resources.getColorStateList(R.color.cn_topic_like_selected_color);
        ColorStateList unlike = resources.getColorStateList(R.color.cn_textview_low_remind_color);
        // Only 0 and 1 update the like controls; any other value leaves them as the recycled row
        // had them.
        switch (item.getIsLike()) {
            case 0:
                holder.yulequan_unlike_pre.setVisibility(View.VISIBLE);
                holder.yulequan_liked_pre.setVisibility(View.GONE);
                holder.yulequan_like.setTextColor(unlike);
                break;
            case 1:
                holder.yulequan_liked_pre.setVisibility(View.VISIBLE);
                holder.yulequan_unlike_pre.setVisibility(View.GONE);
                holder.yulequan_like.setTextColor(Like);
                break;
            default:
                break;
        }

        // Tapping the count sends 1 when the post is already liked and 0 when it is not, as the
        // two containers below do, and starts an animation on a view in the row.
        holder.yulequan_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int liked = item.getIsLike();
                if (liked > 0) {
                    holder.yulequan_liked_pre.setClickable(false);
                    CommonUtil.startAddAnimation(mContext, holder.yulequan_unlike);
                    listener.setLike(1, position, item);
                } else {
                    holder.yulequan_unlike_pre.setClickable(false);
                    CommonUtil.startAddAnimation(mContext, holder.yulequan_like);
                    listener.setLike(0, position, item);
                }
            }
        });
        // Made clickable again on every bind, because a tap disables it; each tap is then handled
        // once until the row is bound again.
        holder.yulequan_unlike_pre.setClickable(true);

        holder.yulequan_unlike_pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.yulequan_unlike_pre.setClickable(false);
                CommonUtil.startAddAnimation(mContext, holder.yulequan_like);
                listener.setLike(0, position, item);
            }
        });
        holder.yulequan_liked_pre.setClickable(true);

        holder.yulequan_liked_pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.yulequan_liked_pre.setClickable(false);
                CommonUtil.startAddAnimation(mContext, holder.yulequan_unlike);
                listener.setLike(1, position, item);
            }
        });

        // Avatar taps are forwarded to the listener's intoOtherUserPage with the row's position
        // and item.
        holder.yulequan_uicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.intoOtherUserPage(position, item);
            }
        });
        holder.yulequan_from.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        // The count text and the comment container both forward to sendReply.
        holder.yulequan_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.sendReply(position, item);
            }
        });
        holder.yulequan_comment_dl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.sendReply(position, item);
            }
        });

    }


    /**
     * Holds the child views of one adapter_hottopic_list row. They are looked up once when the row
     * is inflated and reused on every rebind.
     */
    static class CollectHolder {
        public CheckBox select_post;
        public ImageView yulequan_status;
        public ImageView yulequan_tag_icon;
        public ImageView yulequan_content_tag_icon;
        public SimpleDraweeView yulequan_uicon;
        public TextView yulequan_uname;
        public TextView yulequan_send_time;
        public ImageView yulequan_title_icon;
        public TextView yulequan_title;
        public TextView yulequan_content;
        public RelativeLayout yulequan_unlike_pre;
        public RelativeLayout yulequan_liked_pre;
        public TextView yulequan_from;
        public TextView yulequan_like;
        public TextView yulequan_comment;
        public View yulequan_comment_dl;
        public View yulequan_unlike;
        public View yulequan_liked;
        public FrameLayout mFLAttachImg;
        public SimpleDraweeView mSdvAttachImg1, mSdvAttachImg2_1, mSdvAttachImg2_2;
        public SimpleDraweeView mSdvAttachImg3_1, mSdvAttachImg3_2, mSdvAttachImg3_3;
        public LinearLayout mLLAttachImg2, mLLAttachImg3;
        public TextView mTvAttachImgCount;

        public CollectHolder(View convertView) {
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
            yulequan_tag_icon = (ImageView) convertView.findViewById(R.id.yulequan_tag_icon);
            yulequan_content_tag_icon = (ImageView) convertView.findViewById(R.id.yulequan_content_tag_icon);
            yulequan_uicon = (SimpleDraweeView) convertView
                    .findViewById(R.id.yulequan_uicon);
            yulequan_uname = (TextView) convertView
                    .findViewById(R.id.yulequan_uname);
            yulequan_send_time = (TextView) convertView.findViewById(R.id.yulequan_send_time);
            yulequan_title_icon = (ImageView) convertView
                    .findViewById(R.id.yulequan_title_icon);
            yulequan_title = (TextView) convertView
                    .findViewById(R.id.yulequan_title);
            yulequan_content = (TextView) convertView
                    .findViewById(R.id.yulequan_content);
            yulequan_unlike_pre = (RelativeLayout) convertView.findViewById(R.id.yulequan_unlike_pre);
            yulequan_liked_pre = (RelativeLayout) convertView.findViewById(R.id.yulequan_liked_pre);
            yulequan_from = (TextView) convertView.findViewById(R.id.yulequan_from);
            yulequan_like = (TextView) convertView.findViewById(R.id.yulequan_like);
            yulequan_comment = (TextView) convertView.findViewById(R.id.yulequan_comment);
            yulequan_comment_dl = convertView.findViewById(R.id.yulequan_comment_dl);
            yulequan_like = (TextView) convertView.findViewById(R.id.yulequan_like);
            yulequan_unlike = convertView.findViewById(R.id.yulequan_unlike);
            yulequan_liked = convertView.findViewById(R.id.yulequan_liked);

        }

    }

    /**
     * Needs a non-null list; a null context in the constructor leaves the list null.
     */
    public void clearTaskList() {
        mTaskList.clear();
        notifyDataSetChanged();
    }


}
