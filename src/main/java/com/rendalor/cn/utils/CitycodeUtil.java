package com.rendalor.cn.utils;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.model.bean.Province;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Province names by their ids, read once from the assets' area.json (the list that the profile editors
 * offer to choose from).
 */
public class CitycodeUtil {

    private static CitycodeUtil singleton;

    private final HashMap<String, String> provinceNames = new HashMap<String, String>();

    public static synchronized CitycodeUtil getSingleton() {
        if (singleton == null) {
            singleton = new CitycodeUtil();
        }
        return singleton;
    }

    private CitycodeUtil() {
        try {
            JSONObject object = new JSONObject(FileUtil.readAssets(Yoga.getInstance(), "area.json"));
            for (Province province : Province.parseIfArrays(object.opt("data"))) {
                provinceNames.put(province.getPid(), province.getPname());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The province's name, or "" for an id that the list lacks. */
    public String getProvinceName(String provinceId) {
        String name = provinceNames.get(provinceId);
        return name == null ? "" : name;
    }
}
