// Stand-in for Minecraft 1.6.4 (net.minecraft.inventory): a listener told about a container's slot contents.
package net.minecraft.inventory;

import java.util.List;

import net.minecraft.item.ItemStack;

public interface ICrafting {
    void func_71110_a(Container container, List stacks);

    void func_71111_a(Container container, int slot, ItemStack stack);
}
