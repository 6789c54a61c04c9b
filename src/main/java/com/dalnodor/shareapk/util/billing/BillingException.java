package com.dalnodor.shareapk.util.billing;

/**
 * Thrown when an asynchronous billing operation is asked for while another one runs.
 */
public final class BillingException extends Exception {

    /**
     * Package-private: only billing classes create it, while callers elsewhere can only catch it.
     */
    BillingException(String message) {
        super(message);
    }
}
