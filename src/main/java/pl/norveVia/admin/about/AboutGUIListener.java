/*
 * Blocks item movement in the about GUI and turns a click on its UUID name tag into a chat message
 * that copies the UUID. The GUI has no holder, so it is recognised by comparing the
 * colour-stripped view title with the language title. The UUID is read back from the lore line
 * that AboutCommand wrote.
 */
package pl.norveVia.admin.about;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.event.HoverEvent;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import pl.norveVia.CoreUtils;

public class AboutGUIListener implements Listener {
    
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;
        
        // No constructor receives the plugin, so the instance is looked up through
        // JavaPlugin.getPlugin on every click.
        CoreUtils plugin = CoreUtils.getPlugin(CoreUtils.class);
        String expectedTitle = plugin.getLanguage().getMessage("about-gui-title");
        if (!ChatColor.stripColor(event.getView().getTitle()).equals(
                ChatColor.stripColor(expectedTitle))) return;
        
        // Cancelled before the item checks, so every click in a matching view is blocked,
        // including clicks on the player's own slots below the chest.
        event.setCancelled(true);
        
        ItemStack clicked = event.getCurrentItem();
        // In the layout AboutCommand builds, the UUID item is the only name tag; its first lore
        // line, with the grey colour code stripped, is the plain UUID.
        if (clicked == null || clicked.getType() != Material.NAME_TAG) return;
        
        ItemMeta meta = clicked.getItemMeta();
        if (meta == null || meta.getLore() == null || meta.getLore().isEmpty()) return;
        
        String rawLore = meta.getLore().get(0);
        String uuid = ChatColor.stripColor(rawLore);
        
        player.closeInventory();
        
        // Wiadomość z możliwością skopiowania UUID do schowka
        String clickMsg = plugin.getLanguage().getMessage("about-copy-uuid-click");
        String hoverMsg = plugin.getLanguage().getMessage("about-copy-uuid-hover");
        
        // The check mark and the message are separate components, so only the white text carries
        // the copy action and the yellow hover hint.
        Component message = Component.text()
            .append(Component.text("[✔] ", NamedTextColor.GREEN))
            .append(
                Component.text(clickMsg, NamedTextColor.WHITE)
                    .clickEvent(ClickEvent.copyToClipboard(uuid))
                    .hoverEvent(HoverEvent.showText(
                        Component.text(hoverMsg, NamedTextColor.YELLOW)
                    ))
            )
            .build();
        
        player.sendMessage(message);
    }
}
