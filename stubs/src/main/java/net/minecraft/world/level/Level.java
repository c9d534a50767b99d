// Stand-in for Minecraft's Level: an in-memory world of block states, block entities, water, redstone and players.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/**
 * Block states and block entities live in maps with no chunks, and explosions, level events and
 * drops are only recorded in lists for reading afterward.
 */
public class Level implements BlockGetter {
    public enum ExplosionInteraction { BLOCK }

    public record LevelEvent(int type, BlockPos pos, int data) {
    }

    public final boolean f_46443_;
    public final RandomSource f_46441_;
    private final MinecraftServer server;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Set<BlockPos> powered = new HashSet<>();
    private final Set<BlockPos> water = new HashSet<>();
    private ResourceLocation biome = new ResourceLocation("plains");
    public final List<Player> players = new ArrayList<>();
    public final List<Explosion> explosions = new ArrayList<>();
    public final List<LevelEvent> levelEvents = new ArrayList<>();
    public final List<ItemStack> drops = new ArrayList<>();

    public Level(boolean clientSide, long seed) {
        f_46443_ = clientSide;
        f_46441_ = new RandomSource(seed);
        server = clientSide ? null : new MinecraftServer(new PlayerList(players));
    }

    public MinecraftServer m_7654_() { return server; }
    public BlockState m_8055_(BlockPos pos) { return states.getOrDefault(pos, Blocks.AIR.m_49966_()); }
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }
    public void removeBlockEntity(BlockPos pos) { blockEntities.remove(pos); }

    /** Stores the state; the old block's m_6810_ runs on the server, and a new entity block gets its block entity. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // The flags are ignored: no neighbour is notified, no client update is sent and the placed
        // block gets no placement callback, unlike Minecraft.
        BlockState old = m_8055_(pos);
        if (old.equals(state)) return false;
        states.put(pos, state);
        if (!f_46443_) old.m_60734_().m_6810_(old, this, pos, state, false);
        else if (!old.m_60713_(state.m_60734_())) removeBlockEntity(pos);
        if (state.m_60734_() instanceof EntityBlock block && !blockEntities.containsKey(pos)) {
            BlockEntity blockEntity = block.m_142194_(pos, state);
            if (blockEntity != null) {
                blockEntity.setLevel(this);
                blockEntities.put(pos, blockEntity);
            }
        }
        return true;
    }

    public boolean m_46961_(BlockPos pos, boolean dropBlock) {
        BlockState old = m_8055_(pos);
        if (old.m_60713_(Blocks.AIR)) return false;
        // Drops one of the block's item instead of rolling its loot, always leaves air and records
        // no break event, unlike Minecraft.
        if (dropBlock && old.m_60734_().asItem() != null) drop(new ItemStack(old.m_60734_().asItem()));
        return m_7731_(pos, Blocks.AIR.m_49966_(), 3);
    }

    /**
     * True only for a cell marked by setPower, where Minecraft asks each of the six neighbours for
     * a signal.
     */
    public boolean m_276867_(BlockPos pos) { return powered.contains(pos); }
    public FluidState m_6425_(BlockPos pos) { return new FluidState(water.contains(pos) ? Fluids.f_76193_ : Fluids.EMPTY); }

    public Holder<Biome> m_204166_(BlockPos pos) {
        Optional<ResourceKey<Biome>> key = Optional.ofNullable(biome).map(id -> ResourceKey.create(ResourceKey.createRegistryKey(new ResourceLocation("worldgen/biome")), id));
        return () -> key;
    }

    /**
     * Only recorded: no block is broken and no entity is hurt.
     */
    public Explosion m_254849_(Entity source, double x, double y, double z, float power, ExplosionInteraction interaction) {
        Explosion explosion = new Explosion(x, y, z, power);
        explosions.add(explosion);
        return explosion;
    }

    public void m_46796_(int type, BlockPos pos, int data) { levelEvents.add(new LevelEvent(type, pos, data)); }

    /**
     * Does nothing here, where a Minecraft server sends the change to watching clients.
     */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /** Records a stack dropped into the level; an empty one is no drop. */
    public void drop(ItemStack stack) {
        if (!stack.m_41619_()) drops.add(stack);
    }

    public void setWater(BlockPos pos, boolean isWater) {
        if (isWater) water.add(pos); else water.remove(pos);
    }

    /** Null is a biome that no registry knows. */
    public void setBiome(ResourceLocation biome) { this.biome = biome; }

    /** Marks the cell as receiving redstone power or not, and tells its block, as the redstone beside it would. */
    public void setPower(BlockPos pos, boolean power) {
        if (power) powered.add(pos); else powered.remove(pos);
        BlockState state = m_8055_(pos);
        state.m_60734_().m_6861_(state, this, pos, Blocks.AIR, pos.m_7495_(), false);
    }

    /** Runs each block entity's ticker, then each player's tick events. */
    public void tick() {
        new LinkedHashMap<>(blockEntities).forEach(this::tickBlockEntity);
        for (Player player : List.copyOf(players)) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            player.f_19797_++;
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(BlockPos pos, T blockEntity) {
        BlockState state = blockEntity.m_58900_();
        if (!(state.m_60734_() instanceof EntityBlock block)) return;
        BlockEntityTicker<T> ticker = block.m_142354_(this, state, (BlockEntityType<T>) blockEntity.getType());
        if (ticker != null) ticker.tick(this, pos, state, blockEntity);
    }
}
