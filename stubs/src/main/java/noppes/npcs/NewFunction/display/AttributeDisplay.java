// Stand-in for CustomNPCs fork (noppes.npcs.NewFunction.display): the client's attribute table; values are set from the host console.
package noppes.npcs.NewFunction.display;

import java.util.LinkedHashMap;
import java.util.Map;

import com.github.dreamsmoke.attribute.elements.Attribute;

public class AttributeDisplay {

    public static Map<String, Attribute> ATTRIBUTE_MAP = new LinkedHashMap<String, Attribute>();
    public static Map<String, Map<String, Double>> ATTRIBUTE_SET_MAP = new LinkedHashMap<String, Map<String, Double>>();

    public static double getValue(String name) {
        Attribute attribute = ATTRIBUTE_MAP.get(name);
        return attribute == null ? 0.0D : attribute.value;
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
