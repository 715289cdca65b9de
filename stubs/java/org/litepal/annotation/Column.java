/*
 * Stand-in for LitePal (org.litepal.annotation), which no registry serves here: marks how a model
 * field maps to its table column. Only the attributes the app sets are declared.
 */
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

    /** The column gets a UNIQUE constraint: saving a second row with the same value fails. */
    boolean unique() default false;

    /** The field is not stored: it has no column and stays at its default when a row is loaded. */
    boolean ignore() default false;
}
