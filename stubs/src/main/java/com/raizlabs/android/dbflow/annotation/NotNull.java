/* Stand-in for DBFlow's annotation: marks a column NOT NULL; the schema itself says so in the generated creation query. */
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
public @interface NotNull {
}
