// Stand-in for Minecraft's StringRepresentable: a value's text form in block states.
package net.minecraft.util;

public interface StringRepresentable {
    String m_7912_();
}
