// Stand-in for the host (Fabric Loader), not the real class: only what the mod calls.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
