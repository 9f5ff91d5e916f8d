// Stand-in for FML (Forge 1.6.4): the kinds of ticks.
package cpw.mods.fml.common;

public enum TickType {
    RENDER, CLIENT, PLAYER
}
