// Stand-in for FML (Forge 1.6.4): the two sides, client and server.
package cpw.mods.fml.relauncher;

public enum Side {
    CLIENT, SERVER
}
