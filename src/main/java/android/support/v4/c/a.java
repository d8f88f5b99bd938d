package android.support.v4.c;

/**
 * Helper for building a class tag for debug messages.
 *
 */
public final class a {
    
    /**
     * Construct a tag for a class of the given object using a simple name.
     * @param obj An object whose class we want to construct a tag for.
     * @param destination Where to construct the tag.
     */
    public static void a(Object obj, StringBuilder destination) {
        if (obj == null) {
            destination.append("null");
            return;
        }
        
        String simpleName = obj.getClass().getSimpleName();
        // Anonymous classes have an empty simple name, so this falls back to the full class name
        // and keeps only the part after the last dot.
        if (simpleName == null || simpleName.length() <= 0) {
            simpleName = obj.getClass().getName();
            int end = simpleName.lastIndexOf('.');
            if (end > 0) {
                simpleName = simpleName.substring(end + 1);
            }
        }
        
        destination.append(simpleName);
        destination.append('{');
        destination.append(Integer.toHexString(System.identityHashCode(obj)));
    }

}
