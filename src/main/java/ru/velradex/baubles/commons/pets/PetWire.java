/*
 * Builds and reads packets for the "BaublePet" channel. Each payload is a GZIP-compressed Data
 * stream whose first byte is one of the type codes below. write and read encode a pet field by
 * field in one fixed order. The model field is not sent, so a pet read from the wire keeps the
 * empty default model. The worn and canBuy flags travel after the pet.
 */
package ru.velradex.baubles.commons.pets;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import net.minecraft.item.ItemStack;

public final class PetWire {
	
	private PetWire() {
	}
	
	public static final String CHANNEL = "BaublePet";
	
	public static final byte MODEL = 0;
	public static final byte LIST = 1;
	public static final byte WORN = 2;
	public static final byte SAY = 3;
	public static final byte ADMIN = 4;
	public static final byte OPEN = 5;
	
	public static final byte WANT = 10;
	public static final byte BUY = 11;
	public static final byte ADMIN_OPEN = 12;
	public static final byte ADMIN_ACT = 13;
	
	public static final int ACT_NEW = 0;
	public static final int ACT_DROP = 1;
	public static final int ACT_MODEL = 2;
	public static final int ACT_NAME = 3;
	public static final int ACT_LOCATION = 4;
	public static final int ACT_ICON = 5;
	public static final int ACT_COLOR = 6;
	public static final int ACT_SCALE = 7;
	public static final int ACT_ITEM = 8;
	public static final int ACT_DESC = 9;
	public static final int ACT_PRICE_ADD = 10;
	public static final int ACT_PRICE_DROP = 11;
	
	/**
	 * The stream returned here must be closed or finished before out.toByteArray() is used,
	 * because the GZIP trailer is only written then; without it, open on the receiving side fails.
	 */
	public static DataOutputStream start(ByteArrayOutputStream out, byte type) throws IOException {
		DataOutputStream data = new DataOutputStream(new GZIPOutputStream(out));
		data.writeByte(type);
		return data;
	}
	
	public static DataInputStream open(byte[] raw) throws IOException {
		return new DataInputStream(new GZIPInputStream(new ByteArrayInputStream(raw)));
	}
	
	/**
	 * The order here must match read exactly. Description and price lists are each sent as an int
	 * count followed by the entries.
	 */
	public static void write(DataOutputStream data, Pet pet, boolean worn, boolean canBuy) throws IOException {
		data.writeUTF(pet.id);
		data.writeUTF(pet.name);
		data.writeUTF(pet.location);
		data.writeInt(pet.icon);
		data.writeInt(pet.color);
		data.writeFloat(pet.scale);
		Stacks.send(data, pet.item);
		data.writeInt(pet.desc.size());
		for (int i = 0; i < pet.desc.size(); i++) data.writeUTF(pet.desc.get(i));
		data.writeInt(pet.price.size());
		for (int i = 0; i < pet.price.size(); i++) Stacks.send(data, pet.price.get(i));
		data.writeBoolean(worn);
		data.writeBoolean(canBuy);
	}
	
	/**
	 * flags needs room for two entries: flags[0] receives worn and flags[1] receives canBuy.
	 */
	public static Pet read(DataInputStream data, boolean[] flags) throws IOException {
		Pet pet = new Pet();
		pet.id = data.readUTF();
		pet.name = data.readUTF();
		pet.location = data.readUTF();
		pet.icon = data.readInt();
		pet.color = data.readInt();
		pet.scale = data.readFloat();
		pet.item = Stacks.take(data);
		
		int descCount = data.readInt();
		for (int i = 0; i < descCount; i++) pet.desc.add(data.readUTF());
		int priceCount = data.readInt();
		for (int i = 0; i < priceCount; i++) {
			ItemStack piece = Stacks.take(data);
			// Entries sent with id 0 come back as null and are skipped, so the list can be shorter
			// than priceCount.
			if (piece != null) pet.price.add(piece);
		}
		
		flags[0] = data.readBoolean();
		flags[1] = data.readBoolean();
		return pet;
	}
	
	/**
	 * Gives one "count x name" line per price entry, like Pet.priceWords, but returns an empty
	 * list rather than a placeholder when there are no prices.
	 */
	public static List<String> priceLines(Pet pet) {
		List<String> lines = new ArrayList<String>();
		for (int i = 0; i < pet.price.size(); i++) {
			ItemStack piece = pet.price.get(i);
			lines.add(piece.field_77994_a + " x " + Pet.name(piece));
		}
		return lines;
	}
	
	/**
	 * Ignores a null argument and any failure during close.
	 */
	public static void close(Closeable what) {
		if (what == null) return;
		try {
			what.close();
		} catch (Exception ignored) {
		}
	}
}
