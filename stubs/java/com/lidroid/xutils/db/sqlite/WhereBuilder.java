/* Stand-in for xUtils 2 (com.lidroid.xutils.db.sqlite), which no registry serves here: a WHERE
   clause built from (column, operator, value) terms joined by AND; "==" and "!=" mean SQL "=" and
   "<>", and values are written into the SQL as literals. */
package com.lidroid.xutils.db.sqlite;

public class WhereBuilder {

    private final StringBuilder sql = new StringBuilder();

    private WhereBuilder() {
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder().and(columnName, op, value);
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        if (sql.length() > 0) {
            sql.append(" AND ");
        }
        sql.append('"').append(columnName).append('"');
        String operator = op == null ? "=" : op.trim();
        if (value == null && ("==".equals(operator) || "=".equals(operator))) {
            sql.append(" IS NULL");
        } else if (value == null && ("!=".equals(operator) || "<>".equals(operator))) {
            sql.append(" IS NOT NULL");
        } else {
            if ("==".equals(operator)) {
                operator = "=";
            } else if ("!=".equals(operator)) {
                operator = "<>";
            }
            sql.append(' ').append(operator).append(' ').append(literal(value));
        }
        return this;
    }

    private static String literal(Object value) {
        if (value == null) {
            return "NULL";
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        if (value instanceof Number) {
            return value.toString();
        }
        return "'" + value.toString().replace("'", "''") + "'";
    }

    /** The clause without the WHERE keyword. */
    @Override
    public String toString() {
        return sql.toString();
    }
}
