/*
 * Starts the example server once for the class on a free port and drives it over HTTP, checking
 * anonymous paths, login redirects, lock and credential failures, permission checks, kickout
 * marking and password encoding. Each test begins with a fresh cookie store, so no session carries
 * over between tests. The get helper returns the status plus either the redirect target or the
 * first body line, which the example servlet fills with the path or the login result.
 */
package com.ralvalor.ysm.security.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvalor.ysm.security.utils.OperatorUtil;
import com.ralvalor.ysm.security.utils.PasswordUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.shiro.mgt.DefaultSecurityManager;
import org.apache.shiro.subject.Subject;
import org.apache.shiro.web.filter.mgt.PathMatchingFilterChainResolver;
import org.apache.shiro.web.servlet.AbstractShiroFilter;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletHandler;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class SecurityExampleTest {

    private static ServletHandler servlets;

    private static String base;

    @BeforeClass
    public static void start() throws Exception {
        // getLocalPort reports the port actually bound, since start(0) leaves the choice to the
        // system.
        servlets = SecurityExample.start(0).getChildHandlerByClass(ServletHandler.class);
        base = "http://localhost:" + ((ServerConnector) servlets.getServer().getConnectors()[0]).getLocalPort();
    }

    @Before
    public void newClient() {
        // HttpURLConnection keeps cookies through the default CookieHandler, so a new
        // CookieManager drops the session cookie and acts as a new client.
        CookieHandler.setDefault(new CookieManager());
    }

    private String get(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        // Redirects are not followed, so a 302 and its Location header can be asserted.
        connection.setInstanceFollowRedirects(false);
        int code = connection.getResponseCode();
        return code + " " + (code != 200 ? connection.getHeaderField("Location")
                : new BufferedReader(new InputStreamReader(connection.getInputStream())).readLine());
    }

    private String login(String username, String password) throws Exception {
        return get("/login?username=" + username + "&password=" + password);
    }

    @Test
    public void anonLinksAreOpenAndMenuLinksRedirectToLogin() throws Exception {
        assertEquals("200 /public/a", get("/public/a"));
        login("alice", "alice123");
        // Dropping the cookies after logging in shows that a protected menu path redirects a
        // client without a session.
        newClient();
        assertTrue(get("/user/edit").matches("302 http://localhost:\\d+/login.*"));
    }

    @Test
    public void loginChecksLockAndCredentials() throws Exception {
        assertEquals("200 login ok", login("alice", "alice123"));
        assertEquals("200 LockedAccountException", login("bob", "bob123"));
        assertEquals("200 IncorrectCredentialsException", login("alice", "wrong"));
        assertEquals("200 AuthenticationException", login("nobody", "x"));
        // no login adds a second perms filter
        AbstractShiroFilter filter = (AbstractShiroFilter) servlets.getFilters()[0].getFilter();
        // The first filter is the Shiro filter that start added; its chain for /user/index must
        // still hold one filter after four logins.
        assertEquals(1, ((PathMatchingFilterChainResolver) filter.getFilterChainResolver()).getFilterChainManager().getChain("/user/index").size());
    }

    @Test
    public void commaJoinedPermissionsAreSplit() throws Exception {
        login("alice", "alice123");
        assertEquals("200 /user/index", get("/user/index"));
        assertEquals("200 /user/edit", get("/user/edit"));
        // alice lacks role:index, so the response is 401 with no Location header.
        assertEquals("401 null", get("/role/index"));
    }

    @Test
    public void kickoutMarksTheSession() {
        // Uses a plain non-web security manager, so kickout is checked without the server.
        Subject subject = new Subject.Builder(new DefaultSecurityManager()).buildSubject();
        OperatorUtil.kickout(subject);
        assertEquals(true, subject.getSession().getAttribute("kickout"));
    }

    @Test
    public void passwordsAreHexDigests() {
        // Fixed expected hex strings for "abc" pin the algorithm and letter case of both encoders.
        assertEquals("9098b617171e5464c43a69093fed6963", PasswordUtils.encodePasswordMd5("abc"));
        assertEquals("a9d6c8324dd7c13bf798e82164c14c0bfe27f39f", PasswordUtils.encodePasswordSHA1("abc"));
    }
}
