/*
 * Base tick handler that does nothing at tick start or end and asks only for player ticks;
 * subclasses override the hooks they need.
 */
package ru.velradex.baubles.commons.handlers.tickers;

import cpw.mods.fml.common.ITickHandler;
import cpw.mods.fml.common.TickType;

import java.util.EnumSet;

import org.jetbrains.annotations.NotNull;

public class PlayerTicker implements ITickHandler {
    @Override
    public void tickStart(final @NotNull EnumSet<TickType> type, final @NotNull Object... tickData) {
        // NOP
    }

    @Override
    public void tickEnd(final @NotNull EnumSet<TickType> type, final @NotNull Object... tickData) {
        // NOP
    }

    @Override
    public @NotNull EnumSet<TickType> ticks() {
        return EnumSet.of(TickType.PLAYER);
    }

    @Override
    public final @NotNull String getLabel() {
        // getClass returns the runtime subclass, so each subclass gets its own label.
        return this.getClass().getName();
    }
}
