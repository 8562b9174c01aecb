/*
 * Contract for a user's consent record: age, terms acceptance, policy version and an integer
 * consent status, with setters that return the implementing type for chaining.
 */
package com.sdk.privacypolicy.settings;

public interface ConsentSettings<S extends ConsentSettings> {
    boolean isPending();

    boolean isUnknown();

    boolean isEnabled();

    boolean isLimited();

    boolean isMinor();

    S setAge(int age);

    S setTermsOfUseAccepted(boolean termsOfUseAccepted);

    S setConsentStatus(int consentStatus);

    S setVersion(int version);

    boolean hasAge();

    int getAge();

    boolean isTermsOfUseAccepted();

    int getConsentStatus();

    int getVersion();
}
