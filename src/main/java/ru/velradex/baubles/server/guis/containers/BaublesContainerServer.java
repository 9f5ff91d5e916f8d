package ru.velradex.baubles.server.guis.containers;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;

public class BaublesContainerServer extends Container {
    public BaublesContainerServer(EntityPlayer entityPlayer, String player) {
    }

    @Override
    public boolean func_75145_c(EntityPlayer entityPlayer) {
        return true;
    }
}
