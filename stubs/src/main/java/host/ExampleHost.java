/*
 * The example host: does for the mod what NeoForge and the Minecraft client with its integrated server do, and
 * no more. Once per JVM it builds the mod bus, constructs the @Mod class, registers every @EventBusSubscriber
 * class of the mod on the bus its annotation names and posts RegisterPayloadHandlersEvent. Each instance then
 * starts a server for a world folder: the SERVER config from <world>/serverconfig, the commands, and the local
 * player Dev, whose client this is. Console lines drive it (README); quit or end of input stops it.
 */
package host;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class ExampleHost {
    private static ModContainer container;
    private final Minecraft mc = Minecraft.getInstance();
    private final MinecraftServer server;
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    private final CommandDispatcher<CommandSourceStack> clientCommands = new CommandDispatcher<>();
    private int mouseX = -1;
    private int mouseY = -1;

    public static void main(String[] args) throws Exception {
        ExampleHost host = new ExampleHost(Path.of(args.length > 0 ? args[0] : "run/world"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) host.run(line);
        host.stop();
    }

    public ExampleHost(Path world) throws Exception {
        boot();
        server = new MinecraftServer(world);
        // Only SERVER configs are loaded; COMMON and CLIENT configs, which NeoForge loads at
        // startup from the config folder, are not.
        for (ModConfig config : container.getConfigs()) {
            if (config.getType() == ModConfig.Type.SERVER) config.getSpec().load(server.getWorldPath(LevelResource.ROOT).resolve("serverconfig").resolve(config.getFileName()));
        }
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
        NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(clientCommands));
        mc.singleplayerServer = server;
        ServerPlayer dev = login("Dev", 4);
        mc.player = new LocalPlayer(dev.getUUID(), "Dev");
        System.out.println("[console] Server started for " + world + "; Dev joined.");
    }

    private static synchronized void boot() throws Exception {
        if (container != null) return;
        Bootstrap.bootStrap();
        IEventBus modBus = BusBuilder.builder().build();
        Path classes = Path.of(ExampleHost.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<Class<?>> found = new ArrayList<>();
        try (Stream<Path> files = Files.walk(classes)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = classes.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                found.add(Class.forName(name, false, ExampleHost.class.getClassLoader()));
            }
        }
        for (Class<?> c : found) {
            if (!c.isAnnotationPresent(Mod.class)) continue;
            container = new ModContainer(c.getAnnotation(Mod.class).value());
            c.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        }
        for (Class<?> c : found) {
            EventBusSubscriber subscriber = c.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(container.getModId())) (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
        }
        modBus.post(new RegisterPayloadHandlersEvent());
    }

    /** Runs one console line; the open screen is printed when the line changed it. */
    public void run(String line) {
        Screen before = mc.screen;
        try {
            handle(line.trim());
        } catch (Exception e) {
            System.out.println("[console] error: " + e.getMessage());
        }
        if (mc.screen != before) printScreen();
    }

    public void stop() {
        // Only ServerStoppedEvent is posted; NeoForge posts ServerStoppingEvent before it.
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(server));
        mc.setScreen(null);
        mc.player = null;
        mc.singleplayerServer = null;
    }

    private void handle(String line) throws Exception {
        String[] w = line.split("\\s+");
        switch (w[0]) {
            case "" -> {}
            case "as" -> command(player(w[1]), line.substring(line.indexOf('/')));
            case "console" -> command(null, line.substring("console".length()).trim());
            case "login" -> login(w[1], w.length > 2 && w[2].equals("op") ? 2 : 0);
            case "advance" -> player(w[1]).getAdvancements().award(Objects.requireNonNull(server.getAdvancements().get(ResourceLocation.parse(w[2])), "no advancement " + w[2]), "done");
            case "kill" -> {
                LivingEntity target = w[1].contains(":") ? (LivingEntity) entityType(w[1]).create(server.overworld()) : player(w[1]);
                target.setHealth(0);
                // Death here is health set to zero and this post alone; Minecraft posts
                // LivingDeathEvent from its own death handling of the entity.
                NeoForge.EVENT_BUS.post(new LivingDeathEvent(target, attacker(w)));
            }
            case "hurt" -> {
                List<LivingEntity> targets = new ArrayList<>();
                if (!w[1].contains(":")) targets.add(player(w[1]));
                else for (Entity e : server.overworld().getAllEntities()) if (e.getType() == entityType(w[1]) && e instanceof LivingEntity living) targets.add(living);
                if (targets.isEmpty()) targets.add((LivingEntity) entityType(w[1]).create(server.overworld()));
                // An uncancelled hit is only reported; no damage is applied, unlike Minecraft,
                // where the hit goes on to lower health.
                for (LivingEntity t : targets) System.out.println("[console] " + describe(t) + ": " + (cancelled(new LivingIncomingDamageEvent(t, attacker(w))) ? "blocked" : "hit"));
            }
            case "heal" -> {
                ServerPlayer p = player(w[1]);
                boolean blocked = cancelled(new LivingHealEvent(p));
                // Healing adds one point with no amount on the event; NeoForge's LivingHealEvent
                // carries the amount, which handlers may change.
                if (!blocked) p.setHealth(p.getHealth() + 1);
                System.out.println("[console] " + (blocked ? "blocked" : "healed"));
            }
            case "eat" -> NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(player(w[1]), new ItemStack(item(w[2]))));
            case "use" -> {
                ItemStack held = new ItemStack(item(w[2]));
                Event use = w.length > 3 && w[3].equals("block") ? new PlayerInteractEvent.RightClickBlock(player(w[1]), held) : new PlayerInteractEvent.RightClickItem(player(w[1]), held);
                System.out.println("[console] " + (cancelled(use) ? "blocked" : "used"));
            }
            case "wear" -> {
                ServerPlayer p = player(w[1]);
                for (String id : Arrays.copyOfRange(w, 2, w.length)) p.setItemSlot(armorSlot(id), new ItemStack(item(id)));
            }
            case "respawn" -> respawn(player(w[1]));
            case "tick" -> {
                for (int i = Integer.parseInt(w[1]); i > 0; i--) {
                    NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
                    NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
                }
                // The HUD is rendered once, after all the ticks, into a recorder that prints drawn
                // text; the client renders it every frame.
                GuiGraphics hud = new GuiGraphics(Minecraft.GUI_WIDTH);
                NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(hud));
                for (GuiGraphics.Drawn d : hud.drawn) System.out.println("[hud] " + d.text());
            }
            case "screen" -> printScreen();
            case "click" -> {
                if (mc.screen == null) throw new IllegalStateException("no screen is open");
                mouseX = Integer.parseInt(w[1]);
                mouseY = Integer.parseInt(w[2]);
                mc.screen.mouseMoved(mouseX, mouseY);
                mc.screen.mouseClicked(mouseX, mouseY, 0);
            }
            case "close" -> { if (mc.screen != null) mc.screen.onClose(); }
            case "tab" -> {
                for (ServerPlayer p : server.getPlayerList().getPlayers()) {
                    Component name = p.getTabListDisplayName();
                    System.out.println("[console] " + p.getGameProfile().getName() + ": " + (name == null ? p.getGameProfile().getName() : name.getString()));
                }
            }
            case "look" -> {
                ServerPlayer p = player(w[1]);
                System.out.println("[console] " + p.getGameProfile().getName() + ": " + p.gameMode.getGameModeForPlayer().name().toLowerCase() + ", health " + p.getHealth()
                        + ", at " + p.getX() + " " + p.getY() + " " + p.getZ() + ", motion " + p.getDeltaMovement());
                List<String> armor = new ArrayList<>();
                for (EquipmentSlot slot : EquipmentSlot.values()) if (!p.getItemBySlot(slot).isEmpty()) armor.add(slot.name().toLowerCase() + " " + p.getItemBySlot(slot));
                System.out.println("[console] armor: " + armor);
                System.out.println("[console] inventory: " + p.getInventory().items.stream().filter(s -> !s.isEmpty()).toList());
                System.out.println("[console] effects: " + p.getActiveEffects());
            }
            case "world" -> {
                for (Entity e : server.overworld().getAllEntities()) System.out.println("[console] entity " + e);
                server.overworld().getChangedBlocks().forEach((pos, state) -> System.out.println("[console] block " + state + " at " + pos));
            }
            default -> {
                if (!line.startsWith("/")) throw new IllegalArgumentException("unknown line: " + line);
                command(player("Dev"), line);
            }
        }
    }

    /** A client command of Dev's runs on the client; any other on the server. A parse error goes back to the source. */
    private void command(ServerPlayer player, String text) {
        String input = text.startsWith("/") ? text.substring(1) : text;
        CommandSourceStack source = new CommandSourceStack(server, player);
        boolean client = player != null && player.getUUID().equals(mc.player.getUUID()) && clientCommands.hasRoot(input.split(" ")[0]);
        try {
            (client ? clientCommands : commands).execute(input, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        }
    }

    private ServerPlayer login(String name, int permissionLevel) {
        if (server.getPlayerList().getPlayerByName(name) != null) throw new IllegalStateException(name + " is online already");
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        ServerPlayer player = spawn(new ServerPlayer(server.overworld(), profile, permissionLevel));
        server.getPlayerList().getPlayers().add(player);
        player.refreshTabListName();
        return player;
    }

    /** A new player object for a dead one, with the same profile, permission and game mode, posted as PlayerEvent.Clone. */
    private void respawn(ServerPlayer old) {
        if (old.getHealth() > 0) throw new IllegalStateException(old.getGameProfile().getName() + " is not dead");
        ServerPlayer fresh = spawn(new ServerPlayer(server.overworld(), old.getGameProfile(), old.hasPermissions(4) ? 4 : old.hasPermissions(2) ? 2 : 0));
        fresh.setGameMode(old.gameMode.getGameModeForPlayer());
        List<ServerPlayer> players = server.getPlayerList().getPlayers();
        players.set(players.indexOf(old), fresh);
        // Only the new player goes into Clone here, whereas NeoForge's Clone carries the original
        // player as well.
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, true));
        fresh.refreshTabListName();
    }

    private static ServerPlayer spawn(ServerPlayer player) {
        player.setPos(0.5, 64, 0.5);
        return player;
    }

    private void printScreen() {
        if (mc.screen == null) {
            System.out.println("[screen] (none)");
            return;
        }
        GuiGraphics graphics = new GuiGraphics(Minecraft.GUI_WIDTH);
        mc.screen.render(graphics, mouseX, mouseY, 0);
        System.out.println("[screen] == " + mc.screen.getTitle().getString() + " ==");
        for (GuiGraphics.Drawn d : graphics.drawn) System.out.println("[screen] " + d.x() + "," + d.y() + " " + d.text());
    }

    private boolean cancelled(Event event) {
        return ((ICancellableEvent) NeoForge.EVENT_BUS.post(event)).isCanceled();
    }

    private DamageSource attacker(String[] w) {
        return new DamageSource(w.length > 3 && w[2].equals("by") ? player(w[3]) : null);
    }

    private ServerPlayer player(String name) {
        ServerPlayer player = server.getPlayerList().getPlayerByName(name);
        if (player == null) throw new IllegalArgumentException("no player " + name + " is online");
        return player;
    }

    private static String describe(LivingEntity entity) {
        return entity instanceof ServerPlayer p ? p.getGameProfile().getName() : entity.toString();
    }

    private static EntityType<?> entityType(String id) {
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(id));
        if (type == null || !(type.create(null) instanceof LivingEntity)) throw new IllegalArgumentException("no living entity type " + id);
        return type;
    }

    private static Item item(String id) {
        return BuiltInRegistries.ITEM.getOptional(ResourceLocation.parse(id)).orElseThrow(() -> new IllegalArgumentException("no item " + id));
    }

    private static EquipmentSlot armorSlot(String id) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            // The switch covers four slots with no default, so EquipmentSlot here has only the
            // armor slots; Minecraft's also has hand and body slots.
            String suffix = switch (slot) { case HEAD -> "_helmet"; case CHEST -> "_chestplate"; case LEGS -> "_leggings"; case FEET -> "_boots"; };
            if (id.endsWith(suffix)) return slot;
        }
        throw new IllegalArgumentException(id + " is not armor");
    }
}
