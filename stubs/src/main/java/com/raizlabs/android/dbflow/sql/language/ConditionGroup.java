/* Stand-in for DBFlow's ConditionGroup: terms joined by AND, each value kept apart as a bound argument. */
package com.raizlabs.android.dbflow.sql.language;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ConditionGroup {

    private final List<String> terms = new ArrayList<>();
    private final List<String> args = new ArrayList<>();

    public static ConditionGroup clause() {
        return new ConditionGroup();
    }

    public ConditionGroup and(ConditionGroup condition) {
        terms.addAll(condition.terms);
        args.addAll(condition.args);
        return this;
    }

    /**
     * Values stay bound arguments in this stub, while DBFlow escapes them into the SQL text
     * itself.
     */
    public ConditionGroup and(String term, String arg) {
        terms.add(term);
        args.add(arg);
        return this;
    }

    public String getQuery() {
        return TextUtils.join(" AND ", terms);
    }

    public String[] getArgs() {
        return args.toArray(new String[0]);
    }
}
