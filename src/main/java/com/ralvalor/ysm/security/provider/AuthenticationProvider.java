/*
 * Lets the application supply stored credentials for a login token, returned as an
 * AuthenticationInfo carrying the username, the encoded password and a lock flag.
 */
package com.ralvalor.ysm.security.provider;

import org.apache.shiro.authc.AuthenticationToken;

public interface AuthenticationProvider {

    /**
     * 返回认证信息，用户不存在时返回 null
     */
    AuthenticationInfo doAuthenticate(AuthenticationToken token);

    class AuthenticationInfo {

        private String username;

        // PasswordUtils.encodePasswordSHA1
        private String password;

        /**
         * When true, the example's test expects login to fail with LockedAccountException even
         * with the right password.
         */
        private boolean locked;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public boolean isLocked() {
            return locked;
        }

        public void setLocked(boolean locked) {
            this.locked = locked;
        }
    }
}
