/*
 * Adds a ring item for the Baubles API and logs what each joining player wears in the RING_UP
 * slot. preInit puts this instance on the Forge event bus so that onJoin receives join events.
 * onJoin reads the ring slot through BaublesHandlerAPI. The ring's IBauble callbacks only print
 * messages and never refuse equipping or removal.
 */
package example.addon;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ForgeSubscribe;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;

import ru.velradex.baubles.api.BaubleType;
import ru.velradex.baubles.api.BaublesHandlerAPI;
import ru.velradex.baubles.api.IBauble;

/**
 * A second mod that uses the Baubles API: one ring item that implements IBauble, and a join
 * handler that reads the joining player's ring slot through BaublesHandlerAPI.
 */
@Mod(modid = "ExampleAddon", version = "1.0", name = "Example Baubles addon")
public class ExampleAddon {
    /** Item id 3000, which the Item registry shifts to 3256. */
    public static final Item RING = new ExampleRing(3000);

    @Mod.EventHandler
    public void preInit(final FMLPreInitializationEvent event) {
        // Without this registration the @ForgeSubscribe onJoin below is never called.
        MinecraftForge.EVENT_BUS.register(this);
    }

    @ForgeSubscribe
    public void onJoin(final EntityJoinWorldEvent event) {
        if (!(event.entity instanceof EntityPlayer) || event.world.field_72995_K) return;
        final EntityPlayer player = (EntityPlayer) event.entity;
        // The slot index comes from RING_UP, the same type ExampleRing declares, so the stack read
        // is whatever sits in this ring's slot.
        final ItemStack ring = BaublesHandlerAPI.getBaublesInventory(player.func_70005_c_()).func_70301_a(BaubleType.RING_UP.getSlot());
        // String concatenation prints an empty (null) stack as null rather than failing.
        System.out.println("[ExampleAddon] " + player.func_70005_c_() + " joins wearing " + ring);
    }

    public static final class ExampleRing extends Item implements IBauble {
        ExampleRing(final int id) {
            super(id);
            func_77655_b("exampleRing");
            func_77625_d(1);
        }

        @Override
        public BaubleType getBaubleType() {
            return BaubleType.RING_UP;
        }

        @Override
        public void onBaubleTick(final EntityPlayer player) {
            // Prints only when field_70173_aa is a multiple of 20, for example at 40 but not at
            // 41.
            if (player.field_70173_aa % 20 == 0)
                System.out.println("[ExampleAddon] ring ticks on " + player.func_70005_c_());
        }

        /**
         * Both checks return true, so this ring sets no condition on being put on or taken off.
         */
        @Override
        public boolean canEquip(final EntityPlayer player) {
            return true;
        }

        @Override
        public boolean canUnequip(final EntityPlayer player) {
            return true;
        }

        @Override
        public void onUnequipped(final EntityPlayer player) {
            System.out.println("[ExampleAddon] " + player.func_70005_c_() + " took the ring off");
        }

        @Override
        public void onEquipped(final EntityPlayer player) {
            System.out.println("[ExampleAddon] " + player.func_70005_c_() + " put the ring on");
        }
    }
}
