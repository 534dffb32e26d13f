package com.rendalor.cn.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.download.YXMMessageDataBaseHelper;

/**
 * The app's local database: one file holding the tables of the plan, schedule, topic and message
 * DAOs, each opened on first use.
 */
public class Dao {
    private static final String DB_NAME = "rendalor.db";
    private static final int DB_VERSION = 1;

    private static SQLiteDatabase mDb;
    private static YogaPlanDao mYogaPlanDao;
    private static YogaPlanDetailDao mYogaPlanDetailDao;
    private static UserScheduleDao mUserScheduleDao;
    private static UserScheduleDetailDao mUserScheduleDetailDao;
    private static HotTopicDao mHotTopicDao;
    private static HotTopicDetailDao mHotTopicDetailDao;
    private static BannerDao mBannerDao;
    private static BoutiqueDao mBoutiqueDao;
    private static ChallengeDao mChallengeDao;
    private static BoxDao mBoxDao;
    private static MessageDataBaseHelper mMessageData;
    private static YXMMessageDataBaseHelper mYxmMessageDataBaseHelper;
    private static SCSMessageDataBaseHelper mSCSMessageDataBaseHelper;
    private static SYSMessageDataBaseHelper mSysMessageDataBaseHelper;
    private static SysMsgTimeDBHelper mSysMsgTimeDBHelper;
    private static PartnerDataBaseHelper mPartnerDataBaseHelper;
    private static SchoolPartnerDataBaseHelper mSchoolPartnerDataBaseHelper;
    private static PartnerNoticeDataBaseHelper mPnDataBaseHelper;
    private static PackageListHelper mPackageListHelper;

    static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            String[] tables = {YogaPlanDaoImpl.CREATETABLESQL, YogaPlanDetailDaoImpl.CREATETABLESQL,
                    UserScheduleDaoImpl.CREATE_TABLE_SQL, UserScheduleDetailDaoImpl.CREATE_TABLE_SQL,
                    HotTopicDaoImpl.CREATETABLESQL, HotTopicDaoImpl.CREATETABLESQL_CLOUM,
                    HotTopicDeatilDaoImpl.CREATETABLESQL, BannerDaoImpl.CREATETABLESQL,
                    BoutiqueDaoImpl.CREATETABLESQL, ChallengeDaoImpl.CREATE_TABLE_SQL,
                    MessageDataBaseHelper.CREATETABLESQL, YXMMessageDataBaseHelper.CREATETABLESQL,
                    SCSMessageDataBaseHelper.CREATETABLESQL, SYSMessageDataBaseHelper.CREATETABLESQL,
                    SysMsgTimeDBHelper.CREATETABLESQL, PartnerDataBaseHelper.CREATETABLESQL,
                    SchoolPartnerDataBaseHelper.CREATETABLESQL, PartnerNoticeDataBaseHelper.CREATE_TABLE_SQL,
                    PackageListHelper.CREATE_TABLE_SQL};
            for (String sql : tables) {
                db.execSQL(sql);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            onCreate(db);
        }
    }

    static synchronized SQLiteDatabase db() {
        if (mDb == null) {
            mDb = new DbHelper(Yoga.getInstance()).getWritableDatabase();
        }
        return mDb;
    }

    public static synchronized YogaPlanDao getYogaPlanDao() {
        if (mYogaPlanDao == null) mYogaPlanDao = new YogaPlanDaoImpl(db());
        return mYogaPlanDao;
    }

    public static synchronized YogaPlanDetailDao getYogaPlanDetailDao() {
        if (mYogaPlanDetailDao == null) mYogaPlanDetailDao = new YogaPlanDetailDaoImpl(db());
        return mYogaPlanDetailDao;
    }

    public static synchronized UserScheduleDao getmUserScheduleDao() {
        if (mUserScheduleDao == null) mUserScheduleDao = new UserScheduleDaoImpl(db());
        return mUserScheduleDao;
    }

    public static synchronized UserScheduleDetailDao getmUserScheduleDetailDao() {
        if (mUserScheduleDetailDao == null) mUserScheduleDetailDao = new UserScheduleDetailDaoImpl(db());
        return mUserScheduleDetailDao;
    }

    public static synchronized HotTopicDao getHotTopicDao() {
        if (mHotTopicDao == null) mHotTopicDao = new HotTopicDaoImpl(db());
        return mHotTopicDao;
    }

    public static synchronized HotTopicDetailDao getmHotTopicDetailDao() {
        if (mHotTopicDetailDao == null) mHotTopicDetailDao = new HotTopicDeatilDaoImpl(db());
        return mHotTopicDetailDao;
    }

    public static synchronized BannerDao getBannerDao() {
        if (mBannerDao == null) mBannerDao = new BannerDaoImpl(db());
        return mBannerDao;
    }

    public static synchronized BoutiqueDao getBoutiqueDao() {
        if (mBoutiqueDao == null) mBoutiqueDao = new BoutiqueDaoImpl(db());
        return mBoutiqueDao;
    }

    public static synchronized ChallengeDao getChallengeDao() {
        if (mChallengeDao == null) mChallengeDao = new ChallengeDaoImpl(db());
        return mChallengeDao;
    }

    public static synchronized BoxDao getBoxDao() {
        if (mBoxDao == null) mBoxDao = new BoxDao(db());
        return mBoxDao;
    }

    public static synchronized MessageDataBaseHelper getMessageData() {
        if (mMessageData == null) mMessageData = new MessageDataBaseHelper(db());
        return mMessageData;
    }

    public static synchronized YXMMessageDataBaseHelper getYxmMessageDataBaseHelper() {
        if (mYxmMessageDataBaseHelper == null) mYxmMessageDataBaseHelper = new YXMMessageDataBaseHelper(db());
        return mYxmMessageDataBaseHelper;
    }

    public static synchronized SCSMessageDataBaseHelper getSCSMessageDataBaseHelper() {
        if (mSCSMessageDataBaseHelper == null) mSCSMessageDataBaseHelper = new SCSMessageDataBaseHelper(db());
        return mSCSMessageDataBaseHelper;
    }

    public static synchronized SYSMessageDataBaseHelper getSysMessageDataBaseHelper() {
        if (mSysMessageDataBaseHelper == null) mSysMessageDataBaseHelper = new SYSMessageDataBaseHelper(db());
        return mSysMessageDataBaseHelper;
    }

    public static synchronized SysMsgTimeDBHelper getSysMsgTimeDBHelper() {
        if (mSysMsgTimeDBHelper == null) mSysMsgTimeDBHelper = new SysMsgTimeDBHelper(db());
        return mSysMsgTimeDBHelper;
    }

    public static synchronized PartnerDataBaseHelper getPartnerDataBaseHelper() {
        if (mPartnerDataBaseHelper == null) mPartnerDataBaseHelper = new PartnerDataBaseHelper(db());
        return mPartnerDataBaseHelper;
    }

    public static synchronized SchoolPartnerDataBaseHelper getSchoolPartnerDataBaseHelper() {
        if (mSchoolPartnerDataBaseHelper == null) mSchoolPartnerDataBaseHelper = new SchoolPartnerDataBaseHelper(db());
        return mSchoolPartnerDataBaseHelper;
    }

    public static synchronized PartnerNoticeDataBaseHelper getPnDataBaseHelper() {
        if (mPnDataBaseHelper == null) mPnDataBaseHelper = new PartnerNoticeDataBaseHelper(db());
        return mPnDataBaseHelper;
    }

    public static synchronized PackageListHelper getPackageListHelper() {
        if (mPackageListHelper == null) mPackageListHelper = new PackageListHelper(db());
        return mPackageListHelper;
    }
}
