package com.rendalor.session.view;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.rendalor.cn.ProgramActivity;
import com.rendalor.session.model.CollectManage;
import com.rendalor.session.model.ProgramManage;
import com.rendalor.session.model.SessionManage;

import java.util.ArrayList;

/**
 * The collected page of the session menu: the programs and sessions of CollectManage's table, by their
 * titles; a tap on a program opens it.
 */
public class CollectFragment extends ListFragment {
    private final ArrayList<String> mIds = new ArrayList<String>();
    private final ArrayList<String> mTypes = new ArrayList<String>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ArrayList<String> titles = new ArrayList<String>();
        mIds.clear();
        mTypes.clear();
        Cursor cursor = CollectManage.getInstence(getActivity()).getSycSqlite(getActivity()).query(
                CollectManage.CollectTable.TB_NAME, new String[]{CollectManage.CollectTable.COLLECT_ID,
                        CollectManage.CollectTable.COLLECT_TYPE}, null, null, null, null, null);
        while (cursor != null && cursor.moveToNext()) {
            String title = CollectManage.PROGRAME.equals(cursor.getString(1))
                    ? programTitle(cursor.getString(0))
                    : SessionManage.getInstence(getActivity()).getPlugTitle(cursor.getString(0));
            mIds.add(cursor.getString(0));
            mTypes.add(cursor.getString(1));
            titles.add(title != null ? title : cursor.getString(0));
        }
        if (cursor != null) cursor.close();
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles));
    }

    private String programTitle(String id) {
        Cursor cursor = ProgramManage.getInstence(getActivity()).getSycSqlite(getActivity()).query(
                ProgramManage.ProgramTable.TB_NAME, new String[]{ProgramManage.ProgramTable.program_title},
                ProgramManage.ProgramTable.program_id + "=?", new String[]{id}, null, null, null);
        String title = cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        if (cursor != null) cursor.close();
        return title;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        if (CollectManage.PROGRAME.equals(mTypes.get(position))) {
            startActivity(new Intent(getActivity(), ProgramActivity.class).putExtra("programId", mIds.get(position)));
        }
    }
}
