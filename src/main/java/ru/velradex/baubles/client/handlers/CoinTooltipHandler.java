/*
 * Removes "Color: #" lines from item tooltips through a Forge event subscriber. It exits early for
 * a null stack or tooltip, and for armour that reports itself coloured. Otherwise it walks the
 * tooltip list and drops every matching string line.
 */
package ru.velradex.baubles.client.handlers;

import java.util.Iterator;

import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemStack;
import net.minecraftforge.event.ForgeSubscribe;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

/**
 * Strips the "Color: #..." tooltip lines from every item except armour
 * that actually carries a colour.
 */
public final class CoinTooltipHandler {

    @ForgeSubscribe
    public void onTooltip(final ItemTooltipEvent event) {
        final ItemStack stack = event.itemStack;
        if (stack == null || event.toolTip == null)
            return;

        if (this.isRealDyedLeatherArmor(stack))
            return;

        // Deleting through the iterator avoids the ConcurrentModificationException that calling
        // list.remove inside a for-each loop would throw.
        final Iterator<?> iter = event.toolTip.iterator();
        while (iter.hasNext()) {
            final Object line = iter.next();
            // The tooltip list is raw, so entries that are not Strings are skipped and kept.
            if (line instanceof String && ((String) line).startsWith("Color: #"))
                iter.remove();
        }
    }

    private boolean isRealDyedLeatherArmor(final ItemStack stack) {
        // Non-armour items always fail here, so their colour lines are stripped.
        return stack.func_77973_b() instanceof ItemArmor
                && ((ItemArmor) stack.func_77973_b()).func_82816_b_(stack);
    }

}
