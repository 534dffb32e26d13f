/*
 * Looks up a ModelList by string key and inserts one, returning a long.
 */
package com.rendalor.h2.database.dao;

import com.rendalor.h2.model.ModelList;

public interface ModelListDao {

    ModelList findByKey(String key);

    long insert(ModelList modelList);
}
