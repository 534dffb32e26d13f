/*
 * Handles the network callbacks of a request on TaPersonalActivity that resets its relation state.
 * doOnSubscribe shows the progress indicator. onSave removes the matching ItemTable row from the
 * local SycSqlite database. onSuccess sets relationState to 0, reapplies it to the view and shows
 * the success toast. onFail hides progress and shows the failure toast. All the state it reads and
 * writes lives on the activity.
 */
package com.rendalor.cn.module.userzone;

import android.database.sqlite.SQLiteDatabase;

import com.rendalor.cn.R;
import com.rendalor.cn.components.net.HttpCallback;
import com.rendalor.cn.dao.SycSqlite;
import com.rendalor.cn.manager.PublicDBManager;
import com.rendalor.cn.utils.CommonUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.evvavo.http.exception.ApiException;

@NBSInstrumented
final class ClearRelationCallback extends HttpCallback {
    final TaPersonalActivity activity;

    ClearRelationCallback(TaPersonalActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    public void onSave(Object object) {
        try {
            // A null or empty itemId skips the delete. Any exception, whether from the id
            // conversion or the database, is printed and swallowed so that this callback does not
            // throw.
            if (activity.itemId != null && !"".equals(activity.itemId)) {
                int _id = CommonUtils.toInt(activity.itemId);
                SycSqlite db = PublicDBManager.getInstence(activity).getSycSqlite();
                String sql = "_id=?";
                String whereArgs[]={String.valueOf(_id)};
                // the delete goes through NBS instrumentation when the handle is a plain SQLiteDatabase
                if (!((Object) db instanceof SQLiteDatabase)) {
                    db.delete("ItemTable",sql,whereArgs);
                } else {
                    NBSSQLiteInstrumentation.delete((SQLiteDatabase) (Object) db, "ItemTable", sql, whereArgs);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onSuccess(Object object) {
        // Zero is the cleared state; SetRelationCallback writes 1 for the set state.
        activity.relationState = 0;
        activity.applyRelation(activity.relationState);
        activity.showProgress(false);
        CommonUtils.showToast(activity, activity.getString(R.string.operation_suc));
    }
    @Override
    public void onFail(ApiException e) {
        activity.showProgress(false);
        CommonUtils.showToast(activity, activity.getString(R.string.operation_fail));
    }
    @Override
    public void doOnSubscribe(io.reactivex.disposables.Disposable disposable) {
        activity.showProgress(true);
    }
}
