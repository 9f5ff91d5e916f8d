// Stand-in for CustomNPCs (noppes.npcs.constants): the CNPCs packet type used by the mod.
package noppes.npcs.constants;

public enum EnumPacketType {
    CraftCommon
}
