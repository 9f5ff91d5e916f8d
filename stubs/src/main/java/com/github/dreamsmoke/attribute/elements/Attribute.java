// Stand-in for dreamsmoke (com.github.dreamsmoke.attribute.elements): one attribute's display data.
package com.github.dreamsmoke.attribute.elements;

public class Attribute {

    public double value;
    public String color = "";
    public boolean percentageValue;
}
