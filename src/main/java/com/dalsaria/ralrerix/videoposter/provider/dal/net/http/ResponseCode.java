/*
 * Holds integer status codes that the HTTP layer compares server replies against. The class cannot
 * be instantiated.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.net.http;

public final class ResponseCode {
    private ResponseCode() {
    }

    public static final int ERROR_TOKEN_EXPIRES = 6205;//认证授权失败，用户未登录————token过期
    public static final int SUCCEED_LOGIN_SELECT_CATE = 6214;//登陆后后选择了专辑
    public static final int POLICY_NOT_ALLOWED = 110;//用户操作不被允许

}
