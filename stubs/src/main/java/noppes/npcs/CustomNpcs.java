// Stand-in for CustomNPCs (noppes.npcs): the inventory-GUI switch and the NPC entity registration the host calls at client start.
package noppes.npcs;

import net.minecraft.entity.EntityList;
import noppes.npcs.entity.EntityCustomNpc;

public class CustomNpcs {

    public static boolean InventoryGuiEnabled = true;

    public static void registerEntities() {
        EntityList.func_75618_a(EntityCustomNpc.class, "CustomNpc", 157);
    }
}
