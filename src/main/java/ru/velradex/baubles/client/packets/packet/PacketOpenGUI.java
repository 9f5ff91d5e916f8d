/*
 * Base packet holding a single int GUI id and tagged GUI. Subclasses fix the id in their
 * constructors and add their own fields after it.
 */
package ru.velradex.baubles.client.packets.packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

import ru.velradex.baubles.commons.packets.packet.IPacket;
import ru.velradex.baubles.commons.packets.packet.PacketID;

@AllArgsConstructor
@NoArgsConstructor
@Getter
public class PacketOpenGUI implements IPacket {
    private int id;

    @Override
    public PacketID getPacketID() {
        return PacketID.GUI;
    }

    @Override
    public void read(DataInputStream is) throws IOException {
        // Reads the same four-byte int that write emits, so subclass fields can be read straight
        // after it.
        this.id = is.readInt();
    }

    @Override
    public void write(DataOutputStream os) throws IOException {
        os.writeInt(this.id);
    }
}
