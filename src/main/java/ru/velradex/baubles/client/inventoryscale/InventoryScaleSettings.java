package ru.velradex.baubles.client.inventoryscale;

import com.github.nmare.guiapi.settings.ModSettings;

/**
 * Размер инвентаря (выпадающий список GUIAPI): x1/x2/x3, по умолчанию x3.
 * Без GUIAPI используется значение по умолчанию.
 */
public final class InventoryScaleSettings {

    static final String SETTING_ID = "baubles.inventory.scale";
    private static final String[] OPTIONS = new String[]{"x1", "x2", "x3"};
    private static final int DEFAULT_INDEX = 2;

    /**
     * Cleared on the first failure of registration or lookup; from then on every call returns the
     * default without touching GUIAPI.
     */
    private static boolean available = true;

    private InventoryScaleSettings() {
    }

    public static void register() {
        if (!available) {
            return;
        }
        try {
            ModSettings.registerChoice(SETTING_ID, "Размер инвентаря", OPTIONS, DEFAULT_INDEX);
        } catch (Throwable t) {
            available = false;
        }
    }

    /** Множитель отрисовки инвентаря: x1 — 0.5, x2 — 0.75, x3 — 1.0. */
    public static float renderFactor() {
        switch (index()) {
            case 0: return 0.5F;
            case 1: return 0.75F;
            // Index 2 and any unexpected index both draw at full size.
            default: return 1.0F;
        }
    }

    private static int index() {
        if (!available) {
            return DEFAULT_INDEX;
        }
        try {
            return ModSettings.getChoice(SETTING_ID, DEFAULT_INDEX);
        } catch (Throwable t) {
            available = false;    // GUIAPI упал — больше не обращаемся к API
            return DEFAULT_INDEX;
        }
    }
}
