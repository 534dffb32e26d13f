/*
 * Shows a single-column number wheel in the picker dialog and reports the confirmed value as a
 * string. The constructor fills the wheel with every integer from start to end, builds the shell
 * through the base class, and inflates the picker layout into its content container. Only
 * positions 0 through selected minus start can be chosen, and both the submit button colour and
 * the click handler check this. With style 0 a description is built from the role bean's tips and
 * an optional clickable link; with style 1 fixed strings replace the description and the title.
 */
package com.rendalor.cn.widget.pickerview;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.CreatePartnerRoleBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.utils.ImageUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class WheelPickerDialog extends BasePickerDialog implements View.OnClickListener {
    private StringScrollPicker picker;
    private OnItemSelectedListener listener;

    private List<CharSequence> items;

    private Activity activity;

    /**
     * startValue is the first wheel number. endValue holds the constructor's selected argument,
     * not its end, and marks the last number that can be chosen.
     */
    private int startValue, endValue;

    /**
     * 0：显示角色提示信息    1：显示固定文案
     */
    private int style = 0;
    private CreatePartnerRoleBean roleBean;

    /**
     * Example: start 1, end 10, selected 5 gives wheel items "1" to "10", of which "1" to "5" can
     * be confirmed.
     */
    public WheelPickerDialog(Activity activity, int start, int end, int selected, int style, CreatePartnerRoleBean roleBean) {
        super(activity);
        this.activity = activity;
        items = createItems(start, end);
        endValue = selected;
        startValue = start;
        this.style = style;
        this.roleBean = roleBean;
        // Runs after all fields are set, because building the view reads items, the bounds, style
        // and roleBean.
        createDialog();
    }

    private void createDialog() {
        // Must come first: it creates the dialog and the contentContainer that the next inflate
        // attaches to.
        super.createView();
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.dialog_horizontal_picker, super.contentContainer);
        TextView tvSubmit = (TextView) view.findViewById(R.id.tv_submit);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        picker = (StringScrollPicker) view.findViewById(R.id.scroll_picker);
        final TextView tvDesc = (TextView) view.findViewById(R.id.tv_desc);
        picker.setData(items);
        // The wheel always starts at the first item, whatever the selected argument.
        picker.setSelectedPosition(0);
        tvSubmit.setOnClickListener(this);
        setFocusable(false);

        List<String> text = new ArrayList<>();

        // These strings cover only startValue to endValue, the numbers that can be chosen, and are
        // handed to the picker for text measuring.
        for (int i = startValue; i <= endValue; i++) {
            text.add(i + "");
        }

        picker.setTextMeasure(text);

        // Re-colours the submit button on every selection change.
        picker.setOnSelectedListener((pickerView, selected) -> updateTextColor(tvSubmit, pickerView, selected));
        // If any level of the role bean is missing, the description is skipped entirely and tvDesc
        // keeps its inflated text.
        if (style == 0 && roleBean != null && roleBean.create_info != null && roleBean.create_info.create_info != null) {

            CreatePartnerRoleBean.Info info = roleBean.create_info.create_info;

            SpannableStringBuilder ssb = new SpannableStringBuilder("");

            if (!TextUtils.isEmpty(info.tips)) {
                ssb.append(info.tips);
            }

            if (info.link_info != null && !TextUtils.isEmpty(info.link_info.link_title)) {

                ssb.append(info.link_info.link_title);

                // The span covers exactly the link title appended at the end of the builder. With
                // tips "abc" and title "de" the length is 5, so the span runs from 3 to 5.
                ssb.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Builds a jump request from the link's type and content, opens it from
                        // this activity, then closes the dialog.
                        YogaJumpBean yogaJumpBean = new YogaJumpBean();
                        yogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();

                        yogaJumpBean.mYogaJumpSourceType = info.link_info.link_type;
                        yogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = info.link_info.link_content;

                        YogaJumpHelper.getInstance();
                        YogaJumpHelper.jump(activity, yogaJumpBean, 0, false);
                        dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                        ds.setColor(activity.getResources().getColor(R.color.yoga_base_color));
                        // Link text is drawn in the base colour, without underline, at 13 dp
                        // converted to pixels.
                        ds.setTextSize(ImageUtils.dp2px(activity, 13.0F));
                    }
                }, ssb.length() - info.link_info.link_title.length(), ssb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                tvDesc.setText(ssb);
                // Without LinkMovementMethod the TextView would not route taps to the
                // ClickableSpan. The transparent highlight hides the pressed-text background.
                tvDesc.setMovementMethod(LinkMovementMethod.getInstance());
                tvDesc.setHighlightColor(activity.getResources().getColor(android.R.color.transparent));
            } else {
                // Shows only the tips, or an empty string when the tips are empty too.
                tvDesc.setText(ssb);
            }
        } else if (style == 1) {
            tvDesc.setText(activity.getString(R.string.create_partner_txt45));
            tvTitle.setText(activity.getString(R.string.create_partner_txt46));
        }
    }

    private void updateTextColor(TextView tvSubmit, ScrollPickerView pickerView, int selected) {

        // selected is a wheel position. With start 1 and selected 5 the limit is 4, so positions 5
        // and up ("6" onwards) grey the button.
        if (selected > endValue - startValue) {
            tvSubmit.setTextColor(activity.getResources().getColor(R.color.cn_white_60_color));
        } else {
            tvSubmit.setTextColor(activity.getResources().getColor(R.color.cn_white_base_color));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Clicks at positions past the allowed range do nothing except the tracking call below. A
        // valid click reports the item text to the listener, if one is set, and closes the dialog.
        if (id == R.id.tv_submit && picker.getSelectedPosition() <= endValue - startValue) {

            if (listener != null) {
                listener.onSelected(picker.getSelectedItem().toString());
            }
            this.dismiss();
        }
        // Runs for every click, confirmed or not.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private List<CharSequence> createItems(int start, int end) {
        List<CharSequence> items = new ArrayList<>();

        // Swapping makes a reversed range still produce ascending items. An equal start and end
        // yields one item.
        if (end < start) {
            int temp = start;
            start = end;
            end = temp;
        }

        for (int i = start; i <= end; i++) {
            items.add(i + "");
        }
        return items;
    }

    //---- 回调接口 ----

    /**
     * 点击确定时，回调选中的结果
     */
    public interface OnItemSelectedListener {
        /**
         * @param selectedItem 选择的结果
         */
        void onSelected(String selectedItem);
    }

}
