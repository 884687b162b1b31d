// Stand-in for the host (Minecraft's client), not the real class: only what the mod calls.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;

public class LocalPlayer {
    private final Inventory inventory = new Inventory();
    private final FoodData foodData = new FoodData();
    private final Abilities abilities = new Abilities();
    public boolean spectator;
    /** The hand using its item, or null when none is. */
    public InteractionHand usedItemHand;
    /** Ticks until the attack has recharged. */
    public int attackCooldown;
    /** Host side: every action-bar message shown. */
    public final List<Component> actionBar = new ArrayList<>();

    public Inventory getInventory() {
        return inventory;
    }

    public boolean isSpectator() {
        return spectator;
    }

    public FoodData getFoodData() {
        return foodData;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public boolean cannotAttackWithItem(ItemStack stack, int ticks) {
        return attackCooldown > ticks;
    }

    public boolean isUsingItem() {
        return usedItemHand != null;
    }

    public InteractionHand getUsedItemHand() {
        return usedItemHand;
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        if (actionBar) {
            this.actionBar.add(message);
        }
    }
}
