/*
 * Passes each channel packet to a handler chosen by the effective side. One of two implementations
 * is loaded by class name on first use and cached for later calls.
 */
package ru.velradex.baubles.commons.pets;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.relauncher.Side;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.network.packet.Packet250CustomPayload;

public final class PetsNet {
	
	private PetsNet() {
	}
	
	public interface Handler {
		void handle(EntityPlayer player, Packet250CustomPayload packet);
	}
	
	private static Handler handler;
	
	public static void handle(EntityPlayer player, Packet250CustomPayload packet) {
		try {
			handler().handle(player, packet);
		} catch (Throwable t) {
			System.err.println("[Baubles] BaublePet packet from " + player.func_70005_c_() + " failed: " + t);
			t.printStackTrace();
		}
	}
	
	private static Handler handler() throws Exception {
		if (handler == null) {
			boolean server = FMLCommonHandler.instance().getEffectiveSide() == Side.SERVER;
			String name = server
					? "ru.velradex.baubles.server.pets.PetsServer"
					: "ru.velradex.baubles.client.pets.PetsClientNet";
			// The named class needs a public no-argument constructor and must implement Handler.
			// After the first call the side is not checked again.
			handler = (Handler) Class.forName(name).newInstance();
		}
		return handler;
	}
}
