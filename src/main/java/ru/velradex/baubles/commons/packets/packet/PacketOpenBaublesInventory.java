package ru.velradex.baubles.commons.packets.packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import net.minecraft.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Opens with GUI id 0 and adds a player name, then the player's main inventory, after the base id.
 */
public final class PacketOpenBaublesInventory extends PacketOpenGUI {

    @Nullable
    private String player;

    /** The owner's main inventory for the admin view, in PacketBackpackSync's wire form; empty if not sent. */
    @NotNull
    private PacketBackpackSync inventory = new PacketBackpackSync();

    @Nullable
    public String getPlayer() {
        return player;
    }

    @NotNull
    public ItemStack[] getInventory() {
        return inventory.getSlots();
    }

    public PacketOpenBaublesInventory() {
        super(0);
    }

    public PacketOpenBaublesInventory(@NotNull String player) {
        super(0);
        this.player = player;
    }

    public PacketOpenBaublesInventory(@NotNull String player, @NotNull ItemStack[] inventory) {
        this(player);
        this.inventory = new PacketBackpackSync(player, inventory);
    }

    @Override
    @NotNull
    public PacketID getPacketID() {
        return PacketID.BaublesGUI;
    }

    /**
     * super.read must come first, because the base id precedes the name on the wire.
     */
    @Override
    public void read(@NotNull DataInputStream is) throws IOException {
        super.read(is);
        this.player = is.readUTF();
        this.inventory.read(is);
    }

    @Override
    public void write(@NotNull DataOutputStream os) throws IOException {
        super.write(os);
        // A null player is sent as an empty string, so after read the field is never null.
        if (this.player == null)
            os.writeUTF("");
        else
            os.writeUTF(this.player);
        this.inventory.write(os);
    }
}
