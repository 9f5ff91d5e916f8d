package ru.velradex.baubles.commons.packets.packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Opens with GUI id 0 and adds a player name after the base id.
 */
public final class PacketOpenBaublesInventory extends PacketOpenGUI {

    @Nullable
    private String player;

    @Nullable
    public String getPlayer() {
        return player;
    }

    public PacketOpenBaublesInventory() {
        super(0);
    }

    public PacketOpenBaublesInventory(@NotNull String player) {
        super(0);
        this.player = player;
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
    }

    @Override
    public void write(@NotNull DataOutputStream os) throws IOException {
        super.write(os);
        // A null player is sent as an empty string, so after read the field is never null.
        if (this.player == null)
            os.writeUTF("");
        else
            os.writeUTF(this.player);
    }
}
