/*
 * Base response with an error flag and error number, plus the error number constants: zero is
 * success, -1 a client error, positive values other errors.
 */
package com.cytelor.abm.rsp;

public class Rsp {
    public boolean err;
    public int errno;

    public static final int SUCCESS = 0;

    public static final int ERRNO_CLIENT = -1;
    public static final int ERRNO_METHOD = 1;
    public static final int ERRNO_SIGN = 2;
    public static final int ERRNO_AUTH = 3;
    public static final int ERRNO_SERVER_INTERNAL = 4;
    public static final int ERRNO_FIELD = 5;
    public static final int ERRNO_NOT_EXISTS = 6;
    public static final int ERRNO_COIN_NOT_ENOUGH = 7;
    public static final int ERRNO_NOT_BUY = 8;

}
