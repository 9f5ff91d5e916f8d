/*
 * Decides whether two compound tags match by comparing their string forms after the given keys are
 * removed and everything before the first '[' is cut off. The one- and two-argument overloads feed
 * into the varargs one, which strips both tags, settles the null cases, then compares the text.
 */
package ru.velradex.baubles.commons.util;

import net.minecraft.nbt.NBTTagCompound;

import org.jetbrains.annotations.Nullable;

public final class NBTTagCompare {

    private NBTTagCompare() {
    }

    public static boolean tagsEqualIgnoringName(
            final @Nullable NBTTagCompound a,
            final @Nullable NBTTagCompound b
    ) {
        // The cast selects the single-key overload, which wraps null in a one-element array;
        // stripKeys skips null keys, so nothing is removed.
        return tagsEqualIgnoringName(a, b, (String) null);
    }

    public static boolean tagsEqualIgnoringName(
            final @Nullable NBTTagCompound a,
            final @Nullable NBTTagCompound b,
            final @Nullable String ignoreKey
    ) {
        return tagsEqualIgnoringName(a, b, new String[] { ignoreKey });
    }

    public static boolean tagsEqualIgnoringName(
            final @Nullable NBTTagCompound a,
            final @Nullable NBTTagCompound b,
            final @Nullable String... ignoreKeys
    ) {
        final NBTTagCompound cleanA = stripKeys(a, ignoreKeys);
        final NBTTagCompound cleanB = stripKeys(b, ignoreKeys);

        // Two null tags are equal. One null and one non-null are not, even when the other is
        // empty; a tag left empty by stripping counts as null (a coin's tag held only BigCount).
        if (cleanA == null && cleanB == null)
            return true;

        if (cleanA == null || cleanB == null)
            return false;

        return stripNamePrefix(cleanA.toString())
                .equals(stripNamePrefix(cleanB.toString()));
    }

    private static @Nullable NBTTagCompound stripKeys(
            final @Nullable NBTTagCompound tag,
            final @Nullable String[] keys
    ) {
        if (tag == null || keys == null)
            return tag;

        NBTTagCompound copy = null;
        for (final String key : keys) {
            if (key != null) {
                // Once the duplicate exists it is the one checked, so the argument is duplicated
                // only at the first key actually present; a tag holding none of the keys comes
                // back as the same object.
                if ((copy != null ? copy : tag).func_74764_b(key)) {
                    if (copy == null)
                        copy = (NBTTagCompound) tag.func_74737_b();
                    copy.func_82580_o(key);
                }
            }
        }

        return copy != null ? (copy.func_82582_d() ? null : copy) : tag;
    }

    private static String stripNamePrefix(final String nbtToString) {
        // A string with no '[' is compared whole.
        final int idx = nbtToString.indexOf('[');
        return idx >= 0 ? nbtToString.substring(idx) : nbtToString;
    }

}
