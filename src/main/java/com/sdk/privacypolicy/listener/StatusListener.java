package com.sdk.privacypolicy.listener;

/**
 * Listener an OptionsProvider is given through setStatusListener.
 */
public interface StatusListener {
}
