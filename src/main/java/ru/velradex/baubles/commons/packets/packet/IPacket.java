/*
 * A stream-serializable message that also names the PacketID identifying its kind.
 */
package ru.velradex.baubles.commons.packets.packet;

public interface IPacket extends IStreamData {

    PacketID getPacketID();

}
