// Stand-in for Forge 1.6.4 (net.minecraftforge.event): base of events, with the canceled flag.
package net.minecraftforge.event;

public class Event {
    private boolean canceled;

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean cancel) {
        canceled = cancel;
    }
}
