package ru.velradex.baubles.client.hud;

import cpw.mods.fml.common.ITickHandler;
import cpw.mods.fml.common.TickType;
import cpw.mods.fml.common.network.IConnectionHandler;
import cpw.mods.fml.common.network.Player;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.EnumSet;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.network.INetworkManager;
import net.minecraft.network.NetLoginHandler;
import net.minecraft.network.packet.NetHandler;
import net.minecraft.network.packet.Packet1Login;
import net.minecraft.server.MinecraftServer;

import org.lwjgl.opengl.GL11;

import ru.velradex.baubles.client.handlers.SiteBalanceClient;

/**
 * Bridges {@link BalanceHud} into the client frame loop: at the end of each
 * render tick the panel is drawn while a container or one of the listed mod
 * screens is open.
 *
 * Additionally the {@code IConnectionHandler} part clears the stored currency
 * balances whenever a connection is opened or closed.
 */
@SideOnly(Side.CLIENT)
public final class BalanceHudOverlay implements ITickHandler, IConnectionHandler {

    /** Gap in scaled pixels between the panel and the screen's edge. */
    private static final int PADDING = 8;

    /**
     * Package prefixes of mod screens that also show the panel.
     */
    private static final String[] SCREENS = {
            "com.github.nmare.bank.client.gui.",
            "com.github.nmare.hunter.client.gui.",
            "com.github.nmare.clans.client.gui.",
            "noppes.npcs.gui.player.",
            "noppes.npcs.NewFunction.cnpcs.gui."
    };

    @Override
    public void tickEnd(final EnumSet<TickType> type, final Object... tickData) {
        // ticks() registers only RENDER, so this guard matters only if that set is ever widened.
        if (!type.contains(TickType.RENDER))
            return;

        final Minecraft mc = Minecraft.func_71410_x();
        // With no world or no player, nothing is drawn.
        if (mc.field_71441_e == null || mc.field_71439_g == null)
            return;

        final GuiScreen screen = mc.field_71462_r;
        // The screen is checked on every frame, so the panel follows screen changes at once. With
        // no screen open, no panel is drawn.
        if (screen != null && shows(screen.getClass()))
            this.draw(mc);
    }

    /**
     * Is a currency panel drawn in this screen?
     * <ul>
     *   <li>all {@link GuiContainer} inventories;</li>
     *   <li>screens whose class or any superclass lies in one of the
     *   {@link #SCREENS} packages.</li>
     * </ul>
     */
    private static boolean shows(final Class<?> type) {
        // Subclasses count too, so every container GUI shows the panel whatever its package.
        if (GuiContainer.class.isAssignableFrom(type))
            return true;

        // The walk goes up to Object, so a class outside the listed packages still matches when it
        // extends one inside them. Each prefix ends with a dot, so a sibling package that merely
        // shares the same start does not match.
        for (Class<?> current = type; current != null; current = current.getSuperclass()) {
            final String name = current.getName();
            for (final String prefix : SCREENS)
                if (name.startsWith(prefix))
                    return true;
        }

        return false;
    }

    /**
     * Both matrices are pushed before the setup call changes them, so the rest of the frame
     * renders with the game's own matrices.
     */
    private void draw(final Minecraft mc) {
        // Set up the 2D overlay projection for the panel and restore both
        // matrices afterwards.
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glPushMatrix();
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glPushMatrix();
        mc.field_71460_t.func_78478_c();

        // Bottom left corner.
        final ScaledResolution res = new ScaledResolution(mc.field_71474_y, mc.field_71443_c, mc.field_71440_d);
        final int x = PADDING;
        // The panel is anchored to the bottom left. Example: with a scaled height of 240, y = 240
        // - 8 - 64 = 168.
        final int y = res.func_78328_b() - PADDING - BalanceHud.HEIGHT;
        BalanceHud.drawAt(mc.field_71466_p, x, y);

        // The pops mirror the pushes and leave MODELVIEW selected.
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glPopMatrix();
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glPopMatrix();
    }

    @Override
    public void tickStart(final EnumSet<TickType> type, final Object... tickData) { }

    @Override
    public EnumSet<TickType> ticks() {
        return EnumSet.of(TickType.RENDER);
    }

    @Override
    public String getLabel() {
        return "Baubles balance HUD";
    }

    /**
     * Both currencies go back to unknown, so the panel shows "..." until new balances are set.
     * This keeps values from a previous connection from being shown.
     */
    private static void reset() {
        SiteBalanceClient.setBalances(-1, -1);
    }

    @Override
    public void connectionOpened(final NetHandler netClientHandler, final String server, final int port,
            final INetworkManager manager) {
        reset();
    }

    @Override
    public void connectionOpened(final NetHandler netClientHandler, final MinecraftServer server,
            final INetworkManager manager) {
        reset();
    }

    @Override
    public void clientLoggedIn(final NetHandler clientHandler, final INetworkManager manager, final Packet1Login login) { }

    @Override
    public String connectionReceived(final NetLoginHandler netHandler, final INetworkManager manager) {
        return null;
    }

    @Override
    public void connectionClosed(final INetworkManager manager) {
        reset();
    }

    @Override
    public void playerLoggedIn(final Player player, final NetHandler netHandler, final INetworkManager manager) { }

}
