/*
 * Exercises PianoClient's token calls against the /piano path of the local test server. Each test
 * gets an access token by posting credentials to the authorize page and reading the redirect, then
 * hands it to verify, refresh, the premium check or sign-out. The asynchronous callbacks write a
 * single string into an AtomicReference that await polls, so every result reads either as a
 * success value or as "error " followed by the exception message. The @Before step writes the
 * piano_url preference that signIn builds its address from.
 */
package com.zalverel;

import com.zalverel.application.AppPreferences;
import com.zalverel.tools.OAuthException;
import com.zalverel.tools.PianoClient;

import org.junit.Before;
import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** PianoClient against the sign-in stand-in (<root>/piano): verify, refresh, premium check, sign-out, errors. */
public class PianoClientTest extends AppTestBase {

    /**
     * Runs before every test, so a test never inherits the unreachable piano_url that
     * unreachableServiceIsAFailure writes.
     */
    @Before
    public void pointAtStandIn() throws Exception {
        AppPreferences.putValue("piano_url", AppDriver.server("").rootUrl() + "/piano");
    }

    /** Signs in on the sign-in page at the pref piano_url as a user would; returns the token of its redirect. */
    static String signIn(String email, String password) throws Exception {
        // The form goes to /authorize with response_type=token, and the token is read back from
        // the redirect.
        HttpURLConnection c = (HttpURLConnection) new URL(AppPreferences.getValue("piano_url", "")
                + "/authorize?response_type=token&redirect_uri=https://pianoredirect.com").openConnection();
        // Redirects are not followed; following one would replace this response and lose the
        // Location header that carries the token.
        c.setInstanceFollowRedirects(false);
        // With doOutput set, HttpURLConnection sends the request as a POST carrying the form body.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Email and password are written without URL encoding, so they must not contain & or =
        // characters.
        c.getOutputStream().write(("email=" + email + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        String location = c.getHeaderField("Location");
        // Everything after the first "token=" is returned, so the token has to be the last
        // parameter of the Location.
        return location.substring(location.indexOf("token=") + 6);
    }

    /**
     * Hands the call an empty reference and waits up to 20 seconds for a callback to fill it; on
     * timeout the assertion fails the test rather than returning null.
     */
    private static String await(Consumer<AtomicReference<String>> call) {
        AtomicReference<String> out = new AtomicReference<>();
        call.accept(out);
        assertTrue(AppDriver.waitUntil(() -> out.get() != null, 20000));
        return out.get();
    }

    static String verify(String token) {
        // On success the result is "<refresh> <expiresIn>", joined by one space so tests can split
        // it.
        return await(out -> PianoClient.instance().verifyUser(token, new PianoClient.VerifyCallback() {
            public void onFailure(OAuthException e) { out.set("error " + e.getMessage()); }
            public void onSuccess(String refresh, Long expiresIn) { out.set(refresh + " " + expiresIn); }
        }));
    }

    private static String refresh(String refreshToken) {
        // On success the result is the new access token, the refresh token and the expiry,
        // separated by spaces.
        return await(out -> PianoClient.instance().requestRefreshToken(refreshToken, new PianoClient.RefreshTokenCallback() {
            public void onFailure(OAuthException e) { out.set("error " + e.getMessage()); }
            public void onSuccess(String token, String refresh, Long expires) { out.set(token + " " + refresh + " " + expires); }
        }));
    }

    private static String premium(String token) {
        return await(out -> PianoClient.instance().checkPremium(token, new PianoClient.PremiumCallback() {
            // The boolean becomes "true" or "false" so that it shares one string channel with the
            // errors.
            public void onSuccess(boolean isPremium) { out.set(String.valueOf(isPremium)); }
            public void onFailure(OAuthException e) { out.set("error " + e.getMessage()); }
        }));
    }

    private static String signOut(String token) {
        return await(out -> PianoClient.instance().signOut(token, new PianoClient.OAuthCallback() {
            public void onSuccess() { out.set("ok"); }
            public void onFailure(OAuthException e) { out.set("error " + e.getMessage()); }
        }));
    }

    @Test
    public void verifyGivesRefreshTokenAndLifetimeInMillisOrTheDenial() throws Exception {
        // Element 0 is the 32-character refresh token and element 1 is the lifetime, which this
        // account gets as 5000.
        String[] verified = verify(signIn("shortlived@example.com", "shortlived-pass")).split(" ");
        assertEquals(32, verified[0].length());
        assertEquals("5000", verified[1]);
        // A permission denial carries the service's own message, while a made-up token fails with
        // invalid_token.
        assertEquals("error Do not permissions", verify(signIn("nopermission@example.com", "nopermission-pass")));
        assertEquals("error invalid_token", verify("not-a-token"));
    }

    @Test
    public void refreshReplacesTheTokenAndRejectsAnUnknownRefreshToken() throws Exception {
        String old = signIn("reader@example.com", "reader-pass");
        // Verify first to obtain a refresh token, then trade it for a new access token; renewed
        // holds the token, the refresh token and the expiry.
        String[] renewed = refresh(verify(old).split(" ")[0]).split(" ");
        assertNotEquals(old, renewed[0]);
        assertEquals("3600000", renewed[2]);
        assertEquals("true", premium(renewed[0]));
        // After a refresh, the replaced access token no longer passes the premium check.
        assertEquals("error invalid_token", premium(old));
        assertEquals("error invalid_grant", refresh("unknown"));
    }

    @Test
    public void premiumCheckAndSignOut() throws Exception {
        String basic = signIn("basic@example.com", "basic-pass");
        assertEquals("false", premium(basic));
        String reader = signIn("reader@example.com", "reader-pass");
        assertEquals("true", premium(reader));
        // Signing out invalidates the token, so the same premium check then fails.
        assertEquals("ok", signOut(reader));
        assertEquals("error invalid_token", premium(reader));
    }

    @Test
    public void unreachableServiceIsAFailure() {
        // Port 1 on localhost is the target here; only the "error " prefix is checked because the
        // exception text depends on the network stack.
        AppPreferences.putValue("piano_url", "https://localhost:1/piano");
        assertTrue(premium("any").startsWith("error "));
    }
}
