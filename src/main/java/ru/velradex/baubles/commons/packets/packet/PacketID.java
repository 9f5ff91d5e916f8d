/*
 * Lists the packet kinds, each with a fixed numeric id. The id can be looked up from an int with
 * getPacketType, and a constant can be looked up from its name with getValue.
 */
package ru.velradex.baubles.commons.packets.packet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum PacketID {
    Config(0),
    Inventory(1),
    GUI(2),
    BaublesGUI(3),
    PlayerInvGUI(4),
    CoinAction(5),
    CoinQuickDeposit(6),
    BackpackAction(7),
    BackpackQuickDeposit(8),
    BackpackSync(9),
    CoinQuickWithdraw(10),
    BackpackQuickWithdraw(11),
    AdminTake(12),
    SiteBalance(13),
    /**
     * The ids run from 0 to 13 with no gaps or repeats, so each number maps to at most one
     * constant.
     */
    ;
    private final int id;

    public int getId() {
        return id;
    }

    @Deprecated
    public int getPacketID() {
        return id;
    }

    PacketID(int id) {
        this.id = id;
    }

    @Nullable
    public static PacketID getValue(@NotNull String type) {
        // Matching ignores case, so both "adminTake" and "ADMINTAKE" return AdminTake. An unknown
        // name returns null.
        for (final @NotNull PacketID packetType : PacketID.values())
            if (packetType.name().equalsIgnoreCase(type))
                return packetType;

        return null;
    }

    @Nullable
    public static PacketID getPacketType(final int id) {
        // This is a linear scan over values(). An id with no constant, such as 14, returns null.
        for (final @NotNull PacketID packetType : PacketID.values())
            if (packetType.getId() == id)
                return packetType;

        return null;
    }
}
