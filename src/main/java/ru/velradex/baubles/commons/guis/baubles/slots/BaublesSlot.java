/*
 * A container slot bound to one BaubleType, whose slot index comes from that type. func_75214_a
 * and func_82869_a both return false for coin types. func_75214_a otherwise defers to
 * checkItemValid. func_82869_a also refuses for a backpack slot whose stack still holds items and
 * for an IBauble whose canUnequip says no. Coin stacks go in only through putCoinStack, and the
 * slot's stack limit is read from the type's SlotConfig for the item currently in it.
 */
package ru.velradex.baubles.commons.guis.baubles.slots;

import lombok.Getter;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Slot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.velradex.baubles.Baubles;
import ru.velradex.baubles.api.BaubleType;
import ru.velradex.baubles.api.IBauble;
import ru.velradex.baubles.commons.configurations.SlotConfig;
import ru.velradex.baubles.commons.gson.ItemStackGSON;
import ru.velradex.baubles.commons.guis.baubles.inventory.BaublesInventory;
import ru.velradex.baubles.commons.util.BackpackContents;

@Getter
public final class BaublesSlot extends Slot {
    @NotNull
    private final BaubleType baubleType;
    
    public BaublesSlot(@NotNull IInventory inventory, @NotNull BaubleType baubleType, int x, int y) {
        // The index passed to Slot is baubleType.getSlot(), matching the index BaublesInventory
        // writes by type.
        super(inventory, baubleType.getSlot(), x, y);
        this.baubleType = baubleType;
    }
    
    public boolean func_75214_a(@Nullable ItemStack itemStack) {
        if (baubleType.name().startsWith("COIN")) return false;
        return this.checkItemValid(itemStack);
    }
    
    public boolean checkItemValid(@Nullable ItemStack itemStack) {
        Baubles.log("Пытаемся положить "+itemStack+" в слот "+baubleType.name());
        
        if (itemStack != null) {
            Baubles.log("Важный лог: "+itemStack.field_77993_c);
            
            Item item = itemStack.func_77973_b();
            // Items that are not IBauble are judged by the type's isAcceptItem.
            if (!(item instanceof IBauble)) return baubleType.isAcceptItem(itemStack);
            
            Baubles.log("Это Baubles предмет!!!");
            
            IBauble bauble = (IBauble) item;
            BaubleType type = bauble.getBaubleType();
            // An IBauble needs exactly this slot's type and a BaublesInventory behind the slot;
            // canEquip then decides for the owner, who may be null if no player is found by that
            // name. Any other case, including a null stack, ends in false.
            if ((type == this.baubleType) && (this.field_75224_c instanceof BaublesInventory)) {
                BaublesInventory baublesInventory = (BaublesInventory) this.field_75224_c;
                EntityPlayer entityPlayer = baublesInventory.getEntityPlayer();
                return bauble.canEquip(entityPlayer);
            }
        }

        return false;
    }
    
    public boolean func_82869_a(@Nullable EntityPlayer player) {
        if (baubleType.name().startsWith("COIN")) return false;
        if (baubleType == BaubleType.BACKPACK) {
            ItemStack backpackStack = this.func_75211_c();
            // A backpack that still holds contents can't leave its slot.
            if (backpackStack != null && BackpackContents.hasAnyItems(backpackStack)) return false;
        }
        // A bauble item decides itself whether it may come off, as canEquip does for going on.
        final ItemStack stack = this.func_75211_c();
        if (stack != null && stack.func_77973_b() instanceof IBauble && this.field_75224_c instanceof BaublesInventory
                && !((IBauble) stack.func_77973_b()).canUnequip(((BaublesInventory) this.field_75224_c).getEntityPlayer()))
            return false;
        // Once past the checks, the answer is whatever func_75216_d returns for this slot.
        return this.func_75216_d();
    }
    
    public int getConfiguredMaxStack() {
        return getConfiguredMaxStack(this.func_75211_c());
    }
    
    public int getConfiguredMaxStack(@Nullable ItemStack itemStack) {
        // Each fallback gives 1: no stack, no SlotConfig, no matching accepted item, or a
        // configured maxstack of 1 or less. Example: a maxstack of 16 gives 16, and a maxstack of
        // 0 gives 1.
        if (itemStack == null) return 1;
        SlotConfig slotConfig = baubleType.getSlotConfig();
        if (slotConfig == null) return 1;
        ItemStackGSON matched = slotConfig.getAcceptItem(itemStack);
        if (matched == null) return 1;
        int max = matched.getItemStackNBT().getMaxstack();
        return max > 1 ? max : 1;
    }
    
    @Override
    public int func_75219_a() {
        // Measured against the stack already in the slot, so an empty slot reports 1.
        return getConfiguredMaxStack(this.func_75211_c());
    }
    
    public void putCoinStack(@Nullable ItemStack stack) {
        // Writes by type through BaublesInventory, which skips the coin refusal in func_70299_a,
        // then calls func_75218_e; any other inventory takes the stack through func_75215_d.
        if (this.field_75224_c instanceof BaublesInventory) {
            ((BaublesInventory) this.field_75224_c).setInventorySlotContents(this.baubleType, stack);
            this.func_75218_e();
            return;
        }
        
        this.func_75215_d(stack);
    }
}
