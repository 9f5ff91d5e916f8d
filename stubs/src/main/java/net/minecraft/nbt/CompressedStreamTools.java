// Stand-in for Minecraft 1.6.4 (net.minecraft.nbt): reads/writes a named root compound, plain or gzip-compressed.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Reads and writes a root compound as id byte 10, a UTF name and the payload; the byte-array pair
 * wraps this same format in gzip.
 */
public class CompressedStreamTools {
    public static NBTTagCompound func_74794_a(DataInput in) throws IOException {
        byte id = in.readByte();
        if (id != 10) throw new IOException("Root tag must be a named compound tag");
        NBTTagCompound tag = new NBTTagCompound();
        tag.name = in.readUTF();
        tag.read(in);
        return tag;
    }

    public static void func_74800_a(NBTTagCompound tag, DataOutput out) throws IOException {
        out.writeByte(10);
        out.writeUTF(tag.name);
        tag.write(out);
    }

    public static byte[] func_74798_a(NBTTagCompound tag) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(new GZIPOutputStream(bytes));
        try {
            func_74800_a(tag, out);
        } finally {
            out.close();
        }
        return bytes.toByteArray();
    }

    public static NBTTagCompound func_74792_a(byte[] data) throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(new ByteArrayInputStream(data))));
        try {
            return func_74794_a(in);
        } finally {
            in.close();
        }
    }
}
