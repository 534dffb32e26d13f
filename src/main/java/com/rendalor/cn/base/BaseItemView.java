/*
 * Base for one JSON-backed list row: the host gives it its position and activity, then asks it to
 * build or refill its view through onCreateView.
 */
package com.rendalor.cn.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import org.json.JSONObject;

public abstract class BaseItemView {
    public JSONObject mJson;
    protected int mPosition;
    private Activity mActivity;


    public BaseItemView() {
        super();
    }

    public BaseItemView(JSONObject json) {
        this.mJson = json;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public abstract View onCreateView(View convertView, LayoutInflater inflater);

    public void callParent(Object json, int position) {

    }

    /**
     * PinnedHeaderListItemFragment attaches a click listener that calls onClick only when this
     * returns true; the default false adds no listener.
     */
    public boolean isInterceptClick() {
        return false;
    }

    public void onClick(Activity mActivity) {

    }
}
