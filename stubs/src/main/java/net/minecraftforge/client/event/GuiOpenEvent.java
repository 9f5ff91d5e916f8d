// Stand-in for Forge 1.6.4 client (net.minecraftforge.client.event): posted by displayGuiScreen; listeners may replace gui.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiScreen;
import net.minecraftforge.event.Event;

public class GuiOpenEvent extends Event {

    public GuiScreen gui;

    public GuiOpenEvent(GuiScreen gui) {
        this.gui = gui;
    }
}
