/*
 * Asks the member whether an abnormal weight or body fat measurement is really theirs. The host
 * activity must implement HealthUploadListener and supplies, through arguments, a type and a list
 * of exactly two records. The fragment shows a heading for that type and lists the records with
 * WeightAbnormalAdapter. Every outcome goes back through the host's onUploadFailed: 0 for bad
 * arguments, 1 for "not me" and 2 for "is me".
 */
package com.rendalor.cn.module.health;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.common.SpacesItemDecoration;
import com.rendalor.cn.listener.upload.HealthUploadListener;
import com.rendalor.cn.model.bean.HealthDataBean;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.components.toast.ToastUtil;

import java.util.ArrayList;

public class WeightAbnormalFragment extends BaseFragment implements ViewClickHelper.ClickConsumer {
    private TextView abnormalResultText;
    private TextView notMeText;
    private TextView isMeText;
    private RecyclerView recyclerView;

    private HealthUploadListener callback;
    private int type;

    @Override
    public void accept(Object o) throws Exception {
        onViewClick((View) o);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement HealthUploadListener fails here with a
        // ClassCastException.
        callback = (HealthUploadListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fr_weight_abnormal, container, false);
        initViews(root);
        bindClickListeners();
        return root;
    }

    /**
     * The two records read from the arguments, kept for setupRecyclerView.
     */
    private ArrayList<HealthDataBean> data;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment must be created with arguments holding "type" and a serializable "data"
        // list; a missing type reads as 0.
        type = getArguments().getInt("type");
        data = (ArrayList<HealthDataBean>) getArguments().getSerializable("data");
        // Any count other than two is reported as code 0, and the list is not built even though
        // the fragment stays shown.
        if (data == null || data.size() != 2) {
            callback.onUploadFailed(0);
            ToastUtil.show(R.string.data_error);
            return;
        }
        setupRecyclerView();
    }

    private void initViews(View root) {
        abnormalResultText = (TextView) root.findViewById(R.id.tv_abnormal_result);
        notMeText = (TextView) root.findViewById(R.id.tv_not_me);
        isMeText = (TextView) root.findViewById(R.id.tv_is_me);
        recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
    }

    private void bindClickListeners() {
        ViewClickHelper.bind(this, notMeText, isMeText);
    }

    private void setupRecyclerView() {
        // 0: weight, 1: body fat
        switch (type) {
            case 0:
                // Fills the heading's placeholder with the Chinese word for weight. Type 1 uses
                // the word for body fat, and any other type leaves the layout's text.
                abnormalResultText.setText(String.format(getString(R.string.health_data_abnormal), "体重"));
                break;
            case 1:
                abnormalResultText.setText(String.format(getString(R.string.health_data_abnormal), "体脂"));
                break;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        SpacesItemDecoration decoration = new SpacesItemDecoration(getContext(), 16);
        recyclerView.addItemDecoration(decoration);
        WeightAbnormalAdapter adapter = new WeightAbnormalAdapter(data, type);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Each button only reports its code; the fragment itself takes no further action.
     */
    public void onViewClick(View view) throws Exception {
        switch (view.getId()) {
            case R.id.tv_not_me:
                callback.onUploadFailed(1);
                break;
            case R.id.tv_is_me:
                callback.onUploadFailed(2);
                break;
        }
    }
}
