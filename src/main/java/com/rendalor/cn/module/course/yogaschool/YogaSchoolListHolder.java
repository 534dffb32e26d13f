/*
 * Fills one training card from a TrainingListBean: the cover image, the name, up to two notice
 * labels, the guide button and the enrolled count. It then sets a click that opens the training
 * detail for that bean. initViews looks up every child view once in the constructor, and bind
 * writes all of them from the bean each time, so a recycled card shows the new item's data.
 */
package com.rendalor.cn.module.course.yogaschool;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.model.TrainingListBean;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class YogaSchoolListHolder extends BaseViewHolder {

    private SimpleDraweeView coverView;
    private TextView nameView;
    private TextView typeFirstView;
    private TextView typeSecondView;
    private TextView buttonView;
    private TextView studyCountView;
    private AttributeConstraintLayout cardLayout;
    /**
     * Taken from the item view in the constructor and used for resources, string formatting and
     * opening the detail screen.
     */
    Context context;


    YogaSchoolListHolder(View view) {
        super(view);
        initViews(view);
        this.context = view.getContext();
    }

    public void bind(TrainingListBean bean) {
        // The resource integers are stored as floats so the division is not integer division.
        // Example: with 16 and 9 the ratio is about 1.78 rather than 1.
        float width = context.getResources().getInteger(R.integer.teacher_with_you_list_width);
        float height = context.getResources().getInteger(R.integer.teacher_with_you_list_height);
        coverView.setAspectRatio(width / height);
        // An empty image leaves the cover view as it is.
        if (!TextUtils.isEmpty(bean.image)) {
            FrescoImageLoader2.setImageUri(coverView, bean.image);
        }

        // category_common takes priority, and session_name is the fallback.
        if (!TextUtils.isEmpty(bean.category_common)) {
            nameView.setText(bean.category_common);
        } else {
            nameView.setText(bean.session_name);
        }
        List<String> noticeList = bean.notice_list;
        // With no notices, both labels are hidden. With one, only the first label can show. With
        // two or more, only the first two are used. In every case an empty string hides its label.
        if (null == noticeList || noticeList.size() == 0) {
            typeFirstView.setVisibility(View.GONE);
            typeSecondView.setVisibility(View.GONE);
        } else if (noticeList.size() == 1) {
            typeSecondView.setVisibility(View.GONE);
            String mark = noticeList.get(0);
            if (TextUtils.isEmpty(mark)) {
                typeFirstView.setVisibility(View.GONE);
            } else {
                typeFirstView.setVisibility(View.VISIBLE);
                typeFirstView.setText(mark);
            }
        } else {
            String mark1 = noticeList.get(0);
            if (TextUtils.isEmpty(mark1)) {
                typeFirstView.setVisibility(View.GONE);
            } else {
                typeFirstView.setVisibility(View.VISIBLE);
                typeFirstView.setText(mark1);
            }
            String mark2 = noticeList.get(1);
            if (TextUtils.isEmpty(mark2)) {
                typeSecondView.setVisibility(View.GONE);
            } else {
                typeSecondView.setVisibility(View.VISIBLE);
                typeSecondView.setText(mark2);
            }
        }

        //按钮文案
        if (!TextUtils.isEmpty(bean.guide_btn_txt)) {
            buttonView.setVisibility(View.VISIBLE);
            buttonView.setText(bean.guide_btn_txt);
        } else {
            // INVISIBLE keeps the button's space in the layout, unlike GONE, so the card layout
            // does not shift when there is no button text.
            buttonView.setVisibility(View.INVISIBLE);
        }

        //学习人数
        TrainingListBean.EnrollNumInfoBean enrollNumInfoBean = bean.enroll_num_info;
        // A missing info object or a count of 0 hides the count.
        if (enrollNumInfoBean == null || enrollNumInfoBean.addon_enroll_num == 0) {
            studyCountView.setVisibility(View.GONE);
        } else {
            // The count is turned into a string and inserted into the people_count_study resource.
            // Example: 1200 becomes "1200" in that text.
            String studyStr = String.format(context.getString(R.string.people_count_study), "" + enrollNumInfoBean.addon_enroll_num);
            if (!TextUtils.isEmpty(studyStr)) {
                studyCountView.setVisibility(View.VISIBLE);
                studyCountView.setText(studyStr);
            } else {
                studyCountView.setVisibility(View.GONE);
            }
        }

        ViewClickHelper.setOnClick(v -> onCardClick(bean, v), cardLayout);
    }

    private void onCardClick(TrainingListBean s, View v) throws Exception {
        // The detail screen gets the session type, id and name from the bean, together with an
        // ABTestBean built from the bean's test_version_id.
        ActivityRouter.openTrainingDetail(context, s.session_type, s.id, s.session_name, 51, 0, false, ABTestBean.getInstance(s.test_version_id));
    }

    /**
     * Must run before bind, because every field used there is assigned only here.
     */
    private void initViews(View view) {
        coverView = view.findViewById(R.id.sdv_cover);
        nameView = view.findViewById(R.id.tv_train_name);
        typeFirstView = view.findViewById(R.id.tv_type_fir);
        typeSecondView = view.findViewById(R.id.tv_type_sec);
        buttonView = view.findViewById(R.id.tv_btn);
        studyCountView = view.findViewById(R.id.tv_study_count);
        cardLayout = view.findViewById(R.id.cl_card);
    }

}
