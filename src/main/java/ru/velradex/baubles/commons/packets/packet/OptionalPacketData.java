/*
 * Encodes a value that may be absent as a boolean presence flag followed, only when true, by the
 * value's own bytes. Instances wrap one IStreamData and write or read it behind that flag. The
 * static helpers apply the same flag-then-payload layout to strings and to a freshly constructed
 * instance of a given class.
 */
package ru.velradex.baubles.commons.packets.packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.jetbrains.annotations.Nullable;

public class OptionalPacketData implements IStreamData {

    boolean isNotNull;
    IStreamData data;

    /**
     * isNotNull records whether an object was given, so write emits only a false flag for null.
     */
    public OptionalPacketData(final IStreamData object) {
        this.isNotNull = false;
        if (object == null) {
            this.isNotNull = false;
            this.data = null;
        } else {
            this.isNotNull = true;
            this.data = object;
        }
    }

    public static void writeOptionalString(final DataOutputStream os,
                                           final @Nullable String data) throws IOException {
        // Example: null writes the single byte 0, while "ab" writes 1, then writeUTF's two-byte
        // length 2, then the two characters.
        os.writeBoolean(data != null);
        if (data != null) os.writeUTF(data);
    }

    public static @Nullable String readOptionalString(final DataInputStream is) throws IOException {
        // The flag has to be consumed first because it alone says whether a UTF string follows.
        final boolean present = is.readBoolean();
        if (present) {
            return is.readUTF();
        } else {
            return null;
        }
    }

    /**
     * clazz needs a public no-arg constructor and must implement IStreamData; any failure is
     * thrown as an IOException, so the caller's read fails rather than going on out of step.
     */
    public static IStreamData get(final DataInputStream is,
                                  final Class<?> clazz) throws IOException {
        try {
            final boolean present = is.readBoolean();
            if (!present) return null;

            IStreamData data = (IStreamData) clazz.getConstructor().newInstance();
            data.read(is);
            return data;
        } catch (final Exception exception) {
            throw exception instanceof IOException ? (IOException) exception : new IOException(exception);
        }
    }

    /**
     * Fills the wrapped instance in place from the stream and returns it; when the flag is false,
     * data is left as it was and still returned.
     */
    public IStreamData readData(final DataInputStream is) throws IOException {
        this.isNotNull = is.readBoolean();
        if (this.isNotNull) {
            data.read(is);
        }
        return this.data;
    }

    @Override
    public void read(final DataInputStream is) throws IOException {
        this.isNotNull = is.readBoolean();
        if (this.isNotNull) {
            data.read(is);
        }
    }

    @Override
    public void write(final DataOutputStream os) throws IOException {
        os.writeBoolean(this.isNotNull);
        if (this.isNotNull) {
            data.write(os);
        }
    }

}
