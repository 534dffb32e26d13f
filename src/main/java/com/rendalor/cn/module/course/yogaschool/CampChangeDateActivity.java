/*
 * Lets the user move a camp enrolment from its current session to another session from the list
 * passed in the launch intent. The first entry is preselected, the picker replaces
 * selectedSessionId, and the save button asks for confirmation before sending the original and
 * chosen session IDs to the server. On success it opens CampChangeSucceedActivity with the
 * server's result, returns RESULT_CHANGED with the chosen session ID to the caller and closes. On
 * failure it shows the error and stays open.
 */
package com.rendalor.cn.module.course.yogaschool;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.bigkoo.pickerview.OptionsPickerView;
import com.rendalor.cn.R;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.databinding.ActivityTrainingChangeDateBinding;
import com.rendalor.cn.model.bean.ChangeCampDateResultBean;
import com.rendalor.cn.model.bean.YogaSchoolDetailResultBean;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.exception.YogaApiException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CampChangeDateActivity extends BasicActivity {

    /**
     * Result code set only after a successful change, together with the change_succeed and
     * session_id extras.
     */
    public static int RESULT_CHANGED = 100;
    private ActivityTrainingChangeDateBinding binding;
    List<YogaSchoolDetailResultBean.CampDate> campDates;
    private String hint;
    private String sessionId;
    /**
     * Target session for the change request; it starts as the first list entry and is replaced
     * each time a picker row is confirmed.
     */
    private String selectedSessionId;
    private OptionsPickerView pickerView;

    /**
     * The list is cast to Serializable, so the List implementation passed in must implement it or
     * the cast throws.
     */
    public static Intent newIntent(Context context, List<YogaSchoolDetailResultBean.CampDate> list, String hint, String sessionId) {
        Intent intent = new Intent(context, CampChangeDateActivity.class);
        intent.putExtra("camp_date_list", (Serializable) list);
        intent.putExtra("hint", hint);
        intent.putExtra("session_id", sessionId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityTrainingChangeDateBinding.inflate(LayoutInflater.from(getContext()));
        setContentView(binding.getRoot());
        campDates = (List<YogaSchoolDetailResultBean.CampDate>) getIntent().getExtras().getSerializable("camp_date_list");
        hint = getIntent().getStringExtra("hint");
        sessionId = getIntent().getStringExtra("session_id");
        // With nothing to choose from, the screen closes at once; the return also skips setting up
        // the labels and listeners.
        if (campDates == null || campDates.isEmpty()) {
            finish();
            return;
        }
        // Preselecting the first session means a save without opening the picker still sends a
        // valid target.
        selectedSessionId = campDates.get(0).sessionId;
        // Label is the period number, then 期, a space, and the start date; the picker rows and its
        // listener build the same text, so the label matches the chosen row.
        binding.campDateText.setText(campDates.get(0).periods + "期" + " " + CommonUtil.formatOffsetTimestamp(campDates.get(0).startTime, 0, "yyyy年M月d日"));
        ViewClickHelper.setOnClick(this::showDatePicker, binding.campDateText);
        binding.saveText.setOnClickListener(this::onChangeClick);
        binding.hintText.setText(hint);
        binding.backButton.setOnClickListener(this::hideNavigationBar);
    }

    /**
     * A new picker is built on every tap. It always opens on the first row rather than the current
     * choice, and tapping outside it does not dismiss it.
     */
    private void showDatePicker(View unused) throws Exception {
        pickerView = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                binding.campDateText.setText(campDates.get(options1).periods + "期" + " " +
                        CommonUtil.formatOffsetTimestamp(campDates.get(options1).startTime, 0, "yyyy年M月d日"));
                selectedSessionId = campDates.get(options1).sessionId;
            }
        }).setTitleText(getString(R.string.cn_picker_view_options_title))
                .setContentTextSize(20).setCyclic(false, false, false).setSelectOptions(0).setOutSideCancelable(false).build();
        // Options are added in campDates order, which is why options1 in the listener can index
        // campDates directly.
        ArrayList<String> options = new ArrayList<>();
        for (YogaSchoolDetailResultBean.CampDate campDate : campDates) {
            options.add(campDate.periods + "期" + " " + CommonUtil.formatOffsetTimestamp(campDate.startTime, 0, "yyyy年M月d日"));
        }
        pickerView.setPicker(options);
        pickerView.show();
    }

    private void onChangeClick(View v) {
        showConfirmDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void hideNavigationBar(View v) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The request is sent only after the user confirms; cancelling leaves the selection unchanged.
     */
    private void showConfirmDialog() {
        String message = getString(R.string.change_camp_dialog_msg);
        YogaCommonDialog.newBuilder(this).setMessage(message)
                .setNegativeButtonText(getString(R.string.cancel))
                .setPositiveButtonText(getString(R.string.conform))
                .setCancelable(true).setOnConfirmClickListener(() -> {
                    requestChangeDate();
                })
                .build().show();
    }

    private void requestChangeDate() {
        YogaHttpCommonRequest.updateTrainingPeriod(sessionId, selectedSessionId, new ApiObserver<ChangeCampDateResultBean>() {
            @Override
            public void onNext(ChangeCampDateResultBean changeCampDateResultBean) {
                // The success screen is started before this activity finishes, so it shows next
                // while the result goes back to the caller.
                startActivity(CampChangeSucceedActivity.newIntent(CampChangeDateActivity.this, changeCampDateResultBean));
                // Report the newly chosen session back to the caller
                Intent intent = new Intent();
                intent.putExtra("change_succeed", true);
                intent.putExtra("session_id", selectedSessionId);
                setResult(RESULT_CHANGED, intent);
                finish();
            }

            @Override
            public void onError(YogaApiException e) {
                // Only a toast is shown; the screen stays open so the user can pick again or
                // retry.
                ToastUtil.show(e.getMessage());
            }
        });
    }
}
