import com.rsa.authagent.authapi.AuthSession;

import otpauth.AuthUser;

// Usage: java -cp target/classes example/Example.java <config file> <user> <token code> [next token code | new PIN]
public class Example {
	public static void main(String[] args) throws Exception {
		AuthUser user = new AuthUser(args[0]);
		AuthSession session = user.createSession();
		String result = user.auth(args[1], args[2], session);
		System.out.println("auth: " + result);
		if (result.equals("OTP103"))
			System.out.println("resync: " + user.resync(args[3], session));
		else if (result.equals("OTP104"))
			System.out.println("setPin: " + user.setPin(args[3], session));
		user.shutdownAuth();
	}
}
