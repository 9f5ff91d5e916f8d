package ru.velradex.baubles.server.commands;

import java.util.Locale;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatMessageComponent;

import org.jetbrains.annotations.NotNull;

import ru.velradex.baubles.Baubles;
import ru.velradex.baubles.api.BaubleType;
import ru.velradex.baubles.api.BaublesHandlerAPI;
import ru.velradex.baubles.api.PacketSenderAPI;
import ru.velradex.baubles.commons.configurations.SlotConfig;
import ru.velradex.baubles.commons.guis.baubles.inventory.BaublesInventory;
import ru.velradex.baubles.commons.packets.packet.PacketConfig;
import ru.velradex.baubles.commons.packets.packet.PacketOpenBaublesInventory;
import ru.velradex.baubles.commons.registry.Reference;
import ru.velradex.baubles.server.handlers.BaublesStorageProxyServer;
import ru.velradex.baubles.server.handlers.PlayerHandlerServer;

/**
 * /baubles &lt;игрок&gt; — просмотр бижутерии игрока (BaublesAdminGui на клиенте оператора);
 * /baubles add|remove &lt;тип&gt; — предмет в руке в список слота или из него;
 * /baubles whitelist add|remove — предмет в руке в белый список рюкзака или из него.
 * Only ops may use it (CommandBase's own check).
 */
public final class BaubleCommand extends CommandBase {

    @Override
    public String func_71517_b() {
        return "baubles";
    }

    @Override
    public String func_71518_a(final ICommandSender sender) {
        return "/baubles <игрок> | add <тип> | remove <тип> | whitelist add|remove";
    }

    @Override
    public void func_71515_b(final ICommandSender sender, final String[] args) {
        if (!(sender instanceof EntityPlayer)) {
            tell(sender, "§cЭта команда доступна только игроку!");
            return;
        }
        final EntityPlayer entityPlayer = (EntityPlayer) sender;
        final String form = args.length > 0 ? args[0].toLowerCase(Locale.ROOT) : "";
        final boolean slotForm = form.equals("add") || form.equals("remove");

        if (args.length == 1 && !slotForm && !form.equals("whitelist")) {
            view(entityPlayer, args[0]);
        } else if (args.length == 2 && slotForm) {
            changeSlot(entityPlayer, form.equals("add"), args[1]);
        } else if (args.length == 2 && form.equals("whitelist")
                && (args[1].equalsIgnoreCase("add") || args[1].equalsIgnoreCase("remove"))) {
            changeWhitelist(entityPlayer, args[1].equalsIgnoreCase("add"));
        } else {
            tell(sender, "§cИспользование: " + func_71518_a(sender));
        }
    }

    /**
     * Sends the op the target's baubles, then asks the op's client to open BaublesAdminGui with the
     * target's main inventory. An offline target is read from the data file and shows no inventory.
     */
    private static void view(final @NotNull EntityPlayer admin, final @NotNull String name) {
        final EntityPlayer target = MinecraftServer.func_71276_C().func_71203_ab().func_72361_f(name);
        final String owner = target != null ? Baubles.getEntityPlayerName(target) : name;
        // Someone who is neither online nor has a data file is unknown here.
        if (target == null && !Reference.getDataFile(name).isFile()) {
            tell(admin, "§cИгрок " + name + " не найден!");
            return;
        }
        final BaublesInventory baublesInventory = target != null
                ? BaublesHandlerAPI._getBaublesInventory(target)
                : ((BaublesStorageProxyServer) Baubles.baublesStorageProxy).readPlayerBaubles(name);
        PlayerHandlerServer.sendBaubles(admin, owner, baublesInventory);
        PacketSenderAPI.sendPacketToPlayer(admin, new PacketOpenBaublesInventory(owner,
                target != null ? target.field_71071_by.field_70462_a : new ItemStack[0]));
    }

    /**
     * Adds the held item to, or removes it from, the accept list of a slot type (saved by the
     * server slot config), then sends every player the new config.
     */
    private static void changeSlot(final @NotNull EntityPlayer admin, final boolean add, final @NotNull String typeName) {
        final BaubleType baubleType = BaubleType.getValue(typeName);
        if (baubleType == null) {
            tell(admin, "§cНеизвестный тип слота: " + typeName + "!");
            return;
        }
        final String slot = baubleType.name().toLowerCase(Locale.ROOT);
        // PET has no slot config: its items are the pets themselves.
        final SlotConfig slotConfig = baubleType.getSlotConfig();
        if (slotConfig == null) {
            tell(admin, "§cУ слота " + slot + " нет списка предметов!");
            return;
        }
        final ItemStack itemStack = heldItem(admin);
        if (itemStack == null)
            return;

        if (add ? !slotConfig.addItemSlot(itemStack) : !slotConfig.removeItemSlot(itemStack)) {
            tell(admin, add
                    ? "§cНе удалось добавить предмет в слот " + slot + "!"
                    : "§cЭтого предмета нет в списке слота " + slot + "!");
            return;
        }

        PacketSenderAPI.sendPacketToAllPlayers(new PacketConfig(baubleType));
        tell(admin, "§aПредмет " + itemStack.func_82833_r() + (add ? " добавлен в слот " : " убран из слота ") + slot + ".");
    }

    /**
     * Adds the held item to, or removes it from, the backpack's item whitelist, saves the backpack
     * slot config and sends every player the new config.
     */
    private static void changeWhitelist(final @NotNull EntityPlayer admin, final boolean add) {
        final ItemStack itemStack = heldItem(admin);
        if (itemStack == null)
            return;

        final SlotConfig slotConfig = BaubleType.BACKPACK.getSlotConfig();
        final SlotConfig.AcceptItemsGSON acceptItems = slotConfig.getAcceptItems();
        if (add ? !acceptItems.addWhitelistItem(itemStack) : !acceptItems.removeWhitelistItem(itemStack)) {
            tell(admin, add
                    ? "§cЭтот предмет уже есть в белом списке рюкзака!"
                    : "§cЭтого предмета нет в белом списке рюкзака!");
            return;
        }

        slotConfig.save();
        PacketSenderAPI.sendPacketToAllPlayers(new PacketConfig(BaubleType.BACKPACK));
        tell(admin, "§aПредмет " + itemStack.func_82833_r()
                + (add ? " добавлен в белый список рюкзака." : " убран из белого списка рюкзака."));
    }

    private static ItemStack heldItem(final @NotNull EntityPlayer entityPlayer) {
        final ItemStack itemStack = entityPlayer.field_71071_by.func_70448_g();
        if (itemStack == null)
            tell(entityPlayer, "§cВозьмите предмет в руку!");
        return itemStack;
    }

    private static void tell(final @NotNull ICommandSender sender, final @NotNull String text) {
        sender.func_70006_a(ChatMessageComponent.func_111066_d(text));
    }
}
