/*
 * Turns a click in the home inventory into a teleport. It recognises the inventory by comparing
 * the view title with the home-gui-title message after stripping colour codes from both. It then
 * cancels the click so the sign cannot be taken, and reads the home name back from the item's
 * display name.
 */
package pl.norveVia.home;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

import pl.norveVia.CoreUtils;

public class HomeGUIListener implements Listener {
    private final HomeCommand homeCommand;
    private final CoreUtils plugin;

    public HomeGUIListener(CoreUtils plugin, HomeCommand homeCommand) {
        this.plugin = plugin;
        this.homeCommand = homeCommand;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;

        String expectedTitle = plugin.getLanguage().getMessage("home-gui-title");
        if (!ChatColor.stripColor(event.getView().getTitle()).equals(ChatColor.stripColor(expectedTitle))) return;

        // Clicks on empty slots return before the cancel, so the event is left as it was.
        if (event.getCurrentItem() == null || event.getCurrentItem().getType() == Material.AIR) return;

        event.setCancelled(true);

        String displayName = event.getCurrentItem().getItemMeta().getDisplayName();
        if (displayName == null || displayName.isEmpty()) return;

        String homeName = ChatColor.stripColor(displayName);
        homeCommand.teleportToHome(player, player.getName(), homeName);
        // The inventory closes in every case, whether the teleport happened, a countdown started
        // or it was refused.
        player.closeInventory();
    }
}
