/*
 * In-memory consent record whose fields start at the same unset values the persistent record uses,
 * with status flags derived from the numeric consent status.
 */
package com.sdk.privacypolicy.settings;

public class DefaultConsentSettings implements ConsentSettings {

    /**
     * -1 marks no age, which hasAge checks; isMinor counts only ages 0 to 15, so -1 is never a
     * minor.
     */
    private int age = -1;
    private boolean termsOfUseAccepted = false;
    private int version = -1;
    private int consentStatus = 0;

    /**
     * Setters store values as given, with no range checks.
     */
    @Override
    public ConsentSettings setAge(int age) {
        this.age = age;
        return this;
    }

    @Override
    public ConsentSettings setTermsOfUseAccepted(boolean termsOfUseAccepted) {
        this.termsOfUseAccepted = termsOfUseAccepted;
        return this;
    }

    @Override
    public ConsentSettings setVersion(int version) {
        this.version = version;
        return this;
    }

    @Override
    public ConsentSettings setConsentStatus(int consentStatus) {
        this.consentStatus = consentStatus;
        return this;
    }

    @Override
    public boolean hasAge() {
        return age != -1;
    }

    @Override
    public int getAge() {
        return age;
    }

    @Override
    public boolean isTermsOfUseAccepted() {
        return termsOfUseAccepted;
    }

    @Override
    public int getConsentStatus() {
        return consentStatus;
    }

    @Override
    public int getVersion() {
        return version;
    }

    /**
     * The status predicates overlap: 5 is both pending and enabled, and 3 is both enabled and
     * limited, so more than one can be true at once.
     */
    @Override
    public boolean isPending() {
        return consentStatus == 0 || consentStatus == 5;
    }

    @Override
    public boolean isUnknown() {
        return consentStatus == 1;
    }

    @Override
    public boolean isEnabled() {
        return consentStatus == 4 || consentStatus == 3 ||
                consentStatus == 5;
    }

    @Override
    public boolean isLimited() {
        return consentStatus == 1 || consentStatus == 2 || consentStatus == 3;
    }

    @Override
    public boolean isMinor() {
        return age >= 0 && age < 16;
    }
}
