package ru.velradex.baubles.server.managers;

import ru.velradex.baubles.api.BaubleType;
import ru.velradex.baubles.commons.managers.ConfigManager;
import ru.velradex.baubles.server.configurations.SlotConfigServer;

/**
 * The server implementation of the config manager.
 * This class initializes configurations for each {@link BaubleType}; their init reads each
 * slot's JSON file.
 */
public final class ConfigManagerServer extends ConfigManager {

    /**
     * Each inherited per-slot field gets a server config for its own BaubleType, so a new slot
     * type needs its own line here.
     */
    public ConfigManagerServer() {
        necklacesConfig = new SlotConfigServer(BaubleType.NECKLACES);
        ringUpConfig = new SlotConfigServer(BaubleType.RING_UP);
        ringDownConfig = new SlotConfigServer(BaubleType.RING_DOWN);
        pickaxeConfig = new SlotConfigServer(BaubleType.PICKAXE);
        sackConfig = new SlotConfigServer(BaubleType.SACK);
        scissorsConfig = new SlotConfigServer(BaubleType.SCISSORS);
        backpackConfig = new SlotConfigServer(BaubleType.BACKPACK);
        quiverConfig = new SlotConfigServer(BaubleType.QUIVER);
        coin1Config = new SlotConfigServer(BaubleType.COIN_1);
        coin2Config = new SlotConfigServer(BaubleType.COIN_2);
        coin3Config = new SlotConfigServer(BaubleType.COIN_3);
    }
}
