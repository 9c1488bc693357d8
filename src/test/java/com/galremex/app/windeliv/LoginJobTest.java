/*
 * Tests the phone login flow over the event bus: each test posts request events and reads back the
 * response events that the subscriber methods capture into fields. A login request makes the
 * server issue an activation code, which the test reads from the server and posts back in an
 * activation request. A resend request replaces that code. The instance is registered on the bus
 * before each test and unregistered after, so responses reach it only while a test runs.
 */
package com.galremex.app.windeliv;

import com.galremex.app.windeliv.Events.RequestActiveCode;
import com.galremex.app.windeliv.Events.RequestLogin;
import com.galremex.app.windeliv.Events.RequestResendCode;
import com.galremex.app.windeliv.Events.ResponseActiveCode;
import com.galremex.app.windeliv.Events.ResponseLogin;
import com.galremex.app.windeliv.Events.ResponseResend;
import com.galremex.app.windeliv.Util.NVS;
import com.galremex.app.windeliv.bus.BusProvider;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import windeliv.standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

/** The login job at the bus level, through BaseApplication's NetworkService and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    private StandInServer server;
    private ResponseLogin login;
    private ResponseActiveCode active;
    private ResponseResend resend;

    /**
     * Each subscriber keeps only the latest event, so the helpers clear the field before posting
     * and a reply from an earlier call is not taken for the new one.
     */
    @Subscribe public void onLogin(ResponseLogin event) { login = event; }
    @Subscribe public void onActive(ResponseActiveCode event) { active = event; }
    @Subscribe public void onResend(ResponseResend event) { resend = event; }

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        // Without registering, the subscriber methods receive no responses. Without unregistering
        // in tearDown, instances from earlier tests would stay subscribed.
        BusProvider.getInstance().register(this);
    }

    @After
    public void tearDown() {
        BusProvider.getInstance().unregister(this);
    }

    private ResponseLogin login(String phone) throws Exception {
        login = null;
        BusProvider.getInstance().post(new RequestLogin(phone, NVS.STORE_USER));
        return TestServer.await(() -> login);
    }

    private ResponseActiveCode activate(String phone, String code) throws Exception {
        active = null;
        BusProvider.getInstance().post(new RequestActiveCode(phone, code, NVS.STORE_USER));
        return TestServer.await(() -> active);
    }

    @Test
    public void theIssuedCodeLogsTheUserIn() throws Exception {
        // An error code of 0 means success in every check here.
        assertEquals(0, login("0901234567").getErrorCode());
        ResponseActiveCode reply = activate("0901234567", server.lastActiveCode("0901234567"));
        assertEquals(0, reply.getErrorCode());
        assertEquals("0901234567", reply.getUserData().getPhone());
        assertEquals(NVS.STORE_USER, reply.getUserData().getAccount_type());
        assertNotEquals(0, reply.getUserData().getId());
        assertNotNull(reply.getUserData().getToken());
        assertFalse(reply.getUserData().getToken().isEmpty());
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        // Each test uses its own phone number, so codes issued in one test do not mix with
        // another's.
        login("0901234568");
        String code = server.lastActiveCode("0901234568");
        // Picks a code sure to differ from the issued one: 11111 if the issued code is 00000,
        // otherwise 00000.
        String wrong = code.equals("00000") ? "11111" : "00000";
        assertNotEquals(0, activate("0901234568", wrong).getErrorCode());
    }

    @Test
    public void resendIssuesANewCodeAndTheOldOneStops() throws Exception {
        login("0901234569");
        String old = server.lastActiveCode("0901234569");
        String code = old;
        // A resend could issue the same code again, so this retries up to five times until the
        // server's last code changes. If it never changes, the check below fails.
        for (int i = 0; i < 5 && code.equals(old); i++) {
            resend = null;
            BusProvider.getInstance().post(new RequestResendCode("0901234569"));
            assertEquals(0, TestServer.await(() -> resend).getErrorCode());
            code = server.lastActiveCode("0901234569");
        }
        assertNotEquals(old, code);
        assertNotEquals(0, activate("0901234569", old).getErrorCode());
        assertEquals(0, activate("0901234569", code).getErrorCode());
    }
}
