/*
 * Carries the logged-in user's permission strings; the example sets it right after a successful
 * login.
 */
package com.ralvalor.ysm.security.bean;

import java.util.Set;

/**
 * 操作员，登录后存于会话
 */
public class Operator {

    private Set<String> permissions;

    public Set<String> getPermissions() {
        return permissions;
    }

    public void setPermissions(Set<String> permissions) {
        this.permissions = permissions;
    }
}
