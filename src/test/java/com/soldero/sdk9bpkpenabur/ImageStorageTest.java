/*
 * Checks ImageStorage against Robolectric's external storage. A picture saved under a name and
 * folder can be found again in a dot-prefixed directory. A file that is missing, or that does not
 * decode as an image, counts as absent until a real picture is saved over it.
 */
package com.soldero.sdk9bpkpenabur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;

import com.soldero.sdk9bpkpenabur.helper.ImageStorage;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;

@RunWith(RobolectricTestRunner.class)
public class ImageStorageTest {
    private static Bitmap picture() {
        // The 4×3 size is arbitrary; the tests only need a bitmap that can be encoded and decoded
        // again.
        return Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void savedImageIsFoundInTheHiddenFolderUnderItsName() {
        // saveToSdCard reports its outcome as a string, and "success" is the value for a completed
        // write.
        assertEquals("success", ImageStorage.saveToSdCard(picture(), "anna.png", "kids"));
        assertTrue(ImageStorage.checkifImageExists("anna.png", "kids"));
        // Folder "kids" maps to ".kids" under external storage. getImage takes the name with a
        // leading slash, whereas saveToSdCard and checkifImageExists take it without one.
        assertEquals(new File(Environment.getExternalStorageDirectory(), ".kids/anna.png"),
                ImageStorage.getImage("/anna.png", "kids").getAbsoluteFile());
    }

    @Test
    public void missingOrUndecodableImageCountsAsAbsentUntilSavedOver() throws Exception {
        // decodes as a device does: data that is no image gives null
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        assertNull(ImageStorage.getImage("/budi.png", "kids"));
        assertFalse(ImageStorage.checkifImageExists("budi.png", "kids"));

        File dir = new File(Environment.getExternalStorageDirectory(), ".kids");
        dir.mkdirs();
        // Text bytes make a file that exists under the right name but cannot be decoded.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "budi.png"))) {
            out.write("not an image".getBytes("UTF-8"));
        }
        // False here shows that the check depends on whether the file decodes, not on whether it
        // exists.
        assertFalse(ImageStorage.checkifImageExists("budi.png", "kids"));
        // Saving over the unreadable file replaces its contents, so the next check finds a valid
        // image.
        assertEquals("success", ImageStorage.saveToSdCard(picture(), "budi.png", "kids"));
        assertTrue(ImageStorage.checkifImageExists("budi.png", "kids"));
    }
}
