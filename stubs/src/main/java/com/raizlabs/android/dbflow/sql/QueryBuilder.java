/* Stand-in for DBFlow's QueryBuilder: quotes SQL names in back quotes. */
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {

    /**
     * A dotted name gets one pair of back quotes here, while DBFlow quotes each dotted part apart.
     */
    public static String quoteIfNeeded(String name) {
        if (name != null && !(name.startsWith("`") && name.endsWith("`"))) {
            return "`" + name + "`";
        }
        return name;
    }
}
