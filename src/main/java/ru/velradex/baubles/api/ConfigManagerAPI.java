/*
 * Holds one side-specific ConfigManager, chosen when the class first initialises, and exposes it
 * through static methods. On the server effective side it loads the server implementation by class
 * name, and on any other side the client one, so neither is referenced directly. getConfigSlot
 * maps each configured BaubleType to the matching per-slot getter.
 */
package ru.velradex.baubles.api;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.relauncher.Side;

import org.jetbrains.annotations.NotNull;

import ru.velradex.baubles.commons.configurations.SlotConfig;
import ru.velradex.baubles.commons.managers.ConfigManager;

public final class ConfigManagerAPI {
    /**
     * Built during class initialisation, so the side is decided by the thread that first touches
     * this class. If creation fails, initialising the class fails, and later uses of the class
     * fail as well.
     */
    private static final ConfigManager configManager = createConfigManager();

    private static ConfigManager createConfigManager() {
        final boolean serverSide =
                FMLCommonHandler.instance()
                        .getEffectiveSide() == Side.SERVER;

        final String className = serverSide
                ? "ru.velradex.baubles.server.managers.ConfigManagerServer"
                : "ru.velradex.baubles.client.managers.ConfigManagerClient";

        try {
            return (ConfigManager) Class.forName(className)
                    .newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Failed to instantiate " + className, e);
        }
    }

    /**
     * Both init overloads pass their arguments unchanged to the chosen manager.
     */
    public static void init() {
        configManager.init();
    }

    public static void init(
            final @NotNull BaubleType baubleType,
            final @NotNull SlotConfig.AcceptItemsGSON acceptItemsGSON
    ) {
        ConfigManagerAPI.configManager.init(baubleType, acceptItemsGSON);
    }

    public static SlotConfig getConfigSlot(final @NotNull BaubleType baubleType) {
        // PET has no case and falls through to null. BaubleType checks PET through Pets rather
        // than through a config.
        switch (baubleType) {
            case NECKLACES: return configManager.getNecklacesConfig();
            case RING_UP:  return configManager.getRingUpConfig();
            case RING_DOWN: return configManager.getRingDownConfig();
            case PICKAXE:  return configManager.getPickaxeConfig();
            case SACK:     return configManager.getSackConfig();
            case SCISSORS: return configManager.getScissorsConfig();
            case BACKPACK: return configManager.getBackpackConfig();
            case QUIVER:   return configManager.getQuiverConfig();
            case COIN_1:   return configManager.getCoin1Config();
            case COIN_2:   return configManager.getCoin2Config();
            case COIN_3:   return configManager.getCoin3Config();
        }
        return null;
    }
}
