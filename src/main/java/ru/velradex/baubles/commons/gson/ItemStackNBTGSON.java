/*
 * Captures an item's id, count, damage, a max-stack value, an optional backpack type and a fixed
 * subset of its NBT into plain objects. That subset is the display, enchantment and
 * attribute-modifier sections plus a BaublesPet string, and it moves over binary streams. Each
 * nested type reads its NBT keys in its constructor and writes them back through
 * writeNBTTagCompound, which getNBTagCompound calls for each present section. On the stream side
 * every read mirrors its write field by field, and nullable sections go through
 * OptionalPacketData, so read and write orders must stay identical. Any other tags on the source
 * item are not kept.
 */
package ru.velradex.baubles.commons.gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;
import lombok.val;

import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.velradex.baubles.Baubles;
import ru.velradex.baubles.commons.packets.packet.IStreamData;
import ru.velradex.baubles.commons.packets.packet.OptionalPacketData;
import ru.velradex.baubles.commons.util.CoinBigCount;

public final class ItemStackNBTGSON implements Serializable {

    @Getter
    private short id;
    @Getter
    private int count;
    @Getter
    private short damage;
    /**
     * The ItemStack constructor sets this to 1, so any other value arrives only through the setter
     * or the stream.
     */
    @Getter
    @Setter
    private int maxstack;
    /**
     * Never filled from an ItemStack, so it stays null unless set or read; the stream carries it
     * as an optional string.
     */
    @Getter
    @Setter
    @Nullable
    private String backpackType;
    /**
     * Null when the source stack reported no tag compound, which makes hasNBTTagCompound false.
     */
    @Setter
    @Getter
    @Nullable
    private NBTagCompoundGSON nbTagCompoundGSON;

    public ItemStackNBTGSON(@NotNull final ItemStack itemStack) {
        this.id = (short) itemStack.field_77993_c;
        // The count comes from CoinBigCount.get(itemStack) rather than straight from the stack.
        this.count = CoinBigCount.get(itemStack);
        // Id and damage are narrowed to short, so a value above 32767 wraps; for example 40000
        // becomes -25536.
        this.damage = (short) itemStack.func_77960_j();
        this.maxstack = 1;

        if (itemStack.func_77942_o()) {
            this.nbTagCompoundGSON = new NBTagCompoundGSON(itemStack.func_77978_p());
        } else
            this.nbTagCompoundGSON = null;
    }

    public ItemStackNBTGSON() {
    }

    /**
     * Field order is short id, int count, short damage, int maxstack, optional backpack type,
     * optional compound, matching write exactly.
     */
    public void read(DataInputStream is) throws IOException {
        this.id = is.readShort();
        this.count = is.readInt();
        this.damage = is.readShort();
        this.maxstack = is.readInt();
        this.backpackType = OptionalPacketData.readOptionalString(is);
        this.nbTagCompoundGSON = (NBTagCompoundGSON) OptionalPacketData.get(is, NBTagCompoundGSON.class);
    }

    public void write(DataOutputStream os) throws IOException {
        os.writeShort(this.id);
        os.writeInt(this.count);
        os.writeShort(this.damage);
        os.writeInt(this.maxstack);
        OptionalPacketData.writeOptionalString(os, backpackType);
        new OptionalPacketData(this.nbTagCompoundGSON).write(os);
    }

    public boolean hasNBTTagCompound() {
        // A wrapper whose four sections are all null counts as no compound. For example, a stack
        // whose tag held only unrelated keys reports false, so getItemStack leaves its tag unset.
        return nbTagCompoundGSON != null && (nbTagCompoundGSON.getDisplay() != null || nbTagCompoundGSON.getEnch() != null || nbTagCompoundGSON.getAttributeModifiers() != null || nbTagCompoundGSON.getPet() != null);
    }

    public static final class NBTagCompoundGSON implements IStreamData {
        @Nullable
        @Getter
        private DisplayNBTGSON display;
        @Nullable
        @Getter
        private EnchantmentNBTGSON ench;
        @Nullable
        @Getter
        private AttributeModifiersGSON attributeModifiers;
        @Nullable
        @Getter
        private String pet;

        /**
         * Each section is built only when its key exists and stays null otherwise, so streaming
         * and rebuilding skip it.
         */
        public NBTagCompoundGSON(@NotNull final NBTTagCompound nbtTagCompound) {
            display = nbtTagCompound.func_74764_b("display") ?
                    new DisplayNBTGSON(nbtTagCompound.func_74775_l("display")) : null;

            ench = nbtTagCompound.func_74764_b("ench") ?
                    new EnchantmentNBTGSON(nbtTagCompound.func_74761_m("ench")) : null;

            attributeModifiers = nbtTagCompound.func_74764_b("AttributeModifiers") ?
                    new AttributeModifiersGSON(nbtTagCompound.func_74761_m("AttributeModifiers")) : null;

            pet = nbtTagCompound.func_74764_b("BaublesPet") ?
                    nbtTagCompound.func_74779_i("BaublesPet") : null;
        }

        public NBTagCompoundGSON() {
        }

        @Override
        public void read(DataInputStream is) throws IOException {
            this.display = (DisplayNBTGSON) OptionalPacketData.get(is, DisplayNBTGSON.class);

            this.ench = (EnchantmentNBTGSON) OptionalPacketData.get(is, EnchantmentNBTGSON.class);

            this.attributeModifiers = (AttributeModifiersGSON) OptionalPacketData.get(is, AttributeModifiersGSON.class);

            // The pet string is a boolean presence flag followed by a UTF string, written inline
            // rather than through OptionalPacketData.
            this.pet = is.readBoolean() ? is.readUTF() : null;
        }

        @Override
        public void write(DataOutputStream os) throws IOException {
            new OptionalPacketData(display).write(os);
            new OptionalPacketData(ench).write(os);
            new OptionalPacketData(attributeModifiers).write(os);

            os.writeBoolean(this.pet != null);
            if (this.pet != null)
                os.writeUTF(this.pet);
        }

        @Override
        public String toString() {
            return "NBTagCompoundGSON{" +
                    "display=" + display +
                    ", ench=" + ench +
                    ", attributeModifiers=" + attributeModifiers +
                    '}';
        }
    }

    public static final class DisplayNBTGSON implements IStreamData {
        @Getter
        @Nullable
        private String name;
        /** Integer.MIN_VALUE while the display tag has no colour. */
        @Getter
        private int color = Integer.MIN_VALUE;
        @Getter
        @NotNull
        private List<String> lore = new ArrayList<>();

        /**
         * Missing Name leaves name null and missing color keeps the Integer.MIN_VALUE marker.
         * Missing Lore leaves the list empty, so writeNBTTagCompound emits only the keys that were
         * present.
         */
        public DisplayNBTGSON(@NotNull final NBTTagCompound nbtTagCompound) {
            if (nbtTagCompound.func_74764_b("Name"))
                this.name = nbtTagCompound.func_74779_i("Name");
            else
                this.name = null;

            if (nbtTagCompound.func_74764_b("color"))
                this.color = nbtTagCompound.func_74762_e("color");
            else
                this.color = Integer.MIN_VALUE;

            if (nbtTagCompound.func_74764_b("Lore")) {
                val nbtTagList = nbtTagCompound.func_74761_m("Lore");
                for (int i = 0; i < nbtTagList.func_74745_c(); i++) {
                    // Each Lore entry is cast to NBTTagString, so an entry of any other tag type
                    // throws ClassCastException.
                    val nbtTagString = (NBTTagString) nbtTagList.func_74743_b(i);
                    this.lore.add(nbtTagString.field_74751_a);
                }
            }
        }

        public DisplayNBTGSON() {
        }

        @Override
        public void read(DataInputStream is) throws IOException {
            // The colour int is sent even when it holds the no-colour marker. Lore is a count
            // followed by that many UTF strings, added to the current list.
            this.name = OptionalPacketData.readOptionalString(is);
            this.color = is.readInt();

            int lore_size = is.readInt();
            for (int i = 0; i < lore_size; i++)
                this.lore.add(is.readUTF());
        }

        @Override
        public void write(DataOutputStream os) throws IOException {
            OptionalPacketData.writeOptionalString(os, this.name);
            os.writeInt(this.color);

            os.writeInt(this.lore.size());
            for (String s : this.lore)
                os.writeUTF(s);
        }

        public boolean hasLore() {
            return getLore().size() > 0;
        }

        @NotNull
        public List<String> getLore() {
            return this.lore;
        }

        /**
         * Always produces a display compound, even an empty one, because getNBTagCompound calls
         * this whenever the section exists. Only the name, the colour other than the marker, and
         * non-empty lore are added, and the result goes to the target under the display key.
         */
        public void writeNBTTagCompound(@NotNull final NBTTagCompound nbtTagCompound) {
            val tagCompound = new NBTTagCompound();

            if (this.name != null)
                tagCompound.func_74778_a("Name", this.name);

            if (this.color != Integer.MIN_VALUE)
                tagCompound.func_74768_a("color", getColor());

            if (hasLore()) {
                val nbtTagList = new NBTTagList();

                for (val lore : getLore()) {
                    val nbtTagString = new NBTTagString(lore, lore);
                    nbtTagList.func_74742_a(nbtTagString);
                }

                tagCompound.func_74782_a("Lore", nbtTagList);
            }

            nbtTagCompound.func_74766_a("display", tagCompound);
        }

        @Override
        public String toString() {
            return "DisplayNBTGSON{" +
                    "name='" + name + '\'' +
                    ", color=" + color +
                    ", lore=" + lore +
                    '}';
        }
    }

    public static final class EnchantmentNBTGSON implements IStreamData {
        @Getter
        @NotNull
        private final Map<Short, Short> id_lvl = new HashMap<>();

        public EnchantmentNBTGSON(@NotNull final NBTTagList nbtTagList) {
            for (int i = 0; i < nbtTagList.func_74745_c(); i++) {
                val tag = (NBTTagCompound) nbtTagList.func_74743_b(i);
                val id = tag.func_74765_d("id");
                val lvl = tag.func_74765_d("lvl");
                this.id_lvl.put(id, lvl);
            }
        }

        public EnchantmentNBTGSON() {
        }

        @Override
        public void read(DataInputStream is) throws IOException {
            // Cleared first so a reused instance does not mix old enchantments into the ones read.
            this.id_lvl.clear();

            final int size = is.readInt();
            for (int i = 0; i < size; i++) {
                final short key = is.readShort();
                final short value = is.readShort();
                this.id_lvl.put(key, value);
            }
        }

        @Override
        public void write(DataOutputStream os) throws IOException {
            // A size prefix is followed by id and level pairs in HashMap iteration order. Read
            // does not depend on that order because it rebuilds the same map.
            os.writeInt(this.id_lvl.keySet().size());

            for (java.util.Iterator<Short> iterator = this.id_lvl.keySet().iterator(); iterator.hasNext(); ) {
                short key = iterator.next();
                os.writeShort(key);
                os.writeShort(this.id_lvl.get(key));
            }
        }

        public boolean hasEnchantments() {
            return !this.id_lvl.isEmpty();
        }

        public void writeNBTTagCompound(@NotNull final NBTTagCompound nbtTagCompound) {
            // An empty map writes no ench key, so an item whose ench list was empty rebuilds
            // without one.
            if (hasEnchantments()) {
                final NBTTagList nbtTagList = new NBTTagList();

                for (val entry : this.id_lvl.entrySet()) {
                    val tagCompound = new NBTTagCompound();
                    val id = (short) entry.getKey();
                    val lvl = (short) entry.getValue();

                    tagCompound.func_74777_a("id", id);
                    tagCompound.func_74777_a("lvl", lvl);
                    nbtTagList.func_74742_a(tagCompound);
                }

                nbtTagCompound.func_74782_a("ench", nbtTagList);
            }
        }

        @Override
        public String toString() {
            return "EnchantmentNBTGSON{" +
                    "id_lvl=" + id_lvl +
                    '}';
        }
    }

    public static class AttributeModifiersGSON implements IStreamData {
        @Getter
        @NotNull
        private final List<AttributeModifier> attributeModifiers = new ArrayList<>();

        public AttributeModifiersGSON(@NotNull final NBTTagList nbtTagList) {
            for (int i = 0; i < nbtTagList.func_74745_c(); i++) {
                final NBTTagCompound nbtTagCompound = (NBTTagCompound) nbtTagList.func_74743_b(i);
                // Every list element must be a compound; each becomes an AttributeModifier through
                // SharedMonsterAttributes.func_111259_a.
                this.attributeModifiers.add(SharedMonsterAttributes.func_111259_a(nbtTagCompound));
            }
        }

        public AttributeModifiersGSON() {
        }

        public final boolean hasAttributeModifiers() {
            return !getAttributeModifiers().isEmpty();
        }

        public void writeNBTTagCompound(@NotNull final NBTTagCompound nbtTagCompound) {
            if (hasAttributeModifiers()) {
                final NBTTagList nbtTagList = new NBTTagList();
                for (val attributeModifier : getAttributeModifiers()) {
                    nbtTagList.func_74742_a(func_111262_a(attributeModifier));
                }

                nbtTagCompound.func_74782_a("AttributeModifiers", nbtTagList);
            }
        }

        @NotNull
        private static NBTTagCompound func_111262_a(@NotNull final AttributeModifier modifier) {
            val tagCompound = new NBTTagCompound();
            tagCompound.func_74778_a("Name", modifier.func_111166_b());
            tagCompound.func_74780_a("Amount", modifier.func_111164_d());
            tagCompound.func_74768_a("Operation", modifier.func_111169_c());
            tagCompound.func_74772_a("UUIDMost", modifier.func_111167_a().getMostSignificantBits());
            tagCompound.func_74772_a("UUIDLeast", modifier.func_111167_a().getLeastSignificantBits());
            return tagCompound;
        }

        @Override
        public String toString() {
            return "AttributeModifiersGSON{" +
                    "attributeModifiers=" + attributeModifiers +
                    '}';
        }

        @Override
        public void read(DataInputStream is) throws IOException {
            // Unlike the NBT path, the stream carries each modifier as a JSON string read back
            // through Baubles.gson, after a count prefix. The list is cleared first so repeated
            // reads do not accumulate.
            final int size = is.readInt();

            this.attributeModifiers.clear();

            for (int i = 0; i < size; i++) {
                final String json = is.readUTF();
                this.attributeModifiers.add(Baubles.gson.fromJson(json, AttributeModifier.class));
            }
        }

        @Override
        public void write(DataOutputStream os) throws IOException {
            os.writeInt(this.attributeModifiers.size());

            for (val attr : this.attributeModifiers) {
                final String json = Baubles.gson.toJson(attr);
                // The JSON text goes through writeUTF, so a modifier whose JSON encodes to more
                // than 65535 bytes fails to write.
                os.writeUTF(json);
            }
        }
    }

    @Override
    public String toString() {
        return "ItemStackNBTGSON{" +
                "id=" + id +
                ", count=" + count +
                ", damage=" + damage +
                ", nbTagCompound=" + nbTagCompoundGSON +
                '}';
    }

    @NotNull
    public NBTTagCompound getNBTagCompound() {
        // A new compound is built on each call, and it is empty when there is no wrapper. Sections
        // are added in the order display, ench, AttributeModifiers, BaublesPet, each only when
        // present.
        val itemTagCompound = new NBTTagCompound();

        if (nbTagCompoundGSON != null) {
            val displayNBTGSON = nbTagCompoundGSON.getDisplay();
            final EnchantmentNBTGSON enchantmentNBTGSON = nbTagCompoundGSON.getEnch();
            final AttributeModifiersGSON attributeModifiersGSON = nbTagCompoundGSON.getAttributeModifiers();

            if (displayNBTGSON != null)
                displayNBTGSON.writeNBTTagCompound(itemTagCompound);

            if (enchantmentNBTGSON != null)
                enchantmentNBTGSON.writeNBTTagCompound(itemTagCompound);

            if (attributeModifiersGSON != null)
                attributeModifiersGSON.writeNBTTagCompound(itemTagCompound);

            if (nbTagCompoundGSON.getPet() != null)
                itemTagCompound.func_74778_a("BaublesPet", nbTagCompoundGSON.getPet());
        }

        return itemTagCompound;
    }
}
