/*
 * Holds one slot configuration per bauble type and routes work to them. init() initializes every
 * slot config in a fixed order, while init(BaubleType, AcceptItemsGSON) replaces the
 * accepted-items data of only the slot matching the given type. Each config is created when the
 * manager is constructed, so the fields are filled before either method runs, and callers can read
 * them directly or through the generated getters.
 */
package ru.velradex.baubles.commons.managers;

import lombok.Getter;

import org.jetbrains.annotations.NotNull;

import ru.velradex.baubles.api.BaubleType;
import ru.velradex.baubles.commons.configurations.SlotConfig;

public class ConfigManager {
    /**
     * Each SlotConfig gets its BaubleType at construction, and every field below follows the same
     * pattern; a new bauble type needs its own field here plus a line in both init methods.
     */
    @Getter
    @NotNull
    public SlotConfig necklacesConfig = new SlotConfig(BaubleType.NECKLACES);

    @Getter
    @NotNull
    public SlotConfig ringUpConfig = new SlotConfig(BaubleType.RING_UP);

    @Getter
    @NotNull
    public SlotConfig ringDownConfig = new SlotConfig(BaubleType.RING_DOWN);

    @Getter
    @NotNull
    public SlotConfig pickaxeConfig = new SlotConfig(BaubleType.PICKAXE);

    @Getter
    @NotNull
    public SlotConfig sackConfig = new SlotConfig(BaubleType.SACK);

    @Getter
    @NotNull
    public SlotConfig scissorsConfig = new SlotConfig(BaubleType.SCISSORS);

    @Getter
    @NotNull
    public SlotConfig backpackConfig = new SlotConfig(BaubleType.BACKPACK);

    @Getter
    @NotNull
    public SlotConfig quiverConfig = new SlotConfig(BaubleType.QUIVER);

    @Getter
    @NotNull
    public SlotConfig coin1Config = new SlotConfig(BaubleType.COIN_1);

    @Getter
    @NotNull
    public SlotConfig coin2Config = new SlotConfig(BaubleType.COIN_2);

    @Getter
    @NotNull
    public SlotConfig coin3Config = new SlotConfig(BaubleType.COIN_3);

    /**
     * Calls init on each of the eleven configs in declaration order. Nothing here tracks whether
     * it already ran, so a second call runs every config's init again.
     */
    public void init() {
        this.necklacesConfig.init();
        this.ringUpConfig.init();
        this.ringDownConfig.init();
        this.pickaxeConfig.init();
        this.sackConfig.init();
        this.scissorsConfig.init();
        this.backpackConfig.init();
        this.quiverConfig.init();
        this.coin1Config.init();
        this.coin2Config.init();
        this.coin3Config.init();
    }

    /**
     * Picks the config by type and hands it the accepted-items data, leaving the other configs
     * untouched. A type with no matching case falls through the switch and changes nothing, and a
     * null type throws NullPointerException at the switch.
     */
    public void init(@NotNull final BaubleType baubleType, @NotNull final SlotConfig.AcceptItemsGSON acceptItemsGSON) {
        switch (baubleType) {
            case NECKLACES:
                this.necklacesConfig.setAcceptItems(acceptItemsGSON);
                break;
            case RING_UP:
                this.ringUpConfig.setAcceptItems(acceptItemsGSON);
                break;
            case RING_DOWN:
                this.ringDownConfig.setAcceptItems(acceptItemsGSON);
                break;
            case PICKAXE:
                this.pickaxeConfig.setAcceptItems(acceptItemsGSON);
                break;
            case SACK:
                this.sackConfig.setAcceptItems(acceptItemsGSON);
                break;
            case SCISSORS:
                this.scissorsConfig.setAcceptItems(acceptItemsGSON);
                break;
            case BACKPACK:
                this.backpackConfig.setAcceptItems(acceptItemsGSON);
                break;
            case QUIVER:
                this.quiverConfig.setAcceptItems(acceptItemsGSON);
                break;
            case COIN_1:
                this.coin1Config.setAcceptItems(acceptItemsGSON);
                break;
            case COIN_2:
                this.coin2Config.setAcceptItems(acceptItemsGSON);
                break;
            case COIN_3:
                this.coin3Config.setAcceptItems(acceptItemsGSON);
                break;
        }
    }

}
