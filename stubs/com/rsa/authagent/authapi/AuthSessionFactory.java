// Stand-in for RSA's Authentication Agent API and its server: the users and their token codes
// come from the config file, one a line: user=token code[,next token code | ,newpin]
package com.rsa.authagent.authapi;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class AuthSessionFactory {
	private Properties users = new Properties();
	private boolean shutdown = false;

	public static AuthSessionFactory getInstance(String configFile) throws AuthAgentException {
		AuthSessionFactory factory = new AuthSessionFactory();
		try (FileInputStream in = new FileInputStream(configFile)) {
			factory.users.load(in);
		} catch (IOException e) {
			throw new AuthAgentException("Cannot read " + configFile + ": " + e);
		}
		return factory;
	}

	public AuthSession createUserSession() throws AuthAgentException {
		if (shutdown)
			throw new AuthAgentException("Agent is shut down");
		return new AuthSession(users);
	}

	public void shutdown() throws AuthAgentException {
		shutdown = true;
	}
}
