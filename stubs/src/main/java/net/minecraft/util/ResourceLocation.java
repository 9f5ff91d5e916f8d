// Stand-in for Minecraft 1.6.4 (net.minecraft.util): a resource name "domain:path" (domain defaults to minecraft).
package net.minecraft.util;

/**
 * There is no equals or hashCode here, unlike Minecraft, which compares domain and path.
 */
public class ResourceLocation {
    private final String domain;
    private final String path;

    public ResourceLocation(String domain, String path) {
        this.domain = domain == null || domain.isEmpty() ? "minecraft" : domain;
        this.path = path;
    }

    public ResourceLocation(String name) {
        int colon = name.indexOf(':');
        this.domain = colon > 0 ? name.substring(0, colon) : "minecraft";
        this.path = colon >= 0 ? name.substring(colon + 1) : name;
    }

    @Override
    public String toString() {
        return domain + ":" + path;
    }
}
