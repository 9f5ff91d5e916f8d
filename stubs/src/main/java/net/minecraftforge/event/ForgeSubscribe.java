// Stand-in for Forge 1.6.4 (net.minecraftforge.event): marks an event listener method (one event parameter).
package net.minecraftforge.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ForgeSubscribe {
    EventPriority priority() default EventPriority.NORMAL;
}
