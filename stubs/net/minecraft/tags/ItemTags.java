// Stand-in for the host (Minecraft's client), not the real class: only what the mod calls.
package net.minecraft.tags;

import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public final class ItemTags {
    public static final TagKey<Item> SPEARS = new TagKey<>(Identifier.fromNamespaceAndPath("minecraft", "spears"),
            Set.of(new Item("wooden_spear"), new Item("stone_spear"), new Item("copper_spear"),
                    new Item("iron_spear"), new Item("golden_spear"), new Item("diamond_spear"),
                    new Item("netherite_spear")));

    private ItemTags() {}
}
