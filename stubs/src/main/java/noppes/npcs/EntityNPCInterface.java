// Stand-in for CustomNPCs (noppes.npcs): base NPC entity; keeps only its display data (NBT "Name", "Title", "ShowName", "ShowTitle").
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
        super.func_70037_a(tag);
        if (tag.func_74764_b("Name")) {
            display.name = tag.func_74779_i("Name");
        }
        display.title = tag.func_74779_i("Title");
        display.showName = tag.func_74762_e("ShowName");
        display.showTitle = tag.func_74762_e("ShowTitle");
    }

    @Override
    protected void func_70014_b(NBTTagCompound tag) {
        super.func_70014_b(tag);
        tag.func_74778_a("Name", display.name);
        tag.func_74778_a("Title", display.title);
        tag.func_74768_a("ShowName", display.showName);
        tag.func_74768_a("ShowTitle", display.showTitle);
    }
}
