package com.qualator.framework.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Declares the bundles that an init task needs.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface TaskDependence {
    /**
     * Names the bundles an init task needs; runtime retention keeps this readable through
     * reflection.
     */
    String[] bundles();
}
