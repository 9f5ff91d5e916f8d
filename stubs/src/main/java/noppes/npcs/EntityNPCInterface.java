// Stand-in for CustomNPCs (noppes.npcs): base NPC entity; keeps only its display data (NBT "Name").
package noppes.npcs;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public class EntityNPCInterface extends EntityLivingBase {

    public DataDisplay display = new DataDisplay();

    public EntityNPCInterface(World world) {
        super(world);
    }

    @Override
    public String func_70023_ak() {
        return display.name;
    }

    @Override
    protected void func_70037_a(NBTTagCompound tag) {
        if (tag.func_74764_b("Name")) {
            display.name = tag.func_74779_i("Name");
        }
    }
}
