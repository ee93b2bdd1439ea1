// Stand-in for the native GIF decoder of android-gif-drawable, an Android native library that no JVM loads:
// it decodes nothing and reports every source as not a GIF, so GifImageView falls back to the plain drawable,
// as it does on a device for a picture that isn't a GIF. Registered for every run in robolectric.properties.
package pl.droidsonroids.gif;

import java.io.FileDescriptor;
import java.io.InputStream;
import java.nio.ByteBuffer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GifInfoHandle.class)
public class ShadowGifInfoHandle {

    private static GifIOException notGif() {
        return new GifIOException(GifError.NOT_GIF_FILE.getErrorCode(), null);
    }

    @Implementation
    protected static long openFd(FileDescriptor fd, long offset) throws GifIOException {
        throw notGif();
    }

    @Implementation
    protected static long openFile(String path) throws GifIOException {
        throw notGif();
    }

    @Implementation
    protected static long openStream(InputStream stream) throws GifIOException {
        throw notGif();
    }

    @Implementation
    protected static long openByteArray(byte[] bytes) throws GifIOException {
        throw notGif();
    }

    @Implementation
    protected static long openDirectByteBuffer(ByteBuffer buffer) throws GifIOException {
        throw notGif();
    }
}
