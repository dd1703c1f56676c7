/*
 * Replaces AssetManager's native listing on SDK 34 and up. Each name is cut at its first slash,
 * and repeats are dropped while first-seen order is kept. For example, a.txt, ui/c.txt and
 * ui/d.txt become a.txt and ui.
 */
package org.cocos2dx.lib;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

/** Lists assets one level deep, as a device does; Robolectric lists every file below the path. */
@Implements(value = AssetManager.class, minSdk = 34)
public class ShadowDeviceAssetManager extends ShadowArscAssetManager14 {

    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        String[] all = ShadowArscAssetManager10.nativeList(ptr, path);
        if (all == null) {
            return null;
        }
        Set<String> names = new LinkedHashSet<>();
        for (String name : all) {
            // A limit of 2 keeps everything before the first slash; a name without a slash stays
            // whole.
            names.add(name.split("/", 2)[0]);
        }
        return names.toArray(new String[0]);
    }
}
