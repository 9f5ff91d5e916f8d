// Stand-in for LWJGL 2 (org.lwjgl.input): key codes and the key state/event the host sets.
package org.lwjgl.input;

public class Keyboard {

    public static final int KEY_ESCAPE = 1;
    public static final int KEY_BACK = 14;
    public static final int KEY_RETURN = 28;
    public static final int KEY_LSHIFT = 42;
    public static final int KEY_RSHIFT = 54;
    public static final int KEY_NUMPADENTER = 156;
    public static final int KEY_HOME = 199;
    public static final int KEY_UP = 200;
    public static final int KEY_LEFT = 203;
    public static final int KEY_RIGHT = 205;
    public static final int KEY_END = 207;
    public static final int KEY_DOWN = 208;
    public static final int KEY_DELETE = 211;

    /** LWJGL key names by code (unnamed codes are null). */
    private static final String[] NAMES = new String[256];
    private static final boolean[] DOWN = new boolean[256];
    private static int eventKey;
    private static char eventCharacter;
    private static boolean eventKeyState;

    static {
        // Only these codes and those set below have names, so getKeyIndex gives 0 for other LWJGL
        // names such as F11 or NUMPAD0.
        String[] row = {"ESCAPE", "1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "MINUS", "EQUALS", "BACK", "TAB",
                "Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P", "LBRACKET", "RBRACKET", "RETURN", "LCONTROL",
                "A", "S", "D", "F", "G", "H", "J", "K", "L", "SEMICOLON", "APOSTROPHE", "GRAVE", "LSHIFT", "BACKSLASH",
                "Z", "X", "C", "V", "B", "N", "M", "COMMA", "PERIOD", "SLASH", "RSHIFT", "MULTIPLY", "LMENU", "SPACE",
                "CAPITAL", "F1", "F2", "F3", "F4", "F5", "F6", "F7", "F8", "F9", "F10"};
        for (int i = 0; i < row.length; i++) {
            NAMES[i + 1] = row[i];
        }
        NAMES[KEY_NUMPADENTER] = "NUMPADENTER";
        NAMES[157] = "RCONTROL";
        NAMES[KEY_HOME] = "HOME";
        NAMES[KEY_UP] = "UP";
        NAMES[201] = "PRIOR";
        NAMES[KEY_LEFT] = "LEFT";
        NAMES[KEY_RIGHT] = "RIGHT";
        NAMES[KEY_END] = "END";
        NAMES[KEY_DOWN] = "DOWN";
        NAMES[209] = "NEXT";
        NAMES[210] = "INSERT";
        NAMES[KEY_DELETE] = "DELETE";
    }

    public static boolean isKeyDown(int key) {
        return key >= 0 && key < DOWN.length && DOWN[key];
    }

    /**
     * This is ignored here; in LWJGL it turns repeated events for held keys on or off.
     */
    public static void enableRepeatEvents(boolean enable) {
    }

    /** LWJGL key name → code; 0 (KEY_NONE) if unknown. */
    public static int getKeyIndex(String name) {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i] != null && NAMES[i].equals(name)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * This returns the last key from hostSetKeyDown, whereas LWJGL reads events from a queue
     * stepped by next().
     */
    public static int getEventKey() {
        return eventKey;
    }

    public static char getEventCharacter() {
        return eventCharacter;
    }

    public static boolean getEventKeyState() {
        return eventKeyState;
    }

    /** Host: a key goes down or up with the character it types (also the next key event). */
    public static void hostSetKeyDown(int key, char c, boolean down) {
        DOWN[key] = down;
        eventKey = key;
        eventCharacter = c;
        eventKeyState = down;
    }
}
