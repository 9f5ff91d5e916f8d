/*
 * Registers one class transformer with the FML loader, naming it by its fully qualified class
 * name, and supplies no mod container, setup class or use of injected data. The package prefix
 * given in TransformerExclusions keeps the transformer and its clamp helper from being transformed
 * themselves.
 */
package ru.velradex.baubles.client.asm;

import cpw.mods.fml.relauncher.IFMLLoadingPlugin;

import java.util.Map;

/**
 * The main class of the coremod plugin that is responsible for registering {@link GuiContainerCreativeSlotCapTransformer}.
 */
@IFMLLoadingPlugin.Name("BaublesCreativeInventoryFix")
@IFMLLoadingPlugin.MCVersion("1.6.4")
@IFMLLoadingPlugin.TransformerExclusions("ru.velradex.baubles.client.asm.")
public final class BaublesCoreModPlugin implements IFMLLoadingPlugin {

    /**
     * {@inheritDoc}
     */
    @Override
    public String[] getASMTransformerClass() {
        // The string must match the transformer's package and class name exactly, because the
        // compiler does not check it.
        return new String[]{
                "ru.velradex.baubles.client.asm.GuiContainerCreativeSlotCapTransformer"
        };
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getModContainerClass() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getSetupClass() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void injectData(Map<String, Object> data) {
    }

}
