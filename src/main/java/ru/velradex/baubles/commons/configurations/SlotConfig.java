/*
 * Configuration for one bauble slot type: a fixed BaubleType plus an AcceptItemsGSON that decides
 * which items the slot takes. AcceptItemsGSON keeps a list of accepted item templates, a lore
 * whitelist and an item whitelist. It is loaded through Gson field names and can also be sent with
 * read/write over data streams. Every item match runs through isValidate, which compares id,
 * damage and, when asked, the NBT tags. An old "whitelist" key is kept only until
 * migrateLegacyWhitelist moves it into the lore whitelist.
 */
package ru.velradex.baubles.commons.configurations;

import com.google.gson.annotations.SerializedName;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.velradex.baubles.api.BaubleType;
import ru.velradex.baubles.commons.gson.ItemStackGSON;
import ru.velradex.baubles.commons.packets.packet.IStreamData;
import ru.velradex.baubles.commons.util.NBTTagCompare;

public class SlotConfig {
    /**
     * Fixed for the life of the config; it identifies which slot type this config governs.
     */
    @NotNull
    private final BaubleType baubleType;
    /**
     * Replaced as a whole by setAcceptItems; all accept checks go to it.
     */
    @NotNull
    private AcceptItemsGSON acceptItems;

    /**
     * Get {@link BaubleType}
     *
     * @return {@link BaubleType}
     */
    public @NotNull
    BaubleType getBaubleType() {
        return baubleType;
    }

    public void setAcceptItems(@NotNull AcceptItemsGSON acceptItems) {
        if (acceptItems == null) {
            throw new NullPointerException("acceptItems is marked non-null but is null");
        }
        this.acceptItems = acceptItems;
    }

    /**
     * Baubles Configuration
     *
     * @param baubleType Bauble Type
     */
    public SlotConfig(@NotNull BaubleType baubleType) {
        // Starts with an empty AcceptItemsGSON, which accepts no item until entries are added.
        this(baubleType, new AcceptItemsGSON());
    }

    /**
     * Baubles Configuration
     *
     * @param baubleType  Bauble Type
     * @param acceptItems Items that can be in this slot
     */
    public SlotConfig(@NotNull BaubleType baubleType, @NotNull AcceptItemsGSON acceptItems) {
        this.baubleType = baubleType;
        this.acceptItems = acceptItems;
    }

    /**
     * Initialize config
     */

    public void init() {
    }

    /**
     * Checks whether the item can be in this cell
     *
     * @param itemStack Checked {@link ItemStack}
     * @return boolean
     */
    public boolean isAcceptItem(@NotNull ItemStack itemStack) {
        return this.acceptItems.isAcceptItem(itemStack);
    }

    public void onDeath(@NotNull EntityPlayer entityPlayer, @NotNull ItemStack itemStack) {
    }

    /**
     * Get item model
     *
     * @param itemStack Checked {@link ItemStack}
     * @return Item Model {@link ItemStack}
     */

    public ItemStackGSON getAcceptItem(@NotNull ItemStack itemStack) {
        // Returns null when no accepted entry matches the stack.
        return this.acceptItems.getItemStack(itemStack);
    }

    /**
     * Add item to layer
     *
     * @param itemStack Item to be added
     * @return boolean
     */
    public boolean addItemSlot(@NotNull ItemStack itemStack) {
        return false;
    }

    /**
     * Remove item from layer
     *
     * @param itemStack Item to remove
     * @return boolean
     */
    public boolean removeItemSlot(@NotNull ItemStack itemStack) {
        return false;
    }

    /**
     * Save changes to file
     */
    public void save() {
    }

    public AcceptItemsGSON getAcceptItems() {
        return acceptItems;
    }

    /**
     * Holds the slot's item rules and can be sent over the network; the field order in write must
     * match the order in read.
     */
    public static class AcceptItemsGSON implements IStreamData {

        /**
         * Accepted item templates; each entry's own isValidateLore flag decides whether its NBT
         * must also match.
         */
        @NotNull
        private List<ItemStackGSON> acceptItemStacks = new ArrayList<>();
        /**
         * An item passes if any of its lore lines is exactly equal to one of these strings.
         */
        @NotNull
        @SerializedName("whitelist-lores")
        private java.util.List<String> whitelistLores = new java.util.ArrayList<>();
        /**
         * Item templates for the backpack whitelist, always compared with NBT.
         */
        @NotNull
        @SerializedName("whitelist-items")
        private java.util.List<ItemStackGSON> whitelistItems = new java.util.ArrayList<>();
        /**
         * Filled only from the old "whitelist" JSON key; write does not send it, so it never
         * crosses the stream.
         */
        @Nullable
        @SerializedName("whitelist")
        private java.util.List<String> legacyWhitelist;

        @NotNull
        public List<ItemStackGSON> getAcceptItemStacks() {
            return acceptItemStacks;
        }

        public void setAcceptItemStacks(@NotNull List<ItemStackGSON> acceptItemStacks) {
            if (acceptItemStacks == null) {
                throw new NullPointerException("acceptItemStacks is marked non-null but is null");
            }
            this.acceptItemStacks = acceptItemStacks;
        }

        public @NotNull java.util.List<String> getWhitelistLores() {
            return whitelistLores;
        }

        public void setWhitelistLores(@NotNull java.util.List<String> whitelistLores) {
            if (whitelistLores == null) {
                throw new NullPointerException("whitelistLores is marked non-null but is null");
            }
            this.whitelistLores = whitelistLores;
        }

        public @NotNull java.util.List<ItemStackGSON> getWhitelistItems() {
            return whitelistItems;
        }

        public void setWhitelistItems(@NotNull java.util.List<ItemStackGSON> whitelistItems) {
            if (whitelistItems == null) {
                throw new NullPointerException("whitelistItems is marked non-null but is null");
            }
            this.whitelistItems = whitelistItems;
        }

        /**
         * Adds each legacy line not already present, then clears the field so later calls do
         * nothing. For example, legacy [A, B] with lores [B] gives [B, A].
         */
        public void migrateLegacyWhitelist() {
            if (legacyWhitelist == null) return;
            for (final String line : legacyWhitelist)
                if (!whitelistLores.contains(line)) whitelistLores.add(line);
            legacyWhitelist = null;
        }

        /**
         * Lore is checked first and item templates second. With both lists empty, every item is
         * refused.
         */
        public boolean isBackpackItemAllowed(@NotNull ItemStack itemStack) {
            final List<String> lore = readLore(itemStack);
            for (final String required : whitelistLores)
                if (lore.contains(required)) return true;
            if (!whitelistItems.isEmpty()) {
                final ItemStackGSON candidate = new ItemStackGSON(itemStack);
                for (final ItemStackGSON entry : whitelistItems)
                    if (isValidate(entry, candidate, true)) return true;
            }
            return false;
        }

        public boolean whitelistItemsContains(@NotNull ItemStack itemStack) {
            final ItemStackGSON candidate = new ItemStackGSON(itemStack);
            return whitelistItems.stream().anyMatch(entry -> isValidate(entry, candidate, true));
        }

        /**
         * Skips items that already match an entry. What it stores is a func_77946_l result with
         * field_77994_a set to 1, not the caller's stack.
         */
        public boolean addWhitelistItem(@NotNull ItemStack itemStack) {
            if (whitelistItemsContains(itemStack)) return false;
            final ItemStack copy = itemStack.func_77946_l();
            copy.field_77994_a = 1;
            return whitelistItems.add(new ItemStackGSON(copy));
        }

        /**
         * Removes every entry that matches, not only the first, and returns true if any were
         * removed.
         */
        public boolean removeWhitelistItem(@NotNull ItemStack itemStack) {
            final ItemStackGSON candidate = new ItemStackGSON(itemStack);
            return whitelistItems.removeIf(entry -> isValidate(entry, candidate, true));
        }

        /**
         * Returns an empty list as soon as the tag, its display compound or its Lore list is
         * missing.
         */
        private static @NotNull java.util.List<String> readLore(@NotNull ItemStack itemStack) {
            final java.util.List<String> result = new java.util.ArrayList<>();
            if (!itemStack.func_77942_o()) return result;
            final NBTTagCompound tag = itemStack.func_77978_p();
            if (!tag.func_74764_b("display")) return result;
            final NBTTagCompound display = tag.func_74775_l("display");
            if (!display.func_74764_b("Lore")) return result;
            final NBTTagList loreList = display.func_74761_m("Lore");
            for (int i = 0; i < loreList.func_74745_c(); i++)
                result.add(((NBTTagString) loreList.func_74743_b(i)).field_74751_a);
            return result;
        }


        /**
         * Clears all three lists first so a reused instance doesn't keep old entries. It then
         * reads a short count with accept items, a short count with lore strings, and a short
         * count with whitelist items, in the same order write uses.
         */
        @Override
        public void read(DataInputStream is) throws IOException {
            acceptItemStacks.clear();
            whitelistLores.clear();
            whitelistItems.clear();

            final int size = is.readShort();

            for (int i = 0; i < size; i++) {
                final ItemStackGSON item = new ItemStackGSON();
                item.read(is);

                this.acceptItemStacks.add(item);
            }
            final int loreSize = is.readShort();
            for (int i = 0; i < loreSize; i++) whitelistLores.add(is.readUTF());
            final int itemSize = is.readShort();
            for (int i = 0; i < itemSize; i++) {
                final ItemStackGSON entry = new ItemStackGSON();
                entry.read(is);
                whitelistItems.add(entry);
            }
        }

        @Override
        public void write(DataOutputStream os) throws IOException {
            // Each count is written with writeShort, and read reads it back with readShort.
            os.writeShort(acceptItemStacks.size());

            for (ItemStackGSON acceptItemStack : acceptItemStacks) {
                acceptItemStack.write(os);
            }
            os.writeShort(whitelistLores.size());
            for (final String required : whitelistLores) os.writeUTF(required);
            os.writeShort(whitelistItems.size());
            for (final ItemStackGSON entry : whitelistItems) entry.write(os);
        }

        /**
         * Checks whether the item can be in this cell
         *
         * @param itemStack Checked {@link ItemStack}
         * @return boolean
         */
        public boolean isAcceptItem(@NotNull ItemStack itemStack) {
            // An empty list means no item is accepted. A new ItemStackGSON is built from the stack
            // for each entry that is tested.
            return acceptItemStacks.stream()
                    .anyMatch(

                            itemStackGSON -> isValidate(
                                    itemStackGSON,
                                    new ItemStackGSON(itemStack),
                                    itemStackGSON.isValidateLore()
                            )

                    );
        }

        /**
         * Returns the item in the layer slot
         *
         * @param itemStack Checked {@link ItemStack}
         * @return {@link ItemStackGSON} or null if the item is not bauble
         */
        @Nullable
        public ItemStackGSON getItemStack(@NotNull ItemStack itemStack) {
            // Returns the first entry whose match passes, the same test isAcceptItem uses, or
            // null.
            if (!this.isAcceptItem(itemStack)) {
                return null;
            }

            return acceptItemStacks.stream()
                    .filter(
                            itemStackGSON -> isValidate(
                                    itemStackGSON,
                                    new ItemStackGSON(itemStack),
                                    itemStackGSON.isValidateLore()
                            )
                    )
                    .findFirst().orElse(null);
        }

        /**
         * Checks whether an item satisfies the conditions
         *
         * @param first         {@link ItemStackGSON} item
         * @param second        {@link ItemStackGSON} item
         * @param isValidateNBT Check NBT
         * @return boolean
         */
        private boolean isValidate(@NotNull ItemStackGSON first, @NotNull ItemStackGSON second, boolean isValidateNBT) {
            // first is the configured entry, so the func_77645_m exemption is checked on the
            // entry's item and not on the candidate's. For example, entry id 300 with damage 0 and
            // candidate id 300 with damage 5 match only if the entry's item passes func_77645_m.
            // Tags are passed as null when func_77942_o is false, together with the keys BigCount
            // and BackpackItems.
            final ItemStack firstItemStack = first.getItemStack();
            final ItemStack secondItemStack = second.getItemStack();
            final Item firstItem = firstItemStack.func_77973_b();
            final boolean damageMatches = (firstItem != null && firstItem.func_77645_m())
                    || firstItemStack.func_77960_j() == secondItemStack.func_77960_j();
            return firstItemStack.field_77993_c == secondItemStack.field_77993_c && damageMatches &&
                    (!isValidateNBT || NBTTagCompare.tagsEqualIgnoringName(
                            firstItemStack.func_77942_o() ? firstItemStack.func_77978_p() : null,
                            secondItemStack.func_77942_o() ? secondItemStack.func_77978_p() : null,
                            "BigCount",
                            "BackpackItems"));
        }

        /**
         * Add item to layer
         *
         * @param itemStack Item to be added
         * @return boolean
         */
        public boolean addItemSlot(@NotNull ItemStack itemStack) {
            // Unlike addWhitelistItem, this does not check for duplicates, so the same template
            // can be added twice.
            final ItemStack stack = itemStack.func_77946_l();
            stack.field_77994_a = 1;
            return this.acceptItemStacks.add(new ItemStackGSON(stack));
        }

        /**
         * Remove item from layer
         *
         * @param itemStack Item to remove
         * @return boolean
         */
        public boolean removeItemSlot(@NotNull ItemStack itemStack) {
            // Looks up the first matching entry and then removes by reference, so with two
            // matching entries only the first is removed.
            final ItemStackGSON itemStackGSON = this.getItemStack(itemStack);

            if (itemStackGSON == null) return false;

            return acceptItemStacks.removeIf(input -> input == itemStackGSON);
        }

        @Override
        public String toString() {
            // Shows only acceptItemStacks; the whitelists are left out.
            return "AcceptItemsGSON{" +
                    "acceptItemStacks=" + Arrays.toString(acceptItemStacks.toArray()) +
                    '}';
        }

    }
}
