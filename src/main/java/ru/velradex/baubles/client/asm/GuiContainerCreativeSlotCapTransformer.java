/*
 * Rewrites GuiContainerCreative as it is loaded so that, inside the method named
 * setCurrentCreativeTab or func_74233_a, each java.util.List size() interface call is followed by
 * a call to clampToVanillaSlotCount, so the method never sees a size above 45. The class is parsed
 * into an ASM tree, edited in place and written back with recomputed maximums. When nothing
 * matches, or when anything is thrown, the input bytes are returned unchanged.
 */
package ru.velradex.baubles.client.asm;

import java.util.List;

import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

/**
 * The class transformer that is responsible for hiding bauble items from the client-side creative inventory menu.
 *
 * @see BaublesCoreModPlugin
 */
public final class GuiContainerCreativeSlotCapTransformer implements IClassTransformer {

    /**
     * Matched against transformedName. Both method names are accepted because the method may carry
     * either one when loaded.
     */
    private static final String TARGET_CLASS = "net.minecraft.client.gui.inventory.GuiContainerCreative";
    private static final String TARGET_METHOD_MCP = "setCurrentCreativeTab";
    private static final String TARGET_METHOD_SRG = "func_74233_a";

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressWarnings("unchecked")
    public byte[] transform(final String name, final String transformedName, final byte[] basicClass) {
        // Null input and every class other than the target pass through untouched.
        if (basicClass == null || !TARGET_CLASS.equals(transformedName))
            return basicClass;

        try {
            final ClassReader classReader = new ClassReader(basicClass);
            final ClassNode classNode = new ClassNode();
            classReader.accept(classNode, 0);

            boolean patched = false;
            for (final MethodNode method : (List<MethodNode>) classNode.methods) {
                if (!TARGET_METHOD_MCP.equals(method.name) && !TARGET_METHOD_SRG.equals(method.name))
                    continue;

                for (AbstractInsnNode insn = method.instructions.getFirst(); insn != null; insn = insn.getNext()) {
                    if (insn.getOpcode() == Opcodes.INVOKEINTERFACE && insn instanceof MethodInsnNode) {
                        final MethodInsnNode call = (MethodInsnNode) insn;
                        if ("java/util/List".equals(call.owner)
                                && "size".equals(call.name)
                                && "()I".equals(call.desc)) {
                            // Stack at this point: [..., I(List.size())]
                            final MethodInsnNode clampCall = new MethodInsnNode(
                                    Opcodes.INVOKESTATIC,
                                    "ru/velradex/baubles/client/asm/GuiContainerCreativeSlotCapTransformer",
                                    "clampToVanillaSlotCount",
                                    "(I)I"
                            );

                            // The new call goes right after size(), so it pops that int and pushes
                            // the clamped int. The loop then steps onto the inserted INVOKESTATIC,
                            // which does not match, so no call is clamped twice.
                            method.instructions.insert(call, clampCall);
                            patched = true;
                        }
                    }
                }
            }

            if (!patched) {
                System.out.println("[Baubles] [WARN] GuiContainerCreativeSlotCapTransformer found no List.size() " +
                        "call to patch in " + TARGET_CLASS + " - creative inventory tab may show bauble items in " +
                        "the hotbar again. Minecraft/Forge version likely changed the method's bytecode shape.");
                return basicClass;
            }

            // Only maximums are recomputed, because the added call takes an int and returns an
            // int, which leaves stack depth and types at every point as they were.
            final ClassWriter classWriter = new ClassWriter(ClassWriter.COMPUTE_MAXS);
            classNode.accept(classWriter);
            return classWriter.toByteArray();
        } catch (Throwable t) {
            System.out.println("[Baubles] [ERROR] GuiContainerCreativeSlotCapTransformer failed to patch " +
                    TARGET_CLASS + ", leaving it unmodified: " + t);
            return basicClass;
        }
    }

    /**
     * Clamps the actual list size to the vanilla slot count of 45.
     */
    public static int clampToVanillaSlotCount(final int actualSize) {
        // The method must stay public and static with descriptor (I)I, because the patched class
        // calls it by this owner, name and signature. Example: a size of 60 becomes 45, and 20
        // stays 20.
        return Math.min(actualSize, 45);
    }

}
