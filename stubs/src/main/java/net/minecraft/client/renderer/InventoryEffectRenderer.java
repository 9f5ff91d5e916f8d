// Stand-in for Minecraft 1.6.4 client (net.minecraft.client.renderer): a container screen with the "has potion effects" flag (players here have none).
package net.minecraft.client.renderer;

import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.inventory.Container;

public abstract class InventoryEffectRenderer extends GuiContainer {

    /** True while the player has potion effects (never here; the mod clears it by reflection). */
    private boolean field_74222_o;

    public InventoryEffectRenderer(Container container) {
        super(container);
    }
}
