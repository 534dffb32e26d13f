/*
 * Holds a province/city/area tree and three parallel name lists built from it for a three-level
 * picker, where provinceNames[i], cityNames[i][j] and areaNames[i][j][k] name the nodes at those
 * positions in the tree. The constructor fills them from the cached RegionForm if one is present.
 * fetchRegions separately downloads the tree and caches it only when it is non-empty, but it does
 * not touch any instance. Lookups by id return nodes and record their positions in provinceIndex,
 * cityIndex and areaIndex. The resolve methods go the other way, turning picker positions into a
 * display string and ids.
 */
package com.rendalor.cn.utils;

import android.text.TextUtils;

import com.rendalor.cn.model.bean.RegionForm;
import com.rendalor.h2.components.observer.ApiObserver;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;

/**
 * 地区数据管理类
 * 负责：本地缓存加载、API 拉取、省市区层级索引构建、地区名解析、ID 查找
 */
public class RegionDataManager {

    /**
     * Null until loadRegions runs; isLoaded and the lookup methods test it.
     */
    private List<RegionForm.Province> provinces;

    public ArrayList<String> provinceNames = new ArrayList<>();

    public ArrayList<ArrayList<String>> cityNames = new ArrayList<>();

    public ArrayList<ArrayList<ArrayList<String>>> areaNames = new ArrayList<>();

    /**
     * The find*ById methods set these on a match and leave them unchanged on a miss, so after a
     * failed lookup they still hold an earlier position.
     */
    public int provinceIndex;
    public int cityIndex;
    public int areaIndex;

    public RegionDataManager() {
        // Reads the same cache key that cacheRegionForm writes. With nothing cached, or a cached
        // form without a region list, the manager stays unloaded.
        RegionForm cachedForm = (RegionForm) CacheStore.getInstance().getValue("region_form_key", RegionForm.class);
        if (cachedForm != null && cachedForm.region != null) {
            loadRegions(cachedForm);
        }
    }

    public boolean isLoaded() {
        return provinces != null;
    }

    /**
     * 解析数据，构建省市区名称列表
     */
    public void loadRegions(RegionForm object) {
        // Names are appended, not replaced, so the lists line up with provinces only when this
        // runs on empty lists, as it does from the constructor.
        provinces = object.region;
        for (RegionForm.Province p : provinces) {
            provinceNames.add(p.pname);
            ArrayList<String> cities = new ArrayList<>();
            cityNames.add(cities);
            ArrayList<ArrayList<String>> areas = new ArrayList<>();
            areaNames.add(areas);
            // Each city adds one inner list to areas even when it has no areas, which keeps city
            // and area positions aligned.
            for (RegionForm.City city : p.getCitylist()) {
                cities.add(city.cname);
                ArrayList<String> areaList = new ArrayList<>();
                areas.add(areaList);
                for (RegionForm.Area area : city.getAreaList()) {
                    areaList.add(area.aname);
                }
            }
        }
    }

    /**
     * 根据 ID 查找省
     */
    public RegionForm.Province findProvinceById(int pid) {
        if (provinces == null) return null;
        for (int i = 0; i < provinces.size(); i++) {
            RegionForm.Province province = provinces.get(i);
            if (province.pid == pid) {
                provinceIndex = i;
                return province;
            }
        }
        return null;
    }

    /**
     * 根据 ID 查找市
     */
    public RegionForm.City findCityById(RegionForm.Province province, int cid) {
        if (province == null || province.getCitylist() == null) return null;
        for (int i = 0; i < province.getCitylist().size(); i++) {
            RegionForm.City city = province.getCitylist().get(i);
            if (city.cid == cid) {
                cityIndex = i;
                return city;
            }
        }
        return null;
    }

    /**
     * 根据 ID 查找区/县
     */
    private RegionForm.Area findAreaById(RegionForm.City city, int ariId) {
        if (city == null || city.getAreaList() == null) return null;
        for (int i = 0; i < city.getAreaList().size(); i++) {
            RegionForm.Area area = city.getAreaList().get(i);
            if (area.aid == ariId) {
                areaIndex = i;
                return area;
            }
        }
        return null;
    }

    /**
     * 根据 ID 查找省市区名称
     */
    public String formatRegionName(int provinceId, int cityId, int regionId) {
        // A zero in any id means it is not set, so a partial selection gives null rather than a
        // partial name.
        if (provinceId == 0 || cityId == 0 || regionId == 0) return null;
        // The three lookups chain: a missing province makes the city and area lookups return null
        // too.
        RegionForm.Province province = findProvinceById(provinceId);
        RegionForm.City city = findCityById(province, cityId);
        RegionForm.Area area = findAreaById(city, regionId);
        if (province == null || TextUtils.isEmpty(province.pname)
                || city == null || TextUtils.isEmpty(city.cname)
                || area == null || TextUtils.isEmpty(area.aname)) {
            return null;
        }
        // Example: names A, B and C give "A-B市-C", with 市 appended after the city name.
        return String.format("%s-%s市-%s", province.pname, city.cname, area.aname);
    }

    public RegionForm.Province getProvinceAt(int index) {
        if (provinces == null) return null;
        if (index < 0 || index >= provinces.size()) return null;
        return provinces.get(index);
    }

    public RegionForm.City getCityAt(RegionForm.Province province, int index) {
        if (province == null || province.getCitylist() == null) return null;
        if (index < 0 || index >= province.getCitylist().size()) return null;
        return province.getCitylist().get(index);
    }

    private RegionForm.Area getAreaAt(RegionForm.City city, int index) {
        if (city == null || city.getAreaList() == null) return null;
        if (index < 0 || index >= city.getAreaList().size()) return null;
        return city.getAreaList().get(index);
    }

    /**
     * 解析省市区完整名称和 ID
     */
    public String resolveRegionName(int number1, int number2, int number3, RegionCallback callback) {
        // The arguments are positions in the lists, not ids. Example: (0, 1, 5) when the second
        // city has three areas gives "P-C", and the callback receives the province and city ids
        // with 0 for the area.
        RegionForm.Province province = getProvinceAt(number1);
        RegionForm.City city = getCityAt(province, number2);
        RegionForm.Area area = getAreaAt(city, number3);

        // Without a valid province nothing is built and the callback is not called.
        if (province == null || TextUtils.isEmpty(province.pname)) return "";

        StringBuilder sb = new StringBuilder();
        sb.append(province.pname);
        int provinceId = province.pid;
        int cityId = 0;
        int areaId = 0;
        if (city != null && !TextUtils.isEmpty(city.cname)) {
            sb.append("-").append(city.cname);
            cityId = city.cid;
        }
        if (area != null && !TextUtils.isEmpty(area.aname)) {
            sb.append("-").append(area.aname);
            areaId = area.aid;
        }
        if (callback != null) callback.call(provinceId, cityId, areaId);
        return sb.toString();
    }

    /**
     * 解析省市名称和 ID
     */
    public String resolveProvinceCityName(int number1, int number2, RegionCallback callback) {
        // Works like resolveRegionName but stops at the city level; the callback gets 0 as the
        // area id.
        RegionForm.Province province = getProvinceAt(number1);
        RegionForm.City city = getCityAt(province, number2);

        if (province == null || TextUtils.isEmpty(province.pname)) return "";

        StringBuilder sb = new StringBuilder();
        sb.append(province.pname);
        int provinceId = province.pid;
        int cityId = 0;
        if (city != null && !TextUtils.isEmpty(city.cname)) {
            sb.append("-").append(city.cname);
            cityId = city.cid;
        }
        if (callback != null) callback.call(provinceId, cityId, 0);
        return sb.toString();
    }

    /**
     * 从网络拉取地区数据，并缓存到本地
     */
    public static void fetchRegions(LifecycleTransformer<RegionForm> transformer, ApiObserver<RegionForm> listener) {
        // A cold chain that runs once per subscription: it reads the cached version, sends the
        // request, caches the result, then delivers it. Without a transformer the plain schedulers
        // are used; with one, the global schedulers are tied to that lifecycle.
        Observable.create(RegionDataManager::buildRequestParams)
                .flatMap(RegionDataManager::requestRegionJson)
                .map(RegionDataManager::cacheRegionForm)
                .compose(transformer == null ? RxScheduler.applySchedulers()
                        : RxScheduler.applyGlobalSchedulers(transformer))
                .subscribe(new ApiObserver<RegionForm>() {
                    @Override
                    public void onNext(RegionForm object) {
                        // The base ApiObserver handling runs before the caller's listener sees the
                        // result.
                        super.onNext(object);
                        if (listener != null) listener.onNext(object);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        if (listener != null) listener.onError(e);
                    }
                });
    }

    private static void buildRequestParams(ObservableEmitter<HttpParams> emitter) throws Exception {
        RegionForm existing = (RegionForm) CacheStore.getInstance().getValue("region_form_key", RegionForm.class);
        HttpParams params = new HttpParams();
        // Sends the cached form's version as the version parameter, or 1 when nothing is cached.
        params.put("version", existing == null ? 1 : existing.version);
        emitter.onNext(params);
    }

    private static ObservableSource<RegionForm> requestRegionJson(HttpParams params) throws Exception {
        return YogaHttp.get("user/user/getRegionJsonInfo").params(params).generateObservable(RegionForm.class);
    }

    private static RegionForm cacheRegionForm(RegionForm object) throws Exception {
        // An empty region list is passed on but not cached, so the earlier cache and its version
        // stay in place.
        if (object.region.isEmpty()) return object;
        CacheStore.getInstance().putValue("region_form_key", object);
        return object;
    }

    public interface RegionCallback {
        void call(int provinceId, int cityId, int areaId);
    }
}
