// Stand-in for Minecraft 1.6.4 client (net.minecraft.client.renderer): a container screen with the "has potion effects" flag (the vanilla effect list is not drawn here).
package net.minecraft.client.renderer;

import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.inventory.Container;

public abstract class InventoryEffectRenderer extends GuiContainer {

    /** "Has potion effects" (never set here; the mod clears it by reflection). */
    private boolean field_74222_o;

    public InventoryEffectRenderer(Container container) {
        super(container);
    }
}
