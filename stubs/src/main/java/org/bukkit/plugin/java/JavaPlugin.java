package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Stand-in for the Bukkit API: the base of a plug-in's main class, with its config.yml, data folder
 * and the commands its plugin.yml declares.
 */
public abstract class JavaPlugin {
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private PluginDescriptionFile description;
    private File dataFolder;
    private Logger logger;
    private YamlConfiguration config;

    /**
     * Called by the server that loads the plug-in, before onEnable.
     */
    public final void initialize(PluginDescriptionFile description, File dataFolder) {
        this.description = description;
        this.dataFolder = dataFolder;
        this.logger = Logger.getLogger(description.getName());
        description.getCommands().forEach((name, settings) -> commands.put(
                name, new PluginCommand((String) settings.get("usage"), (String) settings.get("permission"))));
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    /**
     * On first use the config is read from the data folder through reloadConfig.
     */
    public YamlConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(getConfigFile());
    }

    public void saveConfig() {
        try {
            Files.createDirectories(dataFolder.toPath());
            Files.writeString(getConfigFile().toPath(), getConfig().saveToString(), StandardCharsets.UTF_8);
        } catch (IOException exception) {
            logger.log(Level.SEVERE, "Could not save config to " + getConfigFile(), exception);
        }
    }

    /**
     * Copies config.yml out of the plug-in's jar, only when the data folder has none.
     */
    public void saveDefaultConfig() {
        if (getConfigFile().exists()) {
            return;
        }
        try (InputStream defaults = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            Files.createDirectories(dataFolder.toPath());
            Files.copy(defaults, getConfigFile().toPath());
        } catch (IOException exception) {
            logger.log(Level.SEVERE, "Could not save the default config to " + getConfigFile(), exception);
        }
    }

    public File getDataFolder() {
        return dataFolder;
    }

    /**
     * @return the command that plugin.yml declares under this name, or null.
     */
    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    public Logger getLogger() {
        return logger;
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    private File getConfigFile() {
        return new File(dataFolder, "config.yml");
    }
}
