package com.remote.config.listener;

/** Replacement for the remote-config client's listener: told once the config is loaded. */
public interface ConfigListener {
    void onConfigLoaded();
}
