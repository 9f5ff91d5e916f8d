// Stand-in for CustomNPCs (noppes.npcs): an NPC's display data (name, and whether name and title are shown; 0 = shown, 1 = hidden).
package noppes.npcs;

public class DataDisplay {

    public String name = "Noppes";
    public int showName;
    public int showTitle;
}
