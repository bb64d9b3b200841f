// Stand-in for the Paper/Bukkit server API (a host program, not served here): only what CoreUtils calls.
package org.bukkit;

public enum Statistic {
    PLAY_ONE_MINUTE, PLAYER_KILLS, DEATHS
}
