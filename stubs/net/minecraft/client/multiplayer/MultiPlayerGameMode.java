// Stand-in for the host (Minecraft's client), not the real class: only what the mod calls.
package net.minecraft.client.multiplayer;

import com.nornetec.autolungeswap.mixin.MultiPlayerGameModeAccessor;

import net.minecraft.client.Minecraft;

/** Implements the mod's accessor in place of the Mixin transformation the loader applies. */
public class MultiPlayerGameMode implements MultiPlayerGameModeAccessor {
    private final Minecraft minecraft;
    /** The selected slot the server was last sent, -1 before any. */
    public int serverSlot = -1;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    private void ensureHasSentCarriedItem() {
        serverSlot = minecraft.player.getInventory().getSelectedSlot();
    }

    @Override
    public void autolungeswap$ensureHasSentCarriedItem() {
        ensureHasSentCarriedItem();
    }
}
