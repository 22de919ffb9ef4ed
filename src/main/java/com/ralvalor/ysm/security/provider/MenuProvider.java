/*
 * Supplies the menu tree and anonymous link patterns that drive URL filter chains.
 */
package com.ralvalor.ysm.security.provider;

import com.ralvalor.ysm.security.bean.Menu;

import java.util.Collection;

public interface MenuProvider {

    Collection<Menu> provideAllMenus();

    Collection<String> provideAnonLink();
}
