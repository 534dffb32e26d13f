/*
 * Shows a list of background music tracks and a selector for three play modes. The list holds one
 * built-in track plus the tracks of each installed package that has a row in the BMTable database
 * table. onActivityCreated opens the query cursor, binds the mode views, builds the adapter, reads
 * and closes the cursor into musicCategryItems, and registers a receiver for install and uninstall
 * broadcasts that repeats the query, read and adapter setup. Tapping a row plays, pauses or
 * switches tracks through BMmanager. The static isplay flag and BMmanager's stored track id decide
 * which row shows the playing icon, and without a login session only the first row plays.
 */
package com.pelvitix.bm.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.login.MemberManager;
import com.rendalor.cn.stat.Stat;
import com.rendalor.net.tool.PostTask;
import com.pelvitix.bm.data.BMmanager;
import com.rendalor.cn.inter.MusicCompletListener;
import com.pelvitix.bm.model.MusicUpdate;
import com.rendalor.cn.utils.CommonUtil;
import com.tools.RendaLorTools;
import com.user.login.NewLogInActivity;

import java.util.ArrayList;
import java.util.List;

public class BmMusicSetLocalFragment extends Fragment implements View.OnClickListener {
    private ImageView mode_rand_iv;
    private ImageView mode_all_iv;
    private ImageView mode_one_iv;
    private TextView mode_rand_tv;
    private TextView mode_all_tv;
    private TextView mode_one_tv;
    /**
     * Open result of requerData; getMusicItem walks it forward once, so each read needs a fresh
     * query.
     */
    private Cursor cursor;
    /**
     * Static, so one playing flag is shared by every instance of this fragment; getView and the
     * click handler compare it with BMmanager's stored track id to pick the row icon and to choose
     * between play and pause.
     */
    public static boolean isplay;
    TextView _titleName;
    BaseAdapter mBaseExpandableListAdapter;
    PostTask mPostTask;
    ListView mMusicListView;

    /**
     * Rows shown by the list, replaced by a new list on each getMusicItem call; the adapter reads
     * this field on every call, so reassigning it and notifying the adapter shows the new rows.
     */
    List<MusicCategryItem> musicCategryItems;
    String mCurrentCatgryId;
    private BroadcastReceiver mUpdateReceiver;
    MusicUpdate musicUpdate;

    public static BmMusicSetLocalFragment newInstance() {
        return new BmMusicSetLocalFragment();
    }

    View mView;
    private int userVisibleCount = 0;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i("onUserVisible", "onCreateView");
        requerData();
        initPlayMode();
        updateModeView();
        initBaseExpandableListAdapter();
        initExpandableListView();
        registReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup mParent, Bundle savedInstanceState) {
        mView = mInflater.inflate(R.layout.more_bm_set_music_local, null);
        return mView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Log.i("setUserVisibleHint", "" + isVisibleToUser);
            onUserVisible(isVisibleToUser);
        }
    }

    public void onUserVisible(boolean isVisibleToUser) {
        onUserFirstVisible();
        Log.i("setUserVisibleHintonUserVisible", "" + isVisibleToUser);
    }

    public void onUserFirstVisible() {
        // getActivity is null while the fragment is not attached, and the query below needs the
        // Activity.
        if (getActivity() == null) {
            return;
        }
        // Reloads from a fresh query and reassigns musicCategryItems; the null check covers a call
        // before onActivityCreated has built the adapter.
        requerData();
        getMusicItem();
        if (mBaseExpandableListAdapter != null) {
            mBaseExpandableListAdapter.notifyDataSetChanged();
        }
        Log.i("setUserVisibleonUserFirstVisible", "====");
    }

    // ********************* ModeChange***************************
    public void initPlayMode() {
        LinearLayout mode_rand_ll = (LinearLayout) mView.findViewById(R.id.mode_rand_ll);
        mode_rand_iv = (ImageView) mView.findViewById(R.id.mode_rand_iv);
        mode_rand_tv = (TextView) mView.findViewById(R.id.mode_rand_tv);
        mode_rand_ll.setOnClickListener(this);
        LinearLayout mode_all_ll = (LinearLayout) mView.findViewById(R.id.mode_all_ll);
        mode_all_iv = (ImageView) mView.findViewById(R.id.mode_all_iv);
        mode_all_tv = (TextView) mView.findViewById(R.id.mode_all_tv);
        mode_all_ll.setOnClickListener(this);
        LinearLayout mode_one_ll = (LinearLayout) mView.findViewById(R.id.mode_one_ll);
        mode_one_iv = (ImageView) mView.findViewById(R.id.mode_one_iv);
        mode_one_tv = (TextView) mView.findViewById(R.id.mode_one_tv);
        mode_one_ll.setOnClickListener(this);
    }

    public void updateModeView() {
        // Modes 0, 1 and 2 match the random, all and one layouts that onClick stores. The selected
        // mode gets the drawable without a trailing underscore and tab_select_color, the other two
        // get the underscore variants and check_more_topic. Any other value leaves the views as
        // they were.
        int mode = BMmanager.getBMmanagerInstence(getActivity()).getMusicMode(getActivity());
        switch (mode) {
            case 0:
                mode_rand_iv.setImageResource(R.drawable.more_bm_mode_rand);
                mode_all_iv.setImageResource(R.drawable.more_bm_mode_all_);
                mode_one_iv.setImageResource(R.drawable.more_bm_mode_one_);
                mode_rand_tv.setTextColor(getResources().getColor(R.color.tab_select_color));
                mode_all_tv.setTextColor(getResources().getColor(R.color.check_more_topic));
                mode_one_tv.setTextColor(getResources().getColor(R.color.check_more_topic));
                break;
            case 1:
                mode_rand_iv.setImageResource(R.drawable.more_bm_mode_rand_);
                mode_all_iv.setImageResource(R.drawable.more_bm_mode_all);
                mode_one_iv.setImageResource(R.drawable.more_bm_mode_one_);
                mode_rand_tv.setTextColor(getResources().getColor(R.color.check_more_topic));
                mode_all_tv.setTextColor(getResources().getColor(R.color.tab_select_color));
                mode_one_tv.setTextColor(getResources().getColor(R.color.check_more_topic));
                break;
            case 2:
                mode_rand_iv.setImageResource(R.drawable.more_bm_mode_rand_);
                mode_all_iv.setImageResource(R.drawable.more_bm_mode_all_);
                mode_one_iv.setImageResource(R.drawable.more_bm_mode_one);
                mode_rand_tv.setTextColor(getResources().getColor(R.color.check_more_topic));
                mode_all_tv.setTextColor(getResources().getColor(R.color.check_more_topic));
                mode_one_tv.setTextColor(getResources().getColor(R.color.tab_select_color));
                break;

            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        // Unregistering here works because getActivity still returns the host; a fragment is
        // detached only after onDestroy.
        unregisteReceiver();
        super.onDestroy();
    }

    @Override
    public void onResume() {

        // No null check, because the fragment lifecycle runs onActivityCreated, which builds the
        // adapter, before onResume; the refresh redraws icons from the current isplay and stored
        // track id.
        mBaseExpandableListAdapter.notifyDataSetChanged();
        Log.i("onResume", "onResume");
        super.onResume();
    }

    private void registReceiver() {
        // Dropping any earlier receiver first keeps at most one registered, so onDestroy can
        // always unregister the one in use.
        unregisteReceiver();
        mUpdateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Builds a new adapter, opens a fresh query, then initExpandableListView reads the
                // new cursor into musicCategryItems, closes it and attaches the new adapter. The
                // query must come first because the previous cursor is already closed.
                initBaseExpandableListAdapter();
                requerData();
                initExpandableListView();
            }

        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("install_music");
        intentFilter.addAction("uninstall_music");
        getActivity().registerReceiver(mUpdateReceiver, intentFilter);
    }

    private void unregisteReceiver() {
        if (mUpdateReceiver != null) {
            getActivity().unregisterReceiver(mUpdateReceiver);
            mUpdateReceiver = null;
        }
    }

    public void requerData() {
        // getMusicItem reads columns by position in this projection: 0 is pkg, 5 to 7 are the
        // %-separated item_ids, item_times and item_titles, and 8 is id.
        cursor = BMmanager.getBMmanagerInstence(getActivity().getApplicationContext()).getBMsycDB(getActivity())
                .query("BMTable",
                        new String[]{"pkg", "title", "sketch", "icon", "permission", "item_ids", "item_times", "item_titles", "id"}, null, null, null,
                        null, null);
    }

    public List<MusicCategryItem> getMusicItem() {

        // A new empty list every call, so the size check below always passes and the built-in
        // track is always row 0, the one row playable without a session.
        musicCategryItems = new ArrayList<MusicCategryItem>();
        if (musicCategryItems.size() == 0) {

            // Built-in entry: category "yogamusic_yogamoment", track id "background_sacredpools",
            // time "09:19".
            MusicCategryItem categryItem = new MusicCategryItem("yogamusic_yogamoment", "background_sacredpools", "圣湖", "09:19");

            musicCategryItems.add(categryItem);

        }
        Log.i("curso===========", cursor.getCount() + "=========");
        while (cursor.moveToNext()) {
            List<MusicItem> items = new ArrayList<MusicItem>();
            // cursor.getString returns null for a NULL column and split on null throws, so columns
            // 5 to 7 must hold text in every row.
            String[] music_items_ids = cursor.getString(5).split("%");
            String[] music_items_times = cursor.getString(6).split("%");
            String[] music_items_titles = cursor.getString(7).split("%");
            boolean isInstall =
                    RendaLorTools.getPgkVc(getActivity(), cursor.getString(0)) > 0;
            Log.i("curso====isInstall=======", isInstall + "=========");
            // A row's tracks are kept only when RendaLorTools.getPgkVc returns above zero for its
            // pkg column.
            if (isInstall) {

                // Titles drive the loop and ids and times are read at the same index, so each row
                // needs at least as many ids and times as titles. For example, item_ids "a%b",
                // item_times "03:10%04:20" and item_titles "X%Y" give rows (a, X, 03:10) and (b,
                // Y, 04:20), both with column 8 as category id.
                for (int i = 0; i < music_items_titles.length; i++) {
                    items.add(new MusicItem(music_items_ids[i], music_items_titles[i], music_items_times[i]));

                    MusicCategryItem categryItem = new MusicCategryItem(cursor.getString(8), music_items_ids[i], music_items_titles[i],
                            music_items_times[i]);
                    Log.i("curso====isInstall=======", cursor.getString(8) + "=========");
                    // A package track carrying the built-in id is skipped so it is not listed
                    // twice.
                    if (!music_items_ids[i].equals("background_sacredpools")) {
                        musicCategryItems.add(categryItem);
                    }
                }

            }
        }

        Log.i("curso====musicCategryItems=======", musicCategryItems.size() + "=========");
        return musicCategryItems;
    }

    private void initExpandableListView() {

        // The getMusicItem call below reads the cursor opened by the requerData call that precedes
        // this method.
        mMusicListView = (ListView) mView.findViewById(R.id.music_exlistview);
        getMusicItem();
        // Closes the cursor that requerData opened, so the next getMusicItem needs a fresh
        // requerData first; the install/uninstall receiver calls requerData before this method,
        // since cursor.moveToNext on a closed cursor throws.
        cursor.close();

        mMusicListView.setAdapter(mBaseExpandableListAdapter);

        // The listener reads musicCategryItems and mBaseExpandableListAdapter when a row is
        // clicked, so it uses the list and adapter from the latest rebuild.
        mMusicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MemberManager memberMgr = MemberManager.getInstance();
                if (CommonUtil.isEmpty(memberMgr.getSid())) {
                    // Without a session only the first (built-in) track can be played
                    if (position == 0) {
                        String playId = musicCategryItems.get(position).musicItemId;
                        // Tapping the current track toggles it: it plays if isplay was false and
                        // pauses if true. Tapping another track always plays it. Example: b is
                        // current and playing; tapping b sets isplay false and pauses, while
                        // tapping a sets isplay true and plays a.
                        if (BMmanager.getBMmanagerInstence(getActivity()).getMusicSpecialIndex(getActivity()).equals(playId)) {
                            if (!isplay) {
                                isplay = true;
                                play(musicCategryItems.get(position).mCategryId, musicCategryItems.get(position).musicItemId);

                            } else {
                                isplay = false;
                                BMmanager.getBMmanagerInstence(getActivity()).pauseMusic();
                            }
                        } else {
                            isplay = true;
                            play(musicCategryItems.get(position).mCategryId, musicCategryItems.get(position).musicItemId);
                        }
                    } else {
                        // Any row other than 0 opens the login screen when there is no session;
                        // isplay is left unchanged.
                        Intent login = new Intent();
                        login.setClass(getActivity(), NewLogInActivity.class);
                        startActivity(login);
                    }
                } else {
                    String playId = musicCategryItems.get(position).musicItemId;
                    if (BMmanager.getBMmanagerInstence(getActivity()).getMusicSpecialIndex(getActivity()).equals(playId)) {
                        if (!isplay) {
                            isplay = true;
                            play(musicCategryItems.get(position).mCategryId, musicCategryItems.get(position).musicItemId);

                        } else {
                            isplay = false;
                            BMmanager.getBMmanagerInstence(getActivity()).pauseMusic();
                        }
                    } else {
                        isplay = true;
                        play(musicCategryItems.get(position).mCategryId, musicCategryItems.get(position).musicItemId);
                    }
                }
                // Redraws so the tapped row's icon follows the new isplay value.
                mBaseExpandableListAdapter.notifyDataSetChanged();
            }
        });
    }

    private void play(String CategryId, String ChildId) {
        // Reports a Stat event with code "205" on every play request.
        Stat.stat(Yoga.getInstance(), "205");
        BMmanager mmanager = BMmanager.getBMmanagerInstence(getActivity());

        // Stores the category id and the track id in BMmanager before enabling playback, since
        // rows are matched against the stored track id. The list redraws at once and again when
        // BMmanager calls success.
        mmanager.setMusicSpecialId(getActivity(), CategryId);
        mmanager.setMusicSpecialIndex(getActivity(), ChildId);
        mBaseExpandableListAdapter.notifyDataSetChanged();
        mmanager.setBmEnble(true, getActivity(), new MusicCompletListener() {

            @Override
            public void success() {
                // Refreshes whichever adapter the field holds when the callback runs, which may be
                // a newer one built by the receiver.
                if (mBaseExpandableListAdapter != null) {
                    mBaseExpandableListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initBaseExpandableListAdapter() {
        mBaseExpandableListAdapter = new BaseAdapter() {

            @Override
            public int getCount() {
                // Reads the field on each call, so a reassigned list is used at the next notify.
                return musicCategryItems.size();
            }

            @Override
            public Object getItem(int position) {
                return musicCategryItems.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                MusicItemView musicItemView = null;
                // View holder: child views are looked up only when a row view is first inflated;
                // recycled views get them back from the tag.
                if (convertView == null) {
                    convertView = getActivity().getLayoutInflater().inflate(R.layout.music_item, null);
                    musicItemView = new MusicItemView();
                    musicItemView._num = (TextView) convertView.findViewById(R.id.num);
                    musicItemView._itemid = (TextView) convertView.findViewById(R.id.muscic_item_id);
                    musicItemView._itemTime = (TextView) convertView.findViewById(R.id.music_item_time);
                    musicItemView._playBox = (ImageView) convertView.findViewById(R.id.music_item_play);
                    convertView.setTag(musicItemView);
                } else {
                    musicItemView = (MusicItemView) convertView.getTag();
                }
                musicItemView._itemid.setText(musicCategryItems.get(position).musicItemTitle);
                musicItemView._itemTime.setText(musicCategryItems.get(position).musicItemTime);
                // The number column is hidden on every row.
                musicItemView._num.setVisibility(View.GONE);
                String playId = musicCategryItems.get(position).musicItemId;
                // Only the row whose id equals BMmanager's stored track id shows
                // music_play_unable, and only while isplay is true; every other row shows
                // music_play_play.
                if (BMmanager.getBMmanagerInstence(getActivity()).getMusicSpecialIndex(getActivity()).equals(playId)) {
                    if (isplay) {
                        musicItemView._playBox.setImageResource(R.drawable.music_play_unable);
                    } else {
                        musicItemView._playBox.setImageResource(R.drawable.music_play_play);
                    }
                } else {
                    musicItemView._playBox.setImageResource(R.drawable.music_play_play);
                }


                return convertView;
            }

            class MusicItemView {
                TextView _itemid;

                ImageView _playBox;
                TextView _num;
                TextView _itemTime;
            }
        };
    }

    /**
     * One list row: the category id passed to setMusicSpecialId, plus the track id, title and time
     * that are shown and compared.
     */
    class MusicCategryItem {
        public String musicItemId;
        public String musicItemTitle;
        String musicItemTime;
        public String mCategryId;

        public MusicCategryItem(String CategryId, String id, String title, String times) {
            musicItemId = id;
            musicItemTitle = title;
            musicItemTime = times;
            mCategryId = CategryId;
        }

    }

    class MusicItem {
        public String musicItemId;
        public String musicItemTitle;
        String musicItemTime;

        public MusicItem(String id, String title, String times) {
            musicItemId = id;
            musicItemTitle = title;
            musicItemTime = times;
        }

    }

    /**
     * @see View.OnClickListener#onClick(View)
     */
    @Override
    public void onClick(View v) {
        // Each mode layout stores mode 0, 1 or 2 in BMmanager, then updateModeView repaints the
        // selector from the stored value.
        switch (v.getId()) {

            case R.id.mode_rand_ll:
                BMmanager.getBMmanagerInstence(getActivity()).setMusicMode(getActivity(), 0);
                updateModeView();

                break;
            case R.id.mode_all_ll:
                BMmanager.getBMmanagerInstence(getActivity()).setMusicMode(getActivity(), 1);
                updateModeView();
                break;
            case R.id.mode_one_ll:
                BMmanager.getBMmanagerInstence(getActivity()).setMusicMode(getActivity(), 2);
                updateModeView();
                break;

            default:
                break;
        }
    }
}
