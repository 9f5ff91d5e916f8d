// Stand-in for Minecraft 1.6.4 (net.minecraft.client.multiplayer.PlayerControllerMP): window clicks run on the client and go to the server.
package net.minecraft.client.multiplayer;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.launchwrapper.HostLink;

public class PlayerControllerMP {
    /** The game mode the server set (true = creative). */
    public boolean hostCreative;

    /** windowClick: runs on the client's open container, then the click goes to the server. */
    public ItemStack func_78753_a(int windowId, int slot, int button, int mode, EntityPlayer player) {
        ItemStack result = player.field_71070_bA.func_75144_a(slot, button, mode, player);
        HostLink.send("click", windowId, slot, button, mode);
        return result;
    }
}
