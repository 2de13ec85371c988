// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: a WHERE clause of one
// (column, operator, value) term; values stay bound parameters ("?"), columns are quoted, operators come from a
// fixed list.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WhereBuilder {

    private static final List<String> OPERATORS = Arrays.asList("=", "==", "!=", "<>", "<", "<=", ">", ">=", "LIKE");

    private final StringBuilder sql = new StringBuilder();
    private final List<String> args = new ArrayList<String>();

    private WhereBuilder() {
    }

    public static WhereBuilder b(String column, String op, Object value) {
        String operator = op.trim().toUpperCase();
        if (!OPERATORS.contains(operator)) {
            throw new IllegalArgumentException("unsupported operator: " + op);
        }
        WhereBuilder where = new WhereBuilder();
        where.sql.append(quote(column));
        if (value == null) {
            where.sql.append(operator.equals("!=") || operator.equals("<>") ? " IS NOT NULL" : " IS NULL");
        } else {
            where.sql.append(' ').append(operator).append(" ?");
            where.args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
        }
        return where;
    }

    /** The clause without the WHERE keyword. */
    public String getSql() {
        return sql.toString();
    }

    public String[] getArgs() {
        return args.toArray(new String[0]);
    }

    public static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }
}
