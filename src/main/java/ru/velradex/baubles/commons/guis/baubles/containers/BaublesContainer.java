/*
 * Player inventory screen without the crafting grid, with eleven bauble slots appended after the
 * vanilla slots. The super constructor adds its slots through the overridden func_75146_a, which
 * drops every crafting slot. As a result armor sits at indices 0–3, the main inventory at 4–30,
 * the hotbar at 31–39, and the bauble slots at 40–50. func_82846_b relies on this layout when
 * shift-clicking moves a stack between ranges. Opening and closing are logged with the player's
 * name.
 */
package ru.velradex.baubles.commons.guis.baubles.containers;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.ContainerPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.inventory.Slot;
import net.minecraft.inventory.SlotCrafting;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.velradex.baubles.Baubles;
import ru.velradex.baubles.api.BaubleType;
import ru.velradex.baubles.commons.guis.baubles.inventory.BaublesInventory;
import ru.velradex.baubles.commons.guis.baubles.slots.BaublesSlot;

public class BaublesContainer extends ContainerPlayer {

    /**
     * Baubles inventory
     */
    @NotNull
    private final BaublesInventory baublesInventory;

    @NotNull
    public BaublesInventory getBaublesInventory() {
        return baublesInventory;
    }

    public BaublesContainer(@NotNull EntityPlayer entityPlayer, @NotNull BaublesInventory baublesInventory, boolean client) {
        super(entityPlayer.field_71071_by, client, entityPlayer);

        this.baublesInventory = baublesInventory;

        // Added after super() has placed the forty vanilla slots, so these eleven take indices 40
        // to 50 in this order.
        func_75146_a(new BaublesSlot(this.baublesInventory,  BaubleType.NECKLACES, 77, 8));
        func_75146_a(new BaublesSlot(this.baublesInventory, BaubleType.RING_UP, 77, 26));
        func_75146_a(new BaublesSlot(this.baublesInventory, BaubleType.RING_DOWN, 77, 44));
        func_75146_a(new BaublesSlot(this.baublesInventory, BaubleType.PICKAXE, 98, 8));
        func_75146_a(new BaublesSlot(this.baublesInventory, BaubleType.SACK, 98, 26));
        func_75146_a(new BaublesSlot(this.baublesInventory, BaubleType.SCISSORS, 98, 44));
        func_75146_a(new BaublesSlot(this.baublesInventory, BaubleType.BACKPACK, 119, 8));
        func_75146_a(new BaublesSlot(this.baublesInventory, BaubleType.QUIVER, 119, 26));
        func_75146_a(new BaublesSlot(this.baublesInventory, BaubleType.COIN_1, 119, 44));
        func_75146_a(new BaublesSlot(this.baublesInventory, BaubleType.COIN_2, 119, 62));
        func_75146_a(new BaublesSlot(this.baublesInventory, BaubleType.COIN_3, 119, 80));

        Baubles.log(String.format(
                "[%s] %s is open baubles container",
                getClass().getName(),
                Baubles.getEntityPlayerName(entityPlayer)
        ));
    }

    @Override
    public void func_75134_a(@NotNull EntityPlayer entityPlayer) {
        super.func_75134_a(entityPlayer);

        Baubles.log(String.format(
                "[%s] %s is closed baubles container",
                getClass().getName(),
                Baubles.getEntityPlayerName(entityPlayer)
        ));
    }

    /**
     * Не добавляет слоты крафта, поэтому индексы смещены относительно ванильного контейнера игрока.
     */
    @Override
    @Nullable
    protected Slot func_75146_a(@NotNull Slot slot) {
        // This override already runs inside the super constructor, before baublesInventory is
        // assigned, so it reads only the slot passed in; returning null leaves the slot out of the
        // container.
        final IInventory inventory = slot.field_75224_c;
        if (slot instanceof SlotCrafting || inventory instanceof InventoryCrafting)
            return null;

        return super.func_75146_a(slot);
    }

    @Override
    @Nullable
    public ItemStack func_82846_b(@NotNull EntityPlayer entityPlayer, int index) {
        // copy stays null when the slot is empty, so the method then returns null and nothing
        // moves.
        ItemStack copy = null;
        final Slot slot = (Slot)field_75151_b.get(index);
        if (slot != null && slot.func_75216_d()) {
            final ItemStack stack = slot.func_75211_c();
            copy = stack.func_77946_l(); // Клонируем перемещаемый стак

            if (index == -5) {
                if (!func_75135_a(stack, 4, 40, true))
                    return null;

                slot.func_75220_a(stack, copy);
            } else if (index >= -4 && index < 0) {
                if (!func_75135_a(stack, 4, 40, false))
                    return null;
            } else if (index >= 0 && index < 4) { // Снимаем обмундирование
                if (!func_75135_a(stack, 4, 40, false))
                    return null;
            } else if (copy.func_77973_b() instanceof ItemArmor && !((Slot)field_75151_b.get(((ItemArmor)copy.func_77973_b()).field_77881_a)).func_75216_d()) { // Добавляем предметы в обмундирование
                final int armorSlot = ((ItemArmor)copy.func_77973_b()).field_77881_a;
                if (!func_75135_a(stack, armorSlot, armorSlot + 1, false))
                    return null;
            } else if (index >= 4 && index < 31) { // Если предмет находится в инвентаре
                if (!func_75135_a(stack, 31, 40, false)) // Добавляем в хотбар
                    return null;
            } else if (index >= 31 && index < 40) { // Если предмет находится в хотбаре
                if (!func_75135_a(stack, 4, 31, false)) // Добавляем в инвентарь
                    return null;
            } else if (!func_75135_a(stack, 4, 40, false)) // Всё остальное
                return null;

            // A fully merged stack clears its source slot, while a partly merged one only marks
            // the slot as changed.
            if (stack.field_77994_a == 0)
                slot.func_75215_d(null);
            else
                slot.func_75218_e();

            // Equal sizes before and after mean nothing moved, which null reports to the caller.
            if (stack.field_77994_a == copy.field_77994_a)
                return null;

            slot.func_82870_a(entityPlayer, stack);
        }

        return copy;
    }

}
