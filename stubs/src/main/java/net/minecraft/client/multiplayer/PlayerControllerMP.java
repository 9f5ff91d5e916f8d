// Stand-in for Minecraft 1.6.4 (net.minecraft.client.multiplayer.PlayerControllerMP): window clicks run on the client and go to the server.
package net.minecraft.client.multiplayer;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.launchwrapper.HostLink;

public class PlayerControllerMP {
    /** The game mode the server set (true = creative). */
    public boolean hostCreative;

    /** windowClick: the client's prediction, then the click (with the predicted result) to the server. */
    public ItemStack func_78753_a(int windowId, int slot, int button, int mode, EntityPlayer player) {
        ItemStack result = player.field_71070_bA.func_75144_a(slot, button, mode, player);
        HostLink.send("click", windowId, slot, button, mode, HostLink.bytes(result));
        return result;
    }

    /** isInCreativeMode. */
    public boolean func_78758_h() {
        return hostCreative;
    }
}
