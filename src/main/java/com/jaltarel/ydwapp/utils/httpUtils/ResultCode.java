/*
 * Names the HTTP statuses 401 and 403 for expired-token and elsewhere-login cases.
 */
package com.jaltarel.ydwapp.utils.httpUtils;

public class ResultCode {
    public static final int ACCESS_TOKEN_EXPIRED = 401;//用户令牌过（过期令牌）
    public static final int ACCESS_TOKEN_SINGLE = 403;//用户异地登陆
}
