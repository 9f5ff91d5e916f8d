/*
 * Client-side setup that runs on top of the common proxy. preInit registers the client event, tick
 * and connection handlers, then installs CoinPileRenderItem as the renderer for EntityItem. It
 * then tries to register the inventory-scale settings and sets the client storage proxy on
 * Baubles. postInit switches off the CustomNpcs inventory GUI once the common post-init has run.
 */
package ru.velradex.baubles.client.proxy;

import cpw.mods.fml.relauncher.Side;

import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.entity.item.EntityItem;
import net.minecraftforge.common.MinecraftForge;

import noppes.npcs.CustomNpcs;

import ru.velradex.baubles.client.handlers.CoinTooltipHandler;
import ru.velradex.baubles.client.handlers.CreativeInventoryFixHandler;
import ru.velradex.baubles.client.handlers.PlayerHandlerClient;
import ru.velradex.baubles.client.pets.PetsClient;
import ru.velradex.baubles.client.render.CoinPileRenderItem;
import ru.velradex.baubles.commons.proxy.CommonProxy;

public final class ClientProxy extends CommonProxy {

    @Override
    public void preInit() {
        super.preInit();
        MinecraftForge.EVENT_BUS.register(new PlayerHandlerClient());
        MinecraftForge.EVENT_BUS.register(new CoinTooltipHandler());
        MinecraftForge.EVENT_BUS.register(new PetsClient());
        // The creative-inventory handler and the balance HUD are tick handlers limited to
        // Side.CLIENT.
        cpw.mods.fml.common.registry.TickRegistry.registerTickHandler(new CreativeInventoryFixHandler(), Side.CLIENT);
        ru.velradex.baubles.client.hud.BalanceHudOverlay balanceHud = new ru.velradex.baubles.client.hud.BalanceHudOverlay();
        cpw.mods.fml.common.registry.TickRegistry.registerTickHandler(balanceHud, Side.CLIENT);
        // The same BalanceHudOverlay instance is also a connection handler, so one object receives
        // both the ticks and the connection events.
        cpw.mods.fml.common.network.NetworkRegistry.instance().registerConnectionHandler(balanceHud);
        CoinPileRenderItem coinPileRenderItem = new CoinPileRenderItem();
        // The renderer gets func_76976_a called with the shared RenderManager.field_78727_a before
        // it is stored in that manager's map.
        coinPileRenderItem.func_76976_a(RenderManager.field_78727_a);
        // Putting it under the EntityItem.class key replaces whatever renderer was mapped to
        // dropped items before.
        RenderManager.field_78727_a.field_78729_o.put(EntityItem.class, coinPileRenderItem);
        // Any Throwable from the settings registration is caught and printed, so a failure there
        // does not stop the proxy being set on the next line.
        try {
            ru.velradex.baubles.client.inventoryscale.InventoryScaleSettings.register();
        } catch (Throwable t) {
            System.out.println("[Baubles] mod-settings row unavailable: " + t);
        }
        ru.velradex.baubles.Baubles.setBaublesStorageProxy(new ru.velradex.baubles.client.handlers.BaublesStorageProxyClient());
    }

    @Override
    public void postInit() {
        super.postInit();
        // This runs after super.postInit, so it holds even if the common post-init changed the
        // flag.
        CustomNpcs.InventoryGuiEnabled = false;
    }

}
