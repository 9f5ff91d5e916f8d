/*
 * A client-side subclass of SlotConfig that adds nothing of its own; its constructor just passes
 * the bauble type up.
 */
package ru.velradex.baubles.client.configurations;

import org.jetbrains.annotations.NotNull;

import ru.velradex.baubles.api.BaubleType;
import ru.velradex.baubles.commons.configurations.SlotConfig;

public final class SlotConfigClient extends SlotConfig {

    /**
     * @param baubleType Bauble type
     */
    public SlotConfigClient(@NotNull final BaubleType baubleType) {
        super(baubleType);
    }
}
