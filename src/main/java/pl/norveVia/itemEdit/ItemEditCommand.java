/*
 * Lets a player edit the item in their main hand with one command. The command can rename the
 * item, add, change or remove lore lines, or open a chest GUI for toggling item flags. Text
 * containing both "<" and ">" is parsed with MiniMessage. Other text has "&" turned into legacy
 * section codes. Italic is switched off in both cases. Opening the flags GUI stores a clone of the
 * held item in a static map keyed by player UUID. The static accessors at the end let the flags
 * listener read, update and clear that copy while the GUI is open.
 */
package pl.norveVia.itemEdit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextDecoration;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import pl.norveVia.CoreUtils;

public class ItemEditCommand implements CommandExecutor, TabCompleter {

    private final CoreUtils plugin;
    /**
     * One shared MiniMessage parser, used by every instance for names and lore that contain tags.
     */
    private static final MiniMessage MINI_MESSAGE = MiniMessage.miniMessage();

    public ItemEditCommand(CoreUtils plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // The checks run in order: command disabled, console sender, missing permission, empty
        // hand. Each sends its own message and returns true, so Bukkit treats the command as
        // handled and prints no usage text of its own.
        if (plugin.isCommandDisabled("itemedit")) {
            sender.sendMessage(plugin.getLanguage().getMessage("command-disabled"));
            return true;
        }

        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.getLanguage().getMessage("player-only"));
            return true;
        }

        if (!player.hasPermission("cu.edititem")) {
            player.sendMessage(plugin.getLanguage().getMessage("no-permission"));
            return true;
        }

        ItemStack item = player.getInventory().getItemInMainHand();
        
        if (item == null || item.getType() == Material.AIR) {
            player.sendTitle(
                plugin.getLanguage().getMessage("itemedit-error-title"),
                plugin.getLanguage().getMessage("itemedit-hold-item"),
                10, 60, 20
            );
            return true;
        }

        if (args.length == 0) {
            showUsage(player);
            return true;
        }

        // Lower-casing lets "NAME", "Lore" or "FLAGS" pick the same branch as the lower-case form.
        String subcommand = args[0].toLowerCase();

        switch (subcommand) {
            case "name":
                if (args.length < 2) {
                    player.sendMessage(plugin.getLanguage().getMessage("itemedit-name-usage"));
                    return true;
                }
                // Joins the rest of the arguments back into one string with single spaces. For
                // example, args ["name", "&6Big", "Sword"] becomes "&6Big Sword".
                String name = String.join(" ", Arrays.copyOfRange(args, 1, args.length));
                setItemName(player, item, name);
                break;

            case "lore":
                if (args.length < 2) {
                    player.sendMessage(plugin.getLanguage().getMessage("itemedit-lore-usage"));
                    return true;
                }
                String action = args[1].toLowerCase();
                
                switch (action) {
                    case "add":
                        if (args.length < 3) {
                            player.sendMessage(plugin.getLanguage().getMessage("itemedit-lore-add-usage"));
                            return true;
                        }
                        String text = String.join(" ", Arrays.copyOfRange(args, 2, args.length));
                        addLoreLine(player, item, text);
                        break;

                    case "edit":
                        if (args.length < 4) {
                            player.sendMessage(plugin.getLanguage().getMessage("itemedit-lore-edit-usage"));
                            return true;
                        }
                        try {
                            // Players count lore lines from 1, so the number is shifted to a
                            // 0-based index: "3" becomes index 2. Range checks happen in
                            // editLoreLine, and a non-number lands in the catch below.
                            int line = Integer.parseInt(args[2]) - 1;
                            // The new text starts at args[3]; args[2] is the line number.
                            String newText = String.join(" ", Arrays.copyOfRange(args, 3, args.length));
                            editLoreLine(player, item, line, newText);
                        } catch (NumberFormatException e) {
                            player.sendMessage(plugin.getLanguage().getMessage("itemedit-line-number"));
                        }
                        break;

                    case "remove":
                        if (args.length < 3) {
                            player.sendMessage(plugin.getLanguage().getMessage("itemedit-lore-remove-usage"));
                            return true;
                        }
                        // A literal "*" wipes all lore. Any other value must parse as a 1-based
                        // line number.
                        if (args[2].equals("*")) {
                            removeAllLore(player, item);
                        } else {
                            try {
                                int removeLine = Integer.parseInt(args[2]) - 1;
                                removeLoreLine(player, item, removeLine);
                            } catch (NumberFormatException e) {
                                player.sendMessage(plugin.getLanguage().getMessage("itemedit-line-number-or-star"));
                            }
                        }
                        break;

                    default:
                        showUsage(player);
                }
                break;

            case "flags":
                openFlagsGUI(player, item);
                break;

            default:
                showUsage(player);
        }

        return true;
    }

    private void openFlagsGUI(Player player, ItemStack item) {
        String title = plugin.getLanguage().getMessage("itemedit-flags-gui-title");
        // 27 slots make three rows of nine. The listener recognises this inventory only by its
        // title, so the title must stay the same message key here and there.
        Inventory gui = Bukkit.createInventory(null, 27, title);

        // Wypełnij tło szarymi szybami
        for (int i = 0; i < 27; i++) {
            // Every slot is filled with gray panes first. The listener ignores clicks on gray
            // panes, so only the flag buttons and the barrier react.
            gui.setItem(i, createGlassPane());
        }

        // Pobierz aktualnie ustawione flagi
        Set<ItemFlag> currentFlags = new HashSet<>();
        if (item.hasItemMeta()) {
            // Without item meta the set stays empty and every flag button is drawn red.
            currentFlags.addAll(item.getItemMeta().getItemFlags());
        }

        // Stwórz przyciski dla każdej flagi
        ItemFlag[] allFlags = {
            ItemFlag.HIDE_ATTRIBUTES,
            ItemFlag.HIDE_ENCHANTS,
            ItemFlag.HIDE_UNBREAKABLE,
            ItemFlag.HIDE_DESTROYS,
            ItemFlag.HIDE_PLACED_ON
        };

        // Slots 10 to 14 are the second to sixth columns of the middle row (row two covers 9 to
        // 17).
        int[] slots = {10, 11, 12, 13, 14}; // Sloty w środkowym rzędzie

        // Bounded by both arrays, so a flag without a matching slot is skipped instead of
        // overflowing.
        for (int i = 0; i < allFlags.length && i < slots.length; i++) {
            ItemFlag flag = allFlags[i];
            boolean isEnabled = currentFlags.contains(flag);
            
            // Zielone dla włączonych, czerwone dla wyłączonych
            Material material = isEnabled ? Material.LIME_STAINED_GLASS_PANE : Material.RED_STAINED_GLASS_PANE;
            // Builds names such as "§a✓ HIDE_ENCHANTS" or "§c✗ HIDE_DESTROYS". The listener strips
            // the colour code and mark and passes the rest to ItemFlag.valueOf, so this format
            // must match the listener's createFlagItem and its stripping.
            String displayName = "§" + (isEnabled ? "a" : "c") + (isEnabled ? "✓ " : "✗ ") + flag.name();
            
            ItemStack flagItem = new ItemStack(material);
            ItemMeta meta = flagItem.getItemMeta();
            meta.setDisplayName(displayName);
            
            List<String> lore = new ArrayList<>();
            lore.add(plugin.getLanguage().getMessage("itemedit-flags-click", "action", isEnabled ? plugin.getLanguage().getMessage("itemedit-flags-disable") : plugin.getLanguage().getMessage("itemedit-flags-enable")));
            meta.setLore(lore);
            
            flagItem.setItemMeta(meta);
            gui.setItem(slots[i], flagItem);
        }

        // Przycisk zamknięcia
        ItemStack close = new ItemStack(Material.BARRIER);
        ItemMeta closeMeta = close.getItemMeta();
        closeMeta.setDisplayName(plugin.getLanguage().getMessage("itemedit-flags-close"));
        close.setItemMeta(closeMeta);
        // Slot 22 is the centre of the bottom row (18 to 26). The listener treats any barrier
        // click as "close".
        gui.setItem(22, close);

        player.openInventory(gui);
        
        // Zapisz przedmiot w sesji gracza do edycji
        storeItemInSession(player, item);
    }

    private ItemStack createGlassPane() {
        ItemStack item = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
        ItemMeta meta = item.getItemMeta();
        // "§r" is the reset formatting code. It gives the filler panes a name that shows as empty
        // instead of the default item name.
        meta.setDisplayName("§r");
        item.setItemMeta(meta);
        return item;
    }

    private void setItemName(Player player, ItemStack item, String rawName) {
        ItemMeta meta = item.getItemMeta();
        
        // Returns without any message when the item has no meta.
        if (meta == null) {
            return;
        }
        
        // Usuń cudzysłowy jeśli są
        String cleanName = removeSurroundingQuotes(rawName);
        
        Component name = parseComponent(cleanName);
        meta.displayName(name);
        // getItemMeta hands out a copy, so the change only reaches the stack once it is written
        // back with setItemMeta.
        item.setItemMeta(meta);
        
        player.sendTitle(
            plugin.getLanguage().getMessage("itemedit-success-title"),
            plugin.getLanguage().getMessage("itemedit-name-changed"),
            10, 40, 20
        );
    }

    private void addLoreLine(Player player, ItemStack item, String rawText) {
        ItemMeta meta = item.getItemMeta();
        
        if (meta == null) {
            return;
        }
        
        // Usuń cudzysłowy jeśli są
        String cleanText = removeSurroundingQuotes(rawText);
        
        // Copies into a new mutable list, since lore() is null when the item has no lore. The new
        // line is appended at the end.
        List<Component> lore = meta.lore() != null ? new ArrayList<>(meta.lore()) : new ArrayList<>();
        lore.add(parseComponent(cleanText));
        
        meta.lore(lore);
        item.setItemMeta(meta);
        
        player.sendTitle(
            plugin.getLanguage().getMessage("itemedit-success-title"),
            plugin.getLanguage().getMessage("itemedit-lore-added"),
            10, 40, 20
        );
    }

    private void editLoreLine(Player player, ItemStack item, int lineIndex, String rawText) {
        ItemMeta meta = item.getItemMeta();
        
        if (meta == null) {
            return;
        }
        
        List<Component> lore = meta.lore();

        if (lore == null || lore.isEmpty()) {
            player.sendTitle(
                plugin.getLanguage().getMessage("itemedit-error-title"),
                plugin.getLanguage().getMessage("itemedit-no-lore"),
                10, 60, 20
            );
            return;
        }

        // Rejects indexes outside the lore. The message shows the player's own 1-based number:
        // typing 0 gives index -1 and reports line "0".
        if (lineIndex < 0 || lineIndex >= lore.size()) {
            player.sendTitle(
                plugin.getLanguage().getMessage("itemedit-error-title"),
                plugin.getLanguage().getMessage("itemedit-line-not-found", "line", String.valueOf(lineIndex + 1)),
                10, 60, 20
            );
            return;
        }

        // Usuń cudzysłowy jeśli są
        String cleanText = removeSurroundingQuotes(rawText);
        
        // Replaces the line in place, so the other lines keep their order and positions.
        lore.set(lineIndex, parseComponent(cleanText));
        meta.lore(lore);
        item.setItemMeta(meta);
        
        player.sendTitle(
            plugin.getLanguage().getMessage("itemedit-success-title"),
            plugin.getLanguage().getMessage("itemedit-lore-edited"),
            10, 40, 20
        );
    }

    private void removeLoreLine(Player player, ItemStack item, int lineIndex) {
        ItemMeta meta = item.getItemMeta();
        
        if (meta == null) {
            return;
        }
        
        List<Component> lore = meta.lore();

        if (lore == null || lore.isEmpty()) {
            player.sendTitle(
                plugin.getLanguage().getMessage("itemedit-error-title"),
                plugin.getLanguage().getMessage("itemedit-no-lore"),
                10, 60, 20
            );
            return;
        }

        if (lineIndex < 0 || lineIndex >= lore.size()) {
            player.sendTitle(
                plugin.getLanguage().getMessage("itemedit-error-title"),
                plugin.getLanguage().getMessage("itemedit-line-not-found", "line", String.valueOf(lineIndex + 1)),
                10, 60, 20
            );
            return;
        }

        lore.remove(lineIndex);
        // An emptied list is stored as null, so removing the last line leaves the item with no
        // lore at all rather than an empty list.
        meta.lore(lore.isEmpty() ? null : lore);
        item.setItemMeta(meta);
        
        player.sendTitle(
            plugin.getLanguage().getMessage("itemedit-success-title"),
            plugin.getLanguage().getMessage("itemedit-lore-removed"),
            10, 40, 20
        );
    }

    private void removeAllLore(Player player, ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        
        if (meta == null) {
            return;
        }
        
        // Null clears all lore in one step, even when the item had none.
        meta.lore(null);
        item.setItemMeta(meta);
        
        player.sendTitle(
            plugin.getLanguage().getMessage("itemedit-success-title"),
            plugin.getLanguage().getMessage("itemedit-all-lore-removed"),
            10, 40, 20
        );
    }

    /**
     * Chooses the parser from the raw text: both "<" and ">" anywhere send it to MiniMessage. So
     * "&7a < b" with no ">" goes to the legacy path. Both paths switch off italic, which the
     * client otherwise applies to custom names and lore.
     */
    private Component parseComponent(String input) {
        // Jeśli zawiera tagi HTML-style, użyj MiniMessage
        if (input.contains("<") && input.contains(">")) {
            // If MiniMessage throws, the catch falls through and the same input is parsed again by
            // the legacy serializer below.
            try {
                // Najpierw zamień & na znaki formatowania (poza tagami)
                String processed = convertAmpersandOutsideTags(input);
                
                // Deserializuj przez MiniMessage
                return MINI_MESSAGE.deserialize(processed)
                        .style(style -> style.decoration(TextDecoration.ITALIC, false));
            } catch (Exception e) {
                // W razie błędu, fallback do legacy
            }
        }
        
        // Jeśli nie ma tagów HTML lub wystąpił błąd, użyj Legacy Serializer
        String legacy = input.replace('&', '§');
        // Every "&" becomes "§" before the section serializer reads it. For example, "&7Glue"
        // becomes "§7Glue" and renders gray.
        return LegacyComponentSerializer.legacySection()
                .deserialize(legacy)
                .style(style -> style.decoration(TextDecoration.ITALIC, false));
    }

    /**
     * Walks the string once with a flag set by "<" and cleared by ">". An "&" between them is
     * copied unchanged, and any other "&" becomes "§". For example, "<red>&lHi" becomes
     * "<red>§lHi". There is no nesting, so any ">" ends the tag state.
     */
    private String convertAmpersandOutsideTags(String input) {
        StringBuilder result = new StringBuilder();
        boolean inTag = false;
        
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            
            if (c == '<') {
                inTag = true;
            } else if (c == '>') {
                inTag = false;
            }
            
            if (c == '&' && !inTag) {
                result.append('§');
            } else {
                result.append(c);
            }
        }
        
        return result.toString();
    }

    /**
     * Usuwa cudzysłowy z początka i końca tekstu (tylko jeśli oba są obecne)
     * Przykład: "&7Klej do zbroi" -> &7Klej do zbroi
     * Przykład: ""&7Klej do zbroi"" -> "&7Klej do zbroi" (usuwa najbardziej zewnętrzne)
     * Przykład: ZwykłyTekst -> ZwykłyTekst (brak zmian)
     */
    private String removeSurroundingQuotes(String input) {
        // The length check keeps a lone quote character unchanged. Only one outer pair is removed
        // per call.
        if (input.length() >= 2 && input.startsWith("\"") && input.endsWith("\"")) {
            return input.substring(1, input.length() - 1);
        }
        return input;
    }

    /**
     * Sends the title and one line per subcommand form, each from the language file.
     */
    private void showUsage(Player player) {
        player.sendMessage(plugin.getLanguage().getMessage("itemedit-usage-title"));
        player.sendMessage(plugin.getLanguage().getMessage("itemedit-name-cmd"));
        player.sendMessage(plugin.getLanguage().getMessage("itemedit-lore-add-cmd"));
        player.sendMessage(plugin.getLanguage().getMessage("itemedit-lore-edit-cmd"));
        player.sendMessage(plugin.getLanguage().getMessage("itemedit-lore-remove-cmd"));
        player.sendMessage(plugin.getLanguage().getMessage("itemedit-flags-cmd"));
    }

    /**
     * Completes only two positions: the subcommand, and the lore action after "lore". Matching is
     * a case-insensitive prefix match, so "lore E" offers ["edit"].
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String alias, String[] args) {
        // Sprawdź czy to Player
        if (!(sender instanceof Player)) {
            return new ArrayList<>();
        }
        
        // Sprawdź uprawnienia
        if (!sender.hasPermission("cu.edititem")) {
            return new ArrayList<>();
        }
        
        List<String> completions = new ArrayList<>();

        if (args.length == 1) {
            completions.addAll(Arrays.asList("name", "lore", "flags"));
        } else if (args.length == 2 && args[0].equalsIgnoreCase("lore")) {
            completions.addAll(Arrays.asList("add", "edit", "remove"));
        }

        // Jeśli nie ma tekstu do filtrowania, zwróć wszystkie opcje
        if (args[args.length - 1].isEmpty()) {
            return completions;
        }
        
        String lastArg = args[args.length - 1].toLowerCase();
        return completions.stream()
                .filter(s -> s.toLowerCase().startsWith(lastArg))
                .toList();
    }

    // Pomocnicze metody do zarządzania sesją edycji
    private static final Map<UUID, ItemStack> editingItems = new HashMap<>();

    /**
     * The session map is static, so it is shared by all instances and outlives any single GUI. An
     * entry stays until clearEditingItem removes it, and a second call for the same player
     * overwrites the first entry.
     */
    private void storeItemInSession(Player player, ItemStack item) {
        editingItems.put(player.getUniqueId(), item.clone());
    }

    public static ItemStack getEditingItem(Player player) {
        // Returns null when the player has no open flags session.
        return editingItems.get(player.getUniqueId());
    }

    public static void updateEditingItem(Player player, ItemStack newItem) {
        // Replaces the stored stack. The listener passes back the same object it got, after
        // changing its meta.
        editingItems.put(player.getUniqueId(), newItem);
    }

    public static void clearEditingItem(Player player) {
        // Called when the GUI is closed, either with the barrier or by the close event.
        editingItems.remove(player.getUniqueId());
    }
}
