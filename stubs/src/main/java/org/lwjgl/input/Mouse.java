// Stand-in for LWJGL 2 (org.lwjgl.input): the pointer (window pixels, y up from the bottom) and the event the host sets.
package org.lwjgl.input;

public class Mouse {

    private static int x;
    private static int y;
    private static int eventButton = -1;
    private static boolean eventButtonState;
    private static int eventDWheel;

    /** Host: moves the pointer and sets the next event (button -1 = none; down = pressed). */
    public static void hostSet(int px, int py, int button, boolean down, int dwheel) {
        x = px;
        y = py;
        eventButton = button;
        eventButtonState = down;
        eventDWheel = dwheel;
    }

    public static int getX() {
        return x;
    }

    public static int getY() {
        return y;
    }

    public static int getEventX() {
        return x;
    }

    public static int getEventY() {
        return y;
    }

    public static int getEventButton() {
        return eventButton;
    }

    public static boolean getEventButtonState() {
        return eventButtonState;
    }

    public static int getEventDWheel() {
        return eventDWheel;
    }

    public static boolean isGrabbed() {
        return false;
    }
}
