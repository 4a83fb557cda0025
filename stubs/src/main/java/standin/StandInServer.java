package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.Repairable;
import org.bukkit.inventory.meta.StandInItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in for the Minecraft server: loads a built plug-in jar as a server does and drives it from
 * console lines (commands, tab completion, anvil uses). It computes no game rules: the anvil's own
 * result is the left item, renamed when a name is given, and the repair cost and prior-work cost
 * are the ones typed.
 */
public class StandInServer implements Server, PluginManager, BukkitScheduler {
    private static final long MILLIS_PER_TICK = 50;

    private final File root;
    private final PrintStream out;
    private final ScheduledExecutorService mainThread = Executors.newSingleThreadScheduledExecutor();
    private final ExecutorService asyncThreads = Executors.newCachedThreadPool();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print(message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };
    private JavaPlugin plugin;

    /**
     * @param root the server's folder, under which plugins/NAME/ is each plug-in's data folder.
     * @param out  where the console prints.
     */
    public StandInServer(File root, PrintStream out) {
        this.root = root;
        this.out = out;
        Bukkit.setServer(this);
    }

    /**
     * Loads the plug-in jar given first, then runs console lines from standard input until stop.
     */
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."), System.out);
        server.load(Path.of(args[0]));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null && !line.trim().equals("stop"); line = input.readLine()) {
            server.line(line);
        }
        server.stop();
    }

    /**
     * Reads plugin.yml from the jar (or classes folder), creates its main class, hands it its
     * description and data folder, registers its commands and enables it.
     */
    public void load(Path pluginJar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {pluginJar.toUri().toURL()}, getClass().getClassLoader());
        PluginDescriptionFile description;
        try (InputStream stream = loader.findResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(stream);
        }
        plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.initialize(description, new File(root, "plugins/" + description.getName()));
        description.getCommands().keySet().forEach(name -> commands.put(name, plugin.getCommand(name)));
        out.println("Enabling " + description.getName() + " v" + description.getVersion());
        onMainThread(plugin::onEnable);
    }

    /**
     * Runs one console line on the main thread; scheduled tasks never run in the middle of it.
     */
    public void line(String line) throws InterruptedException {
        if (!line.isBlank()) {
            onMainThread(() -> handle(line));
        }
    }

    /**
     * Disables the plug-in and waits for its pending tasks.
     */
    public void stop() throws InterruptedException {
        onMainThread(plugin::onDisable);
        mainThread.shutdown();
        mainThread.awaitTermination(1, TimeUnit.MINUTES);
        asyncThreads.shutdown();
        asyncThreads.awaitTermination(1, TimeUnit.MINUTES);
    }

    private void handle(String line) {
        List<String> words = new ArrayList<>(Arrays.asList(line.trim().split("\\s+")));
        if (words.get(0).equals("anvil")) {
            anvil(player(words.get(1)), words.subList(2, words.size()));
            return;
        }
        boolean tab = words.get(0).equals("tab");
        if (tab) {
            words.remove(0);
            if (line.endsWith(" ")) {
                words.add("");
            }
        }
        CommandSender sender = console;
        if (words.get(0).equals("as")) {
            sender = player(words.get(1));
            words = words.subList(2, words.size());
        }
        String label = words.get(0).replaceFirst("^/", "");
        String[] args = words.subList(1, words.size()).toArray(new String[0]);
        // Only names declared in plugin.yml are found here. Bukkit also accepts their aliases and
        // the name prefixed with the plug-in's name and a colon.
        PluginCommand command = commands.get(label.toLowerCase());
        if (command == null) {
            out.println("Unknown command: " + label);
        } else if (tab) {
            // Bukkit also asks the executor when it is a TabCompleter, and it falls back to online
            // player names when both give null. This calls only the set completer and prints its
            // result, null included.
            out.println("completions: " + command.getTabCompleter().onTabComplete(sender, command, label, args));
        } else if (command.getPermission() != null && !sender.hasPermission(command.getPermission())) {
            sender.sendMessage("You do not have permission to use this command.");
        } else if (!command.getExecutor().onCommand(sender, command, label, args)) {
            sender.sendMessage(command.getUsage().replace("<command>", label));
        }
    }

    /**
     * Parts: cost=N, left=ITEM, right=ITEM, work=N (the prior-work cost of the game's result),
     * noresult (the game refuses the pair), and name=TEXT, which takes the rest of the line. An
     * item is material[,enchantment=level...][,damage=N].
     */
    private void anvil(Player player, List<String> parts) {
        ItemStack left = null;
        ItemStack right = null;
        int cost = 0;
        int work = 0;
        String name = null;
        boolean noResult = false;
        for (int i = 0; i < parts.size() && name == null; i++) {
            String[] part = parts.get(i).split("=", 2);
            switch (part[0]) {
                case "cost" -> cost = Integer.parseInt(part[1]);
                case "left" -> left = item(part[1]);
                case "right" -> right = item(part[1]);
                case "work" -> work = Integer.parseInt(part[1]);
                case "noresult" -> noResult = true;
                case "name" -> name = String.join(" ", parts.subList(i, parts.size())).substring("name=".length());
                default -> throw new IllegalArgumentException("unknown anvil part " + parts.get(i));
            }
        }
        AnvilInventory inventory = new AnvilInventory(left, right);
        inventory.setRepairCost(cost);
        ItemStack result = left == null || noResult ? null : left.clone();
        if (result != null) {
            Repairable meta = (Repairable) result.getItemMeta();
            if (name != null) {
                meta.setDisplayName(name);
            }
            meta.setRepairCost(work);
            result.setItemMeta(meta);
        }
        PrepareAnvilEvent event = new PrepareAnvilEvent(new InventoryView(player), inventory, result);
        fire(event);
        out.println("result: " + describe(event.getResult()));
        out.println("repair cost: " + inventory.getRepairCost());
        out.println("maximum repair cost: " + inventory.getMaximumRepairCost());
    }

    private static ItemStack item(String text) {
        String[] parts = text.split(",");
        ItemStack item = new ItemStack(Material.valueOf(parts[0].toUpperCase()));
        if (parts.length == 1) {
            return item;
        }
        StandInItemMeta meta = (StandInItemMeta) item.getItemMeta();
        for (int i = 1; i < parts.length; i++) {
            String[] part = parts[i].split("=", 2);
            int value = Integer.parseInt(part[1]);
            Enchantment enchantment = Enchantment.getByKey(NamespacedKey.minecraft(part[0]));
            if (part[0].equals("damage")) {
                meta.setDamage(value);
            } else if (enchantment == null) {
                throw new IllegalArgumentException("unknown enchantment " + part[0]);
            } else if (meta instanceof EnchantmentStorageMeta book) {
                book.addStoredEnchant(enchantment, value, true);
            } else {
                meta.addEnchant(enchantment, value);
            }
        }
        item.setItemMeta(meta);
        return item;
    }

    private static String describe(ItemStack item) {
        if (item == null) {
            return "none";
        }
        ItemMeta meta = item.getItemMeta();
        StringBuilder text = new StringBuilder(item.getType().name());
        Map<Enchantment, Integer> enchantments = meta instanceof EnchantmentStorageMeta book
                ? book.getStoredEnchants() : item.getEnchantments();
        enchantments.forEach((enchantment, level) -> text.append(' ').append(enchantment.getKey().getKey()).append('=').append(level));
        if (item.getType().getMaxDurability() > 0) {
            text.append(" damage=").append(((Damageable) meta).getDamage());
        }
        if (meta instanceof Repairable repairable && repairable.getRepairCost() != 0) {
            text.append(" work=").append(repairable.getRepairCost());
        }
        if (meta != null && meta.hasDisplayName()) {
            text.append(" name=").append(meta.getDisplayName());
        }
        return text.toString();
    }

    /**
     * @param text a name, or NAME:permission,permission for a player with those permissions.
     */
    private Player player(String text) {
        String[] parts = text.split(":", 2);
        Set<String> permissions = parts.length == 1 ? Set.of() : Set.of(parts[1].split(","));
        UUID uniqueId = UUID.nameUUIDFromBytes(parts[0].getBytes(StandardCharsets.UTF_8));
        return new Player() {
            @Override
            public UUID getUniqueId() {
                return uniqueId;
            }

            @Override
            public String getName() {
                return parts[0];
            }

            @Override
            public boolean hasPermission(String permission) {
                return permissions.contains(permission);
            }

            @Override
            public void sendMessage(String message) {
                print("[to " + parts[0] + "] " + message);
            }
        };
    }

    private void fire(Object event) {
        for (Map.Entry<Listener, Method> handler : handlers) {
            if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
                try {
                    // Bukkit logs a handler's exception through its logger. Here the reflection
                    // exception that wraps it is printed to standard error, and the remaining
                    // handlers still run.
                    handler.getValue().invoke(handler.getKey(), event);
                } catch (ReflectiveOperationException exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    /**
     * Prints a message as the console shows it, without its colour codes.
     */
    private void print(String message) {
        out.println(message.replaceAll("\u00A7[0-9a-fk-or]", ""));
    }

    private void onMainThread(Runnable action) throws InterruptedException {
        try {
            mainThread.submit(action).get();
        } catch (ExecutionException exception) {
            out.println("Error: " + exception.getCause());
        }
    }

    @Override
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // Bukkit also registers non-public @EventHandler methods declared on the class. getMethods
        // finds only public ones, so only those receive events here.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(Map.entry(listener, method));
            }
        }
    }

    @Override
    public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
        mainThread.schedule(task, delay * MILLIS_PER_TICK, TimeUnit.MILLISECONDS);
    }

    @Override
    public void runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
        asyncThreads.submit(task);
    }

    @Override
    public CommandSender getConsoleSender() {
        return console;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public String getBukkitVersion() {
        // Bukkit returns the API version here. This stub always returns the same fixed text, which
        // holds no version numbers.
        return "stand-in";
    }

    @Override
    public String getName() {
        return "StandInServer";
    }

    @Override
    public String getVersion() {
        // This is also a fixed text, where a real server reports its implementation version.
        return "stand-in";
    }
}
