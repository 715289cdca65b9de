/*
 * Stand-in for LitePal (org.litepal.crud), which no registry serves here: the query that
 * DataSupport.where(...) and DataSupport.order(...) return.
 */
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {

    private final String[] conditions;
    private final String orderBy;

    ClusterQuery(String[] conditions, String orderBy) {
        this.conditions = conditions;
        this.orderBy = orderBy;
    }

    /** The matching rows, in the query's order or else by id. */
    public <T> List<T> find(Class<T> modelClass) {
        return LitePalStore.find(modelClass, conditions, orderBy, 0);
    }

    /** The first matching row, or null when none matches. */
    public <T> T findFirst(Class<T> modelClass) {
        List<T> rows = LitePalStore.find(modelClass, conditions, orderBy, 1);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Same as findFirst(modelClass). Eager loading fills associated models; this stand-in stores
     * no associations, so there is nothing more to load.
     */
    public <T> T findFirst(Class<T> modelClass, boolean isEager) {
        return findFirst(modelClass);
    }

    /** How many rows match. */
    public int count(Class<?> modelClass) {
        return LitePalStore.count(modelClass, conditions);
    }
}
