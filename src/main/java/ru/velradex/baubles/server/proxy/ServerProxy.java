package ru.velradex.baubles.server.proxy;

import cpw.mods.fml.common.registry.GameRegistry;
import cpw.mods.fml.common.registry.TickRegistry;
import cpw.mods.fml.relauncher.Side;

import net.minecraftforge.common.MinecraftForge;

import ru.velradex.baubles.Baubles;
import ru.velradex.baubles.commons.handlers.tickers.PlayerBaubleTicker;
import ru.velradex.baubles.commons.pets.Pets;
import ru.velradex.baubles.commons.proxy.CommonProxy;
import ru.velradex.baubles.server.handlers.BaublesStorageProxyServer;
import ru.velradex.baubles.server.handlers.PlayerHandlerServer;

/**
 * Registers the server's storage, handlers and ticker once the common setup in super.preInit()
 * has run; by then ConfigManagerServer has read every slot's JSON file.
 */
public final class ServerProxy extends CommonProxy {

    @Override
    public void preInit() {
        super.preInit();
        Baubles.setBaublesStorageProxy(new BaublesStorageProxyServer());
        // One handler serves both the Forge bus (death, join) and the player tracker (login, leave).
        final PlayerHandlerServer playerHandler = new PlayerHandlerServer();
        MinecraftForge.EVENT_BUS.register(playerHandler);
        GameRegistry.registerPlayerTracker(playerHandler);
        TickRegistry.registerTickHandler(new PlayerBaubleTicker(), Side.SERVER);
        Pets.ensure();
    }

}
