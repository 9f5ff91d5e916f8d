// Stand-in for LWJGL 2 (org.lwjgl.opengl): the one GL 1.2 constant used.
package org.lwjgl.opengl;

public class GL12 {

    public static final int GL_RESCALE_NORMAL = 32826;
}
