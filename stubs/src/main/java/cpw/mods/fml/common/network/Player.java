// Stand-in for FML (Forge 1.6.4): marker for a network player (EntityPlayer implements it).
package cpw.mods.fml.common.network;

public interface Player {
}
