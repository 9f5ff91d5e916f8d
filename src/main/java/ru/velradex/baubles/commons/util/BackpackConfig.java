package ru.velradex.baubles.commons.util;

import net.minecraft.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.velradex.baubles.api.BaubleType;
import ru.velradex.baubles.commons.configurations.SlotConfig;
import ru.velradex.baubles.commons.gson.ItemStackGSON;

/**
 * Reads backpack capacity from the {@code backpack} slot's {@code acceptItems}
 * config.
 */
public final class BackpackConfig {

    /**
     * Only static helpers are exposed, so the class is never instantiated.
     */
    private BackpackConfig() {
    }

    /**
     * The bag's tier, looked up by the matched {@code acceptItems} entry's
     * {@code backpackType} name, or {@code null} when the stack is empty, not
     * listed or untyped.
     */
    public static @Nullable BackpackSize getSize(final @Nullable ItemStack backpackStack) {
        final ItemStackGSON matched = getMatchedEntry(backpackStack);
        if (matched == null)
            return null;

        // The backpackType name is matched to a tier ignoring case. A name that matches no tier
        // gives null, the same as an unlisted stack.
        return BackpackSize.fromId(matched.getItemStackNBT().getBackpackType());
    }

    /**
     * Reads the slot's {@code maxstack} from the matched {@code acceptItems}
     * entry; falls back to 1 when there is no matched entry or the matched
     * entry has no {@code maxstack} above 1.
     */
    public static int getSlotMaxStack(final @Nullable ItemStack backpackStack) {
        final ItemStackGSON matched = getMatchedEntry(backpackStack);
        if (matched == null)
            return 1;

        final int maxStack = matched.getItemStackNBT().getMaxstack();
        // Zero, negative and 1 all become 1, so callers always get a positive per-slot limit. For
        // example, 64 stays 64 and 0 becomes 1.
        return maxStack > 1 ? maxStack : 1;
    }

    /**
     * Whether {@code itemStack} is an allowed backpack item, delegated to the
     * {@code backpack} slot's {@code acceptItems} config. Permits any item when
     * the backpack slot has no config.
     */
    public static boolean isBackpackItemAllowed(
            @org.jetbrains.annotations.NotNull
            final ItemStack itemStack
    ) {
        final ru.velradex.baubles.commons.configurations.SlotConfig slotConfig =
                ru.velradex.baubles.api.BaubleType.BACKPACK.getSlotConfig();
        // Without a backpack slot config, every item is allowed. In the same case, getSize reports
        // no tier and getSlotMaxStack reports 1.
        if (slotConfig == null)
            return true;

        return slotConfig.getAcceptItems().isBackpackItemAllowed(itemStack);
    }

    /**
     * Shared lookup for getSize and getSlotMaxStack. A null stack or a missing slot config both
     * give null.
     */
    private static @Nullable ItemStackGSON getMatchedEntry(
            final @Nullable ItemStack backpackStack
    ) {
        if (backpackStack == null)
            return null;

        final SlotConfig slotConfig = ru.velradex.baubles.api.BaubleType.BACKPACK.getSlotConfig();
        if (slotConfig == null)
            return null;

        return slotConfig.getAcceptItem(backpackStack);
    }

}
