package com.galremex.app.windeliv;

import android.os.Looper;

import com.galremex.app.windeliv.Util.RegularException;
import com.galremex.app.windeliv.bus.MainThreadBusProvider;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The rules the login and profile jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void phoneNumbers() {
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
        assertEquals("48213", RegularException.getValidateCode("Ma kich hoat Windeliv cua ban la 48213"));
        assertNull(RegularException.getValidateCode("Chao mung ban den voi Windeliv"));
        assertNull(RegularException.getValidateCode("Goi 0901234567 de duoc ho tro"));
    }

    private Thread deliveredOn;

    @Subscribe
    public void onPost(String event) {
        deliveredOn = Thread.currentThread();
    }

    @Test
    public void mainThreadBusDeliversOtherThreadsPostsOnTheMainThread() throws Exception {
        MainThreadBusProvider.getInstance().register(this);
        try {
            Thread poster = new Thread(() -> MainThreadBusProvider.getInstance().post("ping"));
            poster.start();
            poster.join();
            assertSame(Looper.getMainLooper().getThread(), TestServer.await(() -> deliveredOn));
        } finally {
            MainThreadBusProvider.getInstance().unregister(this);
        }
    }
}
