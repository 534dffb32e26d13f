package com.rendalor.session.view;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import androidx.fragment.app.ListFragment;

import com.rendalor.session.model.SessionManage;

import java.util.ArrayList;

/**
 * The sessions page of the session menu: the titles of the visible sessions of SessionManage's table.
 */
public class SessionFragment extends ListFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ArrayList<String> titles = new ArrayList<String>();
        Cursor cursor = SessionManage.getInstence(getActivity()).getDatabaseInstence().query(
                SessionManage.SessionTable.TB_NAME, new String[]{SessionManage.SessionTable.session_title},
                SessionManage.SessionTable.session_visble + "=?", new String[]{"1"}, null, null, null);
        while (cursor != null && cursor.moveToNext()) {
            titles.add(cursor.getString(0));
        }
        if (cursor != null) cursor.close();
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles));
    }
}
