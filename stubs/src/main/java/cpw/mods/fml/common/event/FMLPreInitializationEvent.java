// Stand-in for FML (Forge 1.6.4): the pre-initialization lifecycle event.
package cpw.mods.fml.common.event;

public class FMLPreInitializationEvent {
}
