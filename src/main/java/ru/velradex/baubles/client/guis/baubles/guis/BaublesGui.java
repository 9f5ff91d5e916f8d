/*
 * Client screen for a bauble inventory whose container, BaublesContainerClient, is built from the
 * viewing player and an owner name. func_73866_w_ creates the NewInvTopMenu and adds two buttons
 * from MinecraftClient. topMenu stays null until then, and both func_74185_a and func_73864_a
 * dereference it, so init must run before any draw or click. func_74185_a draws the background, a
 * model of field_71439_g, the top menu and, when attributes are active, a column of attribute
 * totals. func_73875_a acts only on button id 0.
 */
package ru.velradex.baubles.client.guis.baubles.guis;

import com.github.dreamsmoke.api.bukkit.ChatColor;
import com.github.dreamsmoke.attribute.elements.Attribute;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.inventory.GuiInventory;
import net.minecraft.client.renderer.InventoryEffectRenderer;
import net.minecraft.entity.player.EntityPlayer;

import noppes.npcs.NewFunction.display.AttributeDisplay;
import noppes.npcs.NoppesUtil;
import noppes.npcs.constants.EnumPacketType;
import noppes.npcs.gui.utils.NewInvTopMenu;

import org.lwjgl.opengl.GL11;

import ru.velradex.baubles.Baubles;
import ru.velradex.baubles.client.MinecraftClient;
import ru.velradex.baubles.client.guis.baubles.containers.BaublesContainerClient;
import ru.velradex.baubles.commons.registry.Reference;

/**
 * The client-side GUI of the baubles inventory.
 *
 * @see BaublesContainerClient
 */
@SideOnly(Side.CLIENT)
public final class BaublesGui extends InventoryEffectRenderer {

    /**
     * Passed only to the top menu, while the owner name goes only to the container.
     */
    @Nonnull
    private final EntityPlayer entityPlayer;
    /**
     * Null until func_73866_w_ runs.
     */
    @Nullable
    private NewInvTopMenu topMenu;

    /**
     * {@inheritDoc}
     */
    public BaublesGui(@Nonnull final EntityPlayer entityPlayer, @Nonnull final String ownerName) {
        super(new BaublesContainerClient(entityPlayer, ownerName));
        this.entityPlayer = entityPlayer;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void func_73866_w_() {
        super.func_73866_w_();

        this.topMenu = new NewInvTopMenu(
                NewInvTopMenu.computeFixedX(field_73880_f),
                0,
                1,
                this.entityPlayer
        );

        // Both buttons are added after super.func_73866_w_ has run, and each is built with this
        // screen passed in.
        field_73887_h.add(MinecraftClient.getBaublesButton(this));
        field_73887_h.add(MinecraftClient.getAttributesButton(this));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void func_74189_g(final int mouseX, final int mouseY) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void func_74185_a(final float partialTicks, final int mouseX, final int mouseY) {
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);

        // The texture must be bound before func_73729_b, which copies a field_74194_b by
        // field_74195_c region from texture origin 0,0 to the panel corner.
        this.field_73882_e.func_110434_K().func_110577_a(Reference.BAUBLES_GUI);

        final int left = this.field_74198_m;
        final int top = this.field_74197_n;
        this.func_73729_b(left, top, 0, 0, field_74194_b, field_74195_c);
        // The model is drawn at 51,75 from the corner with scale 30. The look offsets use
        // MinecraftClient.getMouseX and getMouseY rather than the mouse arguments, with the
        // vertical offset taken from 50 pixels above the anchor.
        GuiInventory.func_110423_a(left + 51, top + 75, 30,
                left + 51 - MinecraftClient.getMouseX(), top + 75 - 50 - MinecraftClient.getMouseY(),
                this.field_73882_e.field_71439_g);

        this.topMenu.func_73863_a(mouseX, mouseY, partialTicks);

        if (Baubles.getInstance().isAttributesActive()) {
            // The attribute column starts at 180,2 from the corner and moves down 15 pixels for
            // each entry shown.
            int posX = field_74198_m + 180;
            int posY = field_74197_n + 2;

            for (final Map.Entry<String, Attribute> entry : AttributeDisplay.ATTRIBUTE_MAP.entrySet()) {
                final String attributeName = entry.getKey();
                if (attributeName == null || attributeName.isEmpty())
                    continue;

                final Attribute attribute = entry.getValue();
                if (attribute == null)
                    continue;

                // Example: if getValue returns 2, attribute.value is 3 and one set map holds 1.5
                // for this name, the total is 6.5.
                double attributeValue = AttributeDisplay.getValue(attributeName) + attribute.value;

                // Every set map that contains the name adds its bonus, so one attribute can
                // collect bonuses from several sets.
                for (final Map.Entry<String, Map<String, Double>> setEntry : AttributeDisplay.ATTRIBUTE_SET_MAP.entrySet()) {
                    final Map<String, Double> setBonuses = setEntry.getValue();
                    if (setBonuses.containsKey(attributeName))
                        attributeValue += setBonuses.get(attributeName);
                }

                // A total of exactly 0 is skipped and takes no row, so later entries move up.
                if (attributeValue == 0)
                    continue;

                // Prints the colour, the name, then &7: &9, the double value and a % suffix when
                // percentageValue is set, after ChatColor.replaceString. A value of 3 prints as
                // 3.0.
                this.field_73882_e.field_71466_p.func_78261_a(
                        ChatColor.replaceString
                                (String.format(
                                        "%s%s&7: &9%s%s",
                                        attribute.color,
                                        attributeName,
                                        attributeValue,
                                        attribute.percentageValue ? "%" : ""
                                )),
                        posX, posY, 0xFFAA00
                );

                posY += 15;
            }
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void func_73875_a(@Nonnull final GuiButton guiButton) {
        final int id = guiButton.field_73741_f;
        // Only id 0 does anything, sending EnumPacketType.CraftCommon through NoppesUtil.sendData,
        // and every other id is ignored.
        if (id == 0) NoppesUtil.sendData(EnumPacketType.CraftCommon);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void func_73864_a(final int mouseX, final int mouseY, final int button) {
        super.func_73864_a(mouseX, mouseY, button);
        // The top menu sees each click after the superclass has handled it.
        this.topMenu.func_73864_a(mouseX, mouseY, button);
    }
}
