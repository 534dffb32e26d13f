/*
 * Storage contract for Boutique records keyed by a string id: single and batch inserts, upsert,
 * delete, update and lookup by id, listing, and clearing all rows.
 */
package com.rendalor.cn.dao;

import com.rendalor.cn.model.bean.Boutique;

import java.util.ArrayList;

public interface BoutiqueDao {

    void insert(Boutique data);//添加一条数据
    void insertAll(ArrayList<Boutique> boutiqueList);//添加多条数据
    void insertOrUpdate(Boutique data);//添加一条数据
    void deleteById(String id);//删除一条数据
    void updateById(String id,Boutique data);//更新某条数据
    Boutique getById(String id);//查询某条数据
    ArrayList<Boutique> getAll();//查询所有数据
    void deleteTable();//删除全部数据

}
