// Stand-in for Forge 1.6.4 (net.minecraftforge.event): listener priorities, called from HIGHEST to LOWEST.
package net.minecraftforge.event;

public enum EventPriority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST
}
