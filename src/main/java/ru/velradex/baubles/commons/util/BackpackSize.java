package ru.velradex.baubles.commons.util;

import org.jetbrains.annotations.Nullable;

/**
 * Fixed backpack capacities, each with the texture height it renders with.
 *
 * <ul>
 *   <li>{@link #SMALL} — 9 slots, 3 columns x 3 rows, texture height 164.</li>
 *   <li>{@link #MEDIUM} — 18 slots, 3 columns x 6 rows, texture height 272.</li>
 *   <li>{@link #LARGE} — 27 slots, 3 columns x 9 rows, texture height 380.</li>
 * </ul>
 *
 * The id strings on each entry are matched case-insensitively by
 * {@link #fromId}.
 */
public enum BackpackSize {

    /**
     * slotCount must equal columns x rows (3x3=9, 3x6=18, 3x9=27). Texture height grows 36 per
     * row: three more rows add 108, as 164 to 272 to 380.
     */
    SMALL("small", 9, 3, 3, 164),
    MEDIUM("medium", 18, 3, 6, 272),
    LARGE("large", 27, 3, 9, 380);

    private final String id;
    private final int slotCount;

    private final int columns;

    private final int rows;

    private final int textureHeight;

    BackpackSize(final String id, final int slotCount, final int columns, final int rows, final int textureHeight) {
        this.id = id;
        this.slotCount = slotCount;
        this.columns = columns;
        this.rows = rows;
        this.textureHeight = textureHeight;
    }

    public int getTextureHeight() {
        return textureHeight;
    }

    public String getId() {
        return id;
    }

    public int getSlotCount() {
        return slotCount;
    }

    public int getColumns() {
        return columns;
    }

    public int getRows() {
        return rows;
    }

    /** Look up a {@link BackpackSize} by its id string, or {@code null}. */
    public static @Nullable BackpackSize fromId(final @Nullable String id) {
        if (id == null)
            return null;
        // The first match ignoring case wins, so ids must stay distinct regardless of case.
        for (final BackpackSize size : values()) {
            if (size.id.equalsIgnoreCase(id))
                return size;
        }
        return null;
    }

}
