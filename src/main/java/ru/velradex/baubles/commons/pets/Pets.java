/*
 * Keeps the registry of pet definitions, keyed by lowercased id. It is filled lazily from pets.cfg
 * on first use, or directly by learn from a received list. The read flag stops a second load until
 * reload clears it. save rewrites the whole file from the map. make and idOf link item stacks to
 * pets through a string under the TAG key in the stack's compound. The public methods that touch
 * the map are synchronized; load and field run only inside them.
 */
package ru.velradex.baubles.commons.pets;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

import ru.velradex.baubles.commons.registry.Reference;

public final class Pets {
	
	private Pets() {
	}
	
	private static final File FILE = Reference.BAUBLES_CONFIGS.resolve("pets.cfg").toFile();
	
	public static final String TAG = "BaublesPet";
	
	/**
	 * LinkedHashMap keeps file order, so save writes pets back in the order they were read or
	 * added.
	 */
	private static final Map<String, Pet> ALL = new LinkedHashMap<String, Pet>();
	/**
	 * True once the map has been loaded or learned; load does nothing while it is set.
	 */
	private static boolean read;
	
	public static synchronized List<Pet> all() {
		load();
		// Returns a copy, so callers can iterate without holding the lock.
		return new ArrayList<Pet>(ALL.values());
	}
	
	public static synchronized Pet byId(String id) {
		load();
		// Lookup is case-insensitive through lowercasing; a null id gives null.
		return id == null ? null : ALL.get(id.toLowerCase());
	}
	
	public static synchronized void reload() {
		// Clearing the flag makes load empty the map and reread the file, so pets added since the
		// last save are lost.
		read = false;
		load();
	}
	
	public static synchronized void learn(List<Pet> got) {
		// Setting the flag first stops a later load from replacing the learned pets with the
		// file's contents.
		read = true;
		ALL.clear();
		for (int i = 0; i < got.size(); i++) ALL.put(got.get(i).id.toLowerCase(), got.get(i));
	}
	
	public static ItemStack make(Pet pet) {
		// Builds the stack from the pet's item template and writes pet.id under TAG, creating a
		// compound if the stack has none.
		if (pet == null || pet.item == null) return null;
		ItemStack stack = pet.item.func_77946_l();
		NBTTagCompound data = stack.func_77978_p();
		if (data == null) {
			data = new NBTTagCompound();
			stack.func_77982_d(data);
		}
		data.func_74778_a(TAG, pet.id);
		return stack;
	}
	
	public static String wornIn(IInventory worn) {
		if (worn == null) return null;
		// Slots are checked in order and the first tagged stack wins; any later pet stacks are
		// ignored.
		for (int i = 0; i < worn.func_70302_i_(); i++) {
			String id = idOf(worn.func_70301_a(i));
			if (id != null) return id;
		}
		return null;
	}
	
	public static String idOf(ItemStack stack) {
		if (stack == null) return null;
		if (!stack.func_77942_o()) return null;
		NBTTagCompound data = stack.func_77978_p();
		if (!data.func_74764_b(TAG)) return null;
		String id = data.func_74779_i(TAG);
		// A stored empty string counts the same as no tag.
		return id.length() == 0 ? null : id;
	}
	
	public static boolean known(ItemStack stack) {
		// A missing tag gives a null id, and byId(null) returns null, so this is also false for
		// ids no longer in the registry.
		return byId(idOf(stack)) != null;
	}
	
	private static void load() {
		if (read) return;
		// The flag is set before parsing, so a missing or failing file leaves an empty registry
		// and is not retried on each call.
		read = true;
		ALL.clear();
		if (!FILE.isFile()) return;
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(new FileInputStream(FILE), "UTF-8"));
			Pet current = null;
			String line;
			while ((line = in.readLine()) != null) {
				String row = line.trim();
				if (row.length() == 0 || row.startsWith("#")) continue;
				// A "[id]" header starts a new pet. A repeated id replaces the earlier pet, which
				// keeps its map position. An empty "[]" creates a pet that is never registered, so
				// its keys are read and then dropped.
				if (row.startsWith("[") && row.endsWith("]")) {
					current = new Pet();
					current.id = row.substring(1, row.length() - 1).trim();
					if (current.id.length() > 0) ALL.put(current.id.toLowerCase(), current);
					continue;
				}
				int eq = row.indexOf('=');
				// Lines before any header or without '=' are ignored. The split is at the first
				// '=', so "desc=a=b" gives the key desc and the value "a=b".
				if (current == null || eq < 0) continue;
				field(current, row.substring(0, eq).trim(), row.substring(eq + 1).trim());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(in);
		}
	}
	
	private static void field(Pet pet, String key, String value) {
		// Keys are case-insensitive, unknown keys are ignored, and a repeated key wins over the
		// earlier one; desc and price replace their lists rather than append.
		if (key.equalsIgnoreCase("model")) pet.model = value;
		else if (key.equalsIgnoreCase("name")) pet.name = value;
		else if (key.equalsIgnoreCase("location")) pet.location = value;
		else if (key.equalsIgnoreCase("icon")) pet.icon = number(value, 0);
		else if (key.equalsIgnoreCase("color")) pet.color = color(value);
		else if (key.equalsIgnoreCase("scale")) {
			try { pet.scale = Float.parseFloat(value); } catch (NumberFormatException ex) { pet.scale = 0.3f; }
		} else if (key.equalsIgnoreCase("item")) pet.item = Stacks.read(value);
		else if (key.equalsIgnoreCase("desc")) {
			pet.desc.clear();
			// The -1 limit keeps trailing empty pieces, so "a||" gives three lines: "a", "" and
			// "".
			String[] bits = value.split("\\|", -1);
			for (int i = 0; i < bits.length; i++) pet.desc.add(bits[i]);
		} else if (key.equalsIgnoreCase("price")) {
			pet.price.clear();
			pet.price.addAll(price(value));
		}
	}
	
	public static List<ItemStack> price(String text) {
		List<ItemStack> parsed = new ArrayList<ItemStack>();
		// Base64 text never contains commas, so Stacks.write output splits cleanly here; pieces
		// that do not parse are dropped.
		String[] bits = text.split(",");
		for (int i = 0; i < bits.length; i++) {
			ItemStack piece = Stacks.read(bits[i]);
			if (piece != null) parsed.add(piece);
		}
		return parsed;
	}
	
	private static int number(String text, int fallback) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
	
	public static int color(String text) {
		String clean = text.trim();
		try {
			if (clean.startsWith("0x") || clean.startsWith("0X")) {
				// Parsing as long and then casting lets values up to eight hex digits fit, so
				// "0xFF000000" becomes -16777216. "#55FF55" gives 5635925. Anything else is read
				// as decimal.
				return (int) Long.parseLong(clean.substring(2), 16);
			}
			if (clean.startsWith("#")) return (int) Long.parseLong(clean.substring(1), 16);
			return Integer.parseInt(clean);
		} catch (NumberFormatException e) {
			return 0xC8B4FA;
		}
	}
	
	public static synchronized void save() {
		// Loading first keeps a save made before any read from writing an empty map over the file.
		load();
		PrintWriter out = null;
		try {
			File folder = FILE.getParentFile();
			if (folder != null && !folder.isDirectory()) folder.mkdirs();
			out = new PrintWriter(FILE, "UTF-8");
			out.println("# Питомцы.");
			out.println("# model - имя клона в клонере CustomNPC (им же выдаётся модель).");
			out.println("# icon  - номер значка локации на картинке окна, с нуля.");
			out.println("# color - цвет карточки: 0xRRGGBB.");
			out.println("# scale - во сколько раз уменьшить модель рядом с хозяином.");
			out.println("# item  - предмет, который надевается в ячейку питомца.");
			out.println("# item  - вещь целиком: id:data*сколько, а за решёткой её метка.");
			out.println("# price - вещи через запятую, в том же виде.");
			out.println("# desc  - описание; палочка разделяет строки.");
			out.println();
			for (Pet pet : ALL.values()) {
				out.println("[" + pet.id + "]");
				out.println("model=" + pet.model);
				out.println("name=" + pet.name);
				out.println("location=" + pet.location);
				out.println("icon=" + pet.icon);
				// Only the low 24 bits are written, unpadded, so 0x00FF00 is written as "0xFF00",
				// which color reads back to the same value.
				out.println("color=0x" + Integer.toHexString(pet.color & 0xFFFFFF).toUpperCase());
				out.println("scale=" + pet.scale);
				out.println("item=" + Stacks.write(pet.item));
				out.println("price=" + pet.priceLine());
				out.println("desc=" + pet.descLine());
				out.println();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
	}
	
	public static synchronized Pet add(String id) {
		load();
		// An id that already exists in any letter case gives null. A new pet keeps the given case
		// for its id and name, and is not written until save is called.
		if (ALL.containsKey(id.toLowerCase())) return null;
		Pet pet = new Pet();
		pet.id = id;
		pet.name = id;
		ALL.put(id.toLowerCase(), pet);
		return pet;
	}
	
	public static synchronized boolean drop(String id) {
		load();
		return ALL.remove(id.toLowerCase()) != null;
	}
	
	public static synchronized void ensure() {
		// This runs only when the file is missing. If learn already filled the map, load leaves it
		// as is, and those pets are saved together with the sample.
		if (FILE.isFile()) return;
		load();
		Pet wolf = new Pet();
		wolf.id = "wolf";
		wolf.model = "Волчонок";
		wolf.name = "&aВолчонок";
		wolf.location = "Лес Новичка";
		wolf.color = 0x55FF55;
		wolf.desc.add("Первый друг новичка.");
		wolf.desc.add("Ходит следом и не кусается.");
		// The key "wolf" is already lowercase, so byId finds it.
		ALL.put(wolf.id, wolf);
		save();
	}
	
	/**
	 * Ignores a null argument and any failure during close.
	 */
	private static void close(Closeable what) {
		try {
			if (what != null) what.close();
		} catch (Exception ignored) {
		}
	}
}
