/*
 * Stores and reads the current operator in the Shiro session under the "operator" attribute, and
 * marks a given subject's session with a "kickout" flag set to true.
 */
package com.ralvalor.ysm.security.utils;

import com.ralvalor.ysm.security.bean.Operator;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.session.Session;
import org.apache.shiro.subject.Subject;

/**
 * 获取操作员方法
 */
public class OperatorUtil {

    public static final Operator getOperator() {
        // Returns null when no operator has been stored in this session.
        return (Operator) SecurityUtils.getSubject().getSession().getAttribute("operator");
    }

    public static final void setOperator(Operator operator) {
        SecurityUtils.getSubject().getSession().setAttribute("operator", operator);
    }

    public static final void kickout(Subject subject){
        try{
            if(null != subject){
                Session session = subject.getSession();
                if(session != null){
                    session.setAttribute("kickout",true);
                }
            }
        }catch (Exception e){
        }
    }
}
