// Stand-in for FML (Forge 1.6.4): registers player trackers; the host reads them with playerTrackers().
package cpw.mods.fml.common.registry;

import java.util.ArrayList;
import java.util.List;

import cpw.mods.fml.common.IPlayerTracker;

public class GameRegistry {
    private static final List<IPlayerTracker> trackers = new ArrayList<IPlayerTracker>();

    public static void registerPlayerTracker(IPlayerTracker tracker) {
        trackers.add(tracker);
    }

    public static List<IPlayerTracker> playerTrackers() {
        return trackers;
    }
}
