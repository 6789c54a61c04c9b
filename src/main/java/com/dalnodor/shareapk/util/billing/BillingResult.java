/*
 * Wraps a response code and message; toString adds a readable label drawn from the codes' table.
 */
package com.dalnodor.shareapk.util.billing;

/**
 * The outcome of a billing operation: the store's response code, or one of the helper's own
 * negative codes, with a message.
 */
public final class BillingResult {

    static final int OK = 0;
    static final int USER_CANCELLED = 1;
    static final int BILLING_UNAVAILABLE = 3;
    static final int ERROR = 6;
    /**
     * Outside the store's range of codes, so toString labels it "Helper error".
     */
    static final int VERIFICATION_FAILED = -1;

    private static final String[] DESCRIPTIONS = {"OK", "User cancelled", "Service unavailable",
            "Billing service unavailable", "Item unavailable", "Developer error", "Error",
            "Item Already Owned", "Item not owned"};

    private final int response;
    private final String message;

    BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        // Codes 0 to 8 index the table and all others get "Helper error". For example, (3,
        // "Billing service unavailable on device.") gives "Billing service unavailable on device.
        // (response 3: Billing service unavailable)".
        String description = response >= 0 && response < DESCRIPTIONS.length ? DESCRIPTIONS[response] : "Helper error";
        return message + " (response " + response + ": " + description + ")";
    }
}
