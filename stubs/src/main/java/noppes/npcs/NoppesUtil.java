// Stand-in for CustomNPCs (noppes.npcs): CNPCs packets are not sent anywhere; sendData prints what was asked.
package noppes.npcs;

import java.util.Arrays;

import noppes.npcs.constants.EnumPacketType;

public class NoppesUtil {

    public static void sendData(EnumPacketType type, Object... data) {
        System.out.println("[CustomNPCs] sendData " + type + (data.length == 0 ? "" : " " + Arrays.toString(data)));
    }
}
