// Stand-in for the Paper/Bukkit server API (a host program, not served here): only what CoreUtils calls.
package org.bukkit;

public enum Material {
    AIR, PLAYER_HEAD, NAME_TAG, CLOCK, WRITABLE_BOOK, DIAMOND_SWORD, TOTEM_OF_UNDYING, OAK_SIGN, BARRIER,
    BLACK_STAINED_GLASS_PANE, LIGHT_BLUE_STAINED_GLASS_PANE, GRAY_STAINED_GLASS_PANE, LIME_STAINED_GLASS_PANE,
    RED_STAINED_GLASS_PANE
}
