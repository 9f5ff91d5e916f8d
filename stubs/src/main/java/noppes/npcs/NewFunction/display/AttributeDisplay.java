// Stand-in for CustomNPCs fork (noppes.npcs.NewFunction.display): the client's attribute table, displayed values and set bonuses; all are set from the host console.
package noppes.npcs.NewFunction.display;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.github.dreamsmoke.attribute.elements.Attribute;

public class AttributeDisplay {

    public static Map<String, Attribute> ATTRIBUTE_MAP = new LinkedHashMap<String, Attribute>();
    public static Map<String, Map<String, Double>> ATTRIBUTE_SET_MAP = new LinkedHashMap<String, Map<String, Double>>();

    /** Displayed values, kept apart from each attribute's own value. */
    private static final Map<String, Double> SHOWN = new HashMap<String, Double>();

    public static double getValue(String name) {
        Double value = SHOWN.get(name);
        return value == null ? 0.0D : value;
    }

    /** Host console: sets an attribute's displayed value. */
    public static void hostSetShown(String name, double value) {
        SHOWN.put(name, value);
    }

    /** Host console: a set bonus, the set's value for one attribute. */
    public static void hostSetBonus(String set, String name, double value) {
        Map<String, Double> bonuses = ATTRIBUTE_SET_MAP.get(set);
        if (bonuses == null) ATTRIBUTE_SET_MAP.put(set, bonuses = new LinkedHashMap<String, Double>());
        bonuses.put(name, value);
    }

    /** Host console: sets an attribute's value (a new attribute is white, not a percentage). */
    public static void hostSetValue(String name, double value) {
        Attribute attribute = ATTRIBUTE_MAP.get(name);
        if (attribute == null) {
            attribute = new Attribute();
            attribute.color = "&f";
            ATTRIBUTE_MAP.put(name, attribute);
        }
        attribute.value = value;
    }
}
