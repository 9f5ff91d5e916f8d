/*
 * Shared start-up steps: preInit registers this mod's GUI handler and then calls
 * ConfigManagerAPI.init, while postInit does nothing.
 */
package ru.velradex.baubles.commons.proxy;

import cpw.mods.fml.common.network.NetworkRegistry;

import ru.velradex.baubles.Baubles;
import ru.velradex.baubles.api.ConfigManagerAPI;
import ru.velradex.baubles.commons.handlers.GuiHandler;

/**
 * The type Common proxy.
 */
public class CommonProxy {
    /**
     * Pre init.
     */
    public void preInit() {
        // GUIs opened for this mod's instance are served by this GuiHandler.
        NetworkRegistry.instance().registerGuiHandler(Baubles.getInstance(), new GuiHandler());
        ConfigManagerAPI.init();
    }

    /**
     * Post init.
     */
    public void postInit() {

    }


}
