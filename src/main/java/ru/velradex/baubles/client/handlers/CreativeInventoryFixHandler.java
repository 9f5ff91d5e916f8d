package ru.velradex.baubles.client.handlers;

import cpw.mods.fml.common.ITickHandler;
import cpw.mods.fml.common.TickType;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.inventory.GuiContainerCreative;
import net.minecraft.creativetab.CreativeTabs;

import ru.velradex.baubles.Baubles;

/**
 * Strips bauble-derived slots from the creative inventory tab.
 *
 * While the creative GUI shows its inventory tab, every slot between
 * {@link #VANILLA_SLOT_COUNT} and the last slot is removed from the GUI's
 * container slot list; the last slot is kept.
 */
@SideOnly(Side.CLIENT)
public final class CreativeInventoryFixHandler implements ITickHandler {

    /**
     * Number of leading slots of the creative inventory tab that are kept.
     */
    private static final int VANILLA_SLOT_COUNT = 45;

    @Override
    public void tickStart(final EnumSet<TickType> type, final Object... tickData) { }

    /**
     * Runs every client tick, so slots are stripped again whenever they come back. The log line is
     * written only when something was removed.
     */
    @Override
    public void tickEnd(final EnumSet<TickType> type, final Object... tickData) {
        final Minecraft mc = Minecraft.func_71410_x();
        // The instanceof test is also false for a null screen.
        if (mc == null || !(mc.field_71462_r instanceof GuiContainerCreative))
            return;

        final GuiContainerCreative gui = (GuiContainerCreative) mc.field_71462_r;

        // Only act while the inventory tab is selected
        if (gui.func_74230_h() != CreativeTabs.field_78036_m.func_78021_a())
            return;

        final List slots = gui.field_74193_d.field_75151_b;

        // If no extra slots were injected, there is nothing to remove
        if (slots.size() <= VANILLA_SLOT_COUNT + 1)
            return;

        // Remove injected slots, indices [VANILLA_SLOT_COUNT … lastIndex-1].
        // Work downwards so the indices stay valid during removal.
        int removed = 0;
        // size()-1 is kept; slots to remove end at size()-2
        for (int i = slots.size() - 2; i >= VANILLA_SLOT_COUNT; i--) {
            // Example: with 50 slots, i runs from 48 down to 45 and four slots are removed.
            // Indices 0–44 and the former 49 remain.
            slots.remove(i);
            removed++;
        }

        if (removed > 0)
            Baubles.log("[CreativeInventoryFixHandler] Stripped " + removed + " bauble-derived slot(s) from the creative inventory tab");
    }

    @Override
    public EnumSet<TickType> ticks() {
        return EnumSet.of(TickType.CLIENT);
    }

    @Override
    public String getLabel() {
        return "BaublesCreativeInventoryFix";
    }

}
