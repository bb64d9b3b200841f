// Stand-in for the Paper/Bukkit server API (a host program, not served here): only what CoreUtils calls.
package org.bukkit;

public enum Particle {
    CLOUD, SMOKE, HEART, NOTE, ENCHANTED_HIT, PORTAL, ASH
}
