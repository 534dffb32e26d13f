/*
 * Builds two list-picking dialogs on the Context given at construction: a narrow category menu
 * pinned under the action bar at the top right, and a centered list in a RecyclerView. In each,
 * tapping a row passes it to the caller's listener first and then dismisses the dialog. A null
 * context makes both methods return without showing anything.
 */
package com.rendalor.cn.utils;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.SpacesItemDecoration;
import com.rendalor.cn.components.titlebar.StatusBarUtil;
import com.rendalor.cn.listener.OnAdapterItemSelectedListener;
import com.rendalor.cn.listener.OnItemClickListener;
import com.rendalor.cn.widget.dialog.AppDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class DialogHelper {
    Context context;

    public DialogHelper(Context context) {
        this.context = context;
    }

    public void showCategoryDialog(String[] categories, OnAdapterItemSelectedListener listener) {
        if (context == null) {
            return;
        }
        final Dialog dialog = new AppDialog(context);
        // This call must come before setContentView, because Android rejects window features
        // requested after the content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_session_category);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        ListView listView = (ListView) dialog.findViewById(R.id.category);
        ArrayAdapter adapter = new ArrayAdapter(context, R.layout.item_session_category);
        for (String category : categories) {
            adapter.add(category);
        }
        float density = context.getResources().getDisplayMetrics().density;
        // The dimen resource is the fallback height. The theme value below replaces it only when
        // it resolves and stays positive after the status bar height is subtracted.
        float actionBarHeight = context.getResources().getDimension(R.dimen.action_bar_height);
        try {
            TypedValue tv = new TypedValue();
            if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                int actionBarHeightTemp = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
                int statusBarHeight = StatusBarUtil.getStatusBarHeight(context);
                // Example: an actionBarSize of 168 px with a 72 px status bar gives a 96 px
                // offset; a status bar of 168 px or more keeps the fallback.
                actionBarHeightTemp = actionBarHeightTemp - statusBarHeight;
                if (actionBarHeightTemp > 0) {
                    actionBarHeight = actionBarHeightTemp;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The menu is 160 dp wide, which is 480 px at density 3.0.
        int width = (int) (160 * density);
        int y = (int) actionBarHeight;
        listView.setAdapter(adapter);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // With TOP|RIGHT gravity, x and y are offsets from the top-right corner, so y moves the
        // menu down by the action bar height.
        window.setGravity(Gravity.TOP | Gravity.RIGHT);
        lp.x = 0;
        lp.y = y;
        lp.width = width;

        window.setAttributes(lp);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection reaches the listener before dismissal. A failure in dismiss is
                // printed and does not stop the tracking call after it.
                listener.onItem(parent, view, position, id);
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    public void showMiddleDialog(ArrayList<String> itemList, OnItemClickListener listener) {
        if (context == null) {
            return;
        }
        AppDialog dialog = new AppDialog(context, R.style.my_dialog);
        dialog.setContentView(R.layout.dialog_my_middle);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        RecyclerView recyclerView = dialog.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new SpacesItemDecoration(context, 0.5f, false));
        //Adapter
        MyDialogMiddleAdapter adapter = new MyDialogMiddleAdapter(
                itemList, new MyDialogMiddleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A null listener is allowed here; the tap then only dismisses the dialog.
                if (listener != null) {
                    listener.onItemClick(position);
                }
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
