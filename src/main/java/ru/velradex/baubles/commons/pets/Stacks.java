/*
 * Encodes item stacks in two ways. The text form "id:meta*count#tag" is used by pets.cfg, with the
 * tag given as Base64 of CompressedStreamTools bytes. The binary form is used by packets, with int
 * fields and an inline tag. bytes and of wrap the binary form in byte arrays. same compares id,
 * meta and tag, ignoring the count.
 */
package ru.velradex.baubles.commons.pets;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Base64;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;

public final class Stacks {
	
	private Stacks() {
	}
	
	public static String write(ItemStack stack) {
		// A null stack gives "", and read turns that back into null.
		if (stack == null) return "";
		StringBuilder out = new StringBuilder();
		out.append(stack.field_77993_c).append(':').append(stack.func_77960_j())
				.append('*').append(stack.field_77994_a);
		NBTTagCompound data = stack.func_77978_p();
		if (data != null) {
			try {
				out.append('#').append(Base64.getEncoder().encodeToString(CompressedStreamTools.func_74798_a(data)));
			} catch (IOException ignored) {
			}
		}
		return out.toString();
	}
	
	public static ItemStack read(String source) {
		if (source == null) return null;
		String text = source.trim();
		if (text.length() == 0) return null;
		String nbt = null;
		// The parts are cut in this order: first '#', then '*', then ':'. So "5:2*3" gives id 5,
		// meta 2 and count 3, and "7" gives id 7, meta 0 and count 1.
		int sharp = text.indexOf('#');
		if (sharp >= 0) {
			nbt = text.substring(sharp + 1);
			text = text.substring(0, sharp);
		}
		int count = 1;
		int star = text.indexOf('*');
		if (star >= 0) {
			// A count that does not parse becomes 1.
			count = number(text.substring(star + 1), 1);
			text = text.substring(0, star);
		}
		int id;
		int meta = 0;
		int colon = text.indexOf(':');
		String part = colon < 0 ? text : text.substring(0, colon);
		id = number(part, 0);
		if (colon >= 0) meta = number(text.substring(colon + 1), 0);
		// An id or count that is not positive gives null, for example "abc" (id 0) or "5*0".
		if (id <= 0 || count <= 0) return null;
		ItemStack stack = new ItemStack(id, count, meta);
		if (nbt != null && nbt.length() > 0) {
			try {
				stack.func_77982_d(CompressedStreamTools.func_74792_a(Base64.getDecoder().decode(nbt)));
			} catch (Exception ignored) {
			}
		}
		return stack;
	}
	
	public static void send(DataOutputStream data, ItemStack stack) throws IOException {
		if (stack == null) {
			// Id 0 marks a null stack, and take stops after reading it.
			data.writeInt(0);
			return;
		}
		data.writeInt(stack.field_77993_c);
		data.writeInt(stack.func_77960_j());
		data.writeInt(stack.field_77994_a);
		NBTTagCompound nbt = stack.func_77978_p();
		data.writeBoolean(nbt != null);
		// The tag follows a presence flag and is written directly into the stream; take reads it
		// back the same way, so the two must stay in step.
		if (nbt != null) CompressedStreamTools.func_74800_a(nbt, data);
	}
	
	public static ItemStack take(DataInputStream data) throws IOException {
		int id = data.readInt();
		if (id == 0) return null;
		int meta = data.readInt();
		int count = data.readInt();
		ItemStack stack = new ItemStack(id, count, meta);
		if (data.readBoolean()) stack.func_77982_d(CompressedStreamTools.func_74794_a(data));
		return stack;
	}
	
	public static boolean same(ItemStack a, ItemStack b) {
		if (a == null || b == null) return false;
		if (a.field_77993_c != b.field_77993_c) return false;
		if (a.func_77960_j() != b.func_77960_j()) return false;
		NBTTagCompound na = a.func_77978_p();
		NBTTagCompound nb = b.func_77978_p();
		// When b has no tag, any a with the same id and meta matches. Otherwise a must have an
		// equal tag. As a result, same(a, b) and same(b, a) can differ.
		if (nb == null) return true;
		return na != null && na.equals(nb);
	}
	
	private static int number(String text, int fallback) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
	
	public static byte[] bytes(ItemStack stack) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			send(new DataOutputStream(out), stack);
		} catch (IOException ignored) {
		}
		return out.toByteArray();
	}
	
	public static ItemStack of(byte[] raw) {
		try {
			return take(new DataInputStream(new ByteArrayInputStream(raw)));
		} catch (IOException e) {
			// An empty or truncated array ends the read early and gives null.
			return null;
		}
	}
}
