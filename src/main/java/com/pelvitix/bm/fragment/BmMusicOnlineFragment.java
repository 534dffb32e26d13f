/*
 * Shows music packages in an expandable list with one group per package and that package's tracks
 * as its children, all built from local "BMTable" rows. When the activity is created, the fragment
 * queries the table, queues a network fetch of the package list, builds the adapter and the list,
 * and registers a receiver that rebuilds all of these on "install_music" or "uninstall_music"
 * broadcasts. The fetch callback parses each package on the UI thread. For each one it writes a
 * download-table entry and a BMTable row whose track ids, titles and times are joined with "%". It
 * redraws the list only if the earlier query found no rows. initExpandableListView splits the
 * joined strings back into MusicItem lists, and each group row binds a download item for its
 * package.
 */
package com.pelvitix.bm.fragment;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.imageloader.ImageLoaderOptions;
import com.rendalor.cn.netrequest.GetMusicListTask;
import com.rendalor.cn.BasicTrackFragment;
import com.rendalor.net.tool.BasicDownload;
import com.rendalor.net.tool.PostTask;
import com.rendalor.cn.download.BownloadUpdate;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.fensario.net.utils.Logger;
import com.pelvitix.bm.data.BMmanager;
import com.pelvitix.bm.model.MusicUpdate;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.dao.SycSqlite;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BmMusicOnlineFragment extends BasicTrackFragment {

    TextView _titleName;
    ExpandableListView mMusicListView;
    View mView;
    BaseExpandableListAdapter mBaseExpandableListAdapter;
    /**
     * Cursor over BMTable set by queryData; initExpandableListView reads it to the end and closes
     * it, so queryData must run again before each rebuild.
     */
    private Cursor mCursor;
    /**
     * Group data read by the adapter at draw time; each initExpandableListView call builds a new
     * list.
     */
    List<MusicCategryItem> musicCategryItems;
    String mCurrentCatgryId;
    /**
     * Replaced on every downLoadMusic call; it is used to create DownLoadItem inner instances.
     */
    MusicUpdate musicUpdate;
    PostTask mPostTask;
    private static final String TAG = "BmMusicOnlineFragment";
    /**
     * These three buffers collect one package's tracks as "%"-terminated values while the response
     * is parsed. They are replaced with empty buffers once that package's row is built.
     */
    StringBuffer item_ids = new StringBuffer();
    StringBuffer item_titles = new StringBuffer();
    StringBuffer item_times = new StringBuffer();

    private BroadcastReceiver mUpdateReceiver;

    public static BmMusicOnlineFragment newInstance() {
        return new BmMusicOnlineFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the inflater does not apply the root's XML layout params.
        mView = inflater.inflate(R.layout.more_bm_set_music, null);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters: the cursor must exist before initExpandableListView reads it, and the
        // adapter must exist before it is attached. getMusicList only queues a task, so its data
        // arrives later.
        super.onActivityCreated(savedInstanceState);
        queryData();
        getMusicList();
        initBaseExpandableListAdapter();
        initExpandableListView();
        registReceiver();
    }

    @Override
    public void onDestroy() {
        unregisteReceiver();
        super.onDestroy();
        // Asks Yoga to cancel pending requests under "getMusicList"; the callback also returns
        // early once getActivity() is null.
        Yoga.getInstance().cancelPendingRequests("getMusicList");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void registReceiver() {
        // Each broadcast requeries and rebuilds both the adapter and the list, because the
        // previous cursor was already closed by initExpandableListView.
        mUpdateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                queryData();
                initBaseExpandableListAdapter();
                initExpandableListView();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("install_music");
        filter.addAction("uninstall_music");
        getActivity().registerReceiver(mUpdateReceiver, filter);
    }

    private void unregisteReceiver() {
        // The field is cleared after unregistering, so a second call does nothing.
        if (mUpdateReceiver != null) {
            getActivity().unregisterReceiver(mUpdateReceiver);
            mUpdateReceiver = null;
        }
    }


    public void queryData() {
        SycSqlite query = BMmanager.getBMmanagerInstence(getActivity()).getBMsycDB(
                getActivity());
        // Selects every row with no filter or ordering; the positions 0 to 9 in this column array
        // are the indexes initExpandableListView reads.
        mCursor = query.query("BMTable",
                new String[]{"pkg",
                        "title",
                        "sketch",
                        "icon",
                        "permission",
                        "item_ids",
                        "item_times",
                        "item_titles",
                        "id",
                        "packagedownurl"}, null, null, null, null, null);

    }


    private void initExpandableListView() {

        // Walks the cursor from its current position, so it expects a fresh cursor from queryData;
        // musicCategryItems is replaced rather than appended to.
        mMusicListView = (ExpandableListView) mView.findViewById(R.id.music_exlistview);
        musicCategryItems = new ArrayList<MusicCategryItem>();
        List<MusicItem> list_mc;
        MusicCategryItem mc;
        while (mCursor.moveToNext()) {
            list_mc = new ArrayList<MusicItem>();
            // Columns 5, 6 and 7 hold "%"-joined ids, times and titles. Java's split drops
            // trailing empty strings, so "a%b%" becomes ["a","b"].
            String[] music_items_ids = mCursor.getString(5).split("%");
            String[] music_items_times = mCursor.getString(6).split("%");
            String[] music_items_titles = mCursor.getString(7).split("%");
            // The titles' length sets the track count, and ids and times are indexed by it, so all
            // three strings must hold the same number of entries.
            for (int i = 0; i < music_items_titles.length; i++) {
                list_mc.add(new MusicItem(music_items_ids[i], music_items_titles[i], music_items_times[i]));
            }
            // Arguments are id, title, permission, sketch, icon, pkg, download url and tracks,
            // taken from columns 8, 1, 4, 2, 3, 0 and 9.
            mc = new MusicCategryItem(mCursor.getString(8), mCursor.getString(1), mCursor.getString(4)
                    , mCursor.getString(2), mCursor.getString(3), mCursor.getString(0),
                    mCursor.getString(9), list_mc);
            musicCategryItems.add(mc);
        }
        mCursor.close();
        // The adapter is attached, and the first group expanded and selected, only when at least
        // one row was read.
        if (mCursor.getCount() > 0) {
            mMusicListView.setAdapter(mBaseExpandableListAdapter);
            int index = 0;
            mMusicListView.expandGroup(index);
            mMusicListView.setSelectedGroup(index);
        }
    }


    private void initBaseExpandableListAdapter() {
        // The adapter keeps no copy of the data; it reads musicCategryItems on each call, so it
        // shows whichever list the latest initExpandableListView built. All ids are 0 and
        // hasStableIds is false.
        mBaseExpandableListAdapter = new BaseExpandableListAdapter() {

            @Override
            public boolean isChildSelectable(int groupPosition, int childPosition) {
                return true;
            }


            @Override
            public boolean hasStableIds() {
                return false;
            }

            @Override
            public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
                GroupView groupView = null;
                // A new row looks up its views once and stores them in a GroupView tag; a recycled
                // row reuses that tag.
                if (convertView == null) {
                    convertView = getActivity().getLayoutInflater().inflate(R.layout.more_bm_set_categry, null);
                    groupView = new GroupView();
                    groupView.mTitle = ((TextView) convertView.findViewById(R.id.more_bm_categry_title));
                    groupView.mSubTitle = ((TextView) convertView.findViewById(R.id.more_bm_sub_title));
                    groupView.mImageView = ((ImageView) convertView.findViewById(R.id.more_bm_set_icon));
                    groupView.new_product_vip = ((ImageView) convertView.findViewById(R.id.new_product_vip));
                    groupView.mModeText = ((TextView) convertView.findViewById(R.id.more_bm_mode_text));
                    groupView.mModeView = ((ImageView) convertView.findViewById(R.id.more_bm_mode_icon));
                    groupView.mStateText = ((TextView) convertView.findViewById(R.id.state_text));
                    groupView.frameLayout = ((FrameLayout) convertView.findViewById(R.id.action));
                    groupView.music_ll = (LinearLayout) convertView.findViewById(R.id.music_ll);
                    convertView.setTag(groupView);
                }
                groupView = (GroupView) convertView.getTag();
                MusicCategryItem categryItem = musicCategryItems.get(groupPosition);
                if (categryItem != null) {
                    imageLoader.displayImage(categryItem.mIcon, groupView.mImageView, ImageLoaderOptions.getDefaultNoMemOption());
                    groupView.mTitle.setText(categryItem.mCategryTitle);
                    // Sketch holds the server's listCount, so the subtitle is the track count
                    // followed by a string resource.
                    groupView.mSubTitle.setText(categryItem.mSketch + getString(R.string.nums_music));
                    convertView.setBackgroundResource(R.color.musiccatagory);

                    String pkg = categryItem.mPgk;
                    String link = categryItem.mDownloadrul;
                    String permission = categryItem.mPermission;
                    // The action frame keeps its DownLoadItem in its tag, so a recycled row resets
                    // the same item to this row's package instead of creating another.
                    downLoadMusic(groupView.frameLayout, pkg, link, permission);
                    // Permission is "pro" only when the server sent isVip 1, and those rows show
                    // the VIP badge.
                    if (permission.equals("pro")) {
                        groupView.new_product_vip.setVisibility(View.VISIBLE);
                    } else {
                        groupView.new_product_vip.setVisibility(View.GONE);
                    }

                }
                return convertView;
            }

            @Override
            public long getGroupId(int groupPosition) {
                return 0;
            }

            @Override
            public int getGroupCount() {
                return musicCategryItems.size();
            }

            @Override
            public Object getGroup(int groupPosition) {
                return null;
            }

            @Override
            public int getChildrenCount(int groupPosition) {
                return musicCategryItems.get(groupPosition).mList.size();
            }

            @Override
            public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                     ViewGroup parent) {
                MusicItemView itemiew;
                // Same holder pattern as group rows: look up views once on inflate, then read them
                // from the tag on reuse.
                if (convertView == null) {
                    convertView = getActivity().getLayoutInflater().inflate(R.layout.music_item, null);
                    itemiew = new MusicItemView();
                    itemiew._num = ((TextView) convertView.findViewById(R.id.num));
                    itemiew._itemid = ((TextView) convertView.findViewById(R.id.muscic_item_id));
                    itemiew._itemTime = ((TextView) convertView.findViewById(R.id.music_item_time));
                    itemiew._playBox = ((ImageView) convertView.findViewById(R.id.music_item_play));
                    convertView.setTag(itemiew);
                } else {
                    itemiew = (MusicItemView) convertView.getTag();
                }
                itemiew._itemid.setText(musicCategryItems.get(groupPosition).mList.get(childPosition).musicItemTitle);
                itemiew._itemTime.setText(musicCategryItems.get(groupPosition).mList.get(childPosition).musicItemTime);
                itemiew._num.setVisibility(View.VISIBLE);
                // Numbers get a "0" prefix, so child 0 shows "01" and child 9 shows "010".
                itemiew._num.setText("0" + (childPosition + 1));
                String playId = musicCategryItems.get(groupPosition).mList.get(childPosition).musicItemId;

                // The play icon is hidden, but its image is still chosen: the track whose id
                // equals BMmanager's getMusicSpecialIndex gets the playing image, and every other
                // track gets the disabled one.
                itemiew._playBox.setVisibility(View.GONE);
                if (BMmanager.getBMmanagerInstence(getActivity()).getMusicSpecialIndex(getActivity()).equals(playId)) {
                    itemiew._playBox.setImageResource(R.drawable.music_play_play);
                } else {
                    itemiew._playBox.setImageResource(R.drawable.music_play_unable);
                }
                return convertView;
            }

            @Override
            public long getChildId(int groupPosition, int childPosition) {
                return 0;
            }

            @Override
            public Object getChild(int groupPosition, int childPosition) {
                return null;
            }

            // Holder for a track row's views, stored in the row's tag.
            class MusicItemView {
                TextView _num;
                TextView _itemid;
                TextView _itemTime;
                ImageView _playBox;
            }

            // Holder for a group row's views, stored in the row's tag so recycled rows skip
            // findViewById.
            class GroupView {
                public ImageView mImageView;
                public TextView mTitle;
                public TextView mSubTitle;
                public TextView mModeText;
                public TextView mStateText;
                public ImageView mModeView;
                public FrameLayout frameLayout;
                public LinearLayout music_ll;
                /**
                 * vip 新产品标识
                 */
                public ImageView new_product_vip;
            }

        };
    }

    /**
     * 为视图绑定该音乐包的下载项
     */
    private void downLoadMusic(View view, String pkg, String link, String isVip) {
        // A new MusicUpdate is built on each call, but an existing DownLoadItem on the view is
        // kept and only reset to this package and permission.
        musicUpdate = new MusicUpdate(getActivity());
        BownloadUpdate.DownLoadItem dli = (BownloadUpdate.DownLoadItem) view.getTag();
        if (dli == null) {
            dli = musicUpdate.new DownLoadItem(view);
        }
        view.setTag(dli);
        dli.reset(pkg, isVip);
    }


    public String getMusicListUrl() {

        // Whole seconds since the epoch, from dividing milliseconds by 1000.
        int time = (int) (System.currentTimeMillis() / 1000);
        // LinkedHashMap keeps the insertion order type, time, timezone when the map is joined into
        // the query string.
        LinkedHashMap<String, String> mHashMap = new LinkedHashMap<String, String>();

        // Type "4" is sent when the isSw600 resource is true, and "1" otherwise.
        mHashMap.put("type", is600dp() ? "4" : "1");
        mHashMap.put("time", time + "");
        mHashMap.put("timezone", "8");

        return "http://api.example/620/user/yogaMusicList?"
                + CommonUtil.get4linkedHashMap2String(mHashMap);
    }


    @Override
    public boolean is600dp() {
        // Read from a boolean resource, so the value follows the resource qualifiers of the
        // current configuration.
        return getResources().getBoolean(R.bool.isSw600);
    }

    public void getMusicList() {
        final SycSqlite dataBase = BMmanager.getBMmanagerInstence(getActivity()).getBMsycDB(
                getActivity());

        Logger.d(TAG, "getMusicListUrl()  " + getMusicListUrl());

        // The task is queued on ProjTaskHandler and the method returns at once; the listener runs
        // later.
        GetMusicListTask mTask = new GetMusicListTask(new ProjJSONNetTaskListener() {

            @Override
            public void onConnectionRecieveData(ProjProtocolTask projProtocolTask, final String data, long contentLength) {
                // The fragment may be detached by the time data arrives; with no activity there is
                // no UI thread to post to, so the result is dropped.
                if (getActivity() == null) return;
                // Parsing and both database writes run on the UI thread through runOnUiThread.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        // Any exception, such as a missing key or a database error, ends in the
                        // catch and skips the remaining packages; rows written before that point
                        // stay written.
                        try {
                            JSONObject temp = new JSONObject(data);
                            int status = temp.getInt("status");
                            // Only status 1 is processed; any other status leaves both tables
                            // untouched.
                            if (status == 1) {
                                // Result is read as a string and parsed again, which works whether
                                // the field holds a JSON array or text containing one.
                                JSONArray resuts = new JSONArray(temp.getString("result"));
                                for (int i = 0; i < resuts.length(); i++) {
                                    ContentValues values = new ContentValues();
                                    JSONObject jsonObject = resuts.getJSONObject(i);
                                    String id = jsonObject.getString("id");
                                    String logo = jsonObject.getString("logo");
                                    String title = jsonObject.getString("title");
                                    String enTitle = jsonObject.getString("enTitle");
                                    int isVip = jsonObject.getInt("isVip");
                                    String permisson = "free";
                                    // An isVip of 1 becomes "pro", and any other number stays
                                    // "free".
                                    if (isVip == 1) {
                                        permisson = "pro";
                                    }
                                    String mpackage = jsonObject.getString("pkg");
                                    String packagedownurl = jsonObject.getString("package");
                                    String inappid = jsonObject.getString("inappid");
                                    // listCount is stored as text in the sketch column and shown
                                    // in the group subtitle.
                                    String listCount = jsonObject.getInt("listCount") + "";
                                    JSONArray listarray = new JSONArray(jsonObject.getString("list"));
                                    for (int j = 0; j < listarray.length(); j++) {
                                        JSONObject lists = listarray.getJSONObject(j);
                                        // Each track appends its id, title and timeline, each
                                        // followed by "%": two tracks with ids 1 and 2 give
                                        // "1%2%", which the list later splits back into ["1","2"].
                                        item_ids.append(lists.getString("id") + "%");
                                        item_titles.append(lists.getString("title") + "%");
                                        item_times.append(lists.getString("timeline") + "%");
                                    }
                                    //更新下载表
                                    ContentValues downloadValues = new ContentValues();
                                    // The download row is matched by package name. When requerData
                                    // returns true, the matching row is updated; otherwise
                                    // replaceOrThrow inserts one.
                                    downloadValues.put(BasicDownload.DownloadTable.TASKURL, packagedownurl);
                                    downloadValues.put(BasicDownload.DownloadTable.TASKID, mpackage);
                                    downloadValues.put(BasicDownload.DownloadTable.CLASS, "com.rendalor.net.tool.DownloadPlugTooles");
                                    if (requerData(mpackage)) {
                                        BasicDownload.getSqlite(getActivity()).update(BasicDownload.DownloadTable.TB_NAME,
                                                downloadValues, BasicDownload.DownloadTable.TASKID + "=?", new String[]{mpackage});
                                    } else {
                                        BasicDownload.getSqlite(getActivity()).replaceOrThrow(BasicDownload.DownloadTable.TB_NAME, null, downloadValues);
                                    }

                                    values.put("id", id);
                                    values.put("describe", "r");
                                    values.put("icon", logo);
                                    values.put("permission", permisson);
                                    values.put("pkg", mpackage);
                                    values.put("sketch", listCount);
                                    values.put("title", title);
                                    values.put("packagedownurl", packagedownurl);
                                    values.put("item_ids", item_ids.toString());
                                    values.put("item_times", item_times.toString());
                                    values.put("item_titles", item_titles.toString());
                                    // Fresh buffers for the next package; without this reset, each
                                    // package would also carry every earlier package's tracks.
                                    item_ids = new StringBuffer();
                                    item_times = new StringBuffer();
                                    item_titles = new StringBuffer();
                                    dataBase.replace("BMTable", null, values);
                                }
                                // The list is redrawn here only when the first query returned no
                                // rows; otherwise new data shows on the next rebuild, for example
                                // after an install or uninstall broadcast.
                                if (mCursor.getCount() == 0) {
                                    queryData();
                                    initBaseExpandableListAdapter();
                                    initExpandableListView();
                                    mBaseExpandableListAdapter.notifyDataSetChanged();
                                }


                            }
                        } catch (Exception e) {

                        }
                    }
                });
            }

            // Connection errors are ignored, so the list keeps whatever BMTable already held.
            @Override
            public void onConnectionError(ProjProtocolTask task, Exception e) {

            }
        });
        ProjTaskHandler.getInstance().addTask(mTask);
    }

    /**
     * 查询下载表中该包的记录
     */
    public boolean requerData(String pkg) {
        // Result comes straight from BasicDownload.downLoadIsNull; getMusicList updates the
        // download row when it is true and inserts one when it is false.
        return BasicDownload.downLoadIsNull(pkg, getActivity());
    }


    /**
     * One group in the list: a package's BMTable row together with its parsed tracks.
     */
    class MusicCategryItem {
        public String mCategryTitle;
        public String mCategryId;
        public String mPermission;
        public String mSketch;
        public String mIcon;
        public String mDownloadrul;
        public String mPgk;
        /**
         * Tracks in stored order; the list's size is the group's child count.
         */
        List<MusicItem> mList;

        public MusicCategryItem(String categryId, String categrytitle, String permission, String sketh, String icon,
                                String pkg, String downloadurl, List<MusicItem> musicItems) {
            mCategryId = categryId;
            mCategryTitle = categrytitle;
            mPermission = permission;
            mSketch = sketh;
            mList = musicItems;
            mIcon = icon;
            mPgk = pkg;
            mDownloadrul = downloadurl;

        }

    }

    /**
     * One track parsed from the "%"-joined columns; its id is compared with BMmanager's
     * getMusicSpecialIndex to choose the play icon.
     */
    class MusicItem {
        public String musicItemId;
        public String musicItemTitle;
        String musicItemTime;

        public MusicItem(String itemId, String title, String times) {
            musicItemId = itemId;
            musicItemTitle = title;
            musicItemTime = times;
        }
    }

}
