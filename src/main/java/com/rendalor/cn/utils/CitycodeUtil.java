package com.rendalor.cn.utils;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.model.bean.City;
import com.rendalor.cn.model.bean.Province;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Province names by their ids, read once from the assets' area.json (the list that the profile editors
 * offer to choose from).
 */
public class CitycodeUtil {

    private static CitycodeUtil singleton;

    private final HashMap<String, String> provinceNames = new HashMap<String, String>();
    /** The ids of the provinces and of the cities that the pickers show last, in their order. */
    private final ArrayList<String> province_list_code = new ArrayList<String>();
    private final ArrayList<String> city_list_code = new ArrayList<String>();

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

    /** The provinces' names for the picker; their ids go to getProvince_list_code() in the same order. */
    public ArrayList<String> getProvinceData(List<Province> provinces) {
        ArrayList<String> names = new ArrayList<String>();
        province_list_code.clear();
        for (Province province : provinces) {
            province_list_code.add(province.getPid());
            names.add(province.getPname());
        }
        return names;
    }

    /** The names of the province's cities; their ids go to getCity_list_code() in the same order. */
    public ArrayList<String> getCityData(HashMap<String, List<City>> cityMap, String provinceId) {
        ArrayList<String> names = new ArrayList<String>();
        city_list_code.clear();
        List<City> cities = cityMap.get(provinceId);
        if (cities != null) {
            for (City city : cities) {
                city_list_code.add(city.getCid());
                names.add(city.getCname());
            }
        }
        return names;
    }

    public ArrayList<String> getProvince_list_code() {
        return province_list_code;
    }

    public ArrayList<String> getCity_list_code() {
        return city_list_code;
    }
}
