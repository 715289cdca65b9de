/* Stand-in for xUtils 2 (com.lidroid.xutils.db.annotation), which no registry serves here: a
   stored field; the column is named after the field unless column is given. */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String column() default "";
}
