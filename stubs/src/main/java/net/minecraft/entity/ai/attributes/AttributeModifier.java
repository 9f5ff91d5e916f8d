// Stand-in for Minecraft 1.6.4 (net.minecraft.entity.ai.attributes): an attribute modifier (id, name, amount, operation).
package net.minecraft.entity.ai.attributes;

import java.util.UUID;

public class AttributeModifier {
    private UUID id;
    private String name;
    private double amount;
    private int operation;

    /**
     * The real constructor rejects an empty name or an operation outside 0 to 2; this one does
     * not.
     */
    public AttributeModifier(UUID id, String name, double amount, int operation) {
        this.id = id;
        this.name = name;
        this.amount = amount;
        this.operation = operation;
    }

    public UUID func_111167_a() {
        return id;
    }

    public String func_111166_b() {
        return name;
    }

    public double func_111164_d() {
        return amount;
    }

    public int func_111169_c() {
        return operation;
    }
}
