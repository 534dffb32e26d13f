package com.rendalor.session.view;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.rendalor.cn.ProgramActivity;
import com.rendalor.session.model.ProgramManage;

import java.util.ArrayList;

/**
 * The programs page of the session menu: the titles of ProgramManage's table; a tap opens the program.
 */
public class ProgramFragment extends ListFragment {
    private final ArrayList<String> mIds = new ArrayList<String>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ArrayList<String> titles = new ArrayList<String>();
        mIds.clear();
        Cursor cursor = ProgramManage.getInstence(getActivity()).getSycSqlite(getActivity()).query(
                ProgramManage.ProgramTable.TB_NAME, new String[]{ProgramManage.ProgramTable.program_id,
                        ProgramManage.ProgramTable.program_title}, null, null, null, null, null);
        while (cursor != null && cursor.moveToNext()) {
            mIds.add(cursor.getString(0));
            titles.add(cursor.getString(1));
        }
        if (cursor != null) cursor.close();
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        startActivity(new Intent(getActivity(), ProgramActivity.class).putExtra("programId", mIds.get(position)));
    }
}
