package ru.velradex.baubles.client.handlers;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

/**
 * Client-side holder for the logged-in player's site currencies shown by the
 * HUD ({@link ru.velradex.baubles.client.hud.BalanceHud}): {@code balance} is
 * the LK balance, {@code vaultBalance} the Vault currency balance.
 */
@SideOnly(Side.CLIENT)
public final class SiteBalanceClient {

    /**
     * LK balance, or -1 while unknown.
     * Read every frame by the HUD.
     */
    private static volatile int balance = -1;

    /** Vault balance, -1 while unknown. See {@link #balance}. */
    private static volatile int vaultBalance = -1;

    private SiteBalanceClient() { }

    public static int getBalance() {
        return balance;
    }

    public static boolean isKnown() {
        // Zero counts as known, and only negative values mean unknown.
        return balance >= 0;
    }

    public static int getVaultBalance() {
        return vaultBalance;
    }

    public static boolean isVaultKnown() {
        return vaultBalance >= 0;
    }

    /** Sets both currencies; a negative value marks that currency unknown. */
    public static void setBalances(final int balance, final int vaultBalance) {
        // Any negative input becomes -1, so both known checks are plain sign tests. The two fields
        // are written one after the other, so a reader may briefly see one new value and one old
        // value.
        SiteBalanceClient.balance = balance < 0 ? -1 : balance;
        SiteBalanceClient.vaultBalance = vaultBalance < 0 ? -1 : vaultBalance;
    }

}
