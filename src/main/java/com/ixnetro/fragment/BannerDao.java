/*
 * Declares storage operations for Banner records, keyed by string id or by numeric type;
 * BannerDaoImpl implements them over SQLite.
 */
package com.ixnetro.fragment;

import java.util.ArrayList;

public interface BannerDao {


	public ArrayList<Banner> getAllByType(int type);

	public ArrayList<Banner> getAll();

	public Banner getById(String contentId);

	public void deleteById(String contentId);

	public void updateById(String contentId, Banner data);



	public void insert(Banner data);

	public void insertOrUpdate(Banner data);

	public void deleteTableByType(int type);

	public void deleteTable();
}
