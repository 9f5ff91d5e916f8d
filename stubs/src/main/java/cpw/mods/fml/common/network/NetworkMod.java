// Stand-in for FML (Forge 1.6.4): a mod's network channels and their packet handler class.
package cpw.mods.fml.common.network;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NetworkMod {
    String[] channels() default {};

    boolean clientSideRequired() default false;

    boolean serverSideRequired() default false;

    Class<? extends IPacketHandler> packetHandler();
}
