/*
 * Tests the OTP result strings that AuthUser returns from auth, resync and setPin for users
 * defined in the stub config. A fresh AuthUser is built before each test and shut down after it.
 * resync and setPin are called on the same session whose auth returned OTP103 or OTP104, and a new
 * session is created before each repeat.
 */
package otpauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.rsa.authagent.authapi.AuthAgentException;
import com.rsa.authagent.authapi.AuthSession;

public class AuthUserTest {
	private AuthUser user;

	@Before
	public void open() throws Exception {
		user = new AuthUser("stubs/agent.properties");
	}

	@After
	public void shutdown() {
		// This also runs after shutdownStopsSessions, so a repeated shutdown must not throw.
		user.shutdownAuth();
	}

	@Test(expected = AuthAgentException.class)
	public void missingConfigThrows() throws Exception {
		new AuthUser("stubs/missing.properties");
	}

	@Test
	public void authChecksTokenCode() throws Exception {
		assertEquals("OTP100", user.auth("alice", "111111", user.createSession()));
		assertEquals("OTP101", user.auth("alice", "999999", user.createSession()));
		assertEquals("OTP102", user.auth("nobody", "111111", user.createSession()));
	}

	@Test
	public void authOnClosedSessionRetries() throws Exception {
		AuthSession session = user.createSession();
		user.auth("alice", "111111", session);
		// A session already used by a successful auth is expected to give OTP102 on reuse.
		assertEquals("OTP102", user.auth("alice", "111111", session));
	}

	@Test
	public void authWithoutTokenCodeThrows() throws Exception {
		AuthSession session = user.createSession();
		try {
			// A null token code must throw, and the session must stay usable, since the next auth
			// expects OTP102.
			user.auth("alice", null, session);
			fail("no exception");
		} catch (NullPointerException e) {
		}
		assertEquals("OTP102", user.auth("alice", "111111", session));
	}

	@Test
	public void resyncChecksNextTokenCode() throws Exception {
		AuthSession session = user.createSession();
		assertEquals("OTP103", user.auth("bob", "222222", session));
		assertEquals("OTP100", user.resync("333333", session));
		session = user.createSession();
		user.auth("bob", "222222", session);
		assertEquals("OTP101", user.resync("999999", session));
	}

	@Test
	public void setPinChecksPin() throws Exception {
		AuthSession session = user.createSession();
		assertEquals("OTP104", user.auth("carol", "444444", session));
		assertEquals("OTP100", user.setPin("1234", session));
		session = user.createSession();
		user.auth("carol", "444444", session);
		// A two-digit PIN is expected to be rejected with OTP101.
		assertEquals("OTP101", user.setPin("12", session));
	}

	@Test(expected = AuthAgentException.class)
	public void shutdownStopsSessions() throws Exception {
		// Two shutdowns in a row are expected to pass; only createSession should throw.
		user.shutdownAuth();
		user.shutdownAuth();
		user.createSession();
	}
}
