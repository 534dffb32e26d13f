package com.rendalor.cn.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.BombBoxDao;
import com.rendalor.cn.model.bean.BombBoxInfo;

import java.util.ArrayList;

/**
 * The pop-up boxes ("bomb boxes") of the session tab, kept in the bomb_db table through BombBoxDao,
 * and the sign-in counter after which the app asks for a rating.
 */
public class BombBoxManager {
    private static final String PREFS = "bomb_box";
    private static final String SIGN_TIMES = "sign_times";
    private static BombBoxManager sInstance;
    private final BombBoxDao mDao;

    private BombBoxManager(Context context) {
        SQLiteDatabase db = context.openOrCreateDatabase("bomb_box.db", Context.MODE_PRIVATE, null);
        db.execSQL(BombBoxDao.CREATETABLESQL);
        mDao = new BombBoxDao(db);
    }

    public static synchronized BombBoxManager getInstance() {
        if (sInstance == null) {
            sInstance = new BombBoxManager(Yoga.getInstance());
        }
        return sInstance;
    }

    /** The first enabled box whose time window is open now, or null. */
    public BombBoxInfo getCurrentEnableBomb() {
        ArrayList<BombBoxInfo> list = mDao.getAll(BombBoxInfo.ENABLE);
        for (BombBoxInfo info : list) {
            if (info.enable()) {
                return info;
            }
        }
        return null;
    }

    public boolean isReadyForBomb() {
        BombBoxInfo info = getCurrentEnableBomb();
        return info != null && info.isReady();
    }

    public boolean isCheckTimeEnable() {
        BombBoxInfo info = getCurrentEnableBomb();
        return info != null && info.checkShowTimesEnable();
    }

    public int getBombClickTimes() {
        BombBoxInfo info = getCurrentEnableBomb();
        return info != null ? info.clicktimes : 0;
    }

    public void updataTimes(int clickTimes) {
        BombBoxInfo info = getCurrentEnableBomb();
        if (info != null) {
            mDao.updateClickTimes(info.id, clickTimes);
        }
    }

    /** Shows the current box and counts the showing; the icon is the one that opened it. */
    public void showBombBoxDialog(Activity activity, View icon) {
        BombBoxInfo info = getCurrentEnableBomb();
        if (info == null || activity.isFinishing()) {
            return;
        }
        mDao.updateCheckTimes(info.id, info.check_times + 1);
        new AlertDialog.Builder(activity).setTitle(info.title).setMessage(info.text)
                .setNegativeButton(info.leftbtn, null).setPositiveButton(info.rightbtn, null).show();
    }

    private static SharedPreferences prefs() {
        return Yoga.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void addSignTimes() {
        prefs().edit().putInt(SIGN_TIMES, getSignTimes() + 1).apply();
    }

    public static int getSignTimes() {
        return prefs().getInt(SIGN_TIMES, 0);
    }

    public static void setSignTimesDefault() {
        prefs().edit().putInt(SIGN_TIMES, 0).apply();
    }

    /** Asks for a rating and opens the app's page in the store on OK. */
    public static void showFavorableCommentDialog(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity).setMessage(R.string.bomb_box_favorable_comment)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }).show();
    }
}
