// Stand-in for the Paper/Bukkit server API (a host program, not served here): only what CoreUtils calls.
package org.bukkit.inventory;

public class InventoryView {
    private final Inventory top;

    public InventoryView(Inventory top) {
        this.top = top;
    }

    public String getTitle() {
        return top.getTitle();
    }

    public Inventory getTopInventory() {
        return top;
    }

    public ItemStack getItem(int slot) {
        return top.getItem(slot);
    }

    public void setItem(int slot, ItemStack item) {
        top.setItem(slot, item);
    }
}
