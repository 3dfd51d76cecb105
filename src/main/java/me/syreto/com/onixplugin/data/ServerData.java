/*
 * The field names are the JSON keys the web API reads (serverId, installTime, snapshots), and
 * Lombok's constructor takes the values in this declaration order.
 */
package me.syreto.com.onixplugin.data;

import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * The payload posted to the web api.
 */
@AllArgsConstructor
public class ServerData {

    /**
     * The unique id of the server
     */
    @Getter
    private final UUID serverId;
    /**
     * The time the server enabled for the
     * first time, in milliseconds.
     */
    @Getter
    private final long installTime;

    @Getter
    private final List<ServerSnapshot> snapshots;
}
