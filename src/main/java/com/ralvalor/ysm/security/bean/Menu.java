/*
 * A node of a menu tree: a URL pattern, the permission needed to open it, and child nodes. The
 * example builds a tree in which /user/edit, needing user:edit, nests under /user/index.
 */
package com.ralvalor.ysm.security.bean;

import java.util.Collection;

/**
 * 菜单：permissionKey 为 URL，permission 为权限
 */
public class Menu {

    private String permissionKey;

    private String permission;

    private Collection<Menu> children;

    public String getPermissionKey() {
        return permissionKey;
    }

    public void setPermissionKey(String permissionKey) {
        this.permissionKey = permissionKey;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public Collection<Menu> getChildren() {
        return children;
    }

    public void setChildren(Collection<Menu> children) {
        this.children = children;
    }
}
