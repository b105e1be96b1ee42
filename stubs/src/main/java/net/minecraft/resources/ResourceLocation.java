/* Stand-in for Minecraft's ResourceLocation: a namespace:path id; a missing namespace is minecraft, bad characters are refused. */
package net.minecraft.resources;

public final class ResourceLocation implements Comparable<ResourceLocation> {
    private final String namespace;
    private final String path;

    private ResourceLocation(String namespace, String path) {
        // Bad ids throw IllegalArgumentException here; the real class throws
        // ResourceLocationException.
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) throw new IllegalArgumentException("Non [a-z0-9_.-] character in id " + namespace + ":" + path);
        this.namespace = namespace;
        this.path = path;
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) { return new ResourceLocation(namespace, path); }

    public static ResourceLocation parse(String id) {
        int colon = id.indexOf(':');
        return colon < 0 ? new ResourceLocation("minecraft", id) : new ResourceLocation(colon == 0 ? "minecraft" : id.substring(0, colon), id.substring(colon + 1));
    }

    /** As parse, but null for an id that is not valid. */
    public static ResourceLocation tryParse(String id) {
        try {
            return parse(id);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public String getNamespace() { return namespace; }
    public String getPath() { return path; }

    @Override
    public String toString() { return namespace + ":" + path; }

    @Override
    public boolean equals(Object o) { return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path); }

    @Override
    public int hashCode() { return toString().hashCode(); }

    /**
     * Compares the full text, namespace first; the real class compares paths first, then
     * namespaces.
     */
    @Override
    public int compareTo(ResourceLocation other) { return toString().compareTo(other.toString()); }
}
