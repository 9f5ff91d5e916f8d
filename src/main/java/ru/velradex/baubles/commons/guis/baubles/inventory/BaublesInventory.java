/*
 * Holds a player's fourteen bauble slots in an array and exposes them through IInventory, tied to
 * the owner's name rather than to a player object. Reads go through func_70301_a. Every write,
 * whether by slot number through func_70299_a or by BaubleType through setInventorySlotContents,
 * ends in writeSlot. writeSlot fires onUnequipped for the old IBauble and onEquipped for the new
 * one, then calls func_70296_d to mark the owner's inventory and hand this object to
 * BaublesHandlerAPI. Slots whose BaubleType name starts with COIN refuse numeric writes, removal
 * and splitting, so they can only be filled by type.
 */
package ru.velradex.baubles.commons.guis.baubles.inventory;

import lombok.Getter;
import lombok.Setter;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.velradex.baubles.Baubles;
import ru.velradex.baubles.api.BaubleType;
import ru.velradex.baubles.api.BaublesHandlerAPI;
import ru.velradex.baubles.api.IBauble;
import ru.velradex.baubles.commons.gson.ItemStackGSON;

@Getter @Setter
public class BaublesInventory implements IInventory {
    @NotNull
    private final String owner;
    @NotNull
    private ItemStack[] itemStackList = new ItemStack[func_70302_i_()];

    public BaublesInventory(@NotNull String owner) {
        this.owner = owner;
    }

    @Deprecated
    public ItemStack[] getItemStacks() {
        return this.itemStackList;
    }

    public EntityPlayer getEntityPlayer() {
        // The player is looked up by name on each call, so the result may be null; writeSlot and
        // func_70296_d then skip their player-side work.
        return Baubles.getEntityPlayerOfName(owner);
    }

    public int getSizeItemStacks() {
        return this.itemStackList.length;
    }

    @Override
    public int func_70302_i_() {
        return 14;
    }

    @Override
    @Nullable
    public ItemStack func_70301_a(int slot) {
        // Indexes at or above 14 give null instead of throwing.
        return slot < func_70302_i_() ? this.itemStackList[slot] : null;
    }

    @Nullable
    public ItemStack func_70298_a(int slot, int count) {
        // Coin slots give nothing back and keep their stack untouched.
        BaubleType decrType = BaubleType.getBaubleTypeOfSlot(slot);
        if (decrType != null && decrType.name().startsWith("COIN")) return null;

        ItemStack itemStack = this.func_70301_a(slot);

        if (itemStack != null) {
            // Example: with field_77994_a 3 and count 5, the whole stack leaves through
            // func_70299_a and that same object is returned; with 5 and count 2, the part from
            // func_77979_a is returned and the rest stays in the slot.
            int stackSize = itemStack.field_77994_a;

            if (stackSize <= count) {
                // func_70299_a runs onUnequipped for the item it removes.
                this.func_70299_a(slot, null);
            } else {
                // The rest stays in the slot, so the bauble stays equipped: no onUnequipped here.
                itemStack = itemStack.func_77979_a(count);

                // If the part taken has field_77994_a 0, as with a count of 0, the slot is emptied
                // through func_70299_a.
                if (itemStack.field_77994_a == 0) this.func_70299_a(slot, null);
            }
        }

        return itemStack;
    }

    @Nullable
    public ItemStack func_70304_b(int slot) {
        // Монетные слоты свой предмет не отдают.
        BaubleType closingType = BaubleType.getBaubleTypeOfSlot(slot);
        if (closingType != null && closingType.name().startsWith("COIN")) return null;

        // The stack is taken out through func_70299_a, so onUnequipped fires for an IBauble before
        // the stack is returned.
        ItemStack itemStack = this.func_70301_a(slot);
        if (itemStack != null) this.func_70299_a(slot, null);
        return itemStack;
    }

    // Установка предмета по BaubleType, без проверки на монетные слоты.
    // Её использует BaublesSlot.putCoinStack().
    public void setInventorySlotContents(@NotNull BaubleType baubleType, @Nullable ItemStackGSON itemStackGSON) {
        // A null GSON wrapper clears the slot.
        this.setInventorySlotContents(baubleType, itemStackGSON != null ? itemStackGSON.getItemStack() : null);
    }

    public void setInventorySlotContents(@NotNull BaubleType baubleType, @Nullable ItemStack stack) {
        // The slot index comes from baubleType.getSlot(), the same index BaublesSlot is built
        // with.
        this.writeSlot(baubleType.getSlot(), stack);
    }

    // Стандартная запись IInventory по номеру слота: монетные слоты так не заполняются.
    @Override
    public void func_70299_a(int slot, @Nullable ItemStack stack) {
        BaubleType resolvedType = BaubleType.getBaubleTypeOfSlot(slot);

        if (resolvedType != null && resolvedType.name().startsWith("COIN")) {
            return;
        }

        // Logged only after the coin check passes, so refused coin writes leave no log line.
        Baubles.log(String.format(
                "[BaublesInventory:%s] setInventorySlotContents(numericSlot=%d, resolvedType=%s, stack=%s)",
                this.owner, slot, resolvedType, stack
        ));
        this.writeSlot(slot, stack);
    }

    // Единый рычаг: пишем предмет в контейнер + уведомляем экипировку
    private void writeSlot(int slot, @Nullable ItemStack stack) {
        // The player is looked up once, so both callbacks go to the same player; when it is null
        // the array is still written but no callbacks fire.
        EntityPlayer entityPlayer = getEntityPlayer();

        ItemStack itemStack = this.func_70301_a(slot);
        if (itemStack != null) {
            Item item = itemStack.func_77973_b();
            if (item instanceof IBauble && entityPlayer != null) {
                IBauble bauble = (IBauble) item;
                bauble.onUnequipped(entityPlayer);
            }
            // Cleared before the new stack is stored, so writing null empties the slot; writing
            // null into an empty slot changes nothing but still reaches func_70296_d.
            this.itemStackList[slot] = null;
        }

        if (stack != null) {
            Item item = stack.func_77973_b();
            // onEquipped runs before the stack lands in the array.
            if (item instanceof IBauble && entityPlayer != null) {
                IBauble bauble = (IBauble) item;
                bauble.onEquipped(entityPlayer);
            }
            this.itemStackList[slot] = stack;
        }

        this.func_70296_d();
    }

    public String func_70303_b() {
        return "";
    }

    public boolean func_94042_c() {
        // func_70303_b returns an empty string, so this is always false.
        return !this.func_70303_b().isEmpty();
    }

    public int func_70297_j_() {
        // A limit of 1 per slot; func_94041_b likewise rejects stacks whose field_77994_a is above
        // 1.
        return 1;
    }

    public void func_70296_d() {
        EntityPlayer entityPlayer = this.getEntityPlayer();

        if (entityPlayer != null) {
            // Marks the player's own inventory before storing this inventory through
            // BaublesHandlerAPI; with no player found, neither happens.
            entityPlayer.field_71071_by.func_70296_d();
            BaublesHandlerAPI.setBaublesInventory(entityPlayer, this);
        }
    }

    public boolean func_70300_a(@NotNull EntityPlayer entityPlayer) {
        // Any player may use this inventory.
        return true;
    }

    public void func_70295_k_() {
    }

    public void func_70305_f() {
    }

    public boolean func_94041_b(int slot, @Nullable ItemStack itemStack) {
        // Null stacks and stacks with field_77994_a above 1 are rejected. An IBauble is then
        // judged by its own type's isBaubleTypeOfSlot, any other item by the slot's BaubleType,
        // and a slot with no type accepts nothing. Coin slots are not excluded here.
        if (itemStack == null) return false;
        if (itemStack.field_77994_a > 1) return false;

        Item item = itemStack.func_77973_b();

        if (item instanceof IBauble) {
            IBauble bauble = (IBauble) item;
            BaubleType baubleTypeOfItem = bauble.getBaubleType();
            return baubleTypeOfItem.isBaubleTypeOfSlot(slot);
        }

        BaubleType baubleType = BaubleType.getBaubleTypeOfSlot(slot);

        return baubleType != null && baubleType.isAcceptItem(itemStack);
    }
}
