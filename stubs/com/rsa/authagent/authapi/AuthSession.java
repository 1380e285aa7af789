// Stand-in for RSA's Authentication Agent API and its server: a session checks the codes of the
// users that AuthSessionFactory read from the config file.
package com.rsa.authagent.authapi;

import java.util.Properties;

public class AuthSession {
	private Properties users;
	// the checked user's entry: token code, then the next token code or newpin
	private String[] entry = new String[0];
	private boolean closed = false;

	AuthSession(Properties users) {
		this.users = users;
	}

	public int lock(String id) throws AuthAgentException {
		open();
		return users.containsKey(id) ? 0 : 1;
	}

	public int check(String id, String tcode) throws AuthAgentException {
		open();
		entry = users.getProperty(id, "").split(",");
		if (!entry[0].equals(tcode))
			return 1;
		if (entry.length < 2)
			return 0;
		return entry[1].equals("newpin") ? 5 : 2;
	}

	public int next(String tcode) throws AuthAgentException {
		open();
		return entry.length > 1 && entry[1].equals(tcode) ? 0 : 1;
	}

	public int pin(String pin) throws AuthAgentException {
		open();
		return pin.matches("[0-9]{4,8}") ? 6 : 7;
	}

	public void close() {
		closed = true;
	}

	private void open() throws AuthAgentException {
		if (closed)
			throw new AuthAgentException("Session is closed");
	}
}
