/*
 * Hashes a password string with MD5 or SHA-1 through Shiro, returning the digest as lowercase hex
 * with no salt.
 */
package com.ralvalor.ysm.security.utils;

import org.apache.shiro.crypto.hash.Md5Hash;
import org.apache.shiro.crypto.hash.Sha1Hash;

public class PasswordUtils {

    public static final  String encodePasswordMd5(String pwd){
        return new Md5Hash(pwd).toHex().toLowerCase();
    }

    public static final String encodePasswordSHA1(String pwd){
        return new Sha1Hash(pwd).toHex().toLowerCase();
    }
}
