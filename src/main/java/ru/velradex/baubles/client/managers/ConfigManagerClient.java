/*
 * Fills the config fields inherited from ConfigManager with client-side SlotConfigClient objects,
 * one for each of eleven bauble types from necklaces to the third coin slot.
 */
package ru.velradex.baubles.client.managers;

import ru.velradex.baubles.api.BaubleType;
import ru.velradex.baubles.client.configurations.SlotConfigClient;
import ru.velradex.baubles.commons.managers.ConfigManager;

/**
 * The client implementation of the config manager.
 * This class initializes configurations for each {@link BaubleType}.
 */
public final class ConfigManagerClient extends ConfigManager {

    /**
     * All eleven fields are set in the constructor, so each holds its config from the moment the
     * manager is built.
     */
    public ConfigManagerClient() {
        necklacesConfig = new SlotConfigClient(BaubleType.NECKLACES);
        ringUpConfig = new SlotConfigClient(BaubleType.RING_UP);
        ringDownConfig = new SlotConfigClient(BaubleType.RING_DOWN);
        pickaxeConfig = new SlotConfigClient(BaubleType.PICKAXE);
        sackConfig = new SlotConfigClient(BaubleType.SACK);
        scissorsConfig = new SlotConfigClient(BaubleType.SCISSORS);
        backpackConfig = new SlotConfigClient(BaubleType.BACKPACK);
        quiverConfig = new SlotConfigClient(BaubleType.QUIVER);
        coin1Config = new SlotConfigClient(BaubleType.COIN_1);
        coin2Config = new SlotConfigClient(BaubleType.COIN_2);
        coin3Config = new SlotConfigClient(BaubleType.COIN_3);
    }
}
