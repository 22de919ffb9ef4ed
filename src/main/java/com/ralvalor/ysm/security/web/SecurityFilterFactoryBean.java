/*
 * Concrete filter factory bean whose custom-permission hook leaves the definition map unchanged.
 */
package com.ralvalor.ysm.security.web;

import java.util.Map;

public class SecurityFilterFactoryBean extends AbstractSecurityFilterFactoryBean {

    void processCustomPermission(Map<String, String> filterDefinitionMap) {
    }
}
