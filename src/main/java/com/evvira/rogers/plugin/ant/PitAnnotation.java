package com.evvira.rogers.plugin.ant;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a pit (placeholder component) provider class; PitProcessor writes its numbered subclasses
 * into packageName, named pitName plus the index.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface PitAnnotation {
    String packageName();

    String pitName();
}
