/*
 * Stand-in for LitePal (org.litepal.crud), which no registry serves here: the base class of the
 * app's stored models, with the calls the app makes. The mapping and SQL are in LitePalStore.
 */
package org.litepal.crud;

import android.util.Log;

import java.util.List;

public class DataSupport {

    /**
     * The row id once this object was saved or loaded; 0 before. transient keeps Gson from reading
     * or writing it along with the model's own fields.
     */
    transient long baseObjId;

    /**
     * Inserts this object as a new row, or updates its row when it was saved or loaded before (or
     * its id field names an existing row), and writes the row id into its id field. Returns false,
     * after logging why, when the database refuses, e.g. a value already in a unique column.
     */
    public boolean save() {
        try {
            LitePalStore.save(this);
            return true;
        } catch (Exception e) {
            Log.e("LitePal", "save of " + getClass().getSimpleName() + " failed", e);
            return false;
        }
    }

    /**
     * Like save(). The real library skips associated models here; this stand-in stores no
     * associations at all, so both save the same columns.
     */
    public boolean saveFast() {
        return save();
    }

    /** A query whose first element is the SQL clause and the rest its ? parameters. */
    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions, null);
    }

    /** A query over all rows in the given SQL order, e.g. "time" or "time desc". */
    public static ClusterQuery order(String column) {
        return new ClusterQuery(null, column);
    }

    /** The rows with the given ids, or all rows when no id is given, ordered by id. */
    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        return LitePalStore.findByIds(modelClass, ids);
    }

    /** The row with the smallest id, or null when the table is empty. */
    public static <T> T findFirst(Class<T> modelClass) {
        List<T> rows = LitePalStore.find(modelClass, null, null, 1);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Deletes the rows matching the conditions (clause first, then its ? parameters), or every row
     * when none is given. Returns how many rows were deleted.
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return LitePalStore.deleteAll(modelClass, conditions);
    }
}
