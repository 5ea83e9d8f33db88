/*
 * Checks that DoodleTempLoader reads the raw glow resource into a four-channel Doodle and converts
 * it into a bitmap of the same size. It also checks that a stream beginning with another format
 * string is refused with a RuntimeException whose message is "wrong file format".
 */
package com.cyvoria.doublehelixc1.doubleHelixWallpaper.temp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.cyvoria.doublehelixc1.R;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.temp.doodle.Doodle;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DoodleTempLoaderTest {

    @Test
    public void glowLoadsIntoABitmapOfItsPixelColours() {
        Doodle doodle = DoodleTempLoader.loadTexture(RuntimeEnvironment.getApplication(), R.raw.glow);
        assertEquals(4, doodle.getChannels().size());

        Bitmap bitmap = DoodleTempLoader.doodle2Bitmap(doodle);
        assertEquals(doodle.getImageWidth(), bitmap.getWidth());
        assertEquals(doodle.getImageHeight(), bitmap.getHeight());
        // an opaque orange disc on a clear ground
        assertEquals(0xFFFFA040, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
        // The corner pixel is 0, which is fully transparent.
        assertEquals(0, bitmap.getPixel(0, 0));
    }

    @Test
    public void aStreamOfAnotherFormatIsRefused() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // writeUTF frames the string with a two-byte length, and nothing follows it, so the loader
        // sees only this header.
        new DataOutputStream(bytes).writeUTF("doodleV0.2");
        // For any raw id, this context's Resources return the crafted bytes, so loadTexture reads
        // them while R.raw.glow still resolves.
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Resources getResources() {
                Resources resources = super.getResources();
                return new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
                    @Override
                    public InputStream openRawResource(int id) {
                        // A new stream on each call, so every open starts at the header.
                        return new ByteArrayInputStream(bytes.toByteArray());
                    }
                };
            }
        };
        // The exact message is checked so that a failure for another reason, such as running out
        // of data, does not pass.
        RuntimeException refused = assertThrows(RuntimeException.class,
                () -> DoodleTempLoader.loadTexture(context, R.raw.glow));
        assertEquals("wrong file format", refused.getMessage());
    }
}
