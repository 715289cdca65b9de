/* Stand-in for xUtils 2 (com.lidroid.xutils.db.annotation), which no registry serves here: marks
   an entity stored by DbUtils; the table is named after the class unless name is given. */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    String name() default "";
}
