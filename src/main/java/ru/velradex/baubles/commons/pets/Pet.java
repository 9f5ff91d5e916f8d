/*
 * Holds one pet definition, with its config fields and text helpers. priceLine writes prices in
 * the Stacks.write form that Pets.price parses back. descLine joins description lines with '|',
 * which Pets.field splits again. priceWords and name build readable text for display.
 */
package ru.velradex.baubles.commons.pets;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;

public final class Pet {
	
	public String id = "";
	
	public String model = "";
	public String name = "";
	public String location = "";
	public int icon;
	/**
	 * Same value that Pets.color falls back to when a color cannot be parsed.
	 */
	public int color = 0xC8B4FA;
	public float scale = 0.3f;
	
	public ItemStack item;
	public final List<String> desc = new ArrayList<String>();
	public final List<ItemStack> price = new ArrayList<ItemStack>();
	
	public static String colored(String source) {
		// Turns '&' into the section sign that starts Minecraft formatting codes; a null source
		// gives "".
		return source == null ? "" : source.replace('&', '\u00A7');
	}
	
	public String priceLine() {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < price.size(); i++) {
			if (out.length() > 0) out.append(", ");
			out.append(Stacks.write(price.get(i)));
		}
		return out.toString();
	}
	
	public String priceWords() {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < price.size(); i++) {
			ItemStack piece = price.get(i);
			if (out.length() > 0) out.append(", ");
			out.append(piece.field_77994_a).append(" x ").append(name(piece));
		}
		// An empty price list gives a fixed placeholder text instead of an empty string.
		return out.length() == 0 ? "не задана" : out.toString();
	}
	
	public static String name(ItemStack stack) {
		if (stack == null) return "-";
		try {
			return stack.func_82833_r();
		} catch (Exception ignored) {
			// If the lookup throws, the numeric id that Stacks.write puts first is shown, for
			// example "#5".
			return "#" + stack.field_77993_c;
		}
	}
	
	public String descLine() {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < desc.size(); i++) {
			// A '|' inside an entry is not escaped, so on reload that entry splits into several
			// lines.
			if (i > 0) out.append('|');
			out.append(desc.get(i));
		}
		return out.toString();
	}
}
