/*
 * Declares storage operations for Boutique records: read all or by id, insert one or a list,
 * update, upsert, delete by id, or clear all.
 */
package com.ixnetro.fragment;
import com.rendalor.cn.model.bean.Boutique;

import java.util.ArrayList;

public interface BoutiqueDao {
	
	public ArrayList<Boutique> getAll();
	
	public Boutique getById(String id);
	
	public void deleteById(String id);
	
	public void updateById(String id, Boutique b);
	
	public void insert(Boutique b);
	
	public void insertAll(ArrayList<Boutique> bs);
	
	public void insertOrUpdate(Boutique b);
	
	public void deleteTable();
}
