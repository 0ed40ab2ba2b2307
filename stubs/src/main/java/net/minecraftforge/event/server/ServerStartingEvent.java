// Stand-in for Forge's server start event.
package net.minecraftforge.event.server;

public class ServerStartingEvent {
}
