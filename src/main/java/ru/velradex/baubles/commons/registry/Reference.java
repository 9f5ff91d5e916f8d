package ru.velradex.baubles.commons.registry;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The type Reference.
 */
public final class Reference {
    /**
     * The constant MOD_ID.
     */
    public static final String MOD_ID = "Baubles";
    /**
     * The constant MOD_NAME.
     */
    public static final String MOD_NAME = "Baubles";

    /**
     * The constant VERSION.
     */
    public static final String VERSION = "1.6.4";

    /**
     * The constant CHANNEL.
     */
    public static final String CHANNEL = "baubles_channel";

    /**
     * The constant SIDE_CLIENT.
     */
    public static final String SIDE_CLIENT = "ru.velradex.baubles.client.proxy.ClientProxy";
    /**
     * The constant SIDE_SERVER.
     */
    public static final String SIDE_SERVER = "ru.velradex.baubles.server.proxy.ServerProxy";

    public static final String NBT_BAUBLES_INVENTORY = "Baubles.Inventory";

    /**
     * The constant BAUBLES_DATA.
     */
    public static final Path BAUBLES_DATA = Paths.get("baubles", "data");
    /**
     * The constant BAUBLES_CONFIGS.
     */
    public static final Path BAUBLES_CONFIGS = Paths.get("baubles", "configs");
    /**
     * The constant PATH.
     */
    public static final String PATH = MOD_NAME.toLowerCase(Locale.ROOT);
    /**
     * The constant BAUBLES_GUI.
     */
    public static final ResourceLocation BAUBLES_GUI = new ResourceLocation(PATH, "textures/gui/baubles_inventory.png");

    /**
     * Get config file file.
     *
     * @param dir  the dir
     * @param file the file
     * @return the file
     */
    public static File getConfigFile(@NotNull String dir, @NotNull String file) {
        // Relative path under the working directory, e.g. ("a", "b.json") gives
        // baubles/configs/a/b.json.
        return BAUBLES_CONFIGS.resolve(dir).resolve(file).toFile();
    }

    /**
     * Get data file file.
     *
     * @param entityPlayer the entity player
     * @return the file
     */
    public static File getDataFile(@NotNull EntityPlayer entityPlayer) {
        // The data file is named after whatever func_70005_c_ returns.
        return getDataFile(entityPlayer.func_70005_c_());
    }

    /**
     * Get data files file [ ].
     *
     * @return the file [ ]
     */
    @Nullable
    public static File[] getDataFiles() {
        // Null when the directory is missing or cannot be listed. The suffix match is
        // case-sensitive.
        return BAUBLES_DATA.toFile().listFiles((dir, name) -> name.endsWith(".dat"));
    }

    /**
     * Get data file file.
     *
     * @param file the file
     * @return the file
     */
    public static File getDataFile(@NotNull String file) {
        // Always appends ".dat", matching the filter in getDataFiles, e.g. "Steve" gives
        // baubles/data/Steve.dat.
        return BAUBLES_DATA.resolve(file + ".dat").toFile();
    }
}
