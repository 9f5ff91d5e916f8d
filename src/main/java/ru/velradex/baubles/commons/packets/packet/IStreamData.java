/*
 * Contract for types that write their state to a data stream and read it back in the same order.
 */
package ru.velradex.baubles.commons.packets.packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public interface IStreamData {

    void read(final DataInputStream is) throws IOException;

    void write(final DataOutputStream os) throws IOException;

}
