// Stand-in for FML (cpw.mods.fml.common.network.PacketDispatcher): sends mod packets over the host's link to the other side.
package cpw.mods.fml.common.network;

import java.util.ArrayList;
import java.util.List;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.relauncher.Side;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.launchwrapper.HostLink;
import net.minecraft.network.packet.Packet;
import net.minecraft.network.packet.Packet250CustomPayload;

public class PacketDispatcher {
    /** Every send: {to, packet}, to = a player name, "*" for all players, or "server". */
    public static final List<Object[]> SENT = new ArrayList<Object[]>();

    public static void sendPacketToServer(Packet packet) {
        send("server", packet);
    }

    public static void sendPacketToPlayer(Packet packet, Player player) {
        send(((EntityPlayer) player).func_70005_c_(), packet);
    }

    public static void sendPacketToAllPlayers(Packet packet) {
        send("*", packet);
    }

    private static void send(String to, Packet packet) {
        SENT.add(new Object[]{to, packet});
        // Unlike FML, which sends any packet, only custom payloads go on over the host link; other
        // packets are just recorded in SENT.
        if (!(packet instanceof Packet250CustomPayload)) return;
        Packet250CustomPayload payload = (Packet250CustomPayload) packet;
        byte[] data = payload.field_73629_c == null ? new byte[0] : payload.field_73629_c.clone();
        boolean server = FMLCommonHandler.instance().getEffectiveSide() == Side.SERVER;
        if (!server && "server".equals(to)) HostLink.send("payload", payload.field_73630_a, data);
        else if (server && !"server".equals(to)) HostLink.send(to, "payload", payload.field_73630_a, data);
    }
}
