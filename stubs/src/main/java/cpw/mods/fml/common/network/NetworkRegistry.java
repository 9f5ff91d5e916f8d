// Stand-in for FML (Forge 1.6.4): holds the GUI handlers by mod and the connection handlers.
package cpw.mods.fml.common.network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkRegistry {
    private static final NetworkRegistry INSTANCE = new NetworkRegistry();

    private final Map<Object, IGuiHandler> guiHandlers = new HashMap<Object, IGuiHandler>();
    private final List<IConnectionHandler> connectionHandlers = new ArrayList<IConnectionHandler>();

    public static NetworkRegistry instance() {
        return INSTANCE;
    }

    public void registerGuiHandler(Object mod, IGuiHandler handler) {
        // Keyed by the given mod object, while FML looks up the mod's container and keys by that.
        guiHandlers.put(mod, handler);
    }

    public IGuiHandler getGuiHandler(Object mod) {
        return guiHandlers.get(mod);
    }

    public void registerConnectionHandler(IConnectionHandler handler) {
        connectionHandlers.add(handler);
    }

    public List<IConnectionHandler> getConnectionHandlers() {
        return connectionHandlers;
    }
}
