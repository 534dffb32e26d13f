/*
 * Keeps the city picker's data in one local SQLite database with three tables: all cities, hot
 * cities and the last saved location. The shared helper comes from getInstance. Each query or
 * write method opens the writable database, ends any transaction still open on it, and does its
 * own work inside a new transaction. initCityDataIfNeeded fills the all-city table from a JSON
 * file only when the table is empty, and getAllCities returns those rows sorted by pinyin initial.
 * Errors are printed and swallowed, so callers get empty lists or null instead of exceptions.
 */
package com.rendalor.cn.components.location;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rendalor.cn.YogaApp;
import com.rendalor.cn.model.bean.location.CityBean;
import com.rendalor.cn.model.bean.location.LocationModel;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.h2.util.FileUtils;
import com.google.gson.reflect.TypeToken;
import com.evvavo.http.utils.GsonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 城市选择器-数据库操作
 */
public class CityDbHelper extends SQLiteOpenHelper {
    /**
     * Shared helper. It is volatile so the double-checked locking in getInstance hands other
     * threads a fully built object.
     */
    private volatile static CityDbHelper instance;

    private CityDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version){
        super(context,name,factory,version);
    }

    /**
     * Runs when the database file is first created. IF NOT EXISTS keeps each statement harmless if
     * the table already exists. The two city tables have the same columns, and LocationCity stores
     * its coordinates as text.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS AllCity (id INTEGER PRIMARY KEY AUTOINCREMENT,country_code TEXT,province_code TEXT,city_code TEXT," +
                "city_name TEXT,city_name_pinyin TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS HotCity (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "country_code TEXT,province_code TEXT,city_code TEXT,city_name TEXT,city_name_pinyin TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS LocationCity (id INTEGER PRIMARY KEY AUTOINCREMENT,city_code TEXT,city_name TEXT,city_latitude TEXT,city_longitude TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    //避免重复创建对象
    public static CityDbHelper getInstance(){
        // The first check skips locking once the helper exists. The second check, made under the
        // class lock, stops two threads that both saw null from each creating a helper.
        if (instance == null){
            synchronized (CityDbHelper.class){
                if (instance == null){
                    instance = new CityDbHelper(YogaApp.getYoga(), "cityPicker.db", null, 1);
                }
            }
        }
        return instance;
    }

    /**
     * Call before getAllCities so AllCity has rows. Later calls find those rows and skip the
     * import.
     */
    public void initCityDataIfNeeded() {
        if (!hasCityData()) {
            importCityDataFromJson();
        }
    }

    /**
     * Reports whether AllCity has at least one row, and reading at most five rows is enough to
     * tell. Any exception leaves the result false, so initCityDataIfNeeded then tries the import.
     */
    private boolean hasCityData() {
        boolean hasData = false;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = CityDbHelper.getInstance().getWritableDatabase();
            // Ends a transaction still open on this connection so the next one is not nested
            // inside it. An open transaction that was never marked successful is rolled back here.
            if (db.inTransaction()){
                db.endTransaction();
            }
            db.beginTransaction();
            cursor = db.query("AllCity", null, null, null, null, null, null, "5");
            hasData = cursor != null && cursor.getCount() > 0;
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (db != null){
                db.endTransaction();
            }
        }
        return hasData;
    }

    /**
     * Parses the JSON file into CityBean objects and writes one AllCity row for each non-null
     * entry, all in one transaction, so the table gets every row or none. A missing directory,
     * empty content or an empty list returns before success is marked, so nothing is written.
     */
    private void importCityDataFromJson() {
        SQLiteDatabase db = null;
        try {
            db = CityDbHelper.getInstance().getWritableDatabase();
            if (db.inTransaction()){
                db.endTransaction();
            }
            db.beginTransaction();
            String content = readCityListJson();
            if (CommonUtil.isEmptyString(content)) {
                return;
            }
            List<CityBean> cityList = GsonUtil.parseJson(content, new TypeToken<List<CityBean>>() {}.getType());
            if (cityList == null || cityList.isEmpty()) {
                return;
            }
            for (int i = 0; i < cityList.size(); i++) {
                CityBean city = cityList.get(i);
                if (city == null) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put("country_code", city.getCountry_code());
                values.put("province_code", city.getProvince_code());
                values.put("city_code", city.getCity_code());
                values.put("city_name", city.getCity_name());
                values.put("city_name_pinyin", city.getCity_name_pinyin());
                // The only unique column is the generated id, and no id is supplied, so replace
                // adds a new row for each city.
                db.replace("AllCity", null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null && db.inTransaction()){
                db.endTransaction();
            }
        }
    }

    /**
     * 获取全部城市列表，并按拼音首字母排序
     * @return 城市列表
     */
    public List<CityBean> getAllCities() {
        // Reads every AllCity row into a CityBean in table order, then sorts by the first letter
        // of the pinyin name. On a read error, the rows already read are still sorted and
        // returned.
        List<CityBean> cityList = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = CityDbHelper.getInstance().getWritableDatabase();
            if (db.inTransaction()){
                db.endTransaction();
            }
            db.beginTransaction();
            cursor = db.query("AllCity",null,null,null,null,null,null);
            if(cursor != null && cursor.getCount() > 0){
                while (cursor.moveToNext()){
                    String country_code = cursor.getString(cursor.getColumnIndex("country_code"));
                    String province_code = cursor.getString(cursor.getColumnIndex("province_code"));
                    String city_code = cursor.getString(cursor.getColumnIndex("city_code"));
                    String city_name = cursor.getString(cursor.getColumnIndex("city_name"));
                    String city_name_pinyin = cursor.getString(cursor.getColumnIndex("city_name_pinyin"));
                    CityBean cityDb = new CityBean(country_code,province_code,city_code,city_name,city_name_pinyin);
                    cityList.add(cityDb);
                }
            }
            db.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (db != null){
                db.endTransaction();
            }
        }
        //排序
        Collections.sort(cityList,new CityPinyinComparator());
        return cityList;
    }

    /**
     * 获取热门城市列表
     * @return 热门城市列表数组
     */
    public List<CityBean> getHotCities(){
        // Returns HotCity rows in table order, unsorted. The list is empty when the table is empty
        // or the query fails. HotCity is written by saveHotCities.
        List<CityBean> cityList = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = CityDbHelper.getInstance().getWritableDatabase();
            if (db.inTransaction()){
                db.endTransaction();
            }
            db.beginTransaction();
            cursor = db.query("HotCity",null,null,null,null,null,null);
            if(cursor != null && cursor.getCount() > 0){
                while (cursor.moveToNext()){
                    String country_code = cursor.getString(cursor.getColumnIndex("country_code"));
                    String province_code = cursor.getString(cursor.getColumnIndex("province_code"));
                    String city_code = cursor.getString(cursor.getColumnIndex("city_code"));
                    String city_name = cursor.getString(cursor.getColumnIndex("city_name"));
                    String city_name_pinyin = cursor.getString(cursor.getColumnIndex("city_name_pinyin"));
                    CityBean cityDb = new CityBean(country_code,province_code,city_code,city_name,city_name_pinyin);
                    cityList.add(cityDb);
                }
            }
            db.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (db != null){
                db.endTransaction();
            }

        }
        return cityList;
    }

    /**
     * 保存热门城市数据到数据库
     * @param cityCodes 热门城市列表
     */
    public void saveHotCities(List<CityBean> cityCodes){
        // Upserts each non-null city into HotCity, keyed by city_code: a row with that code is
        // updated, otherwise a new row is inserted. Rows for cities missing from the list are
        // kept, and a null or empty list commits nothing.
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = CityDbHelper.getInstance().getWritableDatabase();
            if (db.inTransaction()){
                db.endTransaction();
            }
            db.beginTransaction();
            if(cityCodes !=null && !cityCodes.isEmpty()){
                for(int i = 0; i < cityCodes.size(); i++){
                    CityBean city = cityCodes.get(i);
                    if (city != null){
                        ContentValues cv = new ContentValues();
                        cv.put("country_code", city.getCountry_code());
                        cv.put("province_code", city.getProvince_code());
                        cv.put("city_code", city.getCity_code());
                        cv.put("city_name", city.getCity_name());
                        cv.put("city_name_pinyin", city.getCity_name_pinyin());
                        //关闭上一次查询的游标
                        if (cursor != null && !cursor.isClosed()) {
                            cursor.close();
                        }
                        //查询是否存在
                        cursor = db.query("HotCity",null,"city_code = ? ",new String[]{city.getCity_code()},null,null,null);
                        //更新该城市记录或插入一条新的数据
                        if(cursor != null && cursor.getCount() > 0){
                            // The lookup runs inside the same transaction. If the list holds the
                            // same code twice, the second entry finds the row the first one
                            // inserted and updates it instead of adding another.
                            db.update("HotCity",cv,"city_code= ?",new String[]{city.getCity_code()});
                        } else {
                            db.insert("HotCity",null,cv);
                        }
                    }
                }
                // Success is marked only after the whole loop, so an exception on any city rolls
                // back every change made by this call.
                db.setTransactionSuccessful();
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (db != null){
                db.endTransaction();
            }

        }
    }


    /**
     * 获取已经定位的地址
     * @return 定位地址
     */
    public LocationModel getLocation(){
        // Returns the saved location only when LocationCity holds exactly one row. With any other
        // row count, or on error, the result is null. saveLocation keeps the table at one row.
        LocationModel locationDb = null;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = CityDbHelper.getInstance().getWritableDatabase();
            if (db.inTransaction()){
                db.endTransaction();
            }
            db.beginTransaction();
            cursor = db.query("LocationCity",null,null,null,null,null,null);
            if(cursor != null && cursor.getCount() == 1){
                if(cursor.moveToNext()){
                    String city_code = cursor.getString(cursor.getColumnIndex("city_code"));
                    String city_name = cursor.getString(cursor.getColumnIndex("city_name"));
                    String city_latitude = cursor.getString(cursor.getColumnIndex("city_latitude"));
                    String city_longitude = cursor.getString(cursor.getColumnIndex("city_longitude"));
                    locationDb = new LocationModel(city_code,city_name,city_latitude,city_longitude);
                }
            }
            db.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (db != null){
                db.endTransaction();
            }
        }
        return locationDb;
    }

    /**
     * 保存定位地址到本地数据库
     * @param locationDb 定位结果
     */
    public void saveLocation(LocationModel locationDb){
        // Replaces the stored location by deleting all LocationCity rows and inserting one new row
        // in the same transaction. If an exception comes after the delete, it is rolled back and
        // the old row stays. A null argument leaves the table unchanged.
        SQLiteDatabase db = null;
        try {
            db = CityDbHelper.getInstance().getWritableDatabase();
            if (db.inTransaction()){
                db.endTransaction();
            }
            db.beginTransaction();
            if(locationDb != null){
                db.delete("LocationCity",null,null);
                ContentValues cv = new ContentValues();
                cv.put("city_code", locationDb.cityCode);
                cv.put("city_name", locationDb.city);
                cv.put("city_latitude", locationDb.latitude);
                cv.put("city_longitude", locationDb.longitude);
                db.insert("LocationCity",null,cv);
                db.setTransactionSuccessful();
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            endTransactionQuietly(db);
        }
    }

    // 结束事务，忽略其中的异常
    private void endTransactionQuietly(SQLiteDatabase db) {
        // Unlike the other finally blocks, this one checks inTransaction and catches any
        // Throwable, so ending the transaction cannot throw out of saveLocation.
        try {
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // 按城市拼音首字母排序
    private class CityPinyinComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareByInitial((CityBean) o1, (CityBean) o2);
        }

        /**
         * Compares only the first character of each pinyin name by char code: "beijing" against
         * "chengdu" compares "b" with "c" and gives a negative result. Names with the same initial
         * compare equal. Collections.sort is stable, so those names keep their table order. Each
         * pinyin must be non-null and at least one character long.
         */
        public int compareByInitial(CityBean o1, CityBean o2) {
            String headerA = o1.getCity_name_pinyin().substring(0, 1);
            String headerB = o2.getCity_name_pinyin().substring(0, 1);
            return headerA.compareTo(headerB);
        }
    }

    /**
     * Returns the text of city_list.json in the app's "config" directory, or null when that
     * directory cannot be obtained.
     */
    private static String readCityListJson() {
        File localDir = FileUtils.getAppDir(YogaApp.getYoga(), "config");
        if (localDir == null) {
            return null;
        }
        File localFile = new File(localDir, "city_list.json");
        return FileUtils.readFileToString(localFile);
    }
}
