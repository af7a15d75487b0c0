/*
 * Checked exception that carries only a detail message, so callers must catch or declare it.
 */
package com.nd.conference.presenter.exceptions;

/***
 * 错误类型异常
 */
public class InvalidTypeException  extends Exception
{
    private static final long serialVersionUID = -7163999388515439026L;

    public InvalidTypeException(String detailMessage)
    {
        super(detailMessage);
    }
}
