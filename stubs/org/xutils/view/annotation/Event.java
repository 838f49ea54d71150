// Stand-in for xUtils 3's @Event: binds a method as listener (type, set through setter, called for method) of the views with these ids.
package org.xutils.view.annotation;

import android.view.View;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Event {
    int[] value();

    /** The listener interface; the annotated method takes its callback's arguments. */
    Class<?> type() default View.OnClickListener.class;

    /** The view's method that takes the listener; empty: "set" + the interface's simple name. */
    String setter() default "";

    /** The interface method that calls the annotated one; empty: every method. */
    String method() default "";
}
