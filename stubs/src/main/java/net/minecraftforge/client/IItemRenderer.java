// Stand-in for Forge 1.6.4 client (net.minecraftforge.client): custom item renderer type; none exist here.
package net.minecraftforge.client;

public interface IItemRenderer {

    enum ItemRenderType {
        INVENTORY
    }
}
