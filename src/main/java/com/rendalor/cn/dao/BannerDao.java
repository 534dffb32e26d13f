/*
 * Storage contract for Banner records: insert, upsert, delete, update and lookup by id, plus
 * listing and bulk deletion, either for one parse type or for all rows.
 */
package com.rendalor.cn.dao;

import com.rendalor.cn.model.bean.Banner;

import java.util.ArrayList;

public interface BannerDao {

    void insert(Banner data);//添加一条数据
    void insertOrUpdate(Banner data);//添加一条数据
    void deleteById(String id);//删除一条数据
    void updateById(String id,Banner data);//更新某条数据
    Banner getById(String id);//查询某条数据
    ArrayList<Banner> getAllByType(int parseType);//按类型查询数据
    ArrayList<Banner> getAll();//查询所有数据
    void deleteTableByType(int parseType);//按类型删除数据
    void deleteTable();//删除全部数据

}
