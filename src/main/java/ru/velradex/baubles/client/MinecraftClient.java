package ru.velradex.baubles.client;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.entity.player.EntityPlayer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.lwjgl.input.Mouse;

import ru.velradex.baubles.client.guis.attributes.buttons.AttributesButton;
import ru.velradex.baubles.client.guis.baubles.buttons.BaublesButton;
import ru.velradex.baubles.client.guis.baubles.guis.BaublesGui;

/**
 * Helper class to access Minecraft client-side aspects.
 */
@SideOnly(Side.CLIENT)
public final class MinecraftClient {

    /**
     * Get instance of Minecraft core class.
     *
     * @return the instance of Minecraft core class.
     */
    @NotNull
    public static Minecraft getMinecraft() {
        return Minecraft.func_71410_x();
    }

    /**
     * Get display width.
     *
     * @return the display width.
     */
    public static int getDisplayWidth() {
        return getMinecraft().field_71443_c;
    }

    /**
     * Get display height.
     *
     * @return the display height.
     */
    public static int getDisplayHeight() {
        return getMinecraft().field_71440_d;
    }

    /**
     * Get the Minecraft game settings.
     *
     * @return the Minecraft game settings.
     */
    @NotNull
    public static GameSettings getGameSettings() {
        return getMinecraft().field_71474_y;
    }

    /**
     * Get the client-side player entity, if any.
     *
     * @return the client-side player entity, if any.
     */
    @Nullable
    public static EntityPlayer getEntityPlayer() {
        return getMinecraft().field_71439_g;
    }

    /**
     * Check if the currently active GUI on the client is the player's baubles inventory.
     *
     * @return {@code true} if the player has opened {@link BaublesGui} locally, {@code false} otherwise.
     */
    public static boolean isBaublesInventory() {
        return getMinecraft().field_71462_r instanceof BaublesGui;
    }

    /**
     * Places the button against a 176x166 panel centred on the screen, at offset (156, 7). Integer
     * division drops odd pixels: on a 427x240 screen, x = 156 + (427 - 176) / 2 = 281 and y = 7 +
     * (240 - 166) / 2 = 44.
     */
    @NotNull
    public static GuiButton getBaublesButton(@NotNull final GuiScreen guiScreen) {
        // Get the width of the screen
        final int screenWidth = guiScreen.field_73880_f;
        // Get the height of the screen
        final int screenHeight = guiScreen.field_73881_g;
        // Calculate the size of the GUI
        final int sizeX = 176;
        final int sizeY = 166;
        // Calculate the relative positions of the buttons
        final int x = 156 + (screenWidth - sizeX) / 2;
        final int y = 7 + (screenHeight - sizeY) / 2;
        // Instantiate a new BaublesButton with calculated positions
        return new BaublesButton(x, y);
    }

    /**
     * Uses the same centred 176x166 panel as the baubles button, at offset (159, 63). On a 427x240
     * screen this gives x = 159 + 125 = 284 and y = 63 + 37 = 100.
     */
    @NotNull
    public static GuiButton getAttributesButton(@NotNull final GuiScreen guiScreen) {
        // Get the width of the screen
        final int screenWidth = guiScreen.field_73880_f;
        // Get the height of the screen
        final int screenHeight = guiScreen.field_73881_g;
        // Calculate the size of the GUI
        final int sizeX = 176;
        final int sizeY = 166;
        // Calculate the relative positions of the buttons
        final int x = 159 + (screenWidth - sizeX) / 2;
        final int y = 63 + (screenHeight - sizeY) / 2;
        // Instantiate a new AttributesButton with calculated positions
        return new AttributesButton(x, y);
    }

    /**
     * Get the scaled resolution.
     * <p>
     * This method generates the scaled resolution from the game settings and
     * the current display size.
     *
     * @return The calculated scaled resolution.
     */
    @NotNull
    public static ScaledResolution getScaledResolution() {
        // A new instance is built on every call from the current display size, so it follows
        // window resizes.
        return new ScaledResolution(MinecraftClient.getGameSettings(),
                MinecraftClient.getDisplayWidth(), MinecraftClient.getDisplayHeight());
    }

    /**
     * Converts the raw LWJGL mouse X from display pixels to scaled GUI units. Multiplying before
     * dividing keeps precision: 854 * 427 / 854 = 427. A display width of zero would throw
     * ArithmeticException.
     */
    public static int getMouseX() {
        return Mouse.getX() * getScaledResolution().func_78326_a() / getDisplayWidth();
    }

    /**
     * LWJGL counts Y from the bottom, so the scaled value is flipped to a top origin and 1 is
     * subtracted. With scaled height 240 and display height 480, a raw Y of 0 gives 240 - 0 - 1 =
     * 239.
     */
    public static int getMouseY() {
        return getScaledResolution().func_78328_b()
                - Mouse.getY() * getScaledResolution().func_78328_b() / getDisplayHeight() - 1;
    }

}
