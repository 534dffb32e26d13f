/*
 * Shows a list of upload health records passed in through the fragment arguments under the key
 * "data", and reports the outcome to the hosting activity. The host context is cast to
 * HealthUploadListener on attach. Views and the save-click handler are bound when the view is
 * created, and the list is read and the RecyclerView set up once the activity exists. Pressing
 * save passes the adapter's current items to onUploadSuccess. An absent or empty list instead
 * calls onUploadSuccess with null, shows an error toast and leaves the list unset.
 */
package com.rendalor.cn.module.health;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.common.SpacesItemDecoration;
import com.rendalor.cn.listener.upload.HealthUploadListener;
import com.rendalor.cn.model.bean.UploadHealthDataBean;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.components.toast.ToastUtil;

import java.util.ArrayList;

public class HealthDataAbnormalFragment extends BaseFragment implements ViewClickHelper.ClickConsumer {

    /**
     * Set in onAttach and used for both outcomes; the host activity must implement
     * HealthUploadListener, or the cast there throws ClassCastException.
     */
    private HealthUploadListener callback;

    private TextView saveButton;
    private RecyclerView recyclerView;
    private HealthDataAbnormalAdapter adapter;
    private ArrayList<UploadHealthDataBean> data;

    @Override
    public void accept(Object o) throws Exception {
        // Every click registered through ViewClickHelper arrives here; this fragment registers
        // only saveButton, and onSaveClick still filters by view id.
        onSaveClick((View) o);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        callback = (HealthUploadListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fr_health_data_abnormal, container, false);
        bindViews(root);
        bindListeners();
        return root;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments() must hold a Serializable list under "data"; with no arguments bundle at
        // all, this line throws NullPointerException.
        data = (ArrayList<UploadHealthDataBean>) getArguments().getSerializable("data");
        if (data == null || data.size() == 0) {
            callback.onUploadSuccess(null);
            ToastUtil.showToast(R.string.data_error);
            return;
        }
        setupRecyclerView();
    }

    private void bindViews(View root) {
        saveButton = root.findViewById(R.id.tv_save);
        recyclerView = root.findViewById(R.id.recycler_view);
    }

    private void bindListeners() {
        ViewClickHelper.setOnClick(this, saveButton);
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(getContext(), 16);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new HealthDataAbnormalAdapter(data);
        recyclerView.setAdapter(adapter);
    }

    public void onSaveClick(View view) throws Exception {
        int id = view.getId();
        if (id == R.id.tv_save) {
            callback.onUploadSuccess(adapter.getItems());
        }
    }
}
