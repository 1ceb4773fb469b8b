/*
 * Callback a password-find screen implements to move on to its next step.
 */
package com.cytelor.abm.activity.passwd;

public interface PasswordFindRedirect {
    /**
     * 跳转新页面
     */
    public void redirect();
}
