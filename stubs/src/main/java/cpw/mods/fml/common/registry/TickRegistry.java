// Stand-in for FML (Forge 1.6.4): tick handlers per side; the host runs them with tick().
package cpw.mods.fml.common.registry;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import cpw.mods.fml.common.ITickHandler;
import cpw.mods.fml.common.TickType;
import cpw.mods.fml.relauncher.Side;

public class TickRegistry {
    private static final Map<Side, List<ITickHandler>> handlers = new EnumMap<Side, List<ITickHandler>>(Side.class);

    public static void registerTickHandler(ITickHandler handler, Side side) {
        if (!handlers.containsKey(side)) handlers.put(side, new ArrayList<ITickHandler>());
        handlers.get(side).add(handler);
    }

    /**
     * Unlike real FML, which fires handlers from its own tick loop, this runs them only when the
     * host calls it.
     */
    public static void tick(Side side, TickType type, boolean start, Object... data) {
        if (!handlers.containsKey(side)) return;
        for (ITickHandler handler : new ArrayList<ITickHandler>(handlers.get(side))) {
            EnumSet<TickType> wanted = handler.ticks();
            if (wanted == null || !wanted.contains(type)) continue;
            if (start) handler.tickStart(EnumSet.of(type), data);
            else handler.tickEnd(EnumSet.of(type), data);
        }
    }
}
