// Stand-in for GUIAPI (com.github.nmare.guiapi.settings): registered choice settings; the choice is set from the host console.
package com.github.nmare.guiapi.settings;

import java.util.LinkedHashMap;
import java.util.Map;

public class ModSettings {

    private static final Map<String, String[]> OPTIONS = new LinkedHashMap<String, String[]>();
    private static final Map<String, Integer> CHOICES = new LinkedHashMap<String, Integer>();

    public static void registerChoice(String id, String label, String[] options, int defaultIndex) {
        OPTIONS.put(id, options.clone());
        if (!CHOICES.containsKey(id)) {
            CHOICES.put(id, defaultIndex);
        }
    }

    public static int getChoice(String id, int defaultIndex) {
        Integer choice = CHOICES.get(id);
        return choice == null ? defaultIndex : choice;
    }

    /** Host console: picks option index for a setting; false if the setting or index is unknown. */
    public static boolean hostSetChoice(String id, int index) {
        String[] options = OPTIONS.get(id);
        if (options == null || index < 0 || index >= options.length) {
            return false;
        }
        CHOICES.put(id, index);
        return true;
    }
}
