/*
 * Builds the DELETE part of a query: toSql yields "DELETE ", and from hands this object to a new
 * From for the given table.
 */
package com.fensario.android.core.db.orm.query;

import com.fensario.android.core.db.orm.Model;

public final class Delete extends Sqlable {

    public From from(Class<? extends Model> table) {
        return new From(table, this);
    }
    
    @Override
    public Delete clone() {
        return (Delete) super.clone();
    }

    @Override
    public String toSql() {
        return "DELETE ";
    }


}
