/*
 * Describes one tracked screen view or event by a name and a string segmentation map, stamping
 * each instance at construction with a random UUID and the current time. TrailMarker builds one
 * marker per call and hands that same instance to every analytics provider.
 */
package com.welsavel.trailmarker;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Marker {

    public enum Type {
        SCREEN, EVENT
    }

    private String name;
    private Map<String, String> segmentation;

    private Type type;
    private Date creationTime;
    private String uuid;

    public Marker(String name, Map<String,String> segmentation, Type type) {
        this.uuid = UUID.randomUUID().toString();
        this.creationTime = new Date();
        this.name = name;
        this.segmentation = segmentation;
        this.type = type;
    }

    public Marker(String name, Type type) {
        this(name, new HashMap<String,String>(), type);
    }

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns a fresh copy, so a provider editing the result does not change what other providers
     * see; the constructor itself keeps the caller's map as passed.
     */
    public Map<String, String> getSegmentation() {
        return new HashMap<>(segmentation);
    }

    public Type getType() {
        return type;
    }

    public Date getCreationTime() {
        return creationTime;
    }
}
