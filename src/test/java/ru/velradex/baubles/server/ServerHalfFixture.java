package ru.velradex.baubles.server;

import cpw.mods.fml.common.network.PacketDispatcher;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.packet.Packet250CustomPayload;

import ru.velradex.baubles.api.BaubleType;
import ru.velradex.baubles.api.IBauble;
import ru.velradex.baubles.commons.packets.listeners.PacketListenerCommon;
import ru.velradex.baubles.commons.packets.packet.IPacket;
import ru.velradex.baubles.commons.registry.Reference;

/** Files, a test bauble and packets for the ServerHalf tests (not a test itself). */
final class ServerHalfFixture {
    static final File BAUBLES = new File("baubles");

    /** A test-only bauble of the RING_UP type that records its callbacks. */
    static final class Ring extends Item implements IBauble {
        final List<String> calls = new ArrayList<>();
        Ring(int id) { super(id); }
        public BaubleType getBaubleType() { return BaubleType.RING_UP; }
        public void onBaubleTick(EntityPlayer p) { calls.add("tick " + p.func_70005_c_()); }
        public boolean canEquip(EntityPlayer p) { return true; }
        public boolean canUnequip(EntityPlayer p) { return true; }
        public void onUnequipped(EntityPlayer p) { calls.add("unequip " + p.func_70005_c_()); }
        public void onEquipped(EntityPlayer p) { calls.add("equip " + p.func_70005_c_()); }
    }

    static void deleteBaubles() throws IOException {
        if (!BAUBLES.exists()) return;
        try (Stream<java.nio.file.Path> walk = Files.walk(BAUBLES.toPath())) {
            walk.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
        }
    }

    static File slotFile(BaubleType type) {
        return Reference.getConfigFile("slots", type.name().toLowerCase() + ".json");
    }

    /** The platform charset, as FileReaderStream reads and SlotConfigServer writes. */
    static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), Charset.defaultCharset());
    }

    static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(Charset.defaultCharset()));
    }

    /** One accept-list entry in the JSON shape Gson gives ItemStackGSON; NBT is not compared. */
    static String entry(int id, int damageOfDeath, boolean canDropped, String backpackType) {
        return "{\"itemStackNBT\":{\"id\":" + id + ",\"count\":1,\"damage\":0,\"maxstack\":1"
                + (backpackType == null ? "" : ",\"backpackType\":\"" + backpackType + "\"")
                + "},\"damageOfDeath\":" + damageOfDeath + ",\"canDropped\":" + canDropped + ",\"validateLore\":false}";
    }

    static void config(BaubleType type, String... entries) throws IOException {
        write(slotFile(type), "{\"acceptItemStacks\":[" + String.join(",", entries) + "]}");
    }

    static NBTTagCompound dataFile(String name) throws IOException {
        return CompressedStreamTools.func_74792_a(Files.readAllBytes(Reference.getDataFile(name).toPath()));
    }

    /** The packets the stand-in captured for {@code to}, read back with the mod's own reader. */
    static List<IPacket> sentTo(String to) {
        final List<IPacket> packets = new ArrayList<>();
        for (Object[] sent : PacketDispatcher.SENT)
            if (to.equals(sent[0]) && "baubles_channel".equals(((Packet250CustomPayload) sent[1]).field_73630_a))
                packets.add(new PacketListenerCommon().readPacket((Packet250CustomPayload) sent[1]));
        return packets;
    }

    private ServerHalfFixture() {
    }
}
