/*
 * Shows a claim screen where the user gets union-member benefits for one phone number. Records
 * arrive as a serializable intent extra and are split into two grids: records that can be claimed
 * in the app, and records that only have a receive URL. The phone field drives the next button's
 * selected state, the error text and the clear icon. Next validates an 11-digit number and shows a
 * confirm dialog with a masked number. Confirming posts the phone together with the orderId that
 * bindRecords stored. Success closes the screen; failure shows a toast.
 */
package com.rendalor.h2.ui.members.union;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.databinding.ItemUnionMemberKeyBinding;
import com.rendalor.cn.widget.SpaceFormatTextWatcher;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.components.analytics.ClickAnalytics;
import com.rendalor.h2.components.analytics.PageviewAnalytics;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.UnionMembers;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

public class UnionMembersKeyExchangeActivity extends BasicActivity {

    private EditText phoneEdit;
    private View clearIcon;
    private TextView errorText;
    private Button nextButton;
    private RecyclerView allMembersList, singleMembersList;
    private Group singleGroup;

    /**
     * Both adapters use the same class; the mode passed in decides whether each cell shows its
     * extra view group.
     */
    private MemberKeyAdapter allAdapter, singleAdapter;
    /**
     * Records read from the intent in onCreate; if they are null, the activity finishes before
     * anything is bound.
     */
    private List<UnionMembers.RecordList> recordList;

    /**
     * Order id of the first in-app claimable record, sent with the receive request; it stays null
     * when no record is claimable in the app.
     */
    private String orderId;

    /**
     * The list is stored under the RecordList class name, the same key onCreate reads back; an
     * ArrayList is taken so it can be put as a Serializable extra.
     */
    public static Intent createIntent(Context context, ArrayList<UnionMembers.RecordList> list) {
        Intent intent = new Intent();
        intent.setClass(context, UnionMembersKeyExchangeActivity.class);
        intent.putExtra(UnionMembers.RecordList.class.getName(), list);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_members_key_exchange);

        // Views and adapters must exist before bindRecords fills them; the pageview is tracked
        // even if the screen then finishes for lack of records.
        initViews();
        PageviewAnalytics.create("374").track();

        // Unchecked cast of the serializable extra written by createIntent.
        recordList = (List<UnionMembers.RecordList>) getIntent().getSerializableExtra(UnionMembers.RecordList.class.getName());
        if (recordList == null) {
            finish();
            return;
        }

        bindRecords();

        // The formatting watcher is registered first, so the length check in the next watcher sees
        // the spaced text.
        phoneEdit.addTextChangedListener(new SpaceFormatTextWatcher(phoneEdit));
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Each edit clears any earlier error message; the button only looks active at full
            // formatted length.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 带空格格式化后的 11 位手机号长度为 13
                nextButton.setSelected(phoneEdit.getText().length() >= 13
                        && phoneEdit.getText().length() > 0);
                errorText.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE, so the icon keeps its layout space when the field is
                // empty.
                clearIcon.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });

        ViewClickHelper.bindClick(v -> onClearClick(v), clearIcon);
        ViewClickHelper.bindClick(v -> onNextClick(v), nextButton);

    }

    private void onClearClick(View v) throws Exception {
        phoneEdit.setText("");
    }

    private void onNextClick(View v) throws Exception {
        // Spaces inserted by the formatter are stripped, so validation counts only the typed
        // characters.
        String phone = phoneEdit.getText().toString().replace(" ", "");
        // validatePhone returns true on an invalid number, after it has already set the error
        // text.
        if (validatePhone(phone)) return;
        // Masking example: "13812345678" becomes "138 **** 5678"; both substrings are in range
        // because the length is exactly 11 after validation.
        showConfirmDialog(phone, phone.substring(0, 3) + " **** " + phone.substring(7, 11));
    }

    private void initViews() {
        phoneEdit = findViewById(R.id.et_phone);
        clearIcon = findViewById(R.id.iv_phone_clear);
        errorText = findViewById(R.id.tv_error);
        nextButton = findViewById(R.id.next_step);

        allMembersList = findViewById(R.id.rv_all);
        singleMembersList = findViewById(R.id.rv_single);
        singleGroup = findViewById(R.id.group);

        allAdapter = new MemberKeyAdapter(MemberKeyAdapter.MODE_ALL);
        // Eight columns on sw600 layouts and four otherwise; the same count is used for both
        // grids.
        GridLayoutManager allLayoutManager = new GridLayoutManager(context, getResources().getBoolean(R.bool.isSw600) ? 8 : 4);

        allMembersList.setLayoutManager(allLayoutManager);
        allMembersList.setAdapter(allAdapter);

        singleAdapter = new MemberKeyAdapter(MemberKeyAdapter.MODE_HALF);
        GridLayoutManager singleLayoutManager = new GridLayoutManager(context, getResources().getBoolean(R.bool.isSw600) ? 8 : 4);

        singleMembersList.setLayoutManager(singleLayoutManager);
        singleMembersList.setAdapter(singleAdapter);
    }

    private void bindRecords() {
        // Split example: record A is claimable in the app, B has only a receiveUrl, and C has
        // neither; the result is all=[A] and single=[B], and C is shown in neither grid.
        List<UnionMembers.RecordList> allRecordList = new ArrayList<>(), singleRecordList = new ArrayList<>();
        for (UnionMembers.RecordList record : recordList) {
            if (record.canGetInApp()) {
                // 一键领取类型 记录 orderId 领取请求时使用
                if (TextUtils.isEmpty(orderId)) {
                    orderId = record.orderId;
                }

                allRecordList.add(record);
            } else if (!TextUtils.isEmpty(record.receiveUrl)) {
                singleRecordList.add(record);
            }
        }

        // An empty list hides its grid; the single list is hidden through its group, so its
        // companion views go with it.
        allMembersList.setVisibility(allRecordList.size() == 0 ? View.GONE : View.VISIBLE);
        singleGroup.setVisibility(singleRecordList.size() == 0 ? View.GONE : View.VISIBLE);
        allAdapter.setItems(allRecordList);
        singleAdapter.setItems(singleRecordList);
    }

    /**
     * Returns true when the number is invalid. Only the length is checked: empty input gives the
     * incomplete-info message, and any length other than 11 gives the digit-count message.
     */
    private boolean validatePhone(String phone) {
        if (phone.length() == 0) {
            errorText.setText(R.string.please_input_complete_info);
            return true;
        }

        if (phone.length() != 11) {
            errorText.setText(R.string.err_phone_number_count);
            return true;
        }

        return false;
    }

    private void showConfirmDialog(String phone, String encPhone) {
        SpannableStringBuilder messageSpannable = new SpannableStringBuilder();
        messageSpannable.append(encPhone);
        // Size and color spans cover only the masked number; they are set before the note is
        // appended, and exclusive-exclusive bounds keep the appended text from inheriting them.
        messageSpannable.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.dp_22)), 0, messageSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cn_textview_theme_color)), 0, messageSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        messageSpannable.append("\n\n请确认是否使用此账号开通第三方联合会员，开通后不可更换。");

        YogaCommonDialog dialog = new YogaCommonDialog.CommonDialogBuilder(this)
                .setTitle("确认领取账号")
                .setMessageSpan(messageSpannable)
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.confirm))
                .setCancelListener(UnionMembersKeyExchangeActivity::onCancelClick)
                .setSubmitListener(() -> onConfirmClick(phone))
                .build();

        // The dialog is shown only if the builder returned one, while the pageview below is
        // tracked either way.
        if (dialog != null) {
            dialog.show();
        }

        PageviewAnalytics.create("375").track();
    }

    private static void onCancelClick() {
        ClickAnalytics.create(509)
                .setClickSourceUrl("取消").track();
    }

    private void onConfirmClick(String phone) {
        ClickAnalytics.create(509)
                .setClickSourceUrl("确定").track();
        requestReceive(phone);
    }

    private void requestReceive(String phone) {
        HttpParams params = new HttpParams();
        params.put("mobile", phone);
        // orderId comes from bindRecords and may be null if no record is claimable in the app.
        params.put("order_id", orderId);
        params.put("receive_type", 2);

        // The loading state stays on until one of the two callbacks turns it off.
        setLoading(true);
        YogaHttp.post("user/thirdparty/receiveUnionMember")
                .params(params)
                .execute(getLifecycleTransformer(), new HttpCallBack<String>() {

                    @Override
                    public void doOnSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(String result) {
                        // Loading is turned off before finishing.
                        setLoading(false);
                        // 兑换成功直接关闭页面
                        finish();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        setLoading(false);
                        // On failure the screen stays open, so the user can edit the number and
                        // confirm again.
                        ToastUtil.show(e.getMessage());
                    }
                });
    }

    class MemberKeyAdapter extends BasicAdapter {
        public static final int MODE_ALL = 1;
        public static final int MODE_HALF = 2;

        private int mode;

        public MemberKeyAdapter(int mode) {
            this.mode = mode;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return buildHolder(parent, viewType);
        }

        /**
         * Every holder receives the adapter's mode, so all cells in one grid render the same way.
         */
        public BasicViewHolder<UnionMembers.RecordList> buildHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_union_member_key, parent, false);

            return new MemberKeyViewHolder(view, mode);
        }

        class MemberKeyViewHolder extends BasicViewHolder<UnionMembers.RecordList> {

            private final ItemUnionMemberKeyBinding binding;
            private final int mode;

            public MemberKeyViewHolder(View itemView, int mode) {
                super(itemView);
                this.mode = mode;
                this.binding = ItemUnionMemberKeyBinding.bind(itemView);
            }

            @Override
            public void bind2(UnionMembers.RecordList recordList, int position) {
                // The binding's group is visible only in MODE_ALL cells.
                binding.group.setVisibility(mode == MODE_ALL ? View.VISIBLE : View.GONE);
                FrescoImageLoader2.setImageUri(binding.sdvLogo, recordList.partnerLogo);
                binding.tvName.setText(recordList.partnerName);
            }
        }
    }
}
