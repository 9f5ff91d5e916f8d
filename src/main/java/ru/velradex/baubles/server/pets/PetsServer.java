package ru.velradex.baubles.server.pets;

import cpw.mods.fml.common.network.PacketDispatcher;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.packet.Packet250CustomPayload;
import net.minecraft.server.MinecraftServer;

import noppes.npcs.controllers.CloneController;

import ru.velradex.baubles.api.BaublesHandlerAPI;
import ru.velradex.baubles.commons.pets.Pet;
import ru.velradex.baubles.commons.pets.PetWire;
import ru.velradex.baubles.commons.pets.Pets;
import ru.velradex.baubles.commons.pets.PetsNet;
import ru.velradex.baubles.commons.pets.Stacks;

/**
 * Серверная сторона сети питомцев: магазин, админ-меню, модели и надетые питомцы.
 */
public final class PetsServer implements PetsNet.Handler {

    /** Последний разосланный надетый питомец каждого игрока ("" — никакого). */
    private static final Map<String, String> WORN = new HashMap<String, String>();

    /** The fields after the type byte are read in the order PetsClientNet writes them. */
    @Override
    public void handle(EntityPlayer player, Packet250CustomPayload packet) {
        DataInputStream in = null;
        try {
            in = PetWire.open(packet.field_73629_c);
            switch (in.readByte()) {
                case PetWire.WANT:
                    list(player);
                    break;
                case PetWire.BUY:
                    buy(player, in.readUTF());
                    break;
                case PetWire.ADMIN_OPEN:
                    if (allowed(player)) admin(player);
                    break;
                case PetWire.ADMIN_ACT:
                    if (allowed(player)) act(player, in.readInt(), in.readUTF(), in.readUTF());
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            PetWire.close(in);
        }
    }

    // -- магазин --

    /** Список питомцев с флагами: надет ли и хватает ли вещей на покупку. */
    private static void list(final EntityPlayer player) {
        final List<Pet> pets = Pets.all();
        final String worn = wornBy(player.func_70005_c_());
        send(player, PetWire.LIST, out -> {
            out.writeInt(pets.size());
            for (Pet pet : pets) PetWire.write(out, pet, pet.id.equalsIgnoreCase(worn), canBuy(player, pet));
        });
    }

    /** Every answer, paid or refused, ends with a fresh list. */
    private static void buy(EntityPlayer player, String id) {
        Pet pet = Pets.byId(id);
        if (pet == null) {
            say(player, "Такого питомца нет.");
        } else if (pet.item == null || pet.price.isEmpty()) {
            say(player, "Этот питомец не продаётся.");
        } else if (!canBuy(player, pet)) {
            say(player, "Не хватает вещей: " + pet.priceWords());
        } else {
            take(player.field_71071_by.field_70462_a, pet.price);
            ItemStack made = Pets.make(pet);
            // What does not fit in the inventory is dropped at the player's feet.
            if (!player.field_71071_by.func_70441_a(made)) player.func_71021_b(made);
            player.field_71070_bA.func_75142_b();
            say(player, "Куплен питомец " + Pet.colored(pet.name) + "§f.");
        }
        list(player);
    }

    private static boolean canBuy(EntityPlayer player, Pet pet) {
        if (pet.item == null || pet.price.isEmpty()) return false;
        ItemStack[] main = player.field_71071_by.field_70462_a;
        ItemStack[] trial = new ItemStack[main.length];
        for (int i = 0; i < main.length; i++) trial[i] = main[i] == null ? null : main[i].func_77946_l();
        return take(trial, pet.price);
    }

    /**
     * Takes every price entry out of the stacks; entries of one kind add up because each takes
     * from what the earlier ones left. False when something is missing (the stacks are then
     * partly emptied, so the real inventory is only touched after a trial on a copy).
     */
    private static boolean take(ItemStack[] stacks, List<ItemStack> price) {
        for (ItemStack piece : price) {
            int need = piece.field_77994_a;
            for (int i = 0; i < stacks.length && need > 0; i++) {
                if (!Stacks.same(stacks[i], piece)) continue;
                int got = Math.min(need, stacks[i].field_77994_a);
                stacks[i].field_77994_a -= got;
                need -= got;
                if (stacks[i].field_77994_a <= 0) stacks[i] = null;
            }
            if (need > 0) return false;
        }
        return true;
    }

    /** Открыть меню питомцев у игрока. */
    public static void open(EntityPlayer player) {
        send(player, PetWire.OPEN, out -> { });
    }

    // -- админ-меню --

    public static boolean op(EntityPlayer player) {
        return MinecraftServer.func_71276_C().func_71203_ab().func_72353_e(player.func_70005_c_());
    }

    private static boolean allowed(EntityPlayer player) {
        if (op(player)) return true;
        say(player, "Это только для операторов.");
        return false;
    }

    /** Питомцы с именами их моделей, затем имена клонов из клонера CustomNPC. */
    public static void admin(EntityPlayer player) {
        final List<Pet> pets = Pets.all();
        final List<String> clones = CloneController.names();
        send(player, PetWire.ADMIN, out -> {
            out.writeInt(pets.size());
            for (Pet pet : pets) {
                PetWire.write(out, pet, false, false);
                out.writeUTF(pet.model);
            }
            out.writeInt(clones.size());
            for (String clone : clones) out.writeUTF(clone);
        });
    }

    /** ACT_NEW names the new pet in the value; every other act names its pet by id. */
    private static void act(EntityPlayer player, int act, String id, String value) {
        Pet pet = act != PetWire.ACT_NEW ? Pets.byId(id)
                : value.trim().length() == 0 ? null : Pets.add(value.trim());
        if (pet == null) {
            say(player, act == PetWire.ACT_NEW ? "Такой питомец уже есть." : "Такого питомца нет.");
            admin(player);
            return;
        }
        boolean model = false;
        switch (act) {
            case PetWire.ACT_DROP:
                Pets.drop(pet.id);
                model = true;
                break;
            case PetWire.ACT_MODEL:
                pet.model = value;
                model = true;
                break;
            case PetWire.ACT_NAME:
                pet.name = value;
                break;
            case PetWire.ACT_LOCATION:
                pet.location = value;
                break;
            case PetWire.ACT_ICON:
                pet.icon = number(value, pet.icon);
                break;
            case PetWire.ACT_COLOR:
                pet.color = Pets.color(value);
                break;
            case PetWire.ACT_SCALE:
                try {
                    pet.scale = Float.parseFloat(value.trim());
                } catch (NumberFormatException ignored) {
                }
                model = true;
                break;
            case PetWire.ACT_ITEM:
                // An empty value (or an empty slot) clears the item.
                pet.item = slot(player, value);
                break;
            case PetWire.ACT_DESC:
                pet.desc.clear();
                pet.desc.addAll(Arrays.asList(value.split("\\|", -1)));
                break;
            case PetWire.ACT_PRICE_ADD: {
                ItemStack piece = slot(player, value);
                if (piece != null) pet.price.add(piece);
                break;
            }
            case PetWire.ACT_PRICE_DROP: {
                int at = number(value, -1);
                if (at >= 0 && at < pet.price.size()) pet.price.remove(at);
                break;
            }
            default:
                break;
        }
        Pets.save();
        if (model) models(null);
        admin(player);
    }

    /** A copy of the stack in the op's inventory slot named by the value, or null. */
    private static ItemStack slot(EntityPlayer player, String value) {
        int at = number(value, -1);
        if (at < 0 || at >= player.field_71071_by.field_70462_a.length) return null;
        ItemStack stack = player.field_71071_by.func_70301_a(at);
        return stack == null ? null : stack.func_77946_l();
    }

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    // -- модели и надетые питомцы --

    /** MODEL of every pet to one player (null = everyone); the first clears the old ones. */
    public static void models(EntityPlayer to) {
        List<Pet> pets = Pets.all();
        // With no pets left one empty MODEL still clears the clients.
        if (pets.isEmpty()) model(to, "", true, 0.0F, null);
        for (int i = 0; i < pets.size(); i++) {
            Pet pet = pets.get(i);
            model(to, pet.id, i == 0, pet.scale, pet.model);
        }
    }

    /** The compound is always written; a missing clone gives an empty one the client ignores. */
    private static void model(EntityPlayer to, final String id, final boolean clearAll, final float scale, String clone) {
        NBTTagCompound found = CloneController.get(clone);
        final NBTTagCompound nbt = found == null ? new NBTTagCompound() : found;
        send(to, PetWire.MODEL, out -> {
            out.writeUTF(id);
            out.writeBoolean(clearAll);
            out.writeFloat(scale);
            CompressedStreamTools.func_74800_a(nbt, out);
        });
    }

    private static void worn(EntityPlayer to, final String name, final String id) {
        send(to, PetWire.WORN, out -> {
            out.writeUTF(name);
            out.writeUTF(id);
        });
    }

    /** Reads the loaded baubles without creating an empty inventory for a name not loaded yet. */
    private static String wornBy(String name) {
        String id = Pets.wornIn(BaublesHandlerAPI.getBaubleHandler().getPlayerBaubles().get(name));
        return id == null ? "" : id;
    }

    /** Вход игрока: ему модели и питомцы всех, всем — его питомец. Call after his baubles are loaded. */
    public static void onJoin(EntityPlayer player) {
        String name = player.func_70005_c_();
        models(player);
        for (Object other : MinecraftServer.func_71276_C().func_71203_ab().field_72404_b) {
            String each = ((EntityPlayer) other).func_70005_c_();
            if (!each.equals(name)) worn(player, each, wornBy(each));
        }
        // The bauble hook may have told everyone already while the join loaded his baubles.
        onBaublesChanged(name, BaublesHandlerAPI.getBaubleHandler().getPlayerBaubles().get(name));
    }

    public static void onLeave(EntityPlayer player) {
        String name = player.func_70005_c_();
        WORN.remove(name);
        worn(null, name, "");
    }

    /**
     * Called on every bauble change (the storage proxy); everyone hears of an online player's
     * worn pet only when it differs from the last one sent.
     */
    public static void onBaublesChanged(String name, IInventory baubles) {
        MinecraftServer server = MinecraftServer.func_71276_C();
        if (server == null || server.func_71203_ab().func_72361_f(name) == null) return;
        String id = Pets.wornIn(baubles);
        if (id == null) id = "";
        if (id.equals(WORN.put(name, id))) return;
        worn(null, name, id);
    }

    // -- отправка --

    private static void say(EntityPlayer to, final String text) {
        send(to, PetWire.SAY, out -> out.writeUTF(text));
    }

    private interface Body {
        void write(DataOutputStream out) throws IOException;
    }

    /** One gzip-wrapped payload on the pets channel to a player, or to everyone when null. */
    private static void send(EntityPlayer to, byte type, Body body) {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            DataOutputStream out = PetWire.start(buffer, type);
            body.write(out);
            // Closed first so the gzip trailer reaches the buffer.
            out.close();
            Packet250CustomPayload packet = new Packet250CustomPayload(PetWire.CHANNEL, buffer.toByteArray());
            if (to == null) PacketDispatcher.sendPacketToAllPlayers(packet);
            else PacketDispatcher.sendPacketToPlayer(packet, to);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
