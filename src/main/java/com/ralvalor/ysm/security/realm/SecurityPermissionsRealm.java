/*
 * Shiro realm that authenticates through the injected AuthenticationProvider and grants the
 * current Operator's permission strings. Spring sets it up first: afterPropertiesSet installs a
 * SHA-1 credentials matcher, and setApplicationContext fetches the filter factory bean that each
 * successful lookup re-initializes. Shiro calls doGetAuthenticationInfo at login and
 * doGetAuthorizationInfo when permissions are checked, where comma-joined permissions are split
 * into single ones.
 */
package com.ralvalor.ysm.security.realm;

import com.ralvalor.ysm.core.core.util.JsonUtils;
import com.ralvalor.ysm.security.bean.Operator;
import com.ralvalor.ysm.security.provider.AuthenticationProvider;
import com.ralvalor.ysm.security.utils.OperatorUtil;
import com.ralvalor.ysm.security.web.AbstractSecurityFilterFactoryBean;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.LockedAccountException;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.authc.credential.HashedCredentialsMatcher;
import org.apache.shiro.authz.AuthorizationInfo;
import org.apache.shiro.authz.SimpleAuthorizationInfo;
import org.apache.shiro.realm.AuthorizingRealm;
import org.apache.shiro.subject.PrincipalCollection;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class SecurityPermissionsRealm extends AuthorizingRealm implements InitializingBean, ApplicationContextAware {

    @Autowired
    private AuthenticationProvider authenticationProvider;

    /**
     * Filled from the application context in setApplicationContext rather than by autowiring, and
     * used in doGetAuthenticationInfo.
     */
    private AbstractSecurityFilterFactoryBean shiroFilter;

    /**
     * 此方法调用 hasRole,hasPermission的时候才会进行回调.
     * 权限信息.(授权)：
     * 以逗号分隔的权限会被拆分为单个权限。
     */
    @Override
    protected AuthorizationInfo doGetAuthorizationInfo(PrincipalCollection principals) {
        SimpleAuthorizationInfo info = new SimpleAuthorizationInfo();
        // Permissions come from OperatorUtil.getOperator(), not from principals; principals only
        // appears in the log line below.
        Operator operator = OperatorUtil.getOperator();

        System.out.println("用户权限信息：userName:" + principals.getPrimaryPrincipal() + " primary:" + JsonUtils.object2Json(operator.getPermissions()));

        Set<String> permissionSet = operator.getPermissions();

        // Results go into a separate set, so the operator's own permission set is only read here.
        Set<String> splitPermissionSet = new HashSet<>();

        Iterator<String> iterator = permissionSet.iterator();
        while (iterator.hasNext()) {
            String permission = iterator.next();
            String tag = ",";
            // For example, "user:index,user:edit" adds "user:index" and "user:edit", while
            // "user:view" is added as is; duplicates collapse in the set.
            if (permission.contains(tag)) {
                String[] split = permission.split(tag);

                splitPermissionSet.addAll(Arrays.asList(split));
            }else{
                splitPermissionSet.add(permission);
            }
        }

        info.addStringPermissions(splitPermissionSet);

        System.out.println("info>>>>>>>>>>>" + JsonUtils.object2Json(info));

        return info;
    }

    @Override
    protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken authToken) throws AuthenticationException {
        AuthenticationProvider.AuthenticationInfo authenticationInfo = authenticationProvider.doAuthenticate(authToken);
        // A null result from the provider is treated as a failed login.
        if (authenticationInfo == null) {
            throw new AuthenticationException("认证后未返回认证信息");
        }
        // The lock check comes before the filter re-init, so a locked account never triggers it.
        if (authenticationInfo.isLocked()) {
            throw new LockedAccountException();
        }
        // Runs on every lookup that passes both checks, before Shiro compares the password, so it
        // also runs when the password later fails to match.
        shiroFilter.init();
        // The username becomes the principal and the password the stored credential that the
        // matcher compares against.
        return new SimpleAuthenticationInfo(authenticationInfo.getUsername(), authenticationInfo.getPassword(), getName());
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // With this matcher, the submitted password is SHA-1 hashed before comparison, so the
        // stored password must hold that hash.
        HashedCredentialsMatcher matcher = new HashedCredentialsMatcher();
        matcher.setHashAlgorithmName("SHA-1");
        setCredentialsMatcher(matcher);
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.shiroFilter = applicationContext.getBean(AbstractSecurityFilterFactoryBean.class);
    }

}
