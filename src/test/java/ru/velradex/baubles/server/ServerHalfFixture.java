package ru.velradex.baubles.server;

import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.network.PacketDispatcher;
import cpw.mods.fml.relauncher.Side;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.packet.Packet250CustomPayload;
import net.minecraft.server.MinecraftServer;

import ru.velradex.baubles.Baubles;
import ru.velradex.baubles.api.BaubleType;
import ru.velradex.baubles.commons.packets.listeners.PacketListenerCommon;
import ru.velradex.baubles.commons.packets.packet.IPacket;
import ru.velradex.baubles.commons.registry.Reference;
import ru.velradex.baubles.commons.util.CoinBigCount;

/** Files, the loaded mod, packets and players for the server tests (not a test itself). */
final class ServerHalfFixture {
    static final File BAUBLES = new File("baubles");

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

    /** A stand-in server with the mod loaded on it, reading the slot configs written before. */
    static MinecraftServer startServer() {
        MinecraftServer server = new MinecraftServer(new File("."));
        Loader.load(Baubles.class, Side.SERVER);
        return server;
    }

    /** "slot:amount" of each filled slot (a BigCount stack gives its real amount). */
    static String slots(ItemStack[] stacks) {
        List<String> filled = new ArrayList<>();
        for (int i = 0; i < stacks.length; i++)
            if (stacks[i] != null) filled.add(i + ":" + CoinBigCount.get(stacks[i]));
        return filled.toString();
    }

    /** The sizes of the player's main inventory stacks of that item, in slot order (a BigCount stack says so). */
    static String count(EntityPlayer player, int id) {
        StringBuilder sizes = new StringBuilder();
        for (ItemStack stack : player.field_71071_by.field_70462_a)
            if (stack != null && stack.field_77993_c == id)
                sizes.append(sizes.length() > 0 ? " " : "").append(stack.field_77994_a)
                        .append(stack.func_77942_o() && stack.func_77978_p().func_74764_b(CoinBigCount.TAG) ? " pinned" : "");
        return sizes.toString();
    }

    static String lastChat(EntityPlayerMP player) {
        return player.chat.get(player.chat.size() - 1);
    }

    private ServerHalfFixture() {
    }
}
