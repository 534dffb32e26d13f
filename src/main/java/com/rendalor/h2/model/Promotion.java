package com.rendalor.h2.model;

import android.text.TextUtils;

import com.rendalor.h2.util.PreferenceHelper;
import com.evvavo.http.utils.GsonUtil;

import java.io.Serializable;

/**
 * The home page promotion of the client config: a tab named name that shows the web page url.
 * The last one received is kept, so the tab is there at the next start before the config loads.
 */
public class Promotion implements Serializable {
    private static final String KEY = "home_page_promotion";

    public String name;
    public String url;

    public boolean available() {
        return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(url);
    }

    /** The promotion saved last, or null. */
    public static Promotion get() {
        return GsonUtil.parseJson(PreferenceHelper.getString(KEY, ""), Promotion.class);
    }

    /** Saves the promotion; null clears it. */
    public static void save(Promotion promotion) {
        PreferenceHelper.putString(KEY, promotion == null ? "" : GsonUtil.toJson(promotion));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Promotion)) return false;
        Promotion other = (Promotion) o;
        return TextUtils.equals(name, other.name) && TextUtils.equals(url, other.url);
    }

    @Override
    public int hashCode() {
        return (name == null ? 0 : name.hashCode()) * 31 + (url == null ? 0 : url.hashCode());
    }
}
