// Stand-in for FML (Forge 1.6.4): hears connections open and close and players log in.
package cpw.mods.fml.common.network;

import net.minecraft.network.INetworkManager;
import net.minecraft.network.NetLoginHandler;
import net.minecraft.network.packet.NetHandler;
import net.minecraft.network.packet.Packet1Login;
import net.minecraft.server.MinecraftServer;

public interface IConnectionHandler {
    void playerLoggedIn(Player player, NetHandler netHandler, INetworkManager manager);

    String connectionReceived(NetLoginHandler netHandler, INetworkManager manager);

    void connectionOpened(NetHandler netClientHandler, String server, int port, INetworkManager manager);

    void connectionOpened(NetHandler netClientHandler, MinecraftServer server, INetworkManager manager);

    void connectionClosed(INetworkManager manager);

    void clientLoggedIn(NetHandler clientHandler, INetworkManager manager, Packet1Login login);
}
