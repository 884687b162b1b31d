// Stand-in for the host (Minecraft's client), not the real class: only what the mod calls.
package net.minecraft.client;

import com.nornetec.autolungeswap.mixin.MinecraftAccessor;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Implements the mod's accessor in place of the Mixin transformation the loader applies. The
 * world, target, connection, gui and screen are placeholders the mod only null-checks.
 */
public class Minecraft implements MinecraftAccessor {
    /** Ticks an attack takes to recharge. */
    public static final int ATTACK_COOLDOWN_TICKS = 10;

    public LocalPlayer player;
    public Object level;
    public MultiPlayerGameMode gameMode;
    public Object hitResult;
    public Object connection;
    public Object gui = new Object();
    public Object screen;
    private int missTime;
    /** Host side: every attack started. */
    public final List<Attack> attacks = new ArrayList<>();

    /** An attack: the selected slot, its item, and the slot the server had been sent. */
    public record Attack(int slot, ItemStack item, int serverSlot) {}

    public Object getConnection() {
        return connection;
    }

    private boolean startAttack() {
        int slot = player.getInventory().getSelectedSlot();
        attacks.add(new Attack(slot, player.getInventory().getItem(slot), gameMode.serverSlot));
        player.attackCooldown = ATTACK_COOLDOWN_TICKS;
        return true;
    }

    /** One client tick: the start-of-tick handlers, then the miss delay and cooldown count down. */
    public void tick() {
        for (ClientTickEvents.StartTick handler : ClientTickEvents.START_CLIENT_TICK.listeners()) {
            handler.onStartTick(this);
        }
        if (missTime > 0) {
            missTime--;
        }
        if (player != null && player.attackCooldown > 0) {
            player.attackCooldown--;
        }
    }

    @Override
    public boolean autolungeswap$startAttack() {
        return startAttack();
    }

    @Override
    public int autolungeswap$getMissTime() {
        return missTime;
    }

    @Override
    public void autolungeswap$setMissTime(int missTime) {
        this.missTime = missTime;
    }
}
