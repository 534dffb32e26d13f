/*
 * Shows a list of HotTopic posts, held in mTaskList, as rows in a list view. getView inflates a
 * row or reuses a recycled one, caches its child views in a CollectHolder, and hands it to
 * fillData. fillData binds one item: author, time, tag icons, title and content with optional
 * search-term highlighting, badges, up to four square thumbnails, and like and reply state. The
 * thumbnail size is fixed once in the constructor from the screen width. Taps are forwarded to the
 * DealHotTopicListner with the row position and item, and the data-changing methods call
 * notifyDataSetChanged so the list redraws.
 */
package com.ixnetro.fragment;
import com.rendalor.cn.inter.DealHotTopicListner;
import com.rendalor.cn.model.bean.HotTopic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendalor.cn.utils.CommonUtil;

import java.util.ArrayList;

@SuppressLint("UseSparseArrays")
public class ForumCircleListkAdapter extends BaseAdapter {
    /**
     * Receives every like, avatar and reply tap that fillData wires up; the adapter itself never
     * changes like or reply state.
     */
    DealHotTopicListner listener;
    Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<HotTopic> mTaskList;
    /**
     * Chooses between three thumbnails per screen width (false) and four (true). It also decides
     * whether the fourth thumbnail slot can ever be shown.
     */
    boolean is600 = false;
    /**
     * The 340 defaults are always replaced in both constructors, so every thumbnail uses the width
     * computed from the screen.
     */
    int vieww = 340;
    int viewh = 340;
    private boolean isShowFrom = true;
    /**
     * When true, fillData colours the first case-insensitive match of searchKey in the title and
     * content.
     */
    private boolean isHightLight = false;
    /**
     * Starts empty and is changed only through notifySearchDataSetChanged.
     */
    private String searchKey = "";

    int mItemCount = 0;

    /**
     * This constructor turns highlighting on or off and leaves isShowFrom at true. The list is
     * stored as given, not copied, so the caller and the adapter share it until update(list)
     * replaces it.
     */
    public ForumCircleListkAdapter(DealHotTopicListner listener, Context mContext, ArrayList<HotTopic> mTaskList, ImageLoader ImageLoader, boolean isHightLight, boolean is600) {
        this.is600 = is600;
        this.listener = listener;
        this.mContext = mContext;
        this.mTaskList = mTaskList;
        mInflater = LayoutInflater.from(mContext);
        this.isHightLight = isHightLight;

        // The tile side is the screen width divided by the number of columns, minus the 15dp value
        // from CommonUtil.dip2px. For example, with a 1080px screen and dip2px returning 45, three
        // columns give 1080/3 - 45 = 315 and four columns give 270. Height equals width, so tiles
        // are square.
        if (!is600) {
            vieww = (mContext.getResources().getDisplayMetrics().widthPixels / 3 - CommonUtil.dip2px(Yoga.getInstance(), 15));
            viewh = vieww;
        } else {
            vieww = (mContext.getResources().getDisplayMetrics().widthPixels / 4 - CommonUtil.dip2px(Yoga.getInstance(), 15));
            viewh = vieww;
        }
    }

    /**
     * Same as the first constructor except that it sets isShowFrom instead of isHightLight, so
     * highlighting stays off.
     */
    public ForumCircleListkAdapter(DealHotTopicListner listener, Context mContext, ArrayList<HotTopic> mTaskList, boolean isShowFrom, ImageLoader ImageLoader, boolean is600) {
        this.is600 = is600;
        this.listener = listener;
        this.mContext = mContext;
        this.mTaskList = mTaskList;
        mInflater = LayoutInflater.from(mContext);
        this.isShowFrom = isShowFrom;
        if (!is600) {
            vieww = (mContext.getResources().getDisplayMetrics().widthPixels / 3 - CommonUtil.dip2px(Yoga.getInstance(), 15));
            viewh = vieww;
        } else {
            vieww = (mContext.getResources().getDisplayMetrics().widthPixels / 4 - CommonUtil.dip2px(Yoga.getInstance(), 15));
            viewh = vieww;
        }
    }

    /**
     * Only stores the term and redraws. The highlighting in fillData reads searchKey during the
     * next bind, and has an effect only if isHightLight was set.
     */
    public void notifySearchDataSetChanged(String searchKey) {
        this.searchKey = searchKey;
        notifyDataSetChanged();
    }

    public void update(ArrayList<HotTopic> list) {
        if (list != null) {
            // ArrayList.clone makes a shallow copy. Later changes to the caller's list no longer
            // affect the adapter, but the HotTopic objects are still shared. A null list is
            // ignored and causes no redraw.
            mTaskList = (ArrayList<HotTopic>) list.clone();
            this.notifyDataSetChanged();
        }
    }

    /**
     * Replaces one item in place with ArrayList.set, which throws for a position outside
     * 0..size-1, unlike remove.
     */
    public void update(int position, HotTopic hot) {

        mTaskList.set(position, hot);
        this.notifyDataSetChanged();
    }

    /**
     * Returns the live list itself, so changes made through it appear only after a
     * notifyDataSetChanged call.
     */
    public ArrayList<HotTopic> getTask() {
        return mTaskList;
    }


    /**
     * A null list counts as empty, so the list view shows no rows rather than failing.
     */
    public int getCount() {
        return mTaskList == null ? 0 : mTaskList.size();
    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }


    /**
     * Returns null for a position at or past the end, or when the list is null or empty, instead
     * of throwing.
     */
    public Object getItem(int position) {
        return (mTaskList != null && mTaskList.size() > 0 && mTaskList.size() > position) ? mTaskList.get(position) : null;
    }


    public long getItemId(int position) {
        return position;
    }


    /**
     * Returning false makes the list view ask isEnabled for each position; BaseAdapter's default
     * answers true.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }


    /**
     * An out-of-range id is ignored, but the list is still redrawn.
     */
    public void remove(int id) {
        if (id >= 0 && id < getCount())
            mTaskList.remove(id);

        notifyDataSetChanged();
    }


    /**
     * Uses the view-holder pattern: the holder is stored as the view's tag, so a recycled
     * convertView skips findViewById and is rebound by fillData.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        CollectHolder holder;
        View view = convertView;
        if (view == null) {
            view = mInflater.inflate(R.layout.adapter_hottopic_list, null);
            holder = new CollectHolder(view);
            view.setTag(holder);
        } else {
            holder = (CollectHolder) view.getTag();
        }

        fillData(listener, holder, position);


        return view;
    }

    /**
     * Binds every part of a row from scratch, because the row view may be recycled from another
     * post. Each listener is also replaced, so clicks report this row's current position and item.
     */
    @SuppressLint("NewApi")
    private void fillData(final DealHotTopicListner listener, final CollectHolder holder, final int position) {

        final HotTopic	 item = (HotTopic) getItem(position);
        Uri mUri = null;
        // The avatar URI is parsed from the user logo string and loaded through
        // initDraweeController.
        String userLogoStr = item.getUserLogo();
        mUri = Uri.parse(userLogoStr);
        initDraweeController(holder.yulequan_uicon, mUri);
        holder.yulequan_uname.setText(item.getUsername());
        if(item.getIsVip()<1){
            holder.yulequan_u_vip.setVisibility(View.GONE);
        }else {
            holder.yulequan_u_vip.setVisibility(View.VISIBLE);
        }

        // The update time is shown when CommonUtil.isEmpty reports it non-empty; otherwise the
        // creation time is shown.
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

        // All three tag icons are hidden first, so an item whose tag is not 1 shows none of them,
        // whatever the recycled row showed before.
        holder.yulequan_title_icon.setVisibility(View.GONE);
        holder.yulequan_content_tag_icon.setVisibility(View.GONE);
        holder.yulequan_tag_icon.setVisibility(View.GONE);

        // For tag 1, the icon depends on which text parts exist. If both title and content are
        // empty, yulequan_tag_icon shows. If only the title is empty, the content tag icon shows.
        // In every other case the title icon shows.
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

        // The title is trimmed before the emptiness check, so a title of only whitespace hides the
        // title view. Content is not trimmed.
        String title = item.getTitle().trim();
        if (CommonUtil.isEmpty(title)) {
            holder.yulequan_title.setVisibility(View.GONE);
        } else {
            holder.yulequan_title.setVisibility(View.VISIBLE);
            if (item.getTag() == 1) {
                // Prepending a space shifts every highlight index by one; for example, "Hello
                // World" becomes " Hello World".
                title = " " + title;
            }

            try {
                if (isHightLight) {
                    // The match ignores case by upper-casing both strings. For example, title
                    // "Hello World" with key "wor" finds index 6, and the span covers 6 to 9. An
                    // empty key matches at 0 and gives a zero-length span.
                    int hightLi = title.toUpperCase().indexOf(searchKey.toUpperCase());
                    if (hightLi >= 0) {
                        SpannableStringBuilder builder = new SpannableStringBuilder(title);
                        ForegroundColorSpan blueSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.yulequan_item_come_from));
                        // The span end uses searchKey's original length. If upper-casing changed
                        // the string length and the bounds fall outside the text, setSpan throws,
                        // and the catch below falls back to plain text.
                        builder.setSpan(blueSpan, hightLi, hightLi + searchKey.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.yulequan_title.setText(builder);
                    } else {
                        holder.yulequan_title.setText(title);
                    }
                } else {
                    holder.yulequan_title.setText(title);
                }
            } catch (Exception e) {
                // Any failure while highlighting, including a null searchKey, still leaves the
                // unhighlighted title on screen.
                e.printStackTrace();
                holder.yulequan_title.setText(title);
            }

        }
        // Content follows the same steps as the title, with an added space for tag 1 and the same
        // highlighting and fallback, but the text is not trimmed.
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
                    int hightLi = content.toUpperCase().indexOf(searchKey.toUpperCase());
                    if (hightLi >= 0) {
                        SpannableStringBuilder builder = new SpannableStringBuilder(content);
                        ForegroundColorSpan blueSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.yulequan_item_come_from));
                        builder.setSpan(blueSpan, hightLi, hightLi + searchKey.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.yulequan_content.setText(builder);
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
        // An auth value of exactly 1 shows both yulequan_isvip and person_vip_tag; any other value
        // hides both.
        if (item.getAuth() == 1) {
            holder.yulequan_isvip.setVisibility(View.VISIBLE);
            holder.person_vip_tag.setVisibility(View.VISIBLE);
        } else {
            holder.yulequan_isvip.setVisibility(View.GONE);
            holder.person_vip_tag.setVisibility(View.GONE);
        }
        // Any positive artist value shows the artist badge.
        int artist = item.getArtist();
        if (artist > 0) {
            holder.person_artist.setVisibility(View.VISIBLE);
        } else {
            holder.person_artist.setVisibility(View.GONE);
        }
        // getTotal drives the thumbnail block, while the URLs come from getArrayList. The count
        // label appears only above 3; for example, a total of 7 is formatted into the
        // yulequan_image_total_hint string.
        int imageCount = item.getTotal();
        if (imageCount > 0) {
            if (imageCount > 3) {
                String imageCountStr = String.format(mContext.getString(R.string.yulequan_image_total_hint), imageCount);
                holder.yulequan_image_count.setText(imageCountStr);
                holder.yulequan_image_count.setVisibility(View.VISIBLE);
            } else {
                holder.yulequan_image_count.setVisibility(View.GONE);
            }


            holder.yulequan_attch_image.setVisibility(View.VISIBLE);
            // The casts require each thumbnail's parent to be a LinearLayout. All four tiles are
            // resized to the constructor's vieww by viewh on every bind.
            LinearLayout.LayoutParams vlp1 = (android.widget.LinearLayout.LayoutParams) holder.yulequan_attch_image1
                    .getLayoutParams();
            vlp1.width = vieww;
            vlp1.height = viewh;
            LinearLayout.LayoutParams vlp2 = (android.widget.LinearLayout.LayoutParams) holder.yulequan_attch_image2
                    .getLayoutParams();
            vlp2.width = vieww;
            vlp2.height = viewh;
            LinearLayout.LayoutParams vlp3 = (android.widget.LinearLayout.LayoutParams) holder.yulequan_attch_image3
                    .getLayoutParams();
            vlp3.width = vieww;
            vlp3.height = viewh;

            LinearLayout.LayoutParams vlp4 = (android.widget.LinearLayout.LayoutParams) holder.yulequan_attch_image4
                    .getLayoutParams();
            vlp4.width = vieww;
            vlp4.height = viewh;

            holder.yulequan_attch_image1.setLayoutParams(vlp1);
            holder.yulequan_attch_image2.setLayoutParams(vlp2);
            holder.yulequan_attch_image3.setLayoutParams(vlp3);
            holder.yulequan_attch_image4.setLayoutParams(vlp4);


            holder.yulequan_attch_image1.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.yulequan_attch_image2.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.yulequan_attch_image3.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.yulequan_attch_image4.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // The number of thumbnails loaded is set by the URL list's size, not by getTotal.
            ArrayList<String> strings = item.getArrayList();

            // Visibility is reset on every pass, so the last pass decides the final state. For
            // example, with 2 URLs, pass 0 shows tile 1 and hides tiles 2 and 3; pass 1 then shows
            // tiles 1 and 2 and hides tile 3. INVISIBLE keeps the row's width, so visible tiles
            // keep their positions.
            for (int i = 0; i < strings.size(); i++) {
                Uri murl = null;
                switch (i) {
                    case 0:
                        // Each URL is passed through getSpeicalImageBywh with the tile size before
                        // parsing.
                        murl = Uri.parse(CommonUtil.getSpeicalImageBywh(strings.get(0), vieww, viewh));
                        initDraweeController(holder.yulequan_attch_image1, murl);
                        holder.yulequan_attch_image1.setVisibility(View.VISIBLE);
                        holder.yulequan_attch_image2.setVisibility(View.INVISIBLE);
                        holder.yulequan_attch_image3.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        murl = Uri.parse(CommonUtil.getSpeicalImageBywh(strings.get(1), vieww, viewh));
                        initDraweeController(holder.yulequan_attch_image2, murl);
                        holder.yulequan_attch_image1.setVisibility(View.VISIBLE);
                        holder.yulequan_attch_image2.setVisibility(View.VISIBLE);
                        holder.yulequan_attch_image3.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        murl = Uri.parse(CommonUtil.getSpeicalImageBywh(strings.get(2), vieww, viewh));
                        initDraweeController(holder.yulequan_attch_image3, murl);
                        holder.yulequan_attch_image1.setVisibility(View.VISIBLE);
                        holder.yulequan_attch_image2.setVisibility(View.VISIBLE);
                        holder.yulequan_attch_image3.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        murl = Uri.parse(CommonUtil.getSpeicalImageBywh(strings.get(3), vieww, viewh));
                        initDraweeController(holder.yulequan_attch_image4, murl);
                        holder.yulequan_attch_image1.setVisibility(View.VISIBLE);
                        holder.yulequan_attch_image2.setVisibility(View.VISIBLE);
                        holder.yulequan_attch_image3.setVisibility(View.VISIBLE);
                        break;
                    // URLs past the fourth load nothing, but their passes still run the
                    // fourth-tile check below.
                    default:
                        break;
                }


                // the fourth thumbnail only appears in the wide (is600) layout
                if (imageCount > 3) {
                    if (is600) {
                        holder.yulequan_attch_image4.setVisibility(View.VISIBLE);
                    } else {
                        holder.yulequan_attch_image4.setVisibility(View.GONE);
                    }
                } else {
                    if (is600) {
                        holder.yulequan_attch_image4.setVisibility(View.INVISIBLE);
                    } else {
                        holder.yulequan_attch_image4.setVisibility(View.GONE);
                    }
                }
            }


        } else {
            holder.yulequan_attch_image.setVisibility(View.GONE);
            holder.yulequan_image_count.setVisibility(View.GONE);
        }

        // The counts are joined to an empty string because setText with an int would be treated as
        // a resource id.
        holder.yulequan_like.setText("" + item.getLiked());
        holder.yulequan_comment.setText("" + item.getReply());


        Resources resources = mContext.getResources();
        ColorStateList mLikeTxColor = resources.getColorStateList(R.color.like_tx);
        ColorStateList munLikeTxColor = resources.getColorStateList(R.color.empty_text_color);
        // Only values 0 and 1 change the like views; any other value leaves whatever a recycled
        // row showed.
        switch (item.getIsLike()) {
            case 0:
                holder.yulequan_unlike_pre.setVisibility(View.VISIBLE);
                holder.yulequan_liked_pre.setVisibility(View.GONE);
                holder.yulequan_like.setTextColor(munLikeTxColor);
                break;
            case 1:
                holder.yulequan_liked_pre.setVisibility(View.VISIBLE);
                holder.yulequan_unlike_pre.setVisibility(View.GONE);
                holder.yulequan_like.setTextColor(mLikeTxColor);
                break;
        }

        // Tapping the count decides the action from the item's current isLike. A positive value
        // animates yulequan_unlike and sends 1; otherwise it animates yulequan_like and sends 0.
        holder.yulequan_like.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // isLike is read at click time, not bind time, so a change the listener makes to
                // the item before a redraw is already seen here.
                int ilike = item.getIsLike();
                if (ilike > 0) {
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


        // Clickable is turned back on at every bind because a tap turns it off. Without this, a
        // recycled row would stay unclickable.
        holder.yulequan_unlike_pre.setClickable(true);
        holder.yulequan_unlike_pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.yulequan_unlike_pre.setClickable(false);
                CommonUtil.startAddAnimation(mContext, holder.yulequan_like);
                listener.setLike(0, position, item);
            }
        });

        // Same reset as the unlike area. Together the two handlers send 0 from the unliked state
        // and 1 from the liked state.
        holder.yulequan_liked_pre.setClickable(true);
        holder.yulequan_liked_pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.yulequan_liked_pre.setClickable(false);
                CommonUtil.startAddAnimation(mContext, holder.yulequan_unlike);
                listener.setLike(1, position, item);
            }
        });
        // The avatar tap passes the row position and item to the listener's intoOtherUserPage.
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
        // The reply count and yulequan_comment_dl both call sendReply, so either one acts as the
        // reply target.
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
     * Holds the row's child views, looked up once when the row is inflated and stored as its tag,
     * so recycled rows skip these lookups.
     */
    static class CollectHolder {
        ImageView yulequan_isvip;
        ImageView person_vip_tag;
        ImageView yulequan_tag_icon;
        ImageView yulequan_content_tag_icon;
        ImageView person_artist;
        SimpleDraweeView yulequan_uicon;
        TextView yulequan_uname;
        TextView yulequan_send_time;
        ImageView yulequan_title_icon;
        TextView yulequan_title;
        TextView yulequan_content;
        RelativeLayout yulequan_attch_image;
        RelativeLayout yulequan_unlike_pre;
        RelativeLayout yulequan_liked_pre;
        SimpleDraweeView yulequan_attch_image1;
        SimpleDraweeView yulequan_attch_image2;
        SimpleDraweeView yulequan_attch_image3;
        SimpleDraweeView yulequan_attch_image4;
        TextView yulequan_image_count;
        TextView yulequan_from;
        TextView yulequan_like;
        TextView yulequan_comment;
        View yulequan_comment_dl;
        View yulequan_unlike;
        View yulequan_liked;

        ImageView yulequan_u_vip;

        /**
         * The casts must match the view types in adapter_hottopic_list. A mismatched id type fails
         * with a ClassCastException when the row is inflated.
         */
        public CollectHolder(View root) {
            yulequan_isvip = (ImageView) root.findViewById(R.id.yulequan_isvip);
            person_vip_tag = (ImageView) root.findViewById(R.id.person_vip_tag);
            yulequan_tag_icon = (ImageView) root.findViewById(R.id.yulequan_tag_icon);
            yulequan_content_tag_icon = (ImageView) root.findViewById(R.id.yulequan_content_tag_icon);
            person_artist = (ImageView) root.findViewById(R.id.person_artist);
            yulequan_uicon = (SimpleDraweeView) root.findViewById(R.id.yulequan_uicon);
            yulequan_uname = (TextView) root.findViewById(R.id.yulequan_uname);
            yulequan_send_time = (TextView) root.findViewById(R.id.yulequan_send_time);
            yulequan_title_icon = (ImageView) root.findViewById(R.id.yulequan_title_icon);
            yulequan_title = (TextView) root.findViewById(R.id.yulequan_title);
            yulequan_content = (TextView) root.findViewById(R.id.yulequan_content);
            yulequan_attch_image = (RelativeLayout) root.findViewById(R.id.yulequan_attch_image);
            yulequan_unlike_pre = (RelativeLayout) root.findViewById(R.id.yulequan_unlike_pre);
            yulequan_liked_pre = (RelativeLayout) root.findViewById(R.id.yulequan_liked_pre);
            yulequan_attch_image1 = (SimpleDraweeView) root.findViewById(R.id.yulequan_attch_image1);
            yulequan_attch_image2 = (SimpleDraweeView) root.findViewById(R.id.yulequan_attch_image2);
            yulequan_attch_image3 = (SimpleDraweeView) root.findViewById(R.id.yulequan_attch_image3);
            yulequan_attch_image4 = (SimpleDraweeView) root.findViewById(R.id.yulequan_attch_image4);
            yulequan_image_count = (TextView) root.findViewById(R.id.yulequan_image_count);
            yulequan_from = (TextView) root.findViewById(R.id.yulequan_from);
            yulequan_like = (TextView) root.findViewById(R.id.yulequan_like);
            yulequan_comment = (TextView) root.findViewById(R.id.yulequan_comment);
            yulequan_comment_dl = root.findViewById(R.id.yulequan_comment_dl);
            yulequan_like = (TextView) root.findViewById(R.id.yulequan_like);
            yulequan_unlike = root.findViewById(R.id.yulequan_unlike);
            yulequan_liked = root.findViewById(R.id.yulequan_liked);


            yulequan_u_vip= (ImageView) root.findViewById(R.id.yulequan_u_vip);
        }
    }

    /**
     * Empties whichever list the adapter holds in place; before any update(list) call, that is the
     * caller's own list.
     */
    public void clearTaskList() {
        mTaskList.clear();
        this.notifyDataSetChanged();
    }


    /**
     * Builds a new Fresco controller with animated images set to autoplay and attaches it to the
     * view. A null view or URI leaves the view's current image as it is.
     */
    private void initDraweeController(SimpleDraweeView mSimpleDraweeView, Uri mUri) {
        if (mSimpleDraweeView != null && mUri != null) {
            DraweeController controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(mUri).build();
            mSimpleDraweeView.setController(controller);
        }
    }

}
