/*
 * Standalone program that splits comma-joined permission strings in a sample set and prints the
 * set as JSON; main runs only test2.
 */
package com.ralvalor.ysm.security.web;

import com.ralvalor.ysm.core.core.util.JsonUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class Main {
    public static void main(String[] args) {
        test2();
    }


    public static void test() {

        Set<String> permissionSet = new HashSet<>();
        permissionSet.add("user:index,user:edit");

        // Looping over a copy means the removals and additions change only the original set.
        for (String permission : new HashSet<>(permissionSet)) {
            String tag = ",";
            if (permission.contains(tag)) {
                // The joined entry is removed, so {"user:index,user:edit"} ends as
                // {"user:index","user:edit"}.
                permissionSet.remove(permission);
                String[] split = permission.split(tag);
                permissionSet.addAll(Arrays.asList(split));
            }
        }


        System.out.println(JsonUtils.object2Json(permissionSet));
    }

    public static void test2() {

        Set<String> permissionSet = new HashSet<>();
        permissionSet.add("user:index,user:edit");

        // Unlike test, this walks the set's own iterator while the loop body removes and adds
        // entries of that same set.
        Iterator<String> iterator = permissionSet.iterator();

        while (iterator.hasNext()) {
            String permission = iterator.next();
            String tag = ",";
            if (permission.contains(tag)) {
                permissionSet.remove(permission);
                String[] split = permission.split(tag);
                permissionSet.addAll(Arrays.asList(split));
            }
        }


        System.out.println(JsonUtils.object2Json(permissionSet));
    }
}
