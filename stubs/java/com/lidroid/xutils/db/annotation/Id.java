/* Stand-in for xUtils 2 (com.lidroid.xutils.db.annotation), which no registry serves here: the
   primary key field; an int or long key left at 0 is assigned by the database on save. */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
    String column() default "";
}
