/*
 * Decodes pet messages from the server and encodes pet requests to it. handle opens the payload
 * through PetWire, reads a leading type byte and then reads the remaining fields in the order that
 * type was written, passing the results to PetsClient, the pet screens or chat. Outgoing messages
 * are built in a byte buffer that starts with PetWire.start's header for the message type and are
 * sent on the "BaublePet" channel. Errors while reading or writing are printed and that message is
 * dropped.
 */
package ru.velradex.baubles.client.pets;

import cpw.mods.fml.common.network.PacketDispatcher;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.network.packet.Packet250CustomPayload;
import net.minecraft.util.ChatMessageComponent;

import ru.velradex.baubles.client.guis.pets.PetsAdminGui;
import ru.velradex.baubles.client.guis.pets.PetsGui;
import ru.velradex.baubles.commons.pets.Pet;
import ru.velradex.baubles.commons.pets.PetWire;
import ru.velradex.baubles.commons.pets.Pets;
import ru.velradex.baubles.commons.pets.PetsNet;

/**
 * Клиентская сторона сети питомцев: разбор пакетов сервера и отправка запросов.
 */
public final class PetsClientNet implements PetsNet.Handler {

    @Override
    public void handle(EntityPlayer player, Packet250CustomPayload packet) {
        DataInputStream in = null;
        try {
            in = PetWire.open(packet.field_73629_c);
            // The first byte selects the message; every later read must follow the exact field
            // order the sender used for that type, or the rest of the payload is misread.
            byte type = in.readByte();
            switch (type) {
                case PetWire.MODEL: { // модель питомца
                    String id = in.readUTF();
                    boolean clearAll = in.readBoolean();
                    float scale = in.readFloat();
                    // The model NBT is the last field and is read from the same stream after the
                    // id, the clearAll flag and the scale.
                    PetsClient.clone(id, clearAll, scale, CompressedStreamTools.func_74794_a(in));
                    break;
                }
                case PetWire.LIST: // список питомцев
                    list(in);
                    break;
                case PetWire.WORN: // надетый питомец игрока
                    // Player name is read first, then pet id; an empty id makes PetsClient forget
                    // that player's worn pet.
                    PetsClient.worn(in.readUTF(), in.readUTF());
                    break;
                case PetWire.SAY: // сообщение в чат
                    say(in.readUTF());
                    break;
                case PetWire.ADMIN: // данные админ-меню
                    admin(in);
                    break;
                case PetWire.OPEN: {
                    // Открыть меню питомцев, если оно ещё не открыто.
                    if (PetsGui.open() == null) {
                        Minecraft.func_71410_x().func_71373_a(new PetsGui());
                    }
                    break;
                }
                // Unknown types are ignored and their remaining bytes are never read.
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including after an exception; in is still null here if opening
            // the payload failed.
            PetWire.close(in);
        }
    }

    /** Список питомцев с флагами владения и доступности; передаётся в меню, если оно открыто. */
    private static void list(DataInputStream in) throws Exception {
        // A count comes first, then that many pet records; flags is reused for each record, so its
        // two values are copied out right after each read, e.g. a record owned but not affordable
        // adds true to owned and false to afford.
        int n = in.readInt();
        List<Pet> pets = new ArrayList<Pet>();
        List<Boolean> owned = new ArrayList<Boolean>();
        List<Boolean> afford = new ArrayList<Boolean>();
        boolean[] flags = new boolean[2];
        for (int i = 0; i < n; i++) {
            pets.add(PetWire.read(in, flags));
            owned.add(Boolean.valueOf(flags[0]));
            afford.add(Boolean.valueOf(flags[1]));
        }
        // Pets.learn receives the list even when no menu is open; only passing it to the menu
        // depends on PetsGui.open().
        Pets.learn(pets);
        PetsGui gui = PetsGui.open();
        if (gui != null) {
            gui.take(pets, owned, afford);
        }
    }

    /**
     * Layout is a count n of pet records, each followed by a model string, then a second count m
     * of clone ids.
     */
    private static void admin(DataInputStream in) throws Exception {
        int n = in.readInt();
        List<Pet> pets = new ArrayList<Pet>();
        List<String> models = new ArrayList<String>();
        boolean[] flags = new boolean[2];
        for (int i = 0; i < n; i++) {
            pets.add(PetWire.read(in, flags));
            models.add(in.readUTF());
        }
        List<String> clones = new ArrayList<String>();
        int m = in.readInt();
        for (int i = 0; i < m; i++) {
            clones.add(in.readUTF());
        }
        // Unlike list, this creates and shows the admin screen when none is open before handing
        // over the data.
        PetsAdminGui gui = PetsAdminGui.open();
        if (gui == null) {
            gui = new PetsAdminGui();
            Minecraft.func_71410_x().func_71373_a(gui);
        }
        gui.take(pets, models, clones);
    }

    private static void say(String text) {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc != null && mc.field_71439_g != null) {
            // The text is shown with a fixed prefix, and only when a local player exists.
            mc.field_71439_g.func_70006_a(ChatMessageComponent.func_111066_d("§6[Питомцы] §f" + text));
        }
    }

    // -- отправка на сервер --

    public static void want() {
        // want and adminOpen send only the header; buy adds the pet id after it.
        letter(PetWire.WANT, null);
    }

    public static void buy(String petId) {
        letter(PetWire.BUY, petId);
    }

    public static void adminOpen() {
        letter(PetWire.ADMIN_OPEN, null);
    }

    /** Админ-действие над питомцем: код действия, id питомца и значение. */
    public static void act(int act, String petId, String value) {
        DataOutputStream out = null;
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            out = PetWire.start(buffer, PetWire.ADMIN_ACT);
            out.writeInt(act);
            // Null id or value is sent as an empty string, since writeUTF throws on null.
            out.writeUTF(petId == null ? "" : petId);
            out.writeUTF(value == null ? "" : value);
            // Closing flushes every written byte into the buffer before toByteArray, and clearing
            // out keeps the finally block from closing it again.
            out.close();
            out = null;
            PacketDispatcher.sendPacketToServer(new Packet250CustomPayload("BaublePet", buffer.toByteArray()));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            PetWire.close(out);
        }
    }

    private static void letter(byte type, String petId) {
        DataOutputStream out = null;
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            out = PetWire.start(buffer, type);
            // With a null petId nothing follows the header, so the message is the header alone.
            if (petId != null) {
                out.writeUTF(petId);
            }
            out.close();
            out = null;
            PacketDispatcher.sendPacketToServer(new Packet250CustomPayload("BaublePet", buffer.toByteArray()));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            PetWire.close(out);
        }
    }
}
