/*
 * Creates a user whose login holds a space and whose password mixes spaces, non-ASCII and
 * form-reserved characters, then logs in through LoginHandler.loginOLD and expects an ID token
 * back.
 */
package de.melvevio.bluelytics.api.connection;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import de.melvevio.bluelytics.api.Engine;
import de.melvevio.bluelytics.api.TestEngine;

import org.junit.jupiter.api.Test;

class LoginHandlerTest {

	@Test
	void oauthFormEncodesSpacesAndSpecialCharacters() throws Exception {
		Engine engine = TestEngine.connect();
		String password = "a b+c&d=e%f!'()~ä?";
		engine.users().user("form user").create(password);

		Token token = new LoginHandler().loginOLD("form user", password, engine.getConnectionData());
		assertNotNull(token.getIdToken());
	}
}
