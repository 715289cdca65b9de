/* Stand-in for xUtils 2 (com.lidroid.xutils.db.sqlite), which no registry serves here: the entity
   type to read and the conditions rows must meet. */
package com.lidroid.xutils.db.sqlite;

public class Selector {

    private final Class<?> entityType;
    private WhereBuilder where;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    /** Adds a condition; several are joined by AND. */
    public Selector expr(String columnName, String op, Object value) {
        if (where == null) {
            where = WhereBuilder.b(columnName, op, value);
        } else {
            where.and(columnName, op, value);
        }
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** Null when no condition was added. */
    public WhereBuilder getWhereBuilder() {
        return where;
    }
}
