/*
 * Boots a Spring context that wires an in-memory user store, a fixed menu tree and anonymous paths
 * into a Shiro realm, security manager and filter, then serves them through embedded Jetty with
 * that filter on every path. The static maps are filled once at class load and are read by the
 * authentication lambda and by login. Requests that get past the filter reach one servlet that
 * either logs in or echoes the path, so a caller can tell from the body whether access was
 * granted. All beans are registered before refresh, and the filter is fetched only after refresh.
 */
package com.ralvalor.ysm.security.example;

import com.ralvalor.ysm.security.bean.Menu;
import com.ralvalor.ysm.security.bean.Operator;
import com.ralvalor.ysm.security.provider.AuthenticationProvider;
import com.ralvalor.ysm.security.provider.MenuProvider;
import com.ralvalor.ysm.security.realm.SecurityPermissionsRealm;
import com.ralvalor.ysm.security.utils.OperatorUtil;
import com.ralvalor.ysm.security.utils.PasswordUtils;
import com.ralvalor.ysm.security.web.SecurityFilterFactoryBean;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.web.mgt.DefaultWebSecurityManager;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.springframework.beans.factory.config.RuntimeBeanReference;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Example web app around the security parts, served by embedded Jetty.
 */
public class SecurityExample {

    /**
     * Keyed by username; the authentication bean returns null for any name not in it.
     */
    private static final Map<String, AuthenticationProvider.AuthenticationInfo> USERS = new HashMap<>();

    private static final Map<String, String> PERMISSIONS = new HashMap<>();

    static {
        // alice gets two permissions in one comma-joined string; bob has none and is locked, so
        // the tests expect his login to fail even with the right password.
        addUser("alice", "alice123", "user:index,user:edit", false);
        addUser("bob", "bob123", "", true);
    }

    private static void addUser(String username, String password, String permissions, boolean locked) {
        AuthenticationProvider.AuthenticationInfo info = new AuthenticationProvider.AuthenticationInfo();
        info.setUsername(username);
        info.setPassword(PasswordUtils.encodePasswordSHA1(password));
        info.setLocked(locked);
        USERS.put(username, info);
        PERMISSIONS.put(username, permissions);
    }

    private static Menu menu(String permissionKey, String permission, Menu... children) {
        Menu menu = new Menu();
        menu.setPermissionKey(permissionKey);
        menu.setPermission(permission);
        menu.setChildren(Arrays.asList(children));
        return menu;
    }

    public static Server start(int port) throws Exception {
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        context.registerBean(MenuProvider.class, () -> new MenuProvider() {
            public Collection<Menu> provideAllMenus() {
                return Arrays.asList(menu("/user/index", "user:index", menu("/user/edit", "user:edit")), menu("/role/index", "role:index"));
            }

            public Collection<String> provideAnonLink() {
                return Collections.singletonList("/public/**");
            }
        });
        // Looks the user up by the token's principal, which for a username/password token is the
        // username, so an unknown name yields null.
        context.registerBean(AuthenticationProvider.class, () -> token -> USERS.get(token.getPrincipal()));
        context.registerBean("realm", SecurityPermissionsRealm.class);
        // RuntimeBeanReference names are resolved at refresh, so the order in which these beans
        // are registered does not matter.
        context.registerBean("securityManager", DefaultWebSecurityManager.class,
                bd -> bd.getPropertyValues().add("realm", new RuntimeBeanReference("realm")));
        context.registerBean("shiroFilter", SecurityFilterFactoryBean.class,
                bd -> bd.getPropertyValues().add("loginUrl", "/login").add("securityManager", new RuntimeBeanReference("securityManager")));
        context.refresh();

        // SESSIONS turns on servlet sessions, so a login made on one request carries over to later
        // requests that send the same session cookie.
        ServletContextHandler handler = new ServletContextHandler(ServletContextHandler.SESSIONS);
        handler.addFilter(new FilterHolder((Filter) context.getBean("shiroFilter")), "/*", null);
        handler.addServlet(new ServletHolder(new HttpServlet() {
            @Override
            protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
                String path = req.getRequestURI();
                // getRequestURI excludes the query string, so /login?username=... still matches
                // here, and login reads its arguments as request parameters.
                resp.getWriter().print("/login".equals(path) ? login(req.getParameter("username"), req.getParameter("password")) : path);
            }
        }), "/");
        // Port 0 asks for any free port; start returns once the server is running, without
        // blocking.
        Server server = new Server(port);
        server.setHandler(handler);
        server.start();
        return server;
    }

    private static String login(String username, String password) {
        try {
            SecurityUtils.getSubject().login(new UsernamePasswordToken(username, password));
        } catch (AuthenticationException e) {
            // A failure answers with the exception's simple class name, e.g.
            // LockedAccountException for bob, in place of an error status.
            return e.getClass().getSimpleName();
        }
        Operator operator = new Operator();
        // The set holds one element, the whole comma-joined string, e.g. "user:index,user:edit"
        // for alice.
        operator.setPermissions(Collections.singleton(PERMISSIONS.get(username)));
        OperatorUtil.setOperator(operator);
        return "login ok";
    }

    public static void main(String[] args) throws Exception {
        // The first argument, when present, is the port, else 8080; a non-numeric one throws
        // NumberFormatException, and join blocks until the server stops.
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).join();
    }
}
