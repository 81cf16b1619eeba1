/*
 * Obtains an authentication Token from the server. login builds a Feign client for AuthService,
 * encoded and decoded with Gson, and posts a Credentials object. loginOLD sends a form-encoded
 * OAuth password-grant request through runPost over HttpURLConnection instead, with the client id
 * and secret as Basic credentials. encodeURIComponent and encodeBase64 only prepare values for
 * that form request.
 */
package de.melvevio.bluelytics.api.connection;

import com.google.gson.Gson;

import de.melvevio.bluelytics.api.common.EngineConstants;
import de.melvevio.bluelytics.api.exceptions.LoginFailedException;
import de.melvevio.bluelytics.api.services.AuthService;

import feign.Feign;
import feign.gson.GsonDecoder;
import feign.gson.GsonEncoder;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Base64;

public class LoginHandler {

    private static final String TOKEN_ENDPOINT = "oauth/token";

    private static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";
    private static final String CLIENT_ID = "YOUR_CLIENT_ID";

    /**
     * Tries to login into the server with given host, username and password.
     *
     * @param username
     * @param password
     * @param connectionData
     * @return the token (see {@link Token})
     * @throws LoginFailedException
     */
    public Token login(String username, String password, EngineConnectionData connectionData) throws LoginFailedException {
        // Any exception, including Feign call or decoding errors, is wrapped, so login only ever
        // throws LoginFailedException.
        try {
            // For a server URL S the Feign base becomes S + "/api"; the version segment is not
            // added here.
            String serverurl = connectionData.getServerURL() + "/" + EngineConstants.API_BASEURL;

            AuthService authService = Feign.builder()
                    .decoder(new GsonDecoder())
                    .encoder(new GsonEncoder())
                    .target(AuthService.class, serverurl);

            Credentials credentials = new Credentials();
            credentials.setUsername(username);
            credentials.setPassword(password);
            credentials.setRememberMe(false);

            // The Feign proxy performs the HTTP call, and GsonDecoder maps the response body onto
            // Token.
            Token token = authService.authenticate(credentials);
            return token;
        } catch (Exception ex) {
            throw new LoginFailedException(ex);
        }
    }


    /**
     * Only IOException is wrapped here; encodeURIComponent throws LoginFailedException itself for
     * an encoding failure.
     */
    public Token loginOLD(String username, String password, EngineConnectionData connectionData) throws LoginFailedException {
        try {


            String serverurl = connectionData.getServerURL();

            // Both values are percent-encoded before concatenation, so an & or = inside them
            // cannot split the form fields.
            username = encodeURIComponent(username);
            password = encodeURIComponent(password);

            StringBuilder sb = new StringBuilder();
            sb.append("username=").append(username);
            sb.append("&").append("password=").append(password);
            sb.append("&").append("grant_type=").append("password");
            // The scope value is already encoded, so it is appended verbatim.
            sb.append("&").append("scope=").append("read%20write");
            sb.append("&").append("client_secret=").append(CLIENT_SECRET);
            sb.append("&").append("client_id=").append(CLIENT_ID);

            Token token = runPost(sb.toString(), serverurl);
            return token;
        } catch (IOException e) {
            throw new LoginFailedException(e);
        }
    }

    /**
     * Posts the form body to the token path and parses the JSON reply into Token. An error status
     * surfaces as IOException from getInputStream.
     */
    private Token runPost(String body, String serverurl) throws IOException {
        // This ensures a slash before the token path: both S and S/ resolve to S/oauth/token.
        if (!serverurl.endsWith("/")) serverurl += "/";

        URL url = new URL(serverurl + TOKEN_ENDPOINT);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();

        connection.setRequestMethod("POST");
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);

        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // HTTP Basic credentials are the Base64 of "id:secret".
        connection.setRequestProperty("Authorization", "Basic " + encodeBase64(CLIENT_ID + ":" + CLIENT_SECRET));

        connection.setRequestProperty("Content-Length", String.valueOf(body.length()));

        // send data
        try (OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream())) {
            writer.write(body);
            writer.flush();

            Gson gson = new Gson();
            try (InputStreamReader reader = new InputStreamReader(connection.getInputStream())) {
                Token token = gson.fromJson(reader, Token.class);
                return token;
            }
        }
    }

    private String encodeBase64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes());
    }

    /**
     * Turns URLEncoder's form encoding into JavaScript-style component encoding: + becomes %20,
     * and ! ' ( ) ~ are restored. For example, "a b!" becomes a+b%21, then a%20b!. A literal + in
     * the input is already %2B, so the + replacement does not touch it.
     */
    private String encodeURIComponent(String s) throws LoginFailedException {
        try {
            String result = URLEncoder.encode(s, "UTF-8");

            result = result.replaceAll("\\+", "%20");
            result = result.replaceAll("\\%21", "!");
            result = result.replaceAll("\\%27", "'");
            result = result.replaceAll("\\%28", "(");
            result = result.replaceAll("\\%29", ")");
            result = result.replaceAll("\\%7E", "~");

            return result;
        } catch (UnsupportedEncodingException e) {
            throw new LoginFailedException(e);
        }

    }


}
