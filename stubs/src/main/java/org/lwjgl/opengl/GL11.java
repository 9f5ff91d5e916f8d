// Stand-in for LWJGL 2 (org.lwjgl.opengl): GL 1.1 constants; there is no GL context, so every call is a no-op (glBindTexture is noted in the frame log).
package org.lwjgl.opengl;

import java.nio.FloatBuffer;

/**
 * Every method here has an empty body, so nothing is drawn and no GL state changes, unlike LWJGL,
 * whose methods call into the current OpenGL context. glBindTexture only hands the texture id to
 * the host's frame log.
 */
public class GL11 {

    public static final int GL_ALL_ATTRIB_BITS = 1048575;
    public static final int GL_ALPHA_TEST = 3008;
    public static final int GL_AMBIENT = 4608;
    public static final int GL_BLEND = 3042;
    public static final int GL_COLOR_BUFFER_BIT = 16384;
    public static final int GL_COLOR_MATERIAL = 2903;
    public static final int GL_CULL_FACE = 2884;
    public static final int GL_CURRENT_BIT = 1;
    public static final int GL_DEPTH_BUFFER_BIT = 256;
    public static final int GL_DEPTH_TEST = 2929;
    public static final int GL_DIFFUSE = 4609;
    public static final int GL_ENABLE_BIT = 8192;
    public static final int GL_EQUAL = 514;
    public static final int GL_LEQUAL = 515;
    public static final int GL_LIGHT0 = 16384;
    public static final int GL_LIGHT1 = 16385;
    public static final int GL_LIGHTING = 2896;
    public static final int GL_LIGHT_MODEL_AMBIENT = 2899;
    public static final int GL_LINEAR = 9729;
    public static final int GL_MODELVIEW = 5888;
    public static final int GL_NEAREST = 9728;
    public static final int GL_ONE = 1;
    public static final int GL_ONE_MINUS_SRC_ALPHA = 771;
    public static final int GL_POSITION = 4611;
    public static final int GL_PROJECTION = 5889;
    public static final int GL_QUADS = 7;
    public static final int GL_SCISSOR_TEST = 3089;
    public static final int GL_SMOOTH = 7425;
    public static final int GL_SPECULAR = 4610;
    public static final int GL_SRC_ALPHA = 770;
    public static final int GL_SRC_COLOR = 768;
    public static final int GL_TEXTURE_2D = 3553;
    public static final int GL_TEXTURE_MAG_FILTER = 10240;
    public static final int GL_TEXTURE_MIN_FILTER = 10241;
    public static final int GL_TRIANGLE_FAN = 6;
    public static final int GL_ZERO = 0;

    public static void glBegin(int mode) { }
    public static void glEnd() { }
    public static void glBindTexture(int target, int texture) { net.minecraft.client.FrameLog.bound(texture); }
    public static void glBlendFunc(int sfactor, int dfactor) { }
    public static void glClear(int mask) { }
    public static void glColor3f(float r, float g, float b) { }
    public static void glColor4f(float r, float g, float b, float a) { }
    public static void glDepthFunc(int func) { }
    public static void glDepthMask(boolean flag) { }
    public static void glEnable(int cap) { }
    public static void glDisable(int cap) { }
    public static void glLight(int light, int pname, FloatBuffer params) { }
    public static void glLightModel(int pname, FloatBuffer params) { }
    public static void glLoadIdentity() { }
    public static void glMatrixMode(int mode) { }
    public static void glOrtho(double left, double right, double bottom, double top, double zNear, double zFar) { }
    public static void glPushAttrib(int mask) { }
    public static void glPopAttrib() { }
    public static void glPushMatrix() { }
    public static void glPopMatrix() { }
    public static void glRotatef(float angle, float x, float y, float z) { }
    public static void glScalef(float x, float y, float z) { }
    public static void glScissor(int x, int y, int width, int height) { }
    public static void glShadeModel(int mode) { }
    public static void glTexCoord2f(float s, float t) { }
    public static void glTexParameteri(int target, int pname, int param) { }
    public static void glTranslatef(float x, float y, float z) { }
    public static void glVertex2f(float x, float y) { }
}
