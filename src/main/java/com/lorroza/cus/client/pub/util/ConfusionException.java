/*
 * Checked exception whose constructors pass the message and cause to Exception. The four-argument
 * form ignores its two flags and behaves like the two-argument one.
 */
package com.lorroza.cus.client.pub.util;

public class ConfusionException extends Exception{

    public ConfusionException() {
        super();
    }

    public ConfusionException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause);
    }

    public ConfusionException(String message, Throwable cause) {
        super(message, cause);
    }

    public ConfusionException(String message) {
        super(message);
    }

    public ConfusionException(Throwable cause) {
        super(cause);
    }
}
