/*
 * Shows a five-star rating dialog; tapping a star fills a three-column tag grid with that rating's
 * tags from the feedback entity, shows the rating text and reveals the submit button. The dialog
 * is passed to the adapter as its NpsFeedbackListener, and onSelectionChanged shows or hides the
 * free-text input. selectLevel also calls onSelectionChanged with the state of the tag whose id is
 * 0. On submit the dialog closes and collects the selected tags of the current rating. It then
 * tracks an evaluation event and passes the 1-based rating, tag ids and any typed text to the
 * submit listener. The constructor is private, so instances come from Builder.
 */
package com.rendalor.cn.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.FeedBackNpsEntity;
import com.rendalor.cn.model.bean.NpsTagDetailEntity;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.components.analytics.EvaluateAnalytics;
import com.rendalor.h2.components.analytics.PageviewAnalytics;

import java.util.ArrayList;
import java.util.List;

/**
 * NPS反馈弹窗
 */
public class NpsFeedbackDialog extends Dialog implements NpsFeedbackListener {
    /**
     * 星星处的View
     */
    private ImageView star1View, star2View, star3View, star4View, star5View;
    /**
     * 评星文本
     */
    private TextView typeText;
    /**
     * 外边的标签列表
     */
    private RecyclerView tagList;
    /**
     * 内部输入框
     */
    private EditText feedbackInput;
    /**
     * 提交按钮
     */
    private TextView submitButton;
    /**
     * 跳过按钮
     */
    private TextView cancelButton;
    /**
     * 上下文对象
     */
    private Context context;
    /**
     * 适配器
     */
    private YogaNpsFeedbackAdapter adapter;
    /**
     * 提交监听
     */
    private SubmitListener submitListener;

    /**
     * 取消监听
     */
    private CancelListener cancelListener;

    /**
     * 当前选择的是几星级
     */
    private int selectedLevel = -1;

    /**
     * 后台数据实体
     */
    private FeedBackNpsEntity feedbackEntity;

    /**
     * Builder构造函数传入相关属性
     *
     * @param builder Builder
     */
    private NpsFeedbackDialog(Builder builder) {
        // Uses the shared scale dialog style. The context is also kept in a field because
        // selectLevel and submit read the level string array through it.
        super(builder.context, R.style.cn_yoga_common_scale_dialog_style);
        this.context = builder.context;
        this.submitListener = builder.submitListener;
        this.cancelListener = builder.cancelListener;
        // The entity may be null. currentTagList then returns an empty list, and submit stops
        // before calling back.
        this.feedbackEntity = builder.feedbackEntity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_yoga_nps_feedback);
        star1View = findViewById(R.id.iv_star1);
        star2View = findViewById(R.id.iv_star2);
        star3View = findViewById(R.id.iv_star3);
        star4View = findViewById(R.id.iv_star4);
        star5View = findViewById(R.id.iv_star5);
        typeText = findViewById(R.id.tv_type);
        tagList = findViewById(R.id.rv_tags);
        feedbackInput = findViewById(R.id.et_feedback);
        submitButton = findViewById(R.id.tv_submit);
        cancelButton = findViewById(R.id.tv_cancel);
        // 每行3个
        tagList.setLayoutManager(new GridLayoutManager(context, 3));
        // The dialog itself is the adapter's listener, so tag selection changes can reach
        // onSelectionChanged.
        adapter = new YogaNpsFeedbackAdapter(this);
        tagList.setAdapter(adapter);

        // Neither back press nor an outside touch closes the dialog, so the user closes it with
        // the submit or skip button.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        bindClickListeners();
        // Records a page view each time the content is created.
        PageviewAnalytics.create("370").track();

    }

    private void bindClickListeners() {
        // The five stars and both buttons share one handler that dispatches on view id.
        ViewClickHelper.bind(this::onViewClick, star1View, star2View, star3View, star4View, star5View, submitButton, cancelButton);
    }

    private void onViewClick(View view) throws Exception {
        switch (view.getId()) {
            // Stars map to zero-based levels, so star one is level 0 and star five is level 4.
            case R.id.iv_star1:
                selectLevel(0);
                break;
            case R.id.iv_star2:
                selectLevel(1);
                break;
            case R.id.iv_star3:
                selectLevel(2);
                break;
            case R.id.iv_star4:
                selectLevel(3);
                break;
            case R.id.iv_star5:
                selectLevel(4);
                break;
            case R.id.tv_submit: {
                // The dialog closes before the checks below, so a tap with no listener, no entity
                // or no star chosen still closes it, just without a callback.
                dismiss();
                if (submitListener == null) {
                    break;
                }
                if (feedbackEntity == null) {
                    break;
                }
                // The level must be 0 to 4, because currentTagList sends every other value,
                // including the initial -1, to the highest-rating list.
                if (selectedLevel < 0 || selectedLevel > 4) {
                    break;
                }
                // 当前列表
                List<NpsTagDetailEntity> currentTags = currentTagList();
                List<Integer> tagIds = new ArrayList<>();
                String others = null;
                StringBuilder tagNames = new StringBuilder();
                // Keeps only tags flagged as selected, collecting their names for analytics and
                // their ids for the callback.
                for (NpsTagDetailEntity tag : currentTags) {
                    if (tag.isSelected()) {
                        tagNames.append(tag.getName()).append(",");
                        tagIds.add(tag.getId());
                        // Text is read only when the id-0 tag is selected; otherwise others stays
                        // null even if the input holds text.
                        if (tag.getId() == 0) {
                            //选择了其他
                            others = feedbackInput.getText().toString();
                        }
                    }
                }
                //删除最后一个，
                if (tagIds.size() > 0) {
                    // Selecting tags A and B builds "A,B," and this step trims it to "A,B".
                    tagNames.delete(tagNames.length() - 1, tagNames.length());
                }
                String[] levels = context.getResources().getStringArray(R.array.nps_feedback_level);
                String ts = "";
                // Both conditions must hold, or the score tag stays an empty string.
                if (levels != null && selectedLevel >= 0 && selectedLevel < levels.length) {
                    // selectedLevel + 1 is summed as integers before concatenation, so level 2
                    // gives a tag starting with 3, not 21, followed by levels[2].
                    ts = selectedLevel + 1 + "星:" + levels[selectedLevel];
                }
                // Sends the score tag and the comma-joined tag names.
                EvaluateAnalytics.create("NPS\u8bc4\u5206\u53cd\u9988", "").setScoreTag(ts).setScoreContentTag(tagNames.toString()).track();
                // 回调这些参数:评分、所选择的标签，以及内部的文字
                submitListener.onClick(selectedLevel + 1, tagIds, others);
                break;
            }
            case R.id.tv_cancel:
                // Skip closes first and then notifies the cancel listener, if one was set.
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSelectionChanged(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden input takes no layout space.
        feedbackInput.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 选出几星
     *
     * @param level 几星
     */
    private void selectLevel(int level) {
        if (context == null) {
            return;
        }
        // The level is stored before the checks below, so a later submit uses it even if the level
        // text was not shown.
        this.selectedLevel = level;
        // Stars up to and including the chosen one turn solid and the rest grey; level 2 lights
        // the first three.
        star1View.setImageResource(level >= 0 ? R.drawable.ic_star : R.drawable.ic_star_gray);
        star2View.setImageResource(level >= 1 ? R.drawable.ic_star : R.drawable.ic_star_gray);
        star3View.setImageResource(level >= 2 ? R.drawable.ic_star : R.drawable.ic_star_gray);
        star4View.setImageResource(level >= 3 ? R.drawable.ic_star : R.drawable.ic_star_gray);
        star5View.setImageResource(level >= 4 ? R.drawable.ic_star : R.drawable.ic_star_gray);

        // 显示文案、提交按钮、标签列表
        String[] levels = context.getResources().getStringArray(R.array.nps_feedback_level);
        if (levels == null) {
            return;
        }
        // A level past the end of the resource array leaves the text, submit button and tag list
        // unchanged.
        if (level < 0 || level >= levels.length) {
            return;
        }
        typeText.setVisibility(View.VISIBLE);
        submitButton.setVisibility(View.VISIBLE);
        typeText.setText(levels[level]);
        tagList.setVisibility(View.VISIBLE);
        List<NpsTagDetailEntity> currentList = currentTagList();
        //看看其他的是否已经被选中，如果其他被选中，则显示输入框
        for (NpsTagDetailEntity item : currentList) {
            if (item.getId() == 0) {
                onSelectionChanged(item.isSelected());
                break;
            }
        }
        // Replaces the grid contents with the list for the new rating.
        adapter.setItems(currentList);
    }

    /**
     * 获取当前列表
     *
     * @return 对应level的列表
     */
    private List<NpsTagDetailEntity> currentTagList() {
        if (feedbackEntity == null) {
            return new ArrayList<>();
        }
        List<NpsTagDetailEntity> tags;
        // Levels 0 to 4 pick the lists from lowest to highest rating, and any other value falls to
        // the last branch.
        if (selectedLevel == 0) {
            tags = feedbackEntity.getImpossibleEntity();
        } else if (selectedLevel == 1) {
            tags = feedbackEntity.getUnlikelyEntity();
        } else if (selectedLevel == 2) {
            tags = feedbackEntity.getUnCertaintyEntity();
        } else if (selectedLevel == 3) {
            tags = feedbackEntity.getPossibleEntity();
        } else {
            tags = feedbackEntity.getMostLikelyEntity();
        }
        return tags;
    }

    /**
     * 提交的监听
     */
    public interface SubmitListener {
        /**
         * 回调函数
         *
         * @param level  几星，从1开始
         * @param tagIds 标签id列表
         * @param others 其他的反馈内容
         */
        void onClick(int level, List<Integer> tagIds, String others);
    }

    /**
     * Notified after the skip button closes the dialog.
     */
    public interface CancelListener {
        void onClick();
    }

    /**
     * Each setter returns the builder for chaining, and build creates a new dialog on every call.
     */
    public static class Builder {
        private Context context;
        private FeedBackNpsEntity feedbackEntity;
        private SubmitListener submitListener;
        private CancelListener cancelListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setSubmitListener(SubmitListener submitListener) {
            this.submitListener = submitListener;
            return this;
        }

        public Builder setCancelListener(CancelListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public Builder setFeedbackEntity(FeedBackNpsEntity feedbackEntity) {
            this.feedbackEntity = feedbackEntity;
            return this;
        }

        public NpsFeedbackDialog build() {
            return new NpsFeedbackDialog(this);
        }
    }
}
