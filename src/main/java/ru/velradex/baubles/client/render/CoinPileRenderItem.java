/*
 * An item renderer whose mini-block count follows a coin stack's BigCount value when the tag has
 * one, and otherwise the plain field_77994_a count.
 */
package ru.velradex.baubles.client.render;

import net.minecraft.client.renderer.entity.RenderItem;
import net.minecraft.item.ItemStack;

import ru.velradex.baubles.commons.util.CoinBigCount;

public final class CoinPileRenderItem extends RenderItem {

    @Override
    public byte getMiniBlockCount(final ItemStack stack) {
        
        final int realCount = stack.func_77942_o() && stack.func_77978_p().func_74764_b("BigCount")
            ? CoinBigCount.get(stack)
            : stack.field_77994_a;
        
        // The tiers are 1 for a count of 1 or less, 2 up to 5, 3 up to 20, 4 up to 40 and 5 above
        // that; for example, 30 gives 4.
        byte ret = 1;
        if (realCount > 1)  ret = 2;
        if (realCount > 5)  ret = 3;
        if (realCount > 20) ret = 4;
        if (realCount > 40) ret = 5;
        
        return ret;
    }
    
}
