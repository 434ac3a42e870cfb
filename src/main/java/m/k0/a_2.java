/*
 * Runtime-retained annotation for methods, with one optional string value that reflection can read
 * at runtime.
 */
package m.k0;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@Documented
public @interface a_2 {
    String value() default "";
}
