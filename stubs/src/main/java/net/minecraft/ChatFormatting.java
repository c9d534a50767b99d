// Stand-in for Minecraft's ChatFormatting: the text colours that the mod names.
package net.minecraft;

public enum ChatFormatting { GRAY, YELLOW, GREEN, RED, AQUA, GOLD, DARK_GRAY }
