package ru.velradex.baubles.client.pets;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.entity.RendererLivingEntity;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagDouble;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.world.World;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.event.ForgeSubscribe;

import noppes.npcs.DataDisplay;
import noppes.npcs.EntityNPCInterface;

import org.lwjgl.opengl.GL11;

/**
 * Клиентская половина питомцев: модели питомцев, полученные с сервера, и их
 * локальная отрисовка рядом с игроком. Это не сущности в мире — только модель для рендера.
 *
 * Хранилища:
 *  - NBT моделей питомцев (id -> NBT),
 *  - собранные из NBT сущности (id -> Entity),
 *  - чей питомец надет (player -> id),
 *  - множитель размера (id -> scale).
 */
public final class PetsClient {

    /** Полученный NBT каждого питомца — для локальной отрисовки. */
    private static final Map<String, NBTTagCompound> CLONES = new HashMap<String, NBTTagCompound>();
    /** Уже созданные сущности-питомцы (id -> Entity). Пересоздаём при смене мира. */
    private static final Map<String, Entity> BUILT = new HashMap<String, Entity>();
    /** Какой питомец у игрока (ник в нижнем регистре -> petId). */
    private static final Map<String, String> WORN = new HashMap<String, String>();
    /** Множитель размера модели питомца. */
    private static final Map<String, Float> SCALE = new HashMap<String, Float>();

    /** Мир, под который построены модели (чтобы пересоздать при входе в другой). */
    private static World world;

    /** Получить/обновить NBT модели питомца с сервера. clearAll — снос всех прошлых. */
    public static synchronized void clone(String id, boolean clearAll, float scale, NBTTagCompound nbt) {
        // clearAll wipes models, built entities and scales but not who wears what; a clearAll
        // packet with an invalid id only empties them.
        if (clearAll) {
            CLONES.clear();
            BUILT.clear();
            SCALE.clear();
        }
        // NBT without an "id" key cannot be turned into an entity, so it is not stored.
        if (id == null || id.length() == 0 || nbt == null || !nbt.func_74764_b("id")) {
            return;
        }
        CLONES.put(id, nbt);
        SCALE.put(id, scale);
        // Пересобрать модель из нового NBT при следующей отрисовке.
        BUILT.remove(id);
    }

    /**
     * Names are lowercased with Locale.ROOT so lookups ignore case and the default locale; a null
     * or empty petId removes the entry, and a null player throws.
     */
    public static synchronized void worn(String player, String petId) {
        String key = player.toLowerCase(Locale.ROOT);
        if (petId == null || petId.length() == 0) {
            WORN.remove(key);
        } else {
            WORN.put(key, petId);
        }
    }

    public static synchronized String worn(String player) {
        return WORN.get(player.toLowerCase(Locale.ROOT));
    }

    /** Сущность-модель питомца (собранная по клону), либо null. Для локального рендера. */
    public static synchronized Entity model(String id) {
        Minecraft mc = Minecraft.func_71410_x();
        // Without a loaded world nothing can be built.
        if (mc == null || mc.field_71441_e == null || id == null) {
            return null;
        }
        // Смена мира — старые сущности больше не годятся, собираем заново.
        if (world != mc.field_71441_e) {
            world = mc.field_71441_e;
            BUILT.clear();
        }
        Entity e = BUILT.get(id);
        if (e != null) {
            return e;
        }
        NBTTagCompound nbt = CLONES.get(id);
        if (nbt == null) {
            return null;
        }
        try {
            // Копия с нулевой позицией.
            NBTTagCompound copy = (NBTTagCompound) nbt.func_74737_b();
            // Works on a copy, so the stored NBT stays intact for rebuilding in another world.
            NBTTagList pos = new NBTTagList();
            pos.func_74742_a(new NBTTagDouble("", 0.0D));
            pos.func_74742_a(new NBTTagDouble("", 0.0D));
            pos.func_74742_a(new NBTTagDouble("", 0.0D));
            copy.func_74782_a("Pos", pos);
            // A failed build is not cached, so the next frame tries again.
            e = EntityList.func_75615_a(copy, world);
            if (e == null) {
                return null;
            }
            quiet(e);
            BUILT.put(id, e);
            return e;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /** Спрятать имя и титул питомца, если это NPC. */
    private static void quiet(Entity e) {
        if (!(e instanceof EntityNPCInterface)) {
            return;
        }
        DataDisplay d = ((EntityNPCInterface) e).display;
        if (d != null) {
            d.showName = 1;
            d.showTitle = 1;
        }
    }

    /** Отрисовка надетого питомца рядом с игроком. */
    @ForgeSubscribe
    public void onRenderPlayer(RenderPlayerEvent.Specials.Pre event) {
        EntityPlayer owner = event.entityPlayer;
        if (owner == null || owner.func_82150_aj()) {
            return;
        }
        String petId = worn(owner.field_71092_bJ);
        if (petId == null) {
            return;
        }
        Entity pet = model(petId);
        if (pet == null) {
            return;
        }

        Float scaleF = SCALE.get(petId);
        // Fallback of 0.3 when no scale was stored for this id.
        float scale = scaleF != null ? scaleF.floatValue() : 0.3F;

        // Поворот сбрасываем; наклон, позицию, чанк и возраст берём у игрока.
        pet.field_70177_z = 0.0F;
        pet.field_70125_A = owner.field_70125_A;
        pet.field_70127_C = owner.field_70127_C;
        pet.field_70165_t = owner.field_70165_t;
        pet.field_70163_u = owner.field_70163_u;
        pet.field_70161_v = owner.field_70161_v;
        pet.field_70176_ah = owner.field_70176_ah;
        pet.field_70164_aj = owner.field_70164_aj;
        pet.field_70173_aa = owner.field_70173_aa;

        // 1) Сохраняем все атрибуты GL и матрицу, включаем тест глубины.
        GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
        GL11.glPushMatrix();
        GL11.glEnable(GL11.GL_DEPTH_TEST);

        // Разворачиваем модель, сдвигаем вбок с покачиванием и масштабируем.
        GL11.glRotatef(180.0F, 0.0F, 0.0F, 1.0F);
        GL11.glRotatef(180.0F, 0.0F, 1.0F, 0.0F);
        // Bob is sin((age + partial) / 20) / 20: amplitude 0.05, e.g. age 31.4 gives sin(1.57) /
        // 20 ≈ 0.05 at the peak.
        float bob = (float) Math.sin((pet.field_70173_aa + event.partialRenderTick) / 20.0F) / 20.0F;
        GL11.glTranslatef(-0.6F, 0.1F + bob, 0.0F);
        GL11.glScalef(scale, scale, scale);

        // 2) Рисуем сущность. Дальность отрисовки имён на время гасим,
        //    ошибки рендера не должны ломать отрисовку игрока.
        float oldTagRange = RendererLivingEntity.NAME_TAG_RANGE;
        // The range is a shared static, so it must be restored for every other entity; the catch
        // swallows everything, so the restore below always runs.
        RendererLivingEntity.NAME_TAG_RANGE = 0.0F;
        try {
            RenderManager.field_78727_a.func_78719_a(
                    pet, 0.0D, 0.0D, 0.0D, 0.0F, event.partialRenderTick);
        } catch (Throwable ignored) {
            // Лучше пропустить питомца на этот кадр, чем сломать отрисовку.
        }
        RendererLivingEntity.NAME_TAG_RANGE = oldTagRange;

        GL11.glPopMatrix();
        GL11.glPopAttrib();
    }
}
