// Stand-in for CustomNPCs (noppes.npcs): an NPC's display data (name, title and whether they are shown; 0 = shown, 1 = hidden).
package noppes.npcs;

public class DataDisplay {

    public String name = "Noppes";
    public String title = "";
    public int showName;
    public int showTitle;
}
