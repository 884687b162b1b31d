// Stand-in for the host (Minecraft's client), not the real class: only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public record ItemStack(Item item, ItemEnchantments enchantments) {
    public static final ItemStack EMPTY = new ItemStack(null, ItemEnchantments.EMPTY);

    public boolean isEmpty() {
        return item == null;
    }

    public boolean is(TagKey<Item> tag) {
        return tag.members().contains(item);
    }
}
