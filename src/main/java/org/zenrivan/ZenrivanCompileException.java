package org.zenrivan;

/**
 * Wraps a compilation failure, reusing the cause's message.
 */
public class ZenrivanCompileException extends RuntimeException {

    public ZenrivanCompileException(Throwable cause) {
        // Cause must not be null; its message becomes this exception's message.
        super(cause.getMessage(), cause);
    }
}
