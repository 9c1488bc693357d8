/*
 * Unit tests of the rules behind login and the profile: RegularException's phone, email and
 * activation-code checks, ImageCompressor's size limit on encoded images, and the Otto bus from
 * MainThreadBusProvider handing another thread's post to the main thread. The tests share no
 * setup; only the bus test keeps state, in deliveredOn, and it unregisters in a finally block so a
 * failure leaves no subscriber behind.
 */
package com.galremex.app.windeliv;

import android.graphics.Bitmap;
import android.os.Looper;

import com.galremex.app.windeliv.Util.ImageCompressor;
import com.galremex.app.windeliv.Util.RegularException;
import com.galremex.app.windeliv.bus.MainThreadBusProvider;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The rules the login and profile jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void phoneNumbers() {
        // Ten and eleven digits with a leading 0 pass; six digits, a missing leading 0 or letters
        // fail.
        assertTrue(RegularException.isPhoneNumberValid("0901234567"));
        assertTrue(RegularException.isPhoneNumberValid("01234567890"));
        assertFalse(RegularException.isPhoneNumberValid(""));
        assertFalse(RegularException.isPhoneNumberValid("090123"));
        assertFalse(RegularException.isPhoneNumberValid("9012345678"));
        assertFalse(RegularException.isPhoneNumberValid("09012abc67"));
    }

    @Test
    public void emails() {
        assertTrue(RegularException.isEmailValid("an.nguyen@example.vn"));
        assertFalse(RegularException.isEmailValid("an.nguyen@"));
        assertFalse(RegularException.isEmailValid("an nguyen@example.vn"));
        assertFalse(RegularException.isEmailValid(""));
    }

    @Test
    public void activationCodeInAnSms() {
        // Five digits are pulled out of the text; a text with no number, or with only a ten-digit
        // phone number, gives null.
        assertEquals("48213", RegularException.getValidateCode("Ma kich hoat Windeliv cua ban la 48213"));
        assertNull(RegularException.getValidateCode("Chao mung ban den voi Windeliv"));
        assertNull(RegularException.getValidateCode("Goi 0901234567 de duoc ho tro"));
    }

    /** A photo already within the limit, and one that first fits at quality 10, both come back. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photosAreCompressedToFitTheLimit() throws Exception {
        File small = new File(RuntimeEnvironment.getApplication().getCacheDir(), "small.png");
        try (FileOutputStream out = new FileOutputStream(small)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A 40×40 PNG is well under 500 KB and must come back non-null.
        assertNotNull(ImageCompressor.compressBitmapFromFile(small.getPath(), 500));

        // Random opaque colours, seeded with 1 so each run makes the same image, compress badly
        // and keep the JPEG sizes large.
        int[] pixels = new int[300 * 300];
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xff000000 | random.nextInt(0x1000000);
        }
        Bitmap noise = Bitmap.createBitmap(pixels, 300, 300, Bitmap.Config.ARGB_8888);
        File big = new File(RuntimeEnvironment.getApplication().getCacheDir(), "noise.png");
        try (FileOutputStream out = new FileOutputStream(big)) {
            noise.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ByteArrayOutputStream q10 = new ByteArrayOutputStream();
        noise.compress(Bitmap.CompressFormat.JPEG, 10, q10);
        ByteArrayOutputStream q20 = new ByteArrayOutputStream();
        noise.compress(Bitmap.CompressFormat.JPEG, 20, q20);
        // The limit is the quality-10 size in whole KB, and quality 20 must exceed it, so only
        // quality 10 or lower fits; e.g. 30 KB at 10 and 45 KB at 20 give a limit of 30.
        int limit = q10.size() / 1024;
        assertTrue(q20.size() / 1024 > limit);
        ByteArrayOutputStream fitted = ImageCompressor.compressBitmapFromFile(big.getPath(), limit);
        assertNotNull(fitted);
        assertTrue(fitted.size() / 1024 <= limit);
    }

    /**
     * Written by onPost and read through await once the bus has delivered.
     */
    private Thread deliveredOn;

    @Subscribe
    public void onPost(String event) {
        deliveredOn = Thread.currentThread();
    }

    @Test
    public void mainThreadBusDeliversOtherThreadsPostsOnTheMainThread() throws Exception {
        MainThreadBusProvider.getInstance().register(this);
        try {
            // The post comes from a thread that has ended by the time join returns; delivery to
            // the main thread can come later, hence the await.
            Thread poster = new Thread(() -> MainThreadBusProvider.getInstance().post("ping"));
            poster.start();
            poster.join();
            assertSame(Looper.getMainLooper().getThread(), TestServer.await(() -> deliveredOn));
        } finally {
            MainThreadBusProvider.getInstance().unregister(this);
        }
    }
}
