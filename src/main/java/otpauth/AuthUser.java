/*
 * Verifies a user's one-time token code through an authentication agent session and turns agent
 * results into short result strings. A caller gets a session from createSession and passes it to
 * auth. If auth returns the resync or new-PIN string, the caller passes the same still-open
 * session to resync or setPin. The other outcomes of these methods close the session. Agent
 * results pass through finalizeRCode and then finalizeRString, and agent exceptions become the
 * retry string.
 */
package otpauth;

import com.rsa.authagent.authapi.AuthAgentException;
import com.rsa.authagent.authapi.AuthSession;
import com.rsa.authagent.authapi.AuthSessionFactory;

public class AuthUser extends Thread {
	private int TCODE_TYPE = 1;
	// result code
	private static final int CODE_SUCCESS = 100;
	private static final int CODE_TCODE_FAIL = 101;
	private static final int CODE_RETRY = 102;
	private static final int CODE_RESYNC = 103;
	private static final int CODE_NEW_PIN = 104;

	// return
	private String STR_SUCCESS = "OTP100";
	private String STR_TCODE_FAIL = "OTP101";
	private String STR_RETRY = "OTP102";
	private String STR_RESYNC = "OTP103";
	private String STR_NEW_PIN = "OTP104";

	private AuthSessionFactory api = null;

	/**
	 * A factory failure is logged and rethrown, so no instance exists without a factory.
	 */
	public AuthUser(String configFile) throws Exception {
		try {
			api = AuthSessionFactory.getInstance(configFile);
		} catch (AuthAgentException ae) {
			System.out.println("Auth Session Factory make Error");
			throw ae;
		}
	}

	public String auth(String id, String tcode, AuthSession authSession)
			throws Exception {
		String res = STR_RETRY;
		int rcode = CODE_RETRY;
		int match = 0;

		// fails on a missing token code
		if (tcode == null)
			authSession.close();
		tcode.length();
		int result = 0;
		try {
			// check runs only after lock returns 0; a nonzero lock result, such as 3, closes the
			// session and returns "OTP102".
			result = authSession.lock(id);
		} catch (AuthAgentException e) {
			authSession.close();
			return STR_RETRY;
		}

		if (result != 0) {
			authSession.close();
			System.out.println("Lock Error " + result + " " + id);
			return STR_RETRY;
		}

		try {
			match = authSession.check(id, tcode);
		} catch (AuthAgentException ex) {
			authSession.close();
			return STR_RETRY;
		}

		// The switch has only a default branch, so every TCODE_TYPE value goes through
		// finalizeRCode.
		switch (TCODE_TYPE) {
		default:
			rcode = finalizeRCode(TCODE_TYPE, match);
			break;
		}
		// the session stays open for a following resync or new PIN step
		if (rcode == CODE_RESYNC)
			return STR_RESYNC;
		else if (rcode == CODE_NEW_PIN)
			return STR_NEW_PIN;
		else
			authSession.close();
		// For example, a check result of 7 maps to CODE_TCODE_FAIL and returns "OTP101".
		res = finalizeRString(rcode);
		return res;
	}

	public AuthSession createSession() throws AuthAgentException {
		try {
			return api.createUserSession();
		} catch (AuthAgentException ae) {
			System.out.println("Create User Session error " + ae);
			throw ae;
		}
	}

	public String resync(String tcode, AuthSession authSession)
			throws Exception {
		String res = STR_RETRY;
		int rcode = CODE_RETRY;

		try {
			// The session is closed after this single next call, whatever it returns.
			rcode = finalizeRCode(TCODE_TYPE, authSession.next(tcode));
		} catch (AuthAgentException authAgentException) {
			authSession.close();
			return STR_RETRY;
		}

		authSession.close();
		res = finalizeRString(rcode);
		return res;
	}

	public String setPin(String tcode, AuthSession authSession) throws Exception {
		String res = STR_RETRY;
		int rcode = CODE_RETRY;

		try {
			// As in resync, the session is closed after one pin call.
			rcode = finalizeRCode(TCODE_TYPE, authSession.pin(tcode));
		} catch (AuthAgentException authAgentException) {
			authSession.close();
			return STR_RETRY;
		}

		authSession.close();
		res = finalizeRString(rcode);
		return res;
	}

	/**
	 * A null factory is skipped, and shutdown errors are ignored.
	 */
	public void shutdownAuth() {
		try {
			if (api != null)
				api.shutdown();
		} catch (AuthAgentException ae) {
		}
	}

	// maps the agent's session result to a result code
	private int finalizeRCode(int tcodeType, int result) {
		int rcode = CODE_RETRY;

		// tcodeType is not read, and any unlisted value, such as 3 or a negative number, maps to
		// retry.
		switch (result) {
		case 0:
		case 6:
			rcode = CODE_SUCCESS;
			break;
		case 1:
		case 4:
		case 7:
			rcode = CODE_TCODE_FAIL;
			break;
		case 2:
			rcode = CODE_RESYNC;
			break;
		case 5:
			rcode = CODE_NEW_PIN;
			break;
		default:
			rcode = CODE_RETRY;
		}
		return rcode;
	}

	private String finalizeRString(int rcode) {
		String res = null;
		// Any code outside the four named ones falls to the retry string, so the result is never
		// null.
		switch (rcode) {
		case CODE_SUCCESS:
			res = STR_SUCCESS;
			break;
		case CODE_TCODE_FAIL:
			res = STR_TCODE_FAIL;
			break;
		case CODE_RESYNC:
			res = STR_RESYNC;
			break;
		case CODE_NEW_PIN:
			res = STR_NEW_PIN;
			break;
		case CODE_RETRY:
		default:
			res = STR_RETRY;
			break;
		}
		return res;
	}
}
