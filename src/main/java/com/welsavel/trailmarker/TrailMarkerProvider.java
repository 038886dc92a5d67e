/*
 * Base class every provider extends. It carries a name and a key, which TrailMarker reads to feed
 * the live debug provider, and it receives InitData once during TrailMarker.initialize.
 */
package com.welsavel.trailmarker;

public abstract class TrailMarkerProvider {

    private String providerKey;
    private String providerName;

    protected TrailMarkerProvider(String providerName, String providerKey) {
        this.providerKey = providerKey;
        this.providerName = providerName;
    }

    protected String getProviderKey() {
        return providerKey;
    }

    protected String getProviderName() {
        return providerName;
    }

    public abstract void initialize(InitData initData);

}
