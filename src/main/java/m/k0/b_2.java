/*
 * Runtime-retained annotation for method parameters, with a required string value and an encoded
 * flag that is false unless set.
 */
package m.k0;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
@Documented
public @interface b_2 {
    /**
     * 是否经过编码
     */
    boolean encoded() default false;
    /**
     * 注解属性名
     */
    String value();
}
