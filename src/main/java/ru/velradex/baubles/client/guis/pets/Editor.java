/*
 * Holds editable text as a list of lines, with a caret (row, column) and the index of the first
 * visible line, and applies keyboard, mouse and wheel input to them. take replaces the text and
 * resets the caret and scroll. key edits the text and moves the caret, and click and wheel move
 * the caret or the scroll. draw renders the visible window with a FontRenderer and Draw.rect, and
 * it is also where scroll is pulled back to keep the caret in view. The list never becomes empty,
 * so row 0 is always valid.
 */
package ru.velradex.baubles.client.guis.pets;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.FontRenderer;

import org.lwjgl.input.Keyboard;

/**
 * Multi-line text editor model: lines, caret and scroll, text editing.
 */
public final class Editor {

    /** The line height this model scrolls by. */
    public static final int LINE = 12;
    /**
     * Inset in pixels between the box edges and the text, used by both draw and click so that
     * their hit positions agree.
     */
    private static final int PAD = 4;

    private final List<String> lines = new ArrayList<>();
    /**
     * column is a character index that may equal the line length, meaning the caret sits after the
     * last character. scroll is the index of the first drawn line.
     */
    private int row, column, scroll;

    public Editor() {
        this.lines.add("");
    }

    /** Loads text, caret at the start. */
    public void take(final List<String> text) {
        this.lines.clear();
        this.lines.addAll(text);
        if (this.lines.isEmpty())
            this.lines.add("");
        this.row = this.column = this.scroll = 0;
    }

    /** Current text with trailing blank lines trimmed. */
    public List<String> lines() {
        final List<String> out = new ArrayList<>(this.lines);
        // At least one line is kept, so all-blank text comes back as a single empty line. Blank
        // lines inside the text are kept.
        while (out.size() > 1
                && out.get(out.size() - 1).length() == 0)
            out.remove(out.size() - 1);
        return out;
    }

    public int rows() {
        return this.lines.size();
    }

    public int scroll() {
        return this.scroll;
    }

    /** Draws the visible lines and a blinking caret. */
    public void draw(final FontRenderer font, final int x, final int y,
                     final int w, final int h, final int color, final int cursor) {
        // Counts the whole lines that fit inside the padding, with a minimum of 1: h = 100 gives
        // (100 - 8) / 12 = 7.
        final int visible = Math.max(1, (h - PAD * 2) / LINE);
        // Scroll follows the caret. If the caret is above the window, the window snaps up to it;
        // if it is below, the caret becomes the last visible line. The result is then clamped to
        // 0..size - visible, so with 5 lines and 7 visible, scroll is 0.
        if (this.row < this.scroll)
            this.scroll = this.row;
        if (this.row >= this.scroll + visible)
            this.scroll = this.row - visible + 1;
        this.scroll = Math.max(0, Math.min(this.scroll,
                Math.max(0, this.lines.size() - visible)));
        for (int i = 0; i < visible && i + this.scroll < this.lines.size(); i++) {
            final int index = this.scroll + i;
            font.func_78276_b(this.lines.get(index), x + PAD, y + PAD + i * LINE, color);
            if (index == this.row) {
                final String line = this.lines.get(index);
                final int cx = x + PAD + font.func_78256_a(
                        line.substring(0, Math.min(this.column, line.length())));
                // The caret is shown during alternate half-second intervals of the system clock.
                if (System.currentTimeMillis() / 500 % 2 == 0)
                    Draw.rect(cx, y + PAD + i * LINE - 1, 1, 11, cursor);
            }
        }
    }

    /** Places the caret nearest to the clicked point. */
    public void click(final FontRenderer font, final int x, final int y,
                      final int mouseX, final int mouseY) {
        // Picks the row from the click height and clamps it to existing lines, so a click below
        // the text lands on the last line.
        final int index = this.scroll + (mouseY - y - PAD) / LINE;
        this.row = Math.max(0, Math.min(index, this.lines.size() - 1));
        final String line = this.lines.get(this.row);
        final int dx = mouseX - x - PAD;
        int col = line.length();
        // The first prefix wider than dx gives column i - 1, which puts the caret before the
        // clicked character. A click past the text's right edge keeps the full line length.
        for (int i = 0; i <= line.length(); i++)
            if (font.func_78256_a(line.substring(0, i)) > dx) {
                col = Math.max(0, i - 1);
                break;
            }
        this.column = col;
    }

    /**
     * Returns true when the input was handled. It returns false for unlisted non-printable keys
     * and for characters typed into a line that already has 200 characters.
     */
    public boolean key(final char c, final int key) {
        final String line = this.lines.get(this.row);
        // Clamps first so that the substring calls below stay within the line.
        this.column = Math.min(this.column, line.length());
        switch (key) {
            case Keyboard.KEY_LEFT:
                if (this.column > 0) this.column--;
                else if (this.row > 0) {
                    this.row--;
                    this.column = this.lines.get(this.row).length();
                }
                return true;
            case Keyboard.KEY_RIGHT:
                if (this.column < line.length()) this.column++;
                else if (this.row + 1 < this.lines.size()) {
                    this.row++;
                    this.column = 0;
                }
                return true;
            case Keyboard.KEY_UP:
                if (this.row > 0) {
                    this.row--;
                    this.column = Math.min(this.column, this.lines.get(this.row).length());
                }
                return true;
            case Keyboard.KEY_DOWN:
                if (this.row + 1 < this.lines.size()) {
                    this.row++;
                    this.column = Math.min(this.column, this.lines.get(this.row).length());
                }
                return true;
            case Keyboard.KEY_HOME:
                this.column = 0;
                return true;
            case Keyboard.KEY_END:
                this.column = line.length();
                return true;
            case Keyboard.KEY_BACK:
                if (this.column > 0) {
                    this.lines.set(this.row, line.substring(0, this.column - 1) + line.substring(this.column));
                    this.column--;
                } else if (this.row > 0) {
                    final String prev = this.lines.get(this.row - 1);
                    this.column = prev.length();
                    this.lines.set(this.row - 1, prev + line);
                    this.lines.remove(this.row);
                    this.row--;
                }
                return true;
            case Keyboard.KEY_DELETE:
                if (this.column < line.length())
                    this.lines.set(this.row, line.substring(0, this.column) + line.substring(this.column + 1));
                else if (this.row + 1 < this.lines.size()) {
                    this.lines.set(this.row, line + this.lines.get(this.row + 1));
                    this.lines.remove(this.row + 1);
                }
                return true;
            case Keyboard.KEY_RETURN:
            case Keyboard.KEY_NUMPADENTER:
                // Splits the line at the caret. The tail becomes a new line below, and the caret
                // moves to its start.
                this.lines.set(this.row, line.substring(0, this.column));
                this.lines.add(this.row + 1, line.substring(this.column));
                this.row++;
                this.column = 0;
                return true;
            default:
                if (c >= ' ' && line.length() < 200) {
                    this.lines.set(this.row, line.substring(0, this.column) + c + line.substring(this.column));
                    this.column++;
                    return true;
                }
                return false;
        }
    }

    /**
     * Moves scroll by delta lines and clamps it to 0..size - visible. The next draw may pull it
     * back to keep the caret visible.
     */
    public void wheel(final int delta, final int visible) {
        this.scroll = Math.max(0, Math.min(this.scroll + delta,
                Math.max(0, this.lines.size() - visible)));
    }
}
