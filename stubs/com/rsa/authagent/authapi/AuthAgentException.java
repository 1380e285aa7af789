// Stand-in for RSA's Authentication Agent API and its server.
package com.rsa.authagent.authapi;

public class AuthAgentException extends Exception {
	public AuthAgentException(String message) {
		super(message);
	}
}
