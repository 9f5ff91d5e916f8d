// Stand-in for Forge 1.6.4 (net.minecraftforge.event): base of events.
package net.minecraftforge.event;

public class Event {
}
