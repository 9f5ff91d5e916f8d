/*
 * Wraps an item snapshot with a few per-item flags and moves it over binary streams. write emits
 * the nested ItemStackNBTGSON record and then a short and four booleans, and read consumes them in
 * the same order, so the two methods must change together. getItemStack rebuilds an ItemStack from
 * the nested record's id, count and damage. It attaches the compound from getNBTagCompound only
 * when hasNBTTagCompound reports a section.
 */
package ru.velradex.baubles.commons.gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.val;

import net.minecraft.item.ItemStack;

import org.jetbrains.annotations.NotNull;

/**
 * Класс предмета
 */
@SuppressWarnings("unused")
public final class ItemStackGSON implements Serializable {

    @Getter
    @NotNull
    private ItemStackNBTGSON itemStackNBT;
    @Getter
    private short damageOfDeath;
    @Getter
    private boolean canDropped;
    @Getter
    private boolean supportOtherDrops;
    @Getter
    private boolean supportAttributeBukkit;
    @Getter
    @Setter
    private boolean validateLore;

    /**
     * Captures the stack and sets the default flags: no death damage, not droppable, neither
     * support flag set, and lore validation on.
     */
    public ItemStackGSON(@NotNull final ItemStack itemStack) {
        itemStackNBT = new ItemStackNBTGSON(itemStack);
        damageOfDeath = 0;
        canDropped = false;
        supportOtherDrops = false;
        supportAttributeBukkit = false;
        validateLore = true;
    }

    /**
     * Leaves itemStackNBT null until read runs, so write, getId, getCount, getDamage and
     * getItemStack need read called first.
     */
    public ItemStackGSON() {
    }

    public void read(DataInputStream is) throws IOException {
        // A fresh nested record on every read keeps a reused instance from carrying sections left
        // over from an earlier item.
        this.itemStackNBT = new ItemStackNBTGSON();
        this.itemStackNBT.read(is);
        this.damageOfDeath = is.readShort();
        this.canDropped = is.readBoolean();
        this.supportOtherDrops = is.readBoolean();
        this.supportAttributeBukkit = is.readBoolean();
        this.validateLore = is.readBoolean();
    }

    public void write(DataOutputStream os) throws IOException {
        this.itemStackNBT.write(os);
        os.writeShort(this.damageOfDeath);
        os.writeBoolean(this.canDropped);
        os.writeBoolean(this.supportOtherDrops);
        os.writeBoolean(this.supportAttributeBukkit);
        os.writeBoolean(this.validateLore);
    }

    public short getId() {
        return getItemStackNBT().getId();
    }

    public ItemStackNBTGSON getItemStackNBT() {
        return this.itemStackNBT;
    }

    public int getCount() {
        return getItemStackNBT().getCount();
    }

    public short getDamage() {
        return getItemStackNBT().getDamage();
    }

    public ItemStack getItemStack() {
        val itemStack = new ItemStack(getId(), getCount(), getDamage());
        // Skipping the attach when every section is absent leaves the rebuilt stack with no
        // compound at all rather than an empty one.
        if (itemStackNBT.hasNBTTagCompound())
            itemStack.func_77982_d(itemStackNBT.getNBTagCompound());
        return itemStack;
    }

    @Override
    public String toString() {
        return "ItemStackGSON{" +
                "itemStackNBT=" + itemStackNBT +
                ", damageOfDeath=" + damageOfDeath +
                ", canDropped=" + canDropped +
                ", supportOtherDrops=" + supportOtherDrops +
                ", supportAttributeBukkit=" + supportAttributeBukkit +
                ", validateLore=" + validateLore +
                '}';
    }

}
