// Stand-in for FML (Forge 1.6.4): the post-initialization lifecycle event.
package cpw.mods.fml.common.event;

public class FMLPostInitializationEvent {
}
