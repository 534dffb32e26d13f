/*
 * Shows installed action plugins in a grid, installs or updates them on one shared background
 * thread, and fills a details pane with the selected plugin's title, prompt text and image. The
 * constructor starts the worker, sets the layout, wires the loading, play and back views, and
 * registers a "session_date_update" receiver that reloads the grid. Subclasses supply
 * initActAdapter, which must assign mCursor and mCursorAdapter before createGridView sizes the
 * grid from the adapter's item width. The grid, cursor, adapter, loading views and install queue
 * are static, so every instance works on the ones assigned last. Picking a cell marks it in the
 * adapter, which looks up that row's act record and hands the text and image to
 * setViewFlowContent.
 */
package com.galbetra;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.pelvitix.galbetra.data.GalbeTraManage;
import com.pelvitix.galbetra.model.ActPlugInstall;
import com.rendalor.cn.dao.SycSqlite;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import androidx.cursoradapter.widget.CursorAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.ActPlayActivity;
import com.rendalor.cn.R;
import com.rendalor.session.model.SessionManage;
import com.rendalor.cn.view.MultipleScreenTool;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public abstract class BasicActDislplayUI {

    static GridView mActGridView;
    static Cursor mCursor;
    static ActAdapter mCursorAdapter;
    /**
     * Monitor for the install worker: the worker waits on it when the queue is empty, and
     * addInstallPlug notifies it after queuing a job.
     */
    private static final String mLock = "lock";
    private static boolean isLosk;
    /**
     * Image last shown in the details pane; setViewFlowContent recycles it when a new one replaces
     * it.
     */
    Bitmap mPrevBitmap;
    Activity mActivity;
    Handler mUpdatehandler;

    /**
     * Pending install jobs, processed head first; a Vector so the UI thread and the worker can add
     * and remove without extra locking.
     */
    private static Vector<ActPlugInstall> mPlugInstalls;
    /**
     * Static and checked for null, so only one worker thread is started however many instances are
     * built.
     */
    private static Thread mInstallThread = null;
    static View mLoadingActView;
    static TextView mLoadingInfo;
    BroadcastReceiver mReceiver;

    /**
     * The layout must be set before initLoadingView, initPlayButton and initBack, because they
     * look up views by id in it.
     */
    public BasicActDislplayUI(Activity activity, int layout) {
        mActivity = activity;
        mUpdatehandler = new Handler();
        executeInstall();
        mActivity.setContentView(layout);
        initLoadingView();
        initPlayButton();
        initBack();
        registePlugsChenge();
    }

    void registePlugsChenge() {
        // Reloads the shared cursor and redraws the grid when the broadcast arrives; it does
        // nothing until an adapter has been created.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (mCursorAdapter != null) {
                    mCursor.requery();
                    mCursorAdapter.notifyDataSetChanged();
                }
            }
        };
        mActivity.registerReceiver(mReceiver, new IntentFilter("session_date_update"));
    }

    /**
     * Must pair with registePlugsChenge; release calls it.
     */
    void unregistPlugsChenge() {
        mActivity.unregisterReceiver(mReceiver);
    }

    private void initLoadingView() {
        mLoadingActView = mActivity.findViewById(R.id.logGalbetra);
        mLoadingInfo = (TextView) mActivity.findViewById(R.id.logGalbetraInfo);
    }

    /**
     * Creates the queue once, then starts a worker that loops forever: it takes the head job,
     * installs it, removes it and reports completion, and when the queue is empty it waits on
     * mLock.
     */
    private void executeInstall() {
        if (mPlugInstalls == null) {
            mPlugInstalls = new Vector<ActPlugInstall>();
        }

        if (mInstallThread == null) {

            mInstallThread = new Thread() {

                @Override
                public void run() {
                    while (true) {
                        if (mPlugInstalls.size() > 0) {
                            ActPlugInstall plug = mPlugInstalls.elementAt(0);
                            Log.d("install", "executeInstallPlug" + plug);
                            plug.executeInstallPlug();
                            // The job stays queued while it installs and is removed before
                            // installActPlugComplate, so that callback's size check counts only
                            // later jobs.
                            mPlugInstalls.removeElement(plug);
                            plug.installActPlugComplate();
                        } else {
                            synchronized (mLock) {
                                isLosk = true;
                                try {
                                    // Checking again inside the lock catches a job added after the
                                    // outer size check but before the lock was taken; a later add
                                    // is caught by notify.
                                    if (mPlugInstalls.size() == 0)
                                        mLock.wait();// 挂起
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            };
            mInstallThread.start();
        }

    }

    /**
     * Queues one APK install job per package name from SessionManage; each add wakes the worker.
     */
    protected void loadingAllPlug() {
        String[] mPlugs = SessionManage.getInstence(mActivity).getAllPlugs();
        for (String pkg : mPlugs) {
            addInstallPlug(new ActPlugInstallApk(pkg));
        }
    }

    public void createGridView() {
        mActGridView = (GridView) mActivity.findViewById(R.id.act_list);
        mActGridView.setHorizontalSpacing(MultipleScreenTool.dpTopx(5, mActivity));
        mActGridView.setVerticalSpacing(MultipleScreenTool.dpTopx(5, mActivity));

        initActAdapter();
        // Width fits two columns plus three 5dp gaps. With a 200px item and 5dp at 10px: 2 * 200 +
        // 3 * 10 = 430px.
        mActGridView.setLayoutParams(new LinearLayout.LayoutParams(mCursorAdapter.getItemW() * 2
                + MultipleScreenTool.dpTopx(5, mActivity) * 3, LinearLayout.LayoutParams.MATCH_PARENT));
        mActGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the cursor count are the empty padding cells the adapter
                // adds, so clicks on them are ignored.
                if (position < mCursor.getCount()) {
                    mCursorAdapter.setSelectedIndex(position);
                }
            }

        });

    }

    abstract public void initActAdapter();

    /**
     * Install job for one plugin package. Its callbacks run on the worker thread, so UI changes
     * are posted through mUpdatehandler to the thread that built this object.
     */
    class ActPlugInstallApk implements ActPlugInstall {
        int mCount = 0;
        public String mPkg;

        public ActPlugInstallApk(String pkg) {
            mPkg = pkg;
        }

        @Override
        public void installingActPlug(String classPath) {
            // Only every tenth progress call posts a refresh (calls 0, 10, 20 …); mCount is per
            // job, so each new job shows the loading view on its first call.
            if (mCount % 10 == 0) {
                mUpdatehandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (mLoadingActView.getVisibility() == View.GONE)
                            mLoadingActView.setVisibility(View.VISIBLE);
                        // Every "%" in the info string is replaced by the plugin's title.
                        mLoadingInfo.setText(mActivity.getString(R.string.installActPlugInfo).replace("%",
                                SessionManage.getInstence(mActivity).getPlugTitle(mPkg)));

                        if (mCursor != null && !mCursor.isClosed()) {
                            mCursor.requery();
                            mCursorAdapter.notifyDataSetChanged();
                            // While the first cell is still selected, selecting it again reloads
                            // the details pane, since setSelectedIndex calls onItemSelected on the
                            // rows just added.
                            if (mCursorAdapter.getSelectedIndex() == 0) {
                                mCursorAdapter.setSelectedIndex(0);
                            }
                        }
                    }
                });
            }
            mCount++;
        }

        @Override
        public void installActPlugComplate() {
            mUpdatehandler.post(new Runnable() {

                @Override
                public void run() {
                    // Runs after the finished job has left the queue, so the loading view hides
                    // once fewer than two jobs remain; a next job's first progress call shows it
                    // again.
                    if (mPlugInstalls.size() < 2)
                        mLoadingActView.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public void executeInstallPlug() {
            Log.d("install", mPkg + "执行安装");
            GalbeTraManage galbeTraInstalls = GalbeTraManage.getGalbeTraManage(mActivity);
            int systemVc = galbeTraInstalls.getPlugInstallSystemVc(mPkg);
            int galbeTraVc = GalbeTraManage.getGalbeTraManage(mActivity).getPlugInstallLibVc(mPkg);
            if (systemVc < 0) {
                GalbeTraManage.getGalbeTraManage(mActivity).unInstallPlug(mPkg);
            } else if (galbeTraVc < systemVc) {
                galbeTraInstalls.unInstallPlug(mPkg);
                try {
                    galbeTraInstalls.installActPlug(mPkg, this);
                    // Saved only after a successful install, so if installActPlug throws the
                    // versions still differ and the next run tries again.
                    galbeTraInstalls.savePlugInstallVc(mPkg, systemVc);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * @param packgName 扩展库包名
     */
    private Context getPlugContext(String packgName) {
        // Returns null when the package cannot be found, so callers must check; in bindView a null
        // leads to an exception that its catch block logs.
        Context packgContext = null;
        try {
            packgContext = mActivity.createPackageContext(packgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return packgContext;
    }

    /**
     * The job is added before notify under the lock, so a worker woken or about to recheck the
     * size always sees it.
     */
    public void addInstallPlug(ActPlugInstall actPlugInstall) {
        mPlugInstalls.addElement(actPlugInstall);
        synchronized (mLock) {
            isLosk = false;
            mLock.notify();
        }
    }

    public void clearInstallPlug() {
        // Drops all queued jobs; a job the worker is already running still finishes, and its later
        // removeElement finds nothing.
        mPlugInstalls.clear();
    }

    /**
     * Grid adapter that pads the grid to at least ten cells, tracks the selected position, and
     * keeps the decoded icon for each item view so it can be recycled.
     */
    class ActAdapter extends CursorAdapter {
        HashMap<Integer, Boolean> mSelected = new HashMap<Integer, Boolean>();
        HashMap<View, Bitmap> mBuffer = new HashMap<View, Bitmap>();
        Drawable mIconBackPressed = null;
        int mSelectedIndex = 0;

        public ActAdapter(Context context, Cursor c, boolean autoRequery) {
            super(context, c, autoRequery);
        }

        @Override
        public int getCount() {
            // For example, 3 rows give 10 cells, 7 of them empty; 12 rows give 12.
            return getCursor().getCount() >= 10 ? getCursor().getCount() : 10;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= getCursor().getCount()) {
                // Empty padding cells get a fresh view each time and are never bound to the
                // cursor.
                return getItemView();
            }
            return super.getView(position, convertView, parent);
        }

        public View getItemView() {
            int w = getItemW();
            LinearLayout item = new LinearLayout(mActivity);
            ImageView image = new ImageView(mActivity);
            image.setTag("icon");
            System.out.println(w);
            image.setPadding(MultipleScreenTool.dpTopx(5, mActivity), MultipleScreenTool.dpTopx(5, mActivity),
                    MultipleScreenTool.dpTopx(5, mActivity), MultipleScreenTool.dpTopx(5, mActivity));
            item.addView(image, w, w);
            item.setBackgroundResource(R.drawable.act_icon_back);
            return item;
        }

        public int getItemW() {
            // The width is cached in the activity's intent as a float and rounded back. With
            // height 1080 and 5dp at 10px: h = 1060; large screens (1060 - 30) / 5 gives 206,
            // normal (1030) / 4 + 0.5 gives 258. Other screen categories leave 0, so it is
            // computed again on the next call.
            int w = (int) (mActivity.getIntent().getFloatExtra("getItemW", 0) + 0.5);
            if (w == 0) {
                float spacing = MultipleScreenTool.dpTopx(5, mActivity);
                int h = (int) (mActivity.getResources().getDisplayMetrics().heightPixels - 2 * spacing + 0.5F);
                switch (MultipleScreenTool.getScreenCategory(mActivity)) {
                    case xlargeScreens:
                    case largeScreens:
                        w = (int) ((h - 3 * spacing) / 5 + 0.5);
                        break;
                    case normalScreens:
                    case smallScreens:
                        w = (int) ((h - 3 * spacing) / 4 + 0.5F);
                        break;
                }
                mActivity.getIntent().putExtra("getItemW", 1.0f * w);
            }
            return w;

        }

        public void setSelectedIndex(int index) {
            // The old position is marked unselected and the new one selected; notifyDataSetChanged
            // then redraws the highlight and onItemSelected loads the details.
            if (mSelectedIndex != -1) {
                mSelected.put(mSelectedIndex, false);
            }
            mSelectedIndex = index;
            mSelected.put(mSelectedIndex, true);
            notifyDataSetChanged();

            onItemSelected(null, null, index, -1);
        }

        public int getSelectedIndex() {
            return mSelectedIndex;
        }

        public String getSelectedId() {
            // Saves the cursor position, reads column 3 of the selected row, then restores the
            // position so binding is not disturbed; returns null when the selected index has no
            // row, as for a padding cell.
            int index = getCursor().getPosition();
            String id;
            if (getCursor().moveToPosition(mSelectedIndex)) {
                id = getCursor().getString(3);
                getCursor().moveToPosition(index);
            } else {
                id = null;
            }
            return id;
        }

        public void release() {
            // Recycles every buffered icon; the map itself is kept.
            for (Iterator<Map.Entry<View, Bitmap>> iterator = mBuffer.entrySet().iterator(); iterator.hasNext();) {
                iterator.next().getValue().recycle();
            }
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            ImageView icon = (ImageView) view.findViewWithTag("icon");
            // Column 1 holds the plugin package and column 2 its icon asset path, with the "id@"
            // prefix stripped before opening it from the plugin's assets.
            String packgName = getCursor().getString(1);
            String iconPath = getCursor().getString(2);
            try {
                InputStream in = getPlugContext(packgName).getAssets().open(iconPath.replace("id@", ""));
                Bitmap bm = BitmapFactory.decodeStream(in);
                icon.setImageBitmap(bm);
                // A recycled view's previous icon is recycled only after the new one is set, so
                // the view never draws a recycled bitmap.
                Bitmap oldBitmap = mBuffer.get(view);
                if (oldBitmap != null)
                    oldBitmap.recycle();
                mBuffer.put(view, bm);
                in.close();
                icon.setImageBitmap(bm);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Selection is kept by cursor position, so the highlight follows the position, not the
            // row data.
            Boolean selected = mSelected.get(cursor.getPosition());
            if (selected != null && selected) {
                icon.setBackgroundResource(R.drawable.icon_back_pressed);
            } else {
                icon.setBackgroundDrawable(null);
            }
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return getItemView();
        }

    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position < mCursor.getCount()) {
            GalbeTraManage galbeTraManage = GalbeTraManage.getGalbeTraManage(mActivity);
            SycSqlite sycSqlite = galbeTraManage.getSycSqlite();
            Cursor actCursor = sycSqlite.query("act_lib_table_name", new String[] { "packge_name",
                    "PrinciplePrompt", "titleString", "textString", "MAX(filterWeight)" }, "id=?",
                    new String[] { mCursorAdapter.getSelectedId() }, "id", null, null);
            actCursor.moveToFirst();

            String packgName = actCursor.getString(0);
            String infoBitmapName = actCursor.getString(1);
            String[] infoBitmapName_ = infoBitmapName.split("id@");
            InputStream in = null;
            Bitmap actInfoBM = null;
            Context packgContext = getPlugContext(packgName);
            // Without the plugin's context nothing can be resolved, so the cursor is closed and
            // the details pane is left as it was.
            if (packgContext == null) {
                actCursor.close();
                return;
            }
            String play = actCursor.getString(3).replace("@string/", "");
            play = packgContext.getString(packgContext.getResources().getIdentifier(play, "string", packgName));
            // only the first non-empty image name is loaded
            for (String name : infoBitmapName_) {

                if (name.length() == 0)
                    continue;

                try {
                    in = packgContext.getAssets().open(name);
                    actInfoBM = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The break is outside the try, so a failing first image leaves actInfoBM null
                // instead of trying the next name.
                break;
            }
            TextView pntName = (TextView) mActivity.findViewById(R.id.act_name);
            String text = actCursor.getString(2).replace("@string/", "");
            pntName.setText(packgContext.getString(
                    packgContext.getResources().getIdentifier(text, "string", packgName)));
            actCursor.close();
            setViewFlowContent(play, actInfoBM);
        }

    }

    /**
     * Takes ownership of image: the previous image is recycled once the new one is on screen, so
     * callers must not reuse a bitmap passed in earlier.
     */
    public void setViewFlowContent(String text, Bitmap image) {
        TextView actInfo = (TextView) mActivity.findViewById(R.id.act_info);
        actInfo.setText(text);
        ImageView act_promp = (ImageView) mActivity.findViewById(R.id.act_promp);
        act_promp.setImageBitmap(image);
        if (mPrevBitmap != null) {
            mPrevBitmap.recycle();
        }
        mPrevBitmap = image;
    }

    private void initPlayButton() {
        Button play = (Button) mActivity.findViewById(R.id.play);
        play.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts the player only when a real row is selected, passing its id under
                // "act_id".
                String id = mCursorAdapter.getSelectedId();
                if (id != null) {
                    Intent intent = new Intent(mActivity, ActPlayActivity.class);
                    intent.putExtra("act_id", id);
                    mActivity.startActivity(intent);
                }
            }
        });
    }

    private void initBack() {
        View back = mActivity.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });

    }

    /**
     * Must run before the activity goes away, to unregister the receiver and free the adapter's
     * icons; it needs mCursorAdapter to have been created.
     */
    public void release() {
        unregistPlugsChenge();
        mCursorAdapter.release();
    }

}
