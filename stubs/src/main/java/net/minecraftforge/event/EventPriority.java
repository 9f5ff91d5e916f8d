// Stand-in for Forge 1.6.4 (net.minecraftforge.event): listener priorities, called from NORMAL to LOWEST.
package net.minecraftforge.event;

public enum EventPriority {
    NORMAL, LOWEST
}
