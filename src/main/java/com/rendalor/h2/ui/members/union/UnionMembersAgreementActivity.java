/*
 * Shows a partner membership's agreements as a tappable list and opens the chosen one in the
 * in-app web browser. The caller builds the intent with createIntent, which stores the
 * UnionMembers object under its class name. onCreate reads it back under that same key and hands
 * its deal list to InnerAdapter. Each ViewHolder then binds one Agreement's name and its click.
 */
package com.rendalor.h2.ui.members.union;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.UnionMembers;

import java.util.List;

public class UnionMembersAgreementActivity extends BasicActivity {
    private RecyclerView recyclerView;
    private InnerAdapter adapter;

    public static Intent createIntent(Context context, UnionMembers unionMembers) {
        Intent intent = new Intent();
        intent.setClass(context, UnionMembersAgreementActivity.class);
        intent.putExtra(UnionMembers.class.getName(), unionMembers);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_members_agreement);
        initView();

        // The key must match the one createIntent used. With no object or an empty deal list there
        // is nothing to show, so the screen closes before any adapter is built.
        UnionMembers unionMembers = (UnionMembers) getIntent().getSerializableExtra(UnionMembers.class.getName());
        if (unionMembers == null || unionMembers.getDealList().isEmpty()) {
            finish();
            return;
        }
        adapter = new InnerAdapter(unionMembers.getDealList());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
    }

    public static class InnerAdapter extends BasicAdapter<UnionMembers.Agreement> {
        public InnerAdapter(List<UnionMembers.Agreement> data) {
            super(data);
        }

        @Override
        public BasicViewHolder<UnionMembers.Agreement> onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with attachToRoot false lets the RecyclerView add the row itself while the
            // row still gets the parent's layout params.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_union_members_agreement, parent, false);
            return new ViewHolder(view);
        }
    }

    public static class ViewHolder extends BasicAdapter.BasicViewHolder<UnionMembers.Agreement> {
        TextView nameView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
        }

        @Override
        public void bind2(UnionMembers.Agreement agreement, int position) {
            nameView.setText(agreement.dealName);
            // The listener is rebound on every bind, so a recycled holder opens the agreement it
            // currently shows rather than the one it first displayed.
            ViewClickHelper.bindClick(view -> openAgreement(agreement, view), itemView);
        }

        private void openAgreement(UnionMembers.Agreement agreement, View view) throws Exception {
            // The agreement's dealUrl is the page that opens, and its dealName is passed along
            // with it.
            ActivityRouter.openWebBrowser(getContext2(), agreement.dealUrl, false, agreement.dealName, 0, 0, false);
        }
    }
}
