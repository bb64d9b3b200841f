/*
 * Handles clicks and closes in the flags GUI opened by ItemEditCommand. The GUI is recognised by
 * comparing its colour-stripped title with the language message. A click on a red or green pane
 * turns its name back into an ItemFlag and toggles that flag on the session copy. The pane is then
 * redrawn in place. On close, the session copy is placed into the player's main hand and the
 * session is cleared.
 */
package pl.norveVia.itemEdit;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import pl.norveVia.CoreUtils;

public class ItemEditFlagsListener implements Listener {

    private final CoreUtils plugin;

    public ItemEditFlagsListener(CoreUtils plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onFlagsGUIClick(InventoryClickEvent e) {
        if (!(e.getWhoClicked() instanceof Player player)) return;
        
        String expectedTitle = plugin.getLanguage().getMessage("itemedit-flags-gui-title");
        // Colour codes are stripped from both titles, so formatting differences alone don't stop
        // the match.
        if (!ChatColor.stripColor(e.getView().getTitle()).equals(ChatColor.stripColor(expectedTitle))) {
            return;
        }

        // Cancelling comes before any early return, so no click in this view can move items,
        // including filler panes and empty slots.
        e.setCancelled(true);
        
        ItemStack clicked = e.getCurrentItem();
        if (clicked == null || clicked.getType() == Material.GRAY_STAINED_GLASS_PANE) {
            return;
        }

        // Sprawdź czy to przycisk zamknięcia
        if (clicked.getType() == Material.BARRIER) {
            // Closing the inventory triggers onInventoryClose, which puts the edited copy into the
            // hand before the session is cleared.
            player.closeInventory();
            ItemEditCommand.clearEditingItem(player);
            return;
        }

        // Pobierz przedmiot z sesji edycji
        ItemStack item = ItemEditCommand.getEditingItem(player);
        if (item == null) {
            player.closeInventory();
            return;
        }

        ItemMeta meta = clicked.getItemMeta();
        if (meta == null || meta.getDisplayName() == null) {
            return;
        }

        String displayName = meta.getDisplayName();
        // Strips legacy colour codes and the tick or cross marks. For example, "§a✓ HIDE_ENCHANTS"
        // becomes "HIDE_ENCHANTS".
        String cleanName = displayName.replaceAll("§[0-9a-fk-or]", "").replace("✓ ", "").replace("✗ ", "");
        
        try {
            // valueOf throws IllegalArgumentException for any name that is not an ItemFlag
            // constant. The catch below ignores such clicks.
            ItemFlag flag = ItemFlag.valueOf(cleanName);
            
            ItemMeta itemMeta = item.getItemMeta();
            if (itemMeta == null) {
                return;
            }
            
            Set<ItemFlag> currentFlags = new HashSet<>(itemMeta.getItemFlags());
            
            boolean wasEnabled = currentFlags.contains(flag);
            if (wasEnabled) {
                currentFlags.remove(flag);
            } else {
                currentFlags.add(flag);
            }
            
            // Usuń wszystkie i dodaj ponownie
            itemMeta.removeItemFlags(ItemFlag.values());
            // Clearing every flag and re-adding the set leaves exactly the toggled set on the
            // meta.
            itemMeta.addItemFlags(currentFlags.toArray(new ItemFlag[0]));
            item.setItemMeta(itemMeta);
            
            // Aktualizuj sesję
            ItemEditCommand.updateEditingItem(player, item);
            
            // Odśwież GUI
            boolean nowEnabled = currentFlags.contains(flag);
            // Redraws only the clicked slot, using the raw slot index, so the button's colour and
            // lore match the new state.
            e.getInventory().setItem(e.getRawSlot(), createFlagItem(flag, nowEnabled));
            
            player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
            
        } catch (IllegalArgumentException ex) {
            // Niepoprawna nazwa flagi
        }
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent e) {
        if (!(e.getPlayer() instanceof Player player)) return;
        
        String expectedTitle = plugin.getLanguage().getMessage("itemedit-flags-gui-title");
        if (!ChatColor.stripColor(e.getView().getTitle()).equals(ChatColor.stripColor(expectedTitle))) {
            return;
        }

        // Przywróć zaktualizowany przedmiot do ręki gracza
        ItemStack editedItem = ItemEditCommand.getEditingItem(player);
        if (editedItem != null) {
            // Overwrites whatever is in the main hand with the session copy, so the flag changes
            // land on the held item.
            player.getInventory().setItemInMainHand(editedItem);
        }
        
        // Wyczyść z sesji
        ItemEditCommand.clearEditingItem(player);
    }

    /**
     * Builds the same pane as openFlagsGUI: lime with a tick when enabled, red with a cross
     * otherwise. The lore offers the opposite action.
     */
    private ItemStack createFlagItem(ItemFlag flag, boolean enabled) {
        Material material = enabled ? Material.LIME_STAINED_GLASS_PANE : Material.RED_STAINED_GLASS_PANE;
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName("§" + (enabled ? "a" : "c") + (enabled ? "✓ " : "✗ ") + flag.name());
        
        List<String> lore = new ArrayList<>();
        lore.add(plugin.getLanguage().getMessage("itemedit-flags-click", "action", enabled ? plugin.getLanguage().getMessage("itemedit-flags-disable") : plugin.getLanguage().getMessage("itemedit-flags-enable")));
        meta.setLore(lore);
        
        item.setItemMeta(meta);
        return item;
    }
}
