// Stand-in for FML (cpw.mods.fml.common.FMLCommonHandler): answers the side of this class loader.
package cpw.mods.fml.common;

import cpw.mods.fml.relauncher.Side;

public class FMLCommonHandler {
    private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();
    private static Side side = Side.CLIENT;

    public static FMLCommonHandler instance() {
        return INSTANCE;
    }

    /** Host and tests: the side this loader plays (default CLIENT). */
    public static void setSide(Side value) {
        side = value;
    }

    public Side getEffectiveSide() {
        return side;
    }
}
