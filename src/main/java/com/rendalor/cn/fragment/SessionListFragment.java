/*
 * Shows stored sessions as a pinned-header list grouped by category, with two dropdown filters
 * above it: the left one matches a session's play-time ids and the right one its goal. A network
 * response is written into the session store and the download table, then read back out of the
 * store into mDataCache, which createItems turns into rows of two or three sessions in mItemList.
 * Both popups and the network callback end in processData, which rebuilds mDataCache from the
 * store through whichever filters are active. mDataCache, mItemList and mChoiceSessionlist are
 * shared by queued tasks and posted runnables, and each rebuild clears the structures it refills
 * first. onResume rechecks stored statuses and reloads from the network.
 */
package com.rendalor.cn.fragment;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.base.PinnedHeaderListItemFragment;
import com.rendalor.cn.dao.Dao;
import com.rendalor.cn.login.MemberManager;
import com.rendalor.cn.model.item.SessionItem;
import com.rendalor.cn.model.item.SessionPadItem;
import com.rendalor.cn.moudles.sessiontab.SessionCategory;
import com.rendalor.cn.netrequest.GetSessionTask;
import com.rendalor.cn.stat.Stat;
import com.rendalor.cn.widget.OtherPageManager;
import com.rendalor.net.tool.BasicDownload;
import com.rendalor.view.swipyrefresh.SwipeRefreshLayout;
import com.ixnetro.fragment.Banner;
import com.rendalor.cn.common.ViewHolder;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.ordinal.ProjShortTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.fensario.net.utils.Logger;
import com.session.data.SessionManageNew;
import com.session.fragment.SessionStateController;
import com.session.model.Session;
import com.rendalor.cn.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own refresh listener, so a pull on the refresh layout reaches onRefresh, and as the
 * click listener for the two filter labels.
 */
public class SessionListFragment extends PinnedHeaderListItemFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private final static String tag = "SessionFragment";
    /**
     * Display rows built by createItems; each entry carries its category name as title, and the
     * list is cleared before every rebuild but never replaced by another list object.
     */
    private ArrayList<ItemEntity> mItemList = new ArrayList<ItemEntity>();
    /**
     * Category name to the sessions in that category. LinkedHashMap keeps insertion order, so
     * sections appear in the order in which their first session was read.
     */
    private LinkedHashMap<String, ArrayList<Session>> mDataCache = new LinkedHashMap<String, ArrayList<Session>>();
    private SwipeRefreshLayout mRefreshLayout;
    private TextView mLeftChoicTextView;
    private TextView mRightChoicTextView;
    private OtherPageManager mOtherPagerManager;
    /**
     * Banners of type 0, read from the banner table and replaced from the banner field of a
     * network response.
     */
    private ArrayList<Banner> mBannerList = new ArrayList<Banner>();
    /**
     * Working set for the filters: processData fills it with every stored session, then each
     * active filter replaces it with the sessions that passed, so the right filter only sees what
     * the left one kept.
     */
    private ArrayList<Session> mChoiceSessionlist = new ArrayList<Session>();
    /**
     * Selected play-time entry; null or id 0 turns this filter off.
     */
    private SessionCategory.Node mLeftNdoe;
    /**
     * Selected goal entry; null or id 0 turns this filter off.
     */
    private SessionCategory.Node mRightNode;
    /**
     * Overlay made visible while either popup is open and hidden again by that popup's dismiss
     * listener.
     */
    private View mMask;

    /**
     * Opens a dropdown under the left label listing SessionCategory's left entries; picking one
     * stores it in mLeftNdoe, starts a filtered rebuild and closes the popup after an exit
     * animation.
     */
    private void showLeftPopUpWindow() {

        View rootview = LayoutInflater.from(getActivity()).inflate(R.layout.popup_layout, null);

        // Width is the screen width in pixels and the height wraps the list; the last argument
        // makes the window focusable.
        final PopupWindow window = new PopupWindow(rootview, getActivity().getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // However the window closes, the label goes back to its unselected grey look and the mask
        // is hidden.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mLeftChoicTextView.setSelected(false);
                mLeftChoicTextView.setTextColor(Color.parseColor("#666666"));
                mMask.setVisibility(View.GONE);
            }
        });
        window.setTouchable(true);
        window.setFocusable(true);
        ListView listview = (ListView) rootview.findViewById(R.id.listview);
        listview.setAdapter(new BaseAdapter() {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are reused when the ListView passes a convertView, so both branches below
                // set the background and the text color rather than relying on the inflated
                // defaults.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_item, null);

                }

                final TextView name = ViewHolder.get(convertView, R.id.name);
                final View rootlayout = ViewHolder.get(convertView, R.id.root_layout);

                // Entries are read from the shared left list at this position, and getCount and
                // getItem read the same list, so positions line up.
                final SessionCategory.Node node = (SessionCategory.Node) (SessionCategory.getInstance().getLeftList().get(position));
                if (node != null) {
                    name.setText(node.name);


                    // The current choice is found by comparing the entry name with the label text,
                    // which holds the chosen name after a selection and the first entry's name
                    // after onCreateView.
                    if (node.name != null && node.name.equals(mLeftChoicTextView.getText())) {
                        convertView.setSelected(true);
                        convertView.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F5F5F5")));
                        name.setTextColor(Color.parseColor("#00aaf7"));

                    } else {
                        convertView.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        name.setTextColor(Color.parseColor("#666666"));

                    }


                    // Selection is driven by touch, not by the click listener set below; onTouch
                    // returns false, so the event is not consumed.
                    convertView.setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            Logger.d(tag, "onTouch " + event.toString());
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    // Pressed feedback: a grey background while the finger is
                                    // down.
                                    rootlayout.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F5F5F5")));
                                    break;
                                // ACTION_CANCEL falls through to ACTION_UP, so a cancelled gesture
                                // applies the entry too.
                                case MotionEvent.ACTION_CANCEL:
                                case MotionEvent.ACTION_UP:
                                    rootlayout.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    name.setTextColor(Color.parseColor("#00aaf7"));

                                    mLeftNdoe = node;
                                    // The popups pass true, so processData also calls reset()
                                    // before redrawing, while the network path passes false and
                                    // only notifies.
                                    postToUi(new Runnable() {

                                        @Override
                                        public void run() {
                                            processData(true);
                                        }
                                    });

                                    mLeftChoicTextView.setText(node.name);
                                    // Statistic event 104 records the chosen play-time name here,
                                    // while the right popup records the goal id instead.
                                    Stat.statMap(Yoga.getInstance(), "104", "time", node.name + "");
                                    // The exit animation plays on the popup content; the window
                                    // itself is dismissed only once the animation ends.
                                    Animation animation = AnimationUtils.loadAnimation(Yoga.getInstance(), R.anim.out_to_top);
                                    animation.setAnimationListener(new Animation.AnimationListener() {

                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {

                                            // Posting moves the dismiss to a later message on this
                                            // thread instead of closing the window from inside the
                                            // animation callback.
                                            new Handler().post(new Runnable() {

                                                @Override
                                                public void run() {
                                                    window.dismiss();
                                                }
                                            });

                                        }
                                    });
                                    rootview.startAnimation(animation);
                                    break;
                                default:
                                    break;

                            }
                            return false;
                        }
                    });


                    convertView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
                return convertView;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public Object getItem(int position) {
                return SessionCategory.getInstance().getLeftList().get(position);
            }

            @Override
            public int getCount() {
                return SessionCategory.getInstance().getLeftList().size();
            }
        });
        // Touches outside close the window; a non-null background is set with it, which
        // PopupWindow needs on older platform releases for outside touches to dismiss.
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        window.setBackgroundDrawable(new BitmapDrawable());
        // Anchored below the label; the label turns blue and the mask appears while the list
        // slides in from the top.
        window.showAsDropDown(mLeftChoicTextView);
        mLeftChoicTextView.setSelected(true);
        mMask.setVisibility(View.VISIBLE);
        mLeftChoicTextView.setTextColor(Color.parseColor("#00aaf7"));
        Animation animation = AnimationUtils.loadAnimation(Yoga.getInstance(), R.anim.in_from_top);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mMask.setVisibility(View.VISIBLE);
            }
        });
        rootview.startAnimation(animation);


    }

    /**
     * Same flow as the left popup but over SessionCategory's right list; picking an entry stores
     * it in mRightNode, so processData filters by session goal.
     */
    private void showRightPopUpWindow() {

        View rootview = LayoutInflater.from(getActivity()).inflate(R.layout.popup_layout, null);

        final PopupWindow window = new PopupWindow(rootview, getActivity().getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mRightChoicTextView.setSelected(false);
                mMask.setVisibility(View.GONE);
                mRightChoicTextView.setTextColor(Color.parseColor("#666666"));
            }
        });
        ListView listview = (ListView) rootview.findViewById(R.id.listview);
        listview.setAdapter(new BaseAdapter() {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_item, null);

                }

                final TextView name = ViewHolder.get(convertView, R.id.name);
                final View rootlayout = ViewHolder.get(convertView, R.id.root_layout);
                final SessionCategory.Node node = (SessionCategory.Node) (SessionCategory.getInstance().getRightList().get(position));
                name.setText(node.name);

                // Same highlight rule as the left list: the entry whose name equals the right
                // label text is drawn as selected.
                if (node.name != null && node.name.equals(mRightChoicTextView.getText())) {
                    convertView.setSelected(true);

                    convertView.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F5F5F5")));
                    name.setTextColor(Color.parseColor("#00aaf7"));

                } else {
                    convertView.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    name.setTextColor(Color.parseColor("#666666"));

                }


                convertView.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        Logger.d(tag, "onTouch " + event.toString());
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                rootlayout.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F5F5F5")));

                                break;
                            case MotionEvent.ACTION_CANCEL:
                            // Release or cancel applies the entry exactly as in the left popup:
                            // store the node, post the rebuild, update the label, log and animate
                            // out.
                            case MotionEvent.ACTION_UP:
                                rootlayout.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                name.setTextColor(Color.parseColor("#00aaf7"));
                                // The node is stored before processData is posted, so
                                // processData sees the new goal.
                                mRightNode = node;

                                postToUi(new Runnable() {

                                    @Override
                                    public void run() {
                                        processData(true);
                                    }
                                });
                                mRightChoicTextView.setText(node.name);
                                // Records the goal id, not its name, under the purpose key of
                                // event 104.
                                Stat.statMap(Yoga.getInstance(), "104", "purpose", node.id + "");
                                Animation animation = AnimationUtils.loadAnimation(Yoga.getInstance(), R.anim.out_to_top);
                                animation.setAnimationListener(new Animation.AnimationListener() {

                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {


                                        new Handler().post(new Runnable() {

                                            @Override
                                            public void run() {
                                                window.dismiss();
                                            }
                                        });

                                    }
                                });
                                rootview.startAnimation(animation);
                                break;
                            default:
                                break;

                        }
                        return false;
                    }
                });

                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                });

                return convertView;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public Object getItem(int position) {
                return SessionCategory.getInstance().getRightList().get(position);
            }

            @Override
            public int getCount() {
                return SessionCategory.getInstance().getRightList().size();
            }
        });
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.showAsDropDown(mRightChoicTextView);
        mRightChoicTextView.setSelected(true);
        mRightChoicTextView.setTextColor(Color.parseColor("#00aaf7"));
        mMask.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(Yoga.getInstance(), R.anim.in_from_top);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mMask.setVisibility(View.VISIBLE);
            }
        });
        rootview.startAnimation(animation);
    }

    /**
     * Rows handed to the pinned-header base class; createItems fills this same list in place, so
     * the returned reference stays valid across rebuilds.
     */
    @Override
    public ArrayList<ItemEntity> getItems() {
        return mItemList;
    }

    @Override
    public int getHeaderResource() {
        // Layout used for the pinned category header.
        return R.layout.session_pinned_header;
    }

    /**
     * Only the two filter labels register this listener; any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_choice:
                showLeftPopUpWindow();
                break;
            case R.id.right_choice:
                showRightPopUpWindow();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshlayout);
        mLeftChoicTextView = (TextView) view.findViewById(R.id.left_choice);
        mRightChoicTextView = (TextView) view.findViewById(R.id.right_choice);
        mMask = (View) view.findViewById(R.id.mask);
        mLeftChoicTextView.setOnClickListener(this);
        mRightChoicTextView.setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        // The retry action on the network error page requests the list again and shows the loading
        // state.
        mOtherPagerManager = new OtherPageManager(view, R.id.refreshlayout) {

            @Override
            public void onNetErrorRetry() {
                loadDataFromNet();
                mOtherPagerManager.showLoading();
            }
        };
        setTypeSize(2);
        // The first load is queued on ProjTaskHandler: stored sessions are read and displayed
        // first, then the network request is issued and its result replaces them.
        ProjTaskHandler.getInstance().addTask(new ProjShortTask() {


            @Override
            public void run() {
                super.run();
                loadDataFromDB();
                loadDataFromNet();
            }


        });

        // Both labels start unselected and show the first entry of each category list; an empty
        // list throws inside the try, which is caught, so the view is still returned with the
        // labels as inflated.
        mLeftChoicTextView.setSelected(false);
        mRightChoicTextView.setSelected(false);
        try {
            mLeftChoicTextView.setText(((SessionCategory.Node) SessionCategory.getInstance().getLeftList().get(0)).name);
            mRightChoicTextView.setText(((SessionCategory.Node) SessionCategory.getInstance().getRightList().get(0)).name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;

    }

    public Rect getAdvRect() {
        return null;
    }

    @Override
    protected int getResourceId() {

        return R.layout.session_listlayout;
    }

    /**
     * Refreshes each cached session's session_status from the status column of SessionTables,
     * keyed by session id, and notifies the adapter only when at least one value differed.
     */
    private void chechState() {

        ProjTaskHandler.getInstance().addTask(new ProjShortTask() {

            @Override
            public void run() {
                super.run();
                try {
                    // Walks mDataCache as currently filled, so only sessions that passed the
                    // active filters are checked.
                    Iterator<Map.Entry<String, ArrayList<Session>>> iterator = mDataCache.entrySet().iterator();
                    boolean flag = false;

                    while (iterator.hasNext()) {
                        Map.Entry<String, ArrayList<Session>> entry = iterator.next();
                        String key = entry.getKey();
                        ArrayList<Session> list = entry.getValue();
                        for (int i = 0; list != null && i < list.size(); i++) {
                            Session session = list.get(i);
                            int session_status = SessionManageNew.getInstence(Yoga.getInstance()).queryIntValue("SessionTables", "status", session.getSessionId() + "");
                            if (session_status != session.session_status) {
                                flag = true;
                            }


                            // The stored value is written back even when it is equal; flag only
                            // decides whether a redraw is posted.
                            session.session_status = session_status;
                        }
                    }
                    if (flag) {
                        postToUi(new Runnable() {
                            @Override
                            public void run() {
                                notifyDataSetChanged();
                            }
                        });
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }


        });
    }

    /**
     * Rebuilds mDataCache and mItemList from every stored session with no filtering, working out
     * each session's state from its id, package and target version, then posts a redraw.
     */
    private void loadDataFromDB() {
        // The banner list is replaced on each call by the type-0 banners from the banner table.
        mBannerList = Dao.getBannerDao().getAllByType(0);
        final ArrayList<Session> sessionlist = SessionManageNew.getInstence(Yoga.getInstance()).getAllSession();
        mDataCache.clear();
        mItemList.clear();
        for (int i = 0; sessionlist != null && i < sessionlist.size(); i++) {
            Session session = sessionlist.get(i);
            session.status = SessionStateController.getSessionState(session.sessionId, session.session_package, session.targetversion);

            Logger.d(tag, "status " + session.status + " sessionId  " + session.sessionId + " sessionpackage " + session.session_package + "   session_title " + session.title);
            // Sessions are grouped by their categary string, and a key gets a new list the first
            // time it appears; stored sessions in categories A, B, A give A holding the first and
            // third, B holding the second, with A listed first.
            ArrayList<Session> list = mDataCache.get(session.categary);
            if (list == null) {
                list = new ArrayList<Session>();
                mDataCache.put(session.categary, list);
            }
            list.add(session);
        }
        createItems();
        postToUi(new Runnable() {

            @Override
            public void run() {
                // When rows exist the empty page is hidden; with no rows it is left in whatever
                // state it had.
                if (mItemList.size() > 0) {
                    mOtherPagerManager.hideEmptyPage();
                }
                notifyDataSetChanged();
            }
        });


    }

    // A missing node or one with id 0 accepts every play time.
    private boolean isInPlayTime(String playtime, SessionCategory.Node node) {
        if (node == null || node.id == 0) {
            return true;
        }

        // playtime is a comma-separated id list as built in loadDataFromNet; for example "3,5"
        // matches node id 5 but not 4, and an empty string matches no node.
        if (!TextUtils.isEmpty(playtime)) {
            String[] arr = playtime.split(",");
            if (arr != null && arr.length > 0) {
                for (int i = 0; i < arr.length; i++) {
                    String str = arr[i];
                    if (TextUtils.isDigitsOnly(str) && node.id == Integer.valueOf(str)) {
                        return true;
                    }
                }

            }
        }
        return false;
    }

    /**
     * Rebuilds the visible rows from the store through both filters. The left filter runs first
     * and the right one filters what it kept, so with both active a session must match the play
     * time and the goal. With neither active, loadDataFromDB fills the cache unfiltered.
     */
    private void processData(final boolean needreset) {
        mChoiceSessionlist.clear();
        // The list is replaced by a fresh one from the store, which becomes the input of the first
        // active filter.
        mChoiceSessionlist = SessionManageNew.getInstence(Yoga.getInstance()).getAllSession();
        if (mLeftNdoe != null && mLeftNdoe.id != 0) {
            processPlayTime(mLeftNdoe);
        }

        if (mRightNode != null && mRightNode.id != 0) {
            processCategary(mRightNode);
        }

        // With both filters off, neither filter filled mDataCache, so the unfiltered load supplies
        // it; that load also builds rows and posts a redraw, and the lines below then rebuild the
        // rows once more from the same cache.
        if ((mLeftNdoe == null || mLeftNdoe.id == 0) && (mRightNode == null || mRightNode.id == 0)) {
            loadDataFromDB();
        }
        // Rows are rebuilt from whatever mDataCache now holds, whichever branch above filled it.
        mItemList.clear();
        createItems();
        postToUi(new Runnable() {
            @Override
            public void run() {
                // An empty result, for example when no session has the chosen goal, hides the list
                // and the refresh layout and shows the empty page with a fixed escaped message.
                if (mItemList.size() > 0) {
                    mOtherPagerManager.hideEmptyPage();
                    mListView.setVisibility(View.VISIBLE);
                    mRefreshLayout.setVisibility(View.VISIBLE);
                } else {
                    mOtherPagerManager.showEmptyPage("\u6682\u65e0\u7b26\u5408\u6761\u4ef6\u7684\u7b5b\u9009\u8bfe\u7a0b~");
                    mListView.setVisibility(View.GONE);
                    mRefreshLayout.setVisibility(View.GONE);
                }
                // needreset is true only on the popup path, so reset() runs before the redraw
                // there and not after a network load.
                if (needreset) {
                    reset();
                    notifyDataSetChanged();
                } else {
                    notifyDataSetChanged();
                }
            }
        });


    }

    /**
     * Keeps sessions whose playtimeid contains node's id and rebuilds mDataCache and
     * mChoiceSessionlist from them alone.
     */
    private void processPlayTime(SessionCategory.Node node) {
        Logger.d(tag, " processPlayTime " + mChoiceSessionlist.size());
        // A shallow clone is taken before mChoiceSessionlist is cleared, because the loop refills
        // that same list while reading its old contents.
        final ArrayList<Session> sessionlist = (ArrayList<Session>) mChoiceSessionlist.clone();
        mDataCache.clear();
        mItemList.clear();
        mChoiceSessionlist.clear();
        for (int i = 0; sessionlist != null && i < sessionlist.size(); i++) {
            Session session = sessionlist.get(i);
            session.status = SessionStateController.getSessionState(session.sessionId, session.session_package, session.targetversion);

            Logger.d(tag, "status " + session.status + " sessionId  " + session.sessionId + " sessionpackage " + session.session_package + "   session_title " + session.title + " isInPlayTime  " + isInPlayTime(session.playtimeid, node));
            // Sessions whose category equals this escaped constant are dropped whenever a filter
            // is active, even if they would match.
            if ("\u70ed\u95e8\u63a8\u8350".equals(session.categary)) {
                continue;
            }
            if (isInPlayTime(session.playtimeid, node)) {
                ArrayList<Session> list = mDataCache.get(session.categary);
                if (list == null) {
                    list = new ArrayList<Session>();
                    mDataCache.put(session.categary, list);
                }
                list.add(session);
                mChoiceSessionlist.add(session);
            }
        }
    }

    /**
     * Keeps sessions whose goal equals node.id; when the play-time filter is also on, it reads the
     * list already narrowed by processPlayTime.
     */
    private void processCategary(SessionCategory.Node node) {
        Logger.d(tag, " processCategary " + mChoiceSessionlist.size());
        final ArrayList<Session> sessionlist = (ArrayList<Session>) mChoiceSessionlist.clone();
        mDataCache.clear();
        mItemList.clear();
        mChoiceSessionlist.clear();
        for (int i = 0; sessionlist != null && i < sessionlist.size(); i++) {
            Session session = sessionlist.get(i);
            session.status = SessionStateController.getSessionState(session.sessionId, session.session_package, session.targetversion);

            if ("\u70ed\u95e8\u63a8\u8350".equals(session.categary)) {
                continue;
            }
            Logger.d(tag, "title " + session.title + " sessionId  " + session.sessionId + "   goal " + session.goal + "  node.id " + node.id + "  node.id == session.goal " + (node.id == session.goal));
            // goal comes from optInt, so a session whose response had no Goal holds 0 and never
            // matches here, since this method runs only for node ids other than 0.
            if (node.id == session.goal) {
                ArrayList<Session> list = mDataCache.get(session.categary);
                if (list == null) {
                    list = new ArrayList<Session>();
                    mDataCache.put(session.categary, list);
                }
                list.add(session);
                mChoiceSessionlist.add(session);
            }
        }
    }

    /**
     * Requests the session list with the member's sid and uid, rewrites stored sessions and
     * download rows from the response, then starts a rebuild; a failure shows a toast and, when no
     * rows are shown yet, the network error page.
     */
    private void loadDataFromNet() {

        String sid = MemberManager.getInstance().getSid();
        final String uid = MemberManager.getInstance().getUid();
        GetSessionTask task = new GetSessionTask(new ProjJSONNetTaskListener() {

            @Override
            public void onConnectionRecieveData(ProjProtocolTask t, String str, long contentLength) {
                // The loading state is cleared as soon as any response arrives, before the body is
                // parsed.
                postToUi(new Runnable() {

                    @Override
                    public void run() {
                        mOtherPagerManager.hideLoading();
                    }
                });

                // An empty body, or one without a result object, leaves the stored sessions
                // untouched.
                if (!TextUtils.isEmpty(str)) {
                    try {

                        JSONObject json = new JSONObject(str);
                        JSONObject jsonresult = json.optJSONObject("result");
                        if (jsonresult != null) {

                            Object bannerdata = jsonresult.opt("banner");
                            mBannerList.clear();
                            if (bannerdata != null) {
                                mBannerList = Banner.parseBannerDatas(bannerdata, 0);
                            }

                            JSONArray jsonlist = jsonresult.optJSONArray("list");

                            // All stored sessions are deleted once a result object is present, so
                            // the store ends up holding exactly the sessions in this response; an
                            // empty or missing list leaves it empty.
                            SessionManageNew.getInstence(Yoga.getInstance()).deleteAllsessions();
                            for (int i = 0; jsonlist != null && i < jsonlist.length(); i++) {
                                JSONObject jsonCategary = jsonlist.optJSONObject(i);
                                // Every session in this group takes the group's categary, which
                                // later becomes its section title.
                                String categary = jsonCategary.optString("categary");
                                jsonCategary.optInt("Goal");
                                JSONArray jsonsessionlist = jsonCategary.optJSONArray("list");

                                for (int j = 0; jsonsessionlist != null && j < jsonsessionlist.length(); j++) {
                                    JSONObject jsonitem = jsonsessionlist.optJSONObject(j);
                                    if (jsonitem != null) {
                                        Session session = new Session();
                                        session.sessionId = jsonitem.optInt("sessionId");
                                        session.logo = jsonitem.optString("logo_cover");
                                        session.title = jsonitem.optString("title");
                                        session.level = jsonitem.optString("level");
                                        session.isBuy = jsonitem.optInt("isBuy");
                                        session.isVip = jsonitem.optInt("isVip");
                                        session.tag = jsonitem.optInt("tag");
                                        session.fans = jsonitem.optInt("fans");
                                        session.downloads = jsonitem.optInt("downloads");
                                        session.session_package = jsonitem.optString("package");
                                        session.targetversion = jsonitem.optInt("vc");
                                        session.categary = categary;
                                        session.sessionType = 0;
                                        session.actionId = "";
                                        session.goal = jsonitem.optInt("Goal");
                                        // play_time_id values are joined with commas and the last
                                        // comma is cut, so [3,5] gives "3,5"; a missing array
                                        // gives an empty string, which isInPlayTime never matches.
                                        JSONArray playtimelist = jsonitem.optJSONArray("play_time_id");
                                        String playtimestr = "";
                                        for (int m = 0; playtimelist != null && m < playtimelist.length(); m++) {
                                            int playtime = playtimelist.optInt(m);
                                            playtimestr += (playtime + ",");
                                        }
                                        if (playtimestr.length() > 0) {
                                            playtimestr = playtimestr.substring(0, playtimestr.lastIndexOf(","));
                                        }
                                        session.playtimeid = playtimestr;
                                        JSONArray mIntensityJSONArray = jsonitem.optJSONArray("intensity");
                                        StringBuilder mIintensityDescSb = new StringBuilder();
                                        String mIntensityDescStr = "";
                                        // Intensity names are joined the same way into
                                        // sessionPlayDesc, so entries named X and Y give "X,Y".
                                        if (mIntensityJSONArray != null && mIntensityJSONArray.length() > 0) {
                                            for (int n = 0; n < mIntensityJSONArray.length(); n++) {
                                                JSONObject mIntensityJSONObject = mIntensityJSONArray.optJSONObject(n);
                                                String mName = mIntensityJSONObject.optString("name");
                                                mIintensityDescSb.append(mName + ",");
                                            }
                                            if (mIintensityDescSb.length() > 0) {
                                                mIintensityDescSb = mIintensityDescSb.deleteCharAt(mIintensityDescSb.length() - 1);
                                            }
                                            mIntensityDescStr = mIintensityDescSb.toString();
                                        }
                                        session.sessionPlayDesc = mIntensityDescStr;

                                        session.session_status = jsonitem.optInt("status");
                                        try {
                                            // Tag strings are concatenated with no separator.
                                            // Without a tags array, array.length() throws here;
                                            // the catch leaves tags unset and the session is still
                                            // stored.
                                            JSONArray array = jsonitem.optJSONArray("tags");
                                            if (array.length() > 0) {
                                                String tags = "";
                                                for (int k = 0; k < array.length(); k++) {
                                                    String tag = array.getString(k);
                                                    tags += tag;
                                                }
                                                session.setTags(tags);
                                            } else {
                                                session.setTags("");
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // Links are comma-joined into one string that is both kept
                                        // on the session and written as the download URL.
                                        ArrayList<String> linkList = CommonUtil.jsonArrayToString("links", jsonitem);
                                        StringBuilder linksSb = new StringBuilder();
                                        for (int k = 0; k < linkList.size(); k++) {
                                            linksSb.append(linkList.get(k) + ",");
                                        }
                                        String linkSt = "";
                                        if (linksSb.length() > 0) {
                                            linkSt = linksSb.deleteCharAt(linksSb.length() - 1).toString();
                                        }
                                        session.links = linkSt;

                                        // The download row is keyed by the session package in
                                        // TASKID, with the session id and a fixed handler class
                                        // name.
                                        ContentValues contentValues = new ContentValues();
                                        contentValues.put(BasicDownload.DownloadTable.TASKURL, linkSt);
                                        contentValues.put(BasicDownload.DownloadTable.ID, session.sessionId);
                                        contentValues.put(BasicDownload.DownloadTable.TASKID, session.session_package);
                                        contentValues.put(BasicDownload.DownloadTable.CLASS, "com.rendalor.net.tool.DownloadPlugTooles");
                                        // When BasicDownload.downLoadIsNull returns true for the
                                        // package, rows with that TASKID are updated; otherwise
                                        // the row goes through replaceOrThrow, whose exception is
                                        // caught by the outer catch and ends parsing of the rest
                                        // of the response.
                                        if (BasicDownload.downLoadIsNull(session.session_package,
                                                Yoga.getInstance())) {
                                            BasicDownload.getSqlite(Yoga.getInstance())
                                                    .update(BasicDownload.DownloadTable.TB_NAME,
                                                            contentValues,
                                                            BasicDownload.DownloadTable.TASKID
                                                                    + "=?",
                                                            new String[]{session.session_package});
                                        } else {
                                            BasicDownload.getSqlite(Yoga.getInstance())
                                                    .replaceOrThrow(
                                                            BasicDownload.DownloadTable.TB_NAME,
                                                            null, contentValues);

                                        }

                                        // The session is written to the store after its download
                                        // row.
                                        SessionManageNew.getInstence(Yoga.getInstance()).forceInsertSession(session);
                                    }
                                }

                            }
                            // processData is called on the UI thread after a network load, as on
                            // the popup path. Either way, it posts its own UI update.
                            postToUi(new Runnable() {

                                @Override
                                public void run() {
                                    Logger.d(tag, "loadFromNet Result ");

                                    // Both in-memory structures are cleared here on the UI thread.
                                    // processData then rebuilds them from the freshly stored rows.
                                    mDataCache.clear();
                                    mItemList.clear();
                                    processData(false);
                                    // On the success path the spinner stops only here, after
                                    // processData has been called.
                                    mRefreshLayout.setRefreshing(false);
                                }
                            });


                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onConnectionError(ProjProtocolTask t, final Exception e) {
                // On failure the network error page appears only if no rows are shown yet; the
                // spinner stops and a fixed escaped toast is shown in every case.
                e.printStackTrace();
                postToUi(new Runnable() {

                    @Override
                    public void run() {
                        if (mItemList.size() == 0)
                            mOtherPagerManager.showNetError();
                        mRefreshLayout.setRefreshing(false);
                        CommonUtil.showToast(Yoga.getInstance(), "\u7f51\u7edc\u4e2d\u65ad\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e");
                    }
                });

            }
        }, sid, uid);
        // The request is queued on ProjTaskHandler; the callbacks above do their UI work through
        // postToUi.
        ProjTaskHandler.getInstance().addTask(task);
    }


    /**
     * Turns each category list into rows for the pinned-header list, two sessions per row on
     * phones and three when R.bool.isSw600 is true; each row's title is its category key, which
     * places it under that header.
     */
    private void createItems() {
        Iterator<Map.Entry<String, ArrayList<Session>>> iterator = mDataCache.entrySet().iterator();
        boolean isPad = getResources().getBoolean(R.bool.isSw600);
        if (isPad) {
            while (iterator.hasNext()) {
                Map.Entry<String, ArrayList<Session>> entry = iterator.next();
                String key = entry.getKey();
                final ArrayList<Session> list = entry.getValue();
                Session leftsession;
                Session midsession;
                Session rightsession;
                // On pads a list of 5 gives rows (0,1,2) and (3,4,null); a missing slot is passed
                // as null.
                for (int i = 0; i < list.size(); i += 3) {
                    leftsession = list.get(i);
                    midsession = null;
                    rightsession = null;
                    if (i + 1 < list.size()) {
                        midsession = list.get(i + 1);
                    }
                    if (i + 2 < list.size()) {
                        rightsession = list.get(i + 2);
                    }
                    ItemEntity itementity = new ItemEntity();
                    itementity.item = new SessionPadItem(leftsession, midsession, rightsession) {
                        @Override
                        public void callParent(Object obj, int position) {
                            super.callParent(obj, position);
                            if (obj instanceof Session) {
                                Session mSession = (Session) obj;
                                if (mSession != null) {
                                    // Status 11 or 2 is logged as downloaded and any other status
                                    // as download; isVip 1 is logged as vip and any other value as
                                    // free.
                                    if (mSession.status != 11 && mSession.status != 2) {
                                        Stat.statMap(Yoga.getInstance(), "106", "clickwhichclass", "download");
                                    } else {
                                        Stat.statMap(Yoga.getInstance(), "106", "clickwhichclass", "downloaded");
                                    }
                                    if (mSession.isVip == 1) {
                                        Stat.statMap(Yoga.getInstance(), "106", "plan_class", "vip");
                                    } else {
                                        Stat.statMap(Yoga.getInstance(), "106", "plan_class", "free");
                                    }
                                }
                            }
                        }
                    };
                    itementity.title = key;
                    mItemList.add(itementity);
                }
            }
        } else {
            while (iterator.hasNext()) {
                Map.Entry<String, ArrayList<Session>> entry = iterator.next();
                String key = entry.getKey();
                final ArrayList<Session> list = entry.getValue();
                Session leftsession;
                Session rightsession;
                // On phones a list of 5 gives rows (0,1), (2,3) and (4,null).
                for (int i = 0; i < list.size(); i += 2) {
                    leftsession = list.get(i);
                    rightsession = null;
                    if (i + 1 < list.size()) {
                        rightsession = list.get(i + 1);
                    }
                    ItemEntity itementity = new ItemEntity();
                    itementity.item = new SessionItem(leftsession, rightsession) {
                        @Override
                        public void callParent(Object obj, int position) {
                            super.callParent(obj, position);
                            if (obj instanceof Session) {
                                Session mSession = (Session) obj;
                                if (mSession != null) {
                                    if (mSession.status != 11 && mSession.status != 2) {
                                        Stat.statMap(Yoga.getInstance(), "106", "clickwhichclass", "download");
                                    } else {
                                        Stat.statMap(Yoga.getInstance(), "106", "clickwhichclass", "downloaded");
                                    }
                                    if (mSession.isVip == 1) {
                                        Stat.statMap(Yoga.getInstance(), "106", "plan_class", "vip");
                                    } else {
                                        Stat.statMap(Yoga.getInstance(), "106", "plan_class", "free");
                                    }
                                }
                            }
                        }
                    };
                    itementity.title = key;
                    mItemList.add(itementity);
                }
            }
        }
    }

    /**
     * Pull-to-refresh only requests the list again; the spinner is stopped by the success path
     * after parsing or by the error callback.
     */
    @Override
    public void onRefresh() {
        loadDataFromNet();
    }

    /**
     * Each resume refreshes the cached statuses and requests the list again, so returning to the
     * screen rebuilds it from the network.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            chechState();
            loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
