/*
 * Fills a flow layout with one TextView chip per partner tag. Tapped chips are toggled, with at
 * most two selected at once. Each setTagList overload clears the existing chips and starts a fresh
 * selection list. The first overload builds selectable chips with none selected. The second builds
 * display-only chips styled by a type code. The third preselects the tags whose ids appear in a
 * given list. Selection changes go to an optional listener, getChose joins the selected ids into
 * text, and every chip click is also passed to the analytics SDK's click tracking.
 */
package com.rendalor.cn.widget.partnertag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.PartnerTag;
import com.rendalor.cn.utils.ImageUtils;
import com.rendalor.cn.widget.FlowLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class PartnerTagView extends FlowLayout {

    /**
     * Holds the selected ids in the order they were picked. The listener receives this same list
     * object, so later clicks change what it holds.
     */
    private List<Integer> chosenTagIds;
    private OnPartnerTagClickListener tagClickListener;

    public PartnerTagView(Context context) {
        this(context, null);
    }

    public PartnerTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PartnerTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Every chip starts with the unselected colours, and toggling writes isChose back onto the
     * caller's PartnerTag objects.
     */
    public void setTagList(List<PartnerTag> tagList) {
        this.removeAllViews();
        chosenTagIds = new ArrayList<>();
        if (tagList != null && tagList.size() > 0) {
            for (int i = 0; i < tagList.size(); i++) {
                PartnerTag tag = tagList.get(i);
                // The view is inflated without a parent, so attributes that depend on one are not
                // applied; addView then gives it the layout's default parameters.
                TextView tv_tag =(TextView) View.inflate(getContext(),
                        R.layout.view_partner_tag,null);
                tv_tag.setText(tagList.get(i).partner_tag_name);
                tv_tag.setTextColor(getResources().getColor(R.color.cn_textview_remind_color));
                tv_tag.setBackgroundResource(R.drawable.shape_bg_partner_tag);
                tv_tag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deselecting removes the id by index from the list and restores the grey
                        // style.
                        if (tag.isChose) {
                            tag.isChose = false;
                            for (int i = 0; i < chosenTagIds.size(); i++) {
                                if (chosenTagIds.get(i) == tag.partner_tag_id) {
                                    chosenTagIds.remove(i);
                                }
                            }
                            tv_tag.setTextColor(getResources().getColor(R.color.cn_textview_remind_color));
                            tv_tag.setBackgroundResource(R.drawable.shape_bg_partner_tag);
                        } else {
                            // Example: with ids [3,7] selected, tapping a third chip calls the
                            // listener with (true, [3,7]) and returns, leaving that chip
                            // unselected.
                            if(chosenTagIds.size()>=2){
                                if (tagClickListener != null) {
                                    tagClickListener.onTagChoseChanged(true, chosenTagIds);
                                }
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            tag.isChose = true;
                            chosenTagIds.add(tag.partner_tag_id);
                            tv_tag.setTextColor(getResources().getColor(R.color.yoga_base_color));
                            tv_tag.setBackgroundResource(R.drawable.shape_bg_partner_tag_blue);
                        }
                        // Reached only after a successful toggle, with isBeyond false.
                        if (tagClickListener != null) {
                            tagClickListener.onTagChoseChanged(false, chosenTagIds);
                        }
                        // Tracking happens on both exit paths of the click handler.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                addView(tv_tag);
            }
        }
    }

    /**
     * No click listeners are attached and nothing can be selected. Type 0 gives the grey style,
     * and any other value gives the blue style plus a text size computed through dp2px with the
     * passed context.
     */
    public void setTagList(List<PartnerTag> tagList, int type,Context context) {
        this.removeAllViews();
        chosenTagIds = new ArrayList<>();
        if (tagList != null && tagList.size() > 0) {
            for (int i = 0; i < tagList.size(); i++) {
                TextView tv_tag = (TextView) View.inflate(getContext(), R.layout.view_partner_team_tag,null);
                if (type == 0) {
                    tv_tag.setTextColor(getResources().getColor(R.color.cn_textview_remind_color));
                    tv_tag.setBackgroundResource(R.drawable.shape_bg_partner_team_tag);
                }else{
                    tv_tag.setTextColor(getResources().getColor(R.color.yoga_base_color));
                    tv_tag.setBackgroundResource(R.drawable.shape_tag_bg);
                    tv_tag.setTextSize(ImageUtils.dp2px(context, 4.0F));
                }

                tv_tag.setText(tagList.get(i).partner_tag_name);
                addView(tv_tag);
            }
        }
    }




    /**
     * The chips whose ids appear in team_tags start selected, without notifying the listener and
     * without the two-tag cap. A duplicate id in team_tags adds that id to the list twice.
     */
    public void setTagList(List<PartnerTag> tagList, List<Integer> team_tags) {
        this.removeAllViews();
        chosenTagIds = new ArrayList<>();
        if (tagList != null && tagList.size() > 0) {
            for (int i = 0; i < tagList.size(); i++) {
                PartnerTag tag = tagList.get(i);
                TextView tv_tag =(TextView)View.inflate(getContext(),
                        R.layout.view_partner_tag,null);
                tv_tag.setText(tagList.get(i).partner_tag_name);
                tv_tag.setTextColor(getResources().getColor(R.color.cn_textview_remind_color));
                tv_tag.setBackgroundResource(R.drawable.shape_bg_partner_tag);
                if(team_tags != null){
                    for(int temp : team_tags){
                        if(temp == tag.partner_tag_id){
                            tag.isChose = true;
                            chosenTagIds.add(tag.partner_tag_id);
                            tv_tag.setTextColor(getResources().getColor(R.color.yoga_base_color));
                            tv_tag.setBackgroundResource(R.drawable.shape_bg_partner_tag_blue);
                        }
                    }
                }

                // This click handling is the same as in the first overload, including the cap of
                // two and the isBeyond callback.
                tv_tag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tag.isChose) {
                            tag.isChose = false;
                            for (int i = 0; i < chosenTagIds.size(); i++) {
                                if (chosenTagIds.get(i) == tag.partner_tag_id) {
                                    chosenTagIds.remove(i);
                                }
                            }
                            tv_tag.setTextColor(getResources().getColor(R.color.cn_textview_remind_color));
                            tv_tag.setBackgroundResource(R.drawable.shape_bg_partner_tag);
                        } else {
                            if(chosenTagIds.size()>=2){
                                if (tagClickListener != null) {
                                    tagClickListener.onTagChoseChanged(true, chosenTagIds);
                                }
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            tag.isChose = true;
                            chosenTagIds.add(tag.partner_tag_id);
                            tv_tag.setTextColor(getResources().getColor(R.color.yoga_base_color));
                            tv_tag.setBackgroundResource(R.drawable.shape_bg_partner_tag_blue);
                        }
                        if (tagClickListener != null) {
                            tagClickListener.onTagChoseChanged(false, chosenTagIds);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);

                    }
                });
                addView(tv_tag);
            }
        }
    }

    /**
     * Example: [3,7] gives "3,7" and an empty list gives "". The null branch applies only before
     * any setTagList call.
     */
    public String getChose() {
        if (chosenTagIds != null) {
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < chosenTagIds.size(); i++) {

                if (i < chosenTagIds.size() - 1) {
                    result.append(chosenTagIds.get(i) + ",");
                } else {
                    result.append(chosenTagIds.get(i));
                }
            }
            return result.toString();
        } else {
            return "";
        }
    }

    public interface OnPartnerTagClickListener {
        /**
         * isBeyond is true only when a tap was rejected because two tags were already selected.
         */
        void onTagChoseChanged(boolean isBeyond,List<Integer> tagIds);
    }

    public void setOnPartnerTagClickListener(OnPartnerTagClickListener listener) {
        this.tagClickListener = listener;
    }
}
