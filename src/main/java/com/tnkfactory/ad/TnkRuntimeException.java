/*
 * An unchecked exception that only forwards a message, or a message and a cause, to
 * RuntimeException.
 */
package com.tnkfactory.ad;

public final class TnkRuntimeException extends RuntimeException
{

    public TnkRuntimeException(String message)
    {
        super(message);
    }

    public TnkRuntimeException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
