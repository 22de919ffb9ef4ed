/*
 * Builds Shiro URL filter chains from two sources. afterPropertiesSet runs first: it marks the
 * login URL and the provider's anonymous links as "anon", then merges rules supplied by the
 * subclass. init runs later: it walks the menu tree and installs a "perms[...]" chain for each
 * menu that has both a key and a permission. It then re-applies the custom rules so they override
 * menu rules. Every change goes to both the definition map and the live DefaultFilterChainManager,
 * keeping the two in step.
 */
package com.ralvalor.ysm.security.web;

import com.ralvalor.ysm.core.core.util.JsonUtils;
import com.ralvalor.ysm.security.bean.Menu;
import com.ralvalor.ysm.security.provider.MenuProvider;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.spring.web.ShiroFilterFactoryBean;
import org.apache.shiro.web.filter.mgt.DefaultFilterChainManager;
import org.apache.shiro.web.filter.mgt.PathMatchingFilterChainResolver;
import org.apache.shiro.web.servlet.AbstractShiroFilter;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class AbstractSecurityFilterFactoryBean extends ShiroFilterFactoryBean implements InitializingBean {

    /**
     * Custom rules map a URL pattern to a chain definition; insertion order is kept because Shiro
     * matches patterns in definition order.
     */
    private Map<String, String> customPermissionMap = new LinkedHashMap<String, String>();

    private boolean initialized = false;

    @Autowired
    private MenuProvider menuProvider;

    public synchronized void init(){
        PathMatchingFilterChainResolver resolver = null;
        try {
            resolver = (PathMatchingFilterChainResolver) ((AbstractShiroFilter) this.getObject()).getFilterChainResolver();
        } catch (Exception e) {
            e.printStackTrace();
        }
        DefaultFilterChainManager manager = (DefaultFilterChainManager) resolver.getFilterChainManager();
        Map<String, String> chains = this.getFilterChainDefinitionMap();
        Collection<Menu> sources = menuProvider.provideAllMenus();
        processPermission(chains, sources, manager);
        // Removing each custom key before re-creating it makes createChain build a fresh chain
        // rather than add filters to an existing one. It also moves the custom entries after the
        // menu entries in the ordered map.
        for (String key : customPermissionMap.keySet()) {
            chains.remove(key);
            manager.getFilterChains().remove(key);
        }
        for (Map.Entry<String, String> entry : customPermissionMap.entrySet()) {
            chains.put(entry.getKey(), entry.getValue());
            manager.createChain(entry.getKey(), entry.getValue());
        }
        System.out.println("DefaultFilterChainManager.chain>>>>>>>>>>>>>" + JsonUtils.object2Json(chains));
    }

    public void afterPropertiesSet() throws Exception {
        Map<String, String> chains = this.getFilterChainDefinitionMap();
        // The login URL must stay reachable without authentication.
        chains.put(getLoginUrl(), "anon");//add login
        //add anon
        Collection<String> anonLinks = menuProvider.provideAnonLink();
        if (CollectionUtils.isNotEmpty(anonLinks)) {
            for (String link : anonLinks) {
                chains.put(link, "anon");
            }
        }
        // Clearing first keeps a repeated call from carrying over stale custom rules.
        customPermissionMap.clear();
        processCustomPermission(customPermissionMap);
        chains.putAll(customPermissionMap);
    }
    abstract void processCustomPermission(Map<String, String> customPermissionMap);
    private void processPermission(Map<String, String> chains, Collection<Menu> sources, DefaultFilterChainManager manager) {
        if (CollectionUtils.isNotEmpty(sources)) {
            for (Menu source : sources) {
                if (StringUtils.isNotBlank(source.getPermissionKey()) && StringUtils.isNotBlank(source.getPermission())) {
                    chains.put(source.getPermissionKey(), "perms[" + source.getPermission() + "]");
                    manager.getFilterChains().remove(source.getPermissionKey());
                    manager.createChain(source.getPermissionKey(), "perms[" + source.getPermission() + "]");
                }
                // Children are visited even when the parent has no permission; a null or empty
                // child collection ends the recursion.
                processPermission(chains, source.getChildren(), manager);
            }
        }
        System.out.println(">>>>>>>>>>>>" + JsonUtils.object2Json(chains));
    }
}
