/*
 * Player container that checks slot clicks before the vanilla handling runs. Clicks on any bauble
 * slot whose type name starts with COIN are dropped. So are clicks on the backpack slot while the
 * backpack still holds items, with the warning sent from the server side only. A plain left or
 * right click of a BigCount stack onto a matching BigCount stack adds the two counts together
 * instead of the usual merge, and all other clicks go to ContainerPlayer.
 */
package ru.velradex.baubles.commons.guis.baubles.containers;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.ContainerPlayer;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

import org.jetbrains.annotations.NotNull;

import ru.velradex.baubles.api.BaubleType;
import ru.velradex.baubles.commons.guis.baubles.slots.BaublesSlot;
import ru.velradex.baubles.commons.util.BackpackContents;
import ru.velradex.baubles.commons.util.CoinBigCount;
import ru.velradex.baubles.commons.util.NBTTagCompare;

/**
 * Контейнер игрока, блокирующий клики по слотам монет и по непустому рюкзаку
 * и объединяющий BigCount-стеки при клике.
 */
public final class ContainerPlayerCoinGuard extends ContainerPlayer {

    public ContainerPlayerCoinGuard(@NotNull InventoryPlayer inventoryPlayer,
                                    boolean isLocalWorld,
                                    @NotNull EntityPlayer entityPlayer) {
        super(inventoryPlayer, isLocalWorld, entityPlayer);
    }

    @Override
    public ItemStack func_75144_a(int slotId, int clickedButton, int mode, EntityPlayer player) {
        // Ids past the slot list are refused; negative ids skip both the slot guards and the merge
        // and go straight to super.
        if (slotId >= field_75151_b.size()) {
            return null;
        }

        if (slotId >= 0) {
            Slot slot = (Slot) field_75151_b.get(slotId);
            if (slot instanceof BaublesSlot) {
                BaubleType baubleType = ((BaublesSlot) slot).getBaubleType();
                if (baubleType.name().startsWith("COIN")) {
                    return null;
                }
                if (baubleType == BaubleType.BACKPACK) {
                    ItemStack backpackStack = slot.func_75211_c();
                    if (backpackStack != null && BackpackContents.hasAnyItems(backpackStack)) {
                        // The warning is sent only where the world is not remote, so it appears
                        // once, while the click is refused on both sides.
                        if (!player.field_70170_p.field_72995_K) {
                            player.func_71035_c("§cСначала освободите рюкзак от предметов!");
                        }
                        return null;
                    }
                }
            }
        }

        // Mode 0 is a plain click and buttons 0 and 1 are left and right, so a right click here
        // also moves the whole cursor count.
        if (slotId >= 0 && mode == 0 && (clickedButton == 0 || clickedButton == 1)) {
            Slot slot = (Slot) this.field_75151_b.get(slotId);
            ItemStack cursorStack = player.field_71071_by.func_70445_o();
            ItemStack targetStack = slot.func_75211_c();

            if (cursorStack != null && targetStack != null
                    && isBigCountPinned(cursorStack) && isBigCountPinned(targetStack)
                    && matchesIgnoringBigCount(cursorStack, targetStack)) {

                // For example, 300 in the slot and 50 on the cursor leave 350 in the slot and an
                // empty cursor.
                int combined = CoinBigCount.get(targetStack) + CoinBigCount.get(cursorStack);
                CoinBigCount.set(targetStack, combined);
                slot.func_75218_e();

                // Всё количество перенесено в целевой стек, курсор очищается.
                player.field_71071_by.func_70437_b(null);

                return null;
            }
        }

        return super.func_75144_a(slotId, clickedButton, mode, player);
    }

    private static boolean isBigCountPinned(ItemStack stack) {
        return stack.func_77942_o() && stack.func_77978_p().func_74764_b("BigCount");
    }

    private static boolean matchesIgnoringBigCount(ItemStack first, ItemStack second) {
        // Requires the same item id, the same damage, and tags that are equal once the BigCount
        // key is left out, so stacks that differ only in count still merge.
        return first.field_77993_c == second.field_77993_c
                && first.func_77960_j() == second.func_77960_j()
                && NBTTagCompare.tagsEqualIgnoringName(first.func_77978_p(), second.func_77978_p(), "BigCount");
    }
}
