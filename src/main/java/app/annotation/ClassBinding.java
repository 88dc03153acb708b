package app.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Binds the annotated element to a class, readable at runtime.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ClassBinding {
    /**
     * The class this element is bound to; runtime retention lets reflection read it.
     */
    Class value();
}
