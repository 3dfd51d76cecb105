package me.syreto.com.onixplugin.main;

import java.util.UUID;

import lombok.Getter;

/**
 * Each new instance gets a fresh random id and the current time. Only a saved and reloaded
 * instance keeps them across restarts.
 */
public class Storage {

    /**
     * The unique UUID used as an identifier
     * for the server inside the web api
     */
    @Getter
    private final UUID serverId = UUID.randomUUID();

    /**
     * The time the server enabled for the
     * first time, in milliseconds.
     */
    @Getter
    private final long installTime = System.currentTimeMillis();
}
