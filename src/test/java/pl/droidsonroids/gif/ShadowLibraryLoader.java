// Stand-in for the loader of android-gif-drawable's native library, which no JVM loads: there is nothing to
// load, as ShadowGifInfoHandle stands in for the decoder. Registered for every run in robolectric.properties.
package pl.droidsonroids.gif;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LibraryLoader.class)
public class ShadowLibraryLoader {

    @Implementation
    protected static void loadLibrary() {
    }
}
