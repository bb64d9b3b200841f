// Stand-in for the Paper/Bukkit server API (a host program, not served here): only what CoreUtils calls.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack implements Cloneable {
    private static final MiniMessage MINI_MESSAGE = MiniMessage.miniMessage();

    private final Material type;
    private final int amount;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    /** A copy of the meta, which setItemMeta writes back; AIR has none. */
    public ItemMeta getItemMeta() {
        if (type == Material.AIR) {
            return null;
        }
        return meta != null ? meta.clone() : type == Material.PLAYER_HEAD ? new SkullMeta() : new ItemMeta();
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : meta.clone();
        return true;
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.setItemMeta(meta);
        return copy;
    }

    /** The map that a YAML file holds for this item; name and lore are MiniMessage strings. */
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        // Unlike Bukkit, this stub writes the "==" key itself and puts name, lore and flags at top
        // level; Bukkit leaves "==" to the YAML layer and keeps them inside a "meta" entry.
        map.put("==", "org.bukkit.inventory.ItemStack");
        map.put("type", type.name());
        map.put("amount", amount);
        if (meta != null) {
            if (meta.displayName() != null) {
                map.put("name", MINI_MESSAGE.serialize(meta.displayName()));
            }
            if (meta.lore() != null) {
                map.put("lore", meta.lore().stream().map(MINI_MESSAGE::serialize).toList());
            }
            if (!meta.getItemFlags().isEmpty()) {
                map.put("flags", meta.getItemFlags().stream().map(Enum::name).toList());
            }
        }
        return map;
    }

    public static ItemStack deserialize(Map<String, Object> map) {
        ItemStack item = new ItemStack(Material.valueOf((String) map.get("type")), (Integer) map.getOrDefault("amount", 1));
        ItemMeta meta = item.getItemMeta();
        if (map.get("name") instanceof String name) {
            meta.displayName(MINI_MESSAGE.deserialize(name));
        }
        if (map.get("lore") instanceof List<?> lore) {
            List<Component> lines = new ArrayList<>();
            lore.forEach(line -> lines.add(MINI_MESSAGE.deserialize(String.valueOf(line))));
            meta.lore(lines);
        }
        if (map.get("flags") instanceof List<?> flags) {
            flags.forEach(flag -> meta.addItemFlags(ItemFlag.valueOf(String.valueOf(flag))));
        }
        item.setItemMeta(meta);
        return item;
    }

    /** Type and amount with the serialized name, lore and flags, as the console shows an item. */
    @Override
    public String toString() {
        // Bukkit's ItemStack prints ItemStack{TYPE x amount, meta} rather than this map.
        Map<String, Object> map = serialize();
        map.remove("==");
        return map.toString();
    }
}
