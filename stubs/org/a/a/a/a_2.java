/*
 * Stand-in for org.apache.commons.collections4.CollectionUtils, obfuscated as org.a.a.a.a_2.
 * UploadPostActivity calls a(Collection) = isEmpty.
 */
package org.a.a.a;

import java.util.Collection;

public final class a_2 {

    private a_2() {
    }

    /** isEmpty: true for null or an empty collection. */
    public static boolean a(Collection<?> coll) {
        return coll == null || coll.isEmpty();
    }
}
