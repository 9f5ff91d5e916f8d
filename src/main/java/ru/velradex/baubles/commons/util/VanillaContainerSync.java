/*
 * Keeps the player's inventory container's stack list in step with a Baubles slot. It walks the
 * container's slots, takes the first BaublesSlot of the requested type, and stores a copy of the
 * current stack, or null, at that slot's index in the container's stack list.
 */
package ru.velradex.baubles.commons.util;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.velradex.baubles.api.BaubleType;
import ru.velradex.baubles.commons.guis.baubles.slots.BaublesSlot;

/**
 * Updates the player inventory container's cached item stacks for Baubles
 * slots.
 */
public final class VanillaContainerSync {

    private VanillaContainerSync() {
    }

    /** Caches a copy of {@code currentStack} for the first {@code baubleType} slot. */
    public static void syncCache(
            final @NotNull EntityPlayer entityPlayer,
            final @NotNull BaubleType baubleType,
            final @Nullable ItemStack currentStack
    ) {
        final Container container = entityPlayer.field_71069_bz;
        if (container == null)
            return;

        for (final Object slotObj : container.field_75151_b) {
            if (!(slotObj instanceof BaublesSlot))
                continue;

            final BaublesSlot baublesSlot = (BaublesSlot) slotObj;
            if (baublesSlot.getBaubleType() != baubleType)
                continue;

            // An index outside the stack list writes nothing, yet the return below still ends the
            // search.
            if (baublesSlot.field_75222_d >= 0
                    && baublesSlot.field_75222_d < container.field_75153_a.size()) {
                container.field_75153_a.set(
                        baublesSlot.field_75222_d,
                        currentStack == null ? null : currentStack.func_77946_l()
                );
            }
            // Only the first matching slot is updated; later slots of the same type keep their old
            // entries.
            return;
        }
    }
}
