package ru.velradex.baubles.commons.packets.packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Carries two int balances. The no-argument constructor sets both to -1, which marks them as unset
 * until read copies the real values from the stream in the order write sends them.
 */
public final class PacketSiteBalance implements IPacket {
    private int balance;
    private int vaultBalance;

    /**
     * The value -1 marks both balances as unset until read supplies real values.
     */
    public PacketSiteBalance() {
        this.balance = -1;
        this.vaultBalance = -1;
    }

    public PacketSiteBalance(int balance, int vaultBalance) {
        this.balance = balance;
        this.vaultBalance = vaultBalance;
    }

    public int getBalance() {
        return balance;
    }

    public int getVaultBalance() {
        return vaultBalance;
    }

    @Override
    public @NotNull PacketID getPacketID() {
        return PacketID.SiteBalance;
    }

    @Override
    public void read(DataInputStream is) throws IOException {
        // The balance is read first and the vault balance second, matching write. Swapping the
        // order would exchange the two figures.
        this.balance = is.readInt();
        this.vaultBalance = is.readInt();
    }

    @Override
    public void write(DataOutputStream os) throws IOException {
        os.writeInt(this.balance);
        os.writeInt(this.vaultBalance);
    }
}
