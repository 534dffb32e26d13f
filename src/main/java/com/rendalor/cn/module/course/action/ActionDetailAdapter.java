/*
 * Feeds a RecyclerView with a mixed list of detail rows built by ExtendItemBuilder: titles, plain
 * text, long collapsible text, a cover image, a horizontal strip of actions, single action rows,
 * and practice program and session rows. getItemViewType turns each item's class into a number
 * from 1 to 8, and createHolder inflates the matching layout and holder for that number. bindItem
 * then dispatches on the holder's class, and each holder reads its own item from the shared list
 * by position. The action strip nests a second adapter whose rows open ActionDetailsActivity.
 * Click handlers report to AnalyticsUtil, and the expand click also sends the pageSource value set
 * through setPageSource.
 */
package com.rendalor.cn.module.course.action;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseAdapter;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.common.SpacesItemDecoration;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.model.bean.YogasanasBean;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ClickHelper;
import com.facebook.drawee.view.SimpleDraweeView;

public class ActionDetailAdapter extends BaseAdapter {

    /**
     * Sent with the expand click analytics event; it stays at its default 0 until setPageSource is
     * called, so call that before rows can be clicked.
     */
    private int pageSource;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // The order of these checks is the type mapping: each number returned here must match the
        // case in createHolder that inflates the layout for that item class.
        Object item = getItems().get(position);
        if (item instanceof ExtendItemBuilder.TitleItem) {
            return 1;
        } else if (item instanceof ExtendItemBuilder.TextItem) {
            return 2;
        } else if (item instanceof ExtendItemBuilder.SubtitleItem) {
            return 3;
        } else if (item instanceof ExtendItemBuilder.ImageListItem) {
            return 4;
        } else if (item instanceof ExtendItemBuilder.ActionListItem) {
            return 5;
        } else if (item instanceof ExtendItemBuilder.PracticeItem) {
            return 6;
        } else if (item instanceof ExtendItemBuilder.SessionItem) {
            return 7;
        } else if (item instanceof ExtendItemBuilder.ActionItem2) {
            return 8;
        }
        // Any other item class also maps to 1 and gets a head row; HeadHolder.bind then sets no
        // text because the item is not a TitleItem.
        return 1;
    }

    /**
     * Each layout is inflated with attachToRoot false because the RecyclerView adds the view
     * itself. The default branch repeats case 1, so an unexpected number still yields a head row.
     */
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                View headView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_action_detail_head, parent, false);
                return new HeadHolder(headView);
            case 2:
                View strView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_action_detail_str, parent, false);
                return new StrHolder(strView);
            case 3:
                View lengthStrView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_action_detail_length_str, parent, false);
                return new LengthStrHolder(lengthStrView);
            case 4:
                View imgsView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_action_detail_img, parent, false);
                return new ImgsHolder(imgsView);
            case 5:
                View actView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_action_detail_act, parent, false);
                return new ActHolder(actView);
            case 6:
                View programView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_practice_group_program, parent, false);
                return new ProgramHolder(programView);
            case 7:
                View sessionView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_practice_group_session, parent, false);
                return new SessionHolder(sessionView);
            case 8:
                View actListView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_action_detail_act_list, parent, false);
                return new ActListHolder(actListView);
            default:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_action_detail_head, parent, false);
                return new HeadHolder(view);
        }
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        // Dispatch goes by holder class rather than view type. The casts for ProgramHolder and
        // SessionHolder hold because createHolder builds those only for types 6 and 7, which
        // getItemViewType gives only to PracticeItem and SessionItem.
        if (holder instanceof HeadHolder) {
            ((HeadHolder) holder).bind(position);
        } else if (holder instanceof StrHolder) {
            ((StrHolder) holder).bind(position);
        } else if (holder instanceof LengthStrHolder) {
            ((LengthStrHolder) holder).bind(position);
        } else if (holder instanceof ImgsHolder) {
            ((ImgsHolder) holder).bind(position);
        } else if (holder instanceof ActHolder) {
            ((ActHolder) holder).bind(position);
        } else if (holder instanceof ProgramHolder) {
            ((ProgramHolder) holder).bindData((ExtendItemBuilder.PracticeItem) getItems().get(position), position);
        } else if (holder instanceof SessionHolder) {
            ((SessionHolder) holder).bindSession((ExtendItemBuilder.SessionItem) getItems().get(position), position);
        } else if (holder instanceof ActListHolder) {
            ((ActListHolder) holder).bind(position);
        }
    }

    /**
     * Only stores the value; shown rows pick it up at their next expand click, since onExpandClick
     * reads the field at that moment.
     */
    public void setPageSource(int pageSource) {
        this.pageSource = pageSource;
    }

    public class HeadHolder extends BaseViewHolder {
        TextView title;

        HeadHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
        }

        /**
         * The class check is repeated, so a head row bound to a non-title item keeps whatever text
         * it already had.
         */
        public void bind(int position) {
            if (getItems().get(position) instanceof ExtendItemBuilder.TitleItem) {
                ExtendItemBuilder.TitleItem titleItem = (ExtendItemBuilder.TitleItem) getItems().get(position);
                title.setText(titleItem.title);
            }
        }
    }

    public class StrHolder extends BaseViewHolder {
        TextView content;

        StrHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.tv_content);
        }

        public void bind(int position) {
            if (getItems().get(position) instanceof ExtendItemBuilder.TextItem) {
                ExtendItemBuilder.TextItem textItem = (ExtendItemBuilder.TextItem) getItems().get(position);
                content.setText(textItem.text);
            }
        }
    }

    /**
     * Shows a subtitle that collapses to two ellipsized lines with an expand control when it is
     * long, and opens fully once that control is tapped.
     */
    public class LengthStrHolder extends BaseViewHolder {
        TextView content;
        RelativeLayout expandLayout;
        /**
         * Used only to estimate the text's width; setTextSize takes raw pixels, so the 13 is not
         * scaled by display density.
         */
        private Paint textPaint;
        /**
         * Belongs to the holder, not to the item: once true, later binds of this holder skip the
         * collapse branch.
         */
        private boolean expanded = false;

        LengthStrHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.tv_content);
            expandLayout = itemView.findViewById(R.id.rl_show);
            textPaint = new Paint();
            textPaint.setTextSize(13.0F);
        }

        public void bind(int position) {
            if (getItems().get(position) instanceof ExtendItemBuilder.SubtitleItem) {
                ExtendItemBuilder.SubtitleItem textItem = (ExtendItemBuilder.SubtitleItem) getItems().get(position);
                // Collapse to two lines with an expand button when the text is too long and not yet expanded
                if ((textPaint != null ? textPaint.measureText(textItem.text) : 0.0F) / 2 > CommonUtil.getScreenWidth() - itemView.getContext().getResources().getDimension(R.dimen.item_padding_internal_horizontal) * 2 && !expanded) {
                    // The condition halves the measured width to compare it with two lines of the
                    // space left after padding on both sides. Example: a 1080 px screen with 40 px
                    // padding leaves 1000 px. Text measuring 2400 px gives 1200, which exceeds
                    // 1000, so it collapses. Text measuring 1800 px gives 900 and is shown without
                    // the control.
                    content.setMaxLines(2);
                    content.setEllipsize(TextUtils.TruncateAt.END);
                    expandLayout.setVisibility(View.VISIBLE);
                } else {
                    // Short text, or text in a holder already expanded, hides the control.
                    expandLayout.setVisibility(View.GONE);
                }
                content.setText(textItem.text);
            }

            // Registered on every bind, even when the item is not a SubtitleItem, so the control
            // always calls onExpandClick for this holder.
            ClickHelper.setOnClickListener(v -> onExpandClick(), expandLayout);
        }

        private void onExpandClick() throws Exception {
            // Reports the click together with pageSource before the view changes.
            AnalyticsUtil.trackClickGeneral("184", 227, pageSource, "", 0);
            expanded = true;
            expandLayout.setVisibility(View.GONE);
            // A limit of Integer.MAX_VALUE shows every line; the END ellipsize stays set but no
            // longer truncates anything.
            content.setMaxLines(Integer.MAX_VALUE);
        }

    }

    public class ImgsHolder extends BaseViewHolder {
        SimpleDraweeView cover;

        ImgsHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.sdv_cover);
        }

        public void bind(int position) {
            if (getItems().get(position) instanceof ExtendItemBuilder.ImageListItem) {
                ExtendItemBuilder.ImageListItem imageItem = (ExtendItemBuilder.ImageListItem) getItems().get(position);
                // Only the first image of the list is shown; a null or empty list shows the
                // shape_default drawable instead.
                if (imageItem.images != null && imageItem.images.size() > 0) {
                    FrescoUtil.setImageUri(cover, imageItem.images.get(0));
                } else {
                    FrescoUtil.setResImage(cover, R.drawable.shape_default);
                }
            }
        }
    }

    public class ActHolder extends BaseViewHolder {
        RecyclerView recyclerView;
        private InnerAdapter innerAdapter;

        ActHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recycler_view);
            // Actions scroll sideways in a single row, spaced by SpacesItemDecoration using the
            // horizontal item padding.
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
            recyclerView.addItemDecoration(new SpacesItemDecoration((int) itemView.getContext().getResources()
                    .getDimension(R.dimen.item_padding_internal_horizontal), 7));
            // One inner adapter per holder, created once and reused. bind only swaps its items
            // when the holder is recycled for another ActionListItem.
            innerAdapter = new InnerAdapter();
            recyclerView.setAdapter(innerAdapter);
        }

        public void bind(int position) {
            if (getItems().get(position) instanceof ExtendItemBuilder.ActionListItem) {
                ExtendItemBuilder.ActionListItem actionList = (ExtendItemBuilder.ActionListItem) getItems().get(position);
                // Replaces the strip's whole list with this item's actions.
                innerAdapter.setItems(actionList.actions);
            }

        }

        public class InnerAdapter extends BaseAdapter {

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createItemHolder(parent, viewType);
            }

            public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_action_detail_act_inner, parent, false);
                return new MyViewHolder(view);
            }

            public class MyViewHolder extends BaseViewHolder {

                SimpleDraweeView cover;
                TextView title;

                public MyViewHolder(View itemView) {
                    super(itemView);
                    cover = itemView.findViewById(R.id.sdv_cover);
                    title = itemView.findViewById(R.id.tv_title);
                }

                @Override
                public void bind(int position) {
                    // getItems here resolves to InnerAdapter's own list, the actions passed in by
                    // ActHolder.bind, so each element must be a YogasanasBean.ActionBean or this
                    // cast fails.
                    YogasanasBean.ActionBean action = (YogasanasBean.ActionBean) getItems().get(position);
                    if (action != null) {
                        // A missing small image falls back to the shape_default drawable, so the
                        // cover is set on every bind of a non-null action.
                        if (!TextUtils.isEmpty(action.small_image)) {
                            FrescoUtil.setImageUri(cover, action.small_image);
                        } else {
                            FrescoUtil.setResImage(cover, R.drawable.shape_default);
                        }
                        // An empty name leaves whatever text the title already had.
                        if (!TextUtils.isEmpty(action.name)) {
                            title.setText(action.name);
                        }
                    }
                    // The listener is set even for a null action; openAction checks for null and
                    // then does nothing.
                    ClickHelper.setOnClickListener(v -> openAction(action), itemView);
                }

                private void openAction(YogasanasBean.ActionBean action) throws Exception {
                    if (action != null) {
                        // parseIntSafe turns the string id into the int that the analytics call
                        // takes, while the intent below receives the id string unchanged.
                        AnalyticsUtil.trackClickGeneral("183", 225, CommonUtil.parseIntSafe(action.id), "", 0);

                        // The activity is started from the row view's context with the action id,
                        // so the adapter itself holds no Activity reference.
                        itemView.getContext().startActivity(ActionDetailsActivity.newIntent(itemView.getContext(), action.id, 1));
                    }
                }
            }
        }
    }

    public class ActListHolder extends BaseViewHolder {

        SimpleDraweeView cover;
        TextView title;

        ActListHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.sdv_cover);
            title = itemView.findViewById(R.id.tv_title);
        }

        public void bind(int position) {

            if (getItems().get(position) instanceof ExtendItemBuilder.ActionItem2) {
                ExtendItemBuilder.ActionItem2 actionItem = (ExtendItemBuilder.ActionItem2) getItems().get(position);
                // A null action leaves the row unbound and without a new click listener, so
                // openDetail is only wired up for a non-null action.
                if (actionItem.action != null) {
                    FrescoUtil.setImageUri(cover, actionItem.action.small_image);
                    title.setText(actionItem.action.name);
                    ClickHelper.setOnClickListener(v -> openDetail(actionItem), itemView);
                }
            }
        }

        private void openDetail(ExtendItemBuilder.ActionItem2 actionItem) throws Exception {
            // Same analytics call as the strip's inner rows but with a different first argument,
            // then the same detail screen opens for this action's id.
            AnalyticsUtil.trackClickGeneral("184", 225, CommonUtil.parseIntSafe(actionItem.action.id), "", 0);
            itemView.getContext().startActivity(ActionDetailsActivity.newIntent(itemView.getContext(), actionItem.action.id, 1));
        }
    }

}
