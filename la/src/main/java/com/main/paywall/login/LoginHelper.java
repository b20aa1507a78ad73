/*
 * Carries sign-in input: a provider code, plus email credentials and optional profile fields.
 */
package com.main.paywall.login;

public final class LoginHelper {

    public final static class Provider {
        public static final int EMAIL = 2;
        public static final int FB = 1;
        public static final int TWITTER = 3;

        /**
         * Lists the providers in the order FB, EMAIL, TWITTER, which is 1, 2, 3 numerically.
         */
        private static final int[] VALUES = new int[]{FB, EMAIL, TWITTER};

        public static int[] values() {
            // Returns a copy, so callers cannot reorder the shared array.
            return VALUES.clone();
        }
    }

    public int provider;
    public String emailId;
    public String password;
    public String firstName;
    public String lastName;
    public String zipCode;

    public LoginHelper(int provider) {
        this.provider = provider;
    }

    public LoginHelper(String emailId, String password) {
        provider = Provider.EMAIL;
        this.emailId = emailId;
        this.password = password;
    }

    /**
     * Chains to the two-argument constructor, so the provider is always EMAIL here.
     */
    public LoginHelper(String emailId, String password, String firstName, String lastName, String zipCode) {

        this(emailId, password);
        this.firstName = firstName;
        this.lastName = lastName;
        this.zipCode = zipCode;
    }

}
