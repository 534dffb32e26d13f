/*
 * Shows a user's partner and challenge participations as a nested, non-scrolling list inside one
 * outer row. bind2 takes a PracticeRecordJoinInfo, sizes the inner MaxHeightRecyclerView to its
 * entries and hands them to InnerAdapter. Its MyViewHolder fills each row with a count, a title, a
 * type-dependent description and up to six avatars. The isSelf flag given to the outer holder is
 * read by every inner row to pick the pronoun in the description. Tapping a row logs the click and
 * opens either the partner task screen or a web page, depending on the entry type.
 */
package com.rendalor.h2.ui.record;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.module.partner.partnertask.PartnerTaskDetailsActivity;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.MaxHeightRecyclerView;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.PracticeRecordJoinInfo;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;
import java.util.Locale;

public class RecordPartnerAndChallengeHolder extends BasicAdapter.BasicViewHolder<Object> {

    private MaxHeightRecyclerView recyclerView;
    private InnerAdapter adapter;
    /**
     * Every inner row reads this when it builds its description; the constructor sets it before
     * the adapter is attached, so it is in place before any row binds.
     */
    private boolean isSelf;

    /**
     * The layout manager and adapter are created once here; later binds only swap the adapter's
     * items, so the same InnerAdapter instance serves every bind of this holder.
     */
    RecordPartnerAndChallengeHolder(View itemView,boolean isSelf) {
        super(itemView);
        findViews(itemView);
        this.isSelf = isSelf;
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        adapter = new InnerAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bind2(Object object, int position) {
        // Any object that is not a PracticeRecordJoinInfo is ignored, and the inner list keeps
        // whatever it showed from an earlier bind.
        PracticeRecordJoinInfo data = null;
        if (object instanceof PracticeRecordJoinInfo) {
            data = (PracticeRecordJoinInfo) object;
        }
        if (data == null) {
            return;
        }
        List<PracticeRecordJoinInfo.RecordJoin> list = data.getData();
        // The inner list is laid out as part of the outer one: nested scrolling is turned off so
        // drags go to the outer list.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // The height cap is 75dp per entry converted to pixels. For example, three entries allow
        // three times that value, so all rows fit without inner scrolling when each row is at most
        // 75dp tall.
        recyclerView.setMaxHeight(list.size() * CommonUtil.dpToPx(getContext2(), 75f));
        adapter.setItems(list);
    }

    private void findViews(View itemView) {
        recyclerView = itemView.findViewById(R.id.rv_join);
    }


    /**
     * Adapter for the inner list; it is an inner class so that its rows can read the outer
     * holder's isSelf.
     */
    public class InnerAdapter extends BasicAdapter<PracticeRecordJoinInfo.RecordJoin> {
        @Override
        public BasicViewHolder<PracticeRecordJoinInfo.RecordJoin> onCreateViewHolder(ViewGroup parent, int position) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record_join_content, parent, false);
            return new RecordPartnerAndChallengeHolder.InnerAdapter.MyViewHolder(itemView);
        }

        public class MyViewHolder extends BasicViewHolder<PracticeRecordJoinInfo.RecordJoin> {

            /**
             * Six avatar slots; the binder fills them from sdv_6 backwards, so the visible group
             * is always packed against the sixth slot.
             */
            SimpleDraweeView avatar1, avatar2, avatar3, avatar4, avatar5, avatar6;
            TextView countView, descView;
            AttributeTextView titleView;

            public MyViewHolder(View itemView) {
                super(itemView);
                countView = itemView.findViewById(R.id.tv_count);
                descView = itemView.findViewById(R.id.tv_desc);
                titleView = itemView.findViewById(R.id.tv_title);
                avatar6 = itemView.findViewById(R.id.sdv_6);
                avatar5 = itemView.findViewById(R.id.sdv_5);
                avatar4 = itemView.findViewById(R.id.sdv_4);
                avatar3 = itemView.findViewById(R.id.sdv_3);
                avatar2 = itemView.findViewById(R.id.sdv_2);
                avatar1 = itemView.findViewById(R.id.sdv_1);
            }

            @Override
            public void bind2(PracticeRecordJoinInfo.RecordJoin data, int position) {
                // Locale.CHINA fixes how the member count's digits are formatted, regardless of
                // the device locale.
                countView.setText(String.format(Locale.CHINA, "%d", data.total_member));
                titleView.setText(data.title);
                // Type 2 is the entry that onJoinClick sends to the partner task screen, and type
                // 1 the one it opens as a web page. Any other type leaves descView with its
                // previous text, which on a recycled row is the text of an earlier entry.
                if (data.type == 2) {
                    descView.setText(String.format("小队成员与%s一起结伴",isSelf?"你":"Ta"));
                } else if (data.type == 1) {
                    descView.setText(String.format("伽人与%s一起挑战自我", isSelf?"你":"Ta"));
                }
                // With no users, every slot is hidden. Otherwise the list size picks how many
                // trailing slots show, and user i (0-based) lands in slot 7 - n + i. For example,
                // three users fill sdv_4, sdv_5 and sdv_6 with users 0, 1 and 2.
                if (data.users == null || data.users.isEmpty()) {
                    avatar1.setVisibility(View.GONE);
                    avatar2.setVisibility(View.GONE);
                    avatar3.setVisibility(View.GONE);
                    avatar4.setVisibility(View.GONE);
                    avatar5.setVisibility(View.GONE);
                    avatar6.setVisibility(View.GONE);
                } else {
                    if (data.users.size() == 1) {
                        avatar1.setVisibility(View.GONE);
                        avatar2.setVisibility(View.GONE);
                        avatar3.setVisibility(View.GONE);
                        avatar4.setVisibility(View.GONE);
                        avatar5.setVisibility(View.GONE);
                        avatar6.setVisibility(View.VISIBLE);
                        FrescoImageLoader2.setImageUri(avatar6, data.users.get(0).logo.small);
                    } else if (data.users.size() == 2) {
                        avatar1.setVisibility(View.GONE);
                        avatar2.setVisibility(View.GONE);
                        avatar3.setVisibility(View.GONE);
                        avatar4.setVisibility(View.GONE);
                        avatar5.setVisibility(View.VISIBLE);
                        avatar6.setVisibility(View.VISIBLE);
                        FrescoImageLoader2.setImageUri(avatar6, data.users.get(1).logo.small);
                        FrescoImageLoader2.setImageUri(avatar5, data.users.get(0).logo.small);
                    } else if (data.users.size() == 3) {
                        avatar1.setVisibility(View.GONE);
                        avatar2.setVisibility(View.GONE);
                        avatar3.setVisibility(View.GONE);
                        avatar4.setVisibility(View.VISIBLE);
                        avatar5.setVisibility(View.VISIBLE);
                        avatar6.setVisibility(View.VISIBLE);
                        FrescoImageLoader2.setImageUri(avatar6, data.users.get(2).logo.small);
                        FrescoImageLoader2.setImageUri(avatar5, data.users.get(1).logo.small);
                        FrescoImageLoader2.setImageUri(avatar4, data.users.get(0).logo.small);
                    } else if (data.users.size() == 4) {
                        avatar1.setVisibility(View.GONE);
                        avatar2.setVisibility(View.GONE);
                        avatar3.setVisibility(View.VISIBLE);
                        avatar4.setVisibility(View.VISIBLE);
                        avatar5.setVisibility(View.VISIBLE);
                        avatar6.setVisibility(View.VISIBLE);
                        FrescoImageLoader2.setImageUri(avatar6, data.users.get(3).logo.small);
                        FrescoImageLoader2.setImageUri(avatar5, data.users.get(2).logo.small);
                        FrescoImageLoader2.setImageUri(avatar4, data.users.get(1).logo.small);
                        FrescoImageLoader2.setImageUri(avatar3, data.users.get(0).logo.small);
                    } else if (data.users.size() == 5) {
                        avatar1.setVisibility(View.GONE);
                        avatar2.setVisibility(View.VISIBLE);
                        avatar3.setVisibility(View.VISIBLE);
                        avatar4.setVisibility(View.VISIBLE);
                        avatar5.setVisibility(View.VISIBLE);
                        avatar6.setVisibility(View.VISIBLE);
                        FrescoImageLoader2.setImageUri(avatar6, data.users.get(4).logo.small);
                        FrescoImageLoader2.setImageUri(avatar5, data.users.get(3).logo.small);
                        FrescoImageLoader2.setImageUri(avatar4, data.users.get(2).logo.small);
                        FrescoImageLoader2.setImageUri(avatar3, data.users.get(1).logo.small);
                        FrescoImageLoader2.setImageUri(avatar2, data.users.get(0).logo.small);
                    } else {
                        // more than five members: the last slot shows a "more" icon
                        avatar1.setVisibility(View.VISIBLE);
                        avatar2.setVisibility(View.VISIBLE);
                        avatar3.setVisibility(View.VISIBLE);
                        avatar4.setVisibility(View.VISIBLE);
                        avatar5.setVisibility(View.VISIBLE);
                        avatar6.setVisibility(View.VISIBLE);
                        // With six or more users, only the first five appear, in sdv_1 to sdv_5,
                        // and sdv_6 gets the local more icon, so a list of exactly six still hides
                        // its sixth user.
                        FrescoImageLoader2.setImageUri(avatar5, data.users.get(4).logo.small);
                        FrescoImageLoader2.setImageUri(avatar4, data.users.get(3).logo.small);
                        FrescoImageLoader2.setImageUri(avatar3, data.users.get(2).logo.small);
                        FrescoImageLoader2.setImageUri(avatar2, data.users.get(1).logo.small);
                        FrescoImageLoader2.setImageUri(avatar1, data.users.get(0).logo.small);
                        FrescoImageLoader2.setResImage(avatar6, R.drawable.icon_person_more);
                    }
                }

                // The listener is reset on every bind, so a recycled row opens the entry it
                // currently shows and not the one it was first bound to.
                ViewClickHelper.setOnClickListener(v -> {
                    onJoinClick(data,v);
                }, itemView);
            }

            /**
             * Each branch logs the tap with a label before navigating: type 2 starts
             * PartnerTaskDetailsActivity for data.id, and type 1 opens data.url through
             * ActivityRouter. Other types do nothing.
             */
            private void onJoinClick(PracticeRecordJoinInfo.RecordJoin data,View view) throws Exception {
                if (data.type == 2) {
                    AnalyticsUtil.trackClickSourceGeneral(346, 0, "点击结伴", 0, "");
                    startActivitySafely(PartnerTaskDetailsActivity.createIntent(itemView.getContext(),data.id));
                } else if (data.type == 1) {
                    AnalyticsUtil.trackClickSourceGeneral(346, 0, "点击挑战赛", 0, "");
                    ActivityRouter.openWebBrowser(itemView.getContext(),data.url,true,"",0,0,false);
                }
            }
        }

    }
}
