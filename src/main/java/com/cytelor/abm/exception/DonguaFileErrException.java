/*
 * Checked exception with no fields or constructors of its own, so callers must declare or catch
 * it.
 */
package com.cytelor.abm.exception;

public class DonguaFileErrException extends Exception {

    private static final long serialVersionUID = -7422491512522748179L;
}
