/*
 * Holds the sound setting and every chat message as public fields, and keeps them in step with
 * config.yml in the plugin's data folder. makeConfig runs at enable: when the folder or file had
 * to be created, it fills in English defaults and writes them, then loads. saveConfig writes the
 * fields out as flat YAML lines, has Bukkit reread the file, and loads it back, so after a
 * successful save the fields equal what the file parses to. loadConfig only copies from
 * plugin.getConfig(), so plugin.reloadConfig must run first to pick up changes on disk. checkFile
 * and checkInitConfigurationFiles create missing paths and report whether they already existed.
 */
package ru.obrevia;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;

public class Config {

    /**
     * Server logger, used only for the failure line in checkFile.
     */
    private Logger log = Bukkit.getLogger();
    private RegionScanTool plugin;
    /**
     * folder is the plugin data folder and file is config.yml inside it; both are fixed at
     * construction.
     */
    private File file, folder;
    /**
     * Whether actions also play sounds; stored in the file under the key Sound_notifications
     * rather than under the field's own name.
     */
    public boolean sound;
    /**
     * Message texts, each stored in config.yml under a key spelled exactly like the field, so
     * renaming a field means changing its key in both loadConfig and saveConfig.
     */
    public String REGIONS_FOUND, TYPE_RS_TO_TOGGLE_ON_THE_INSPECTOR_MODE, YOU_CAN_USE_WG_COMMANDS_FOR_THE_DETECTED_REGIONS, LM_FOR_TOGGLE_LIST_OR_RM_FOR_STOP_INSPECTING,
            TYPE_RS_TO_TOGGLE_OFF_THE_INSPECTOR_MODE, ALL_OK_NO_REGIONS_HERE, SELECTED, LM_FOR_NEXT_OF_RM_FOR_STOP_INSPECTING,
            YOU_CAN_CONTINUE_SELECTING, REGION, SUCCESFULLY_RESIZED_OR_MOVED_AND_SAVED, SELECT_NEXT_REGION_FOR_CHANGE_AREA_OR_LEAVE_INSPECTION,
            YOU_CANT_MAKE_NEW_REGION_NOW, SELECT_NEXT_REGION_FOR_DELETE_OR_LEAVE_INSPECTION, REMOVED, SELECT_NEXT_REGION_FOR_INFO_OR_LEAVE_INSPECTION,
            THE_INSPECTOR_MODE_IS, ENABLED, DISABLED, SELECT_THE_AREA, HELP, COMMAND_LIST, RELOAD_CONFIG,
            ON_OFF_SOUND, ON_OFF_INSPECTOR_MODE, SOUND_NOTIFICATIONS, COMMAND_NOT_FOUND, YOU_CANT_USE_THIS_COMMAND;

    /**
     * Config class for RegionScanTool
     *
     * @param plugin the owning plugin
     */
    public Config(RegionScanTool plugin) {
        this.plugin = plugin;
        // Rebuilding the data folder from its absolute path gives an absolute File for the folder.
        folder = new File(this.plugin.getDataFolder().getAbsolutePath());
        // Built with a forward slash, which java.io.File also accepts as a separator on Windows.
        file = new File(this.plugin.getDataFolder().getAbsolutePath() + "/config.yml");
    }

    public void makeConfig() {

        // checkInitConfigurationFiles returns false when it had to try to create the folder or the
        // file, as on a first run or after the file was deleted. Only then are the defaults set
        // and written; an existing file, even one missing keys, is left as is and just loaded.
        if (!checkInitConfigurationFiles()) {
            sound = true;
            REGION = "Region";
            SELECTED = "Selected";
            REMOVED = "removed";
            ENABLED = "enabled";
            DISABLED = "disabled";
            REGIONS_FOUND = "Regions found";
            ALL_OK_NO_REGIONS_HERE = "All Ok! No regions here!";
            TYPE_RS_TO_TOGGLE_ON_THE_INSPECTOR_MODE = "Type /rs to toggle on the inspector mode";
            TYPE_RS_TO_TOGGLE_OFF_THE_INSPECTOR_MODE = "Type /rs to toggle off the inspector mode";
            LM_FOR_TOGGLE_LIST_OR_RM_FOR_STOP_INSPECTING = "(LM) for toggle list or (RM) for stop inspecting";
            LM_FOR_NEXT_OF_RM_FOR_STOP_INSPECTING = "(LM) for next of (RM) for stop inspecting";
            YOU_CAN_USE_WG_COMMANDS_FOR_THE_DETECTED_REGIONS = "You can use //pos or //expand for the detected regions";
            YOU_CAN_CONTINUE_SELECTING = "You can continue selecting of leave the inspector mode (/rs)";
            SUCCESFULLY_RESIZED_OR_MOVED_AND_SAVED = "succesfully resized (or moved) and saved";
            SELECT_NEXT_REGION_FOR_CHANGE_AREA_OR_LEAVE_INSPECTION = "Select next region (LM) for change area or leave the inspection (RM)";
            SELECT_NEXT_REGION_FOR_DELETE_OR_LEAVE_INSPECTION = "Select next region (LM) for delete or leave the inspection (RM)";
            SELECT_NEXT_REGION_FOR_INFO_OR_LEAVE_INSPECTION = "Select next region (LM) for info or leave the inspection (RM)";
            THE_INSPECTOR_MODE_IS = "The inspector mode is";
            SELECT_THE_AREA = "Select the area";
            YOU_CANT_MAKE_NEW_REGION_NOW = "You can't make new region now! Exit from viewing (RM)!";
            HELP = "help";
            COMMAND_LIST = "command list";
            SOUND_NOTIFICATIONS = "Sound notifications is";
            ON_OFF_SOUND = "on/off sound";
            ON_OFF_INSPECTOR_MODE = "on/off inspector mode";
            COMMAND_NOT_FOUND = "Command not found";
            YOU_CANT_USE_THIS_COMMAND = "You can't use this command";
            RELOAD_CONFIG = "reload config";
            // Writes the defaults just set, then rereads and loads them, so the loadConfig call
            // below sees the same values.
            saveConfig();
        }

        loadConfig();
    }

    public void loadConfig() {

        FileConfiguration cfg = plugin.getConfig();
        // For a key missing from the file, the value comes from Bukkit's handling of missing
        // paths, not from the English defaults in makeConfig, which apply only to a newly created
        // file.
        sound = cfg.getBoolean("Sound_notifications");

        // Each read is independent of the others, so their order here does not matter; only the
        // key spelling must match saveConfig.
        REGIONS_FOUND = cfg.getString("REGIONS_FOUND");
        TYPE_RS_TO_TOGGLE_ON_THE_INSPECTOR_MODE = cfg.getString("TYPE_RS_TO_TOGGLE_ON_THE_INSPECTOR_MODE");
        YOU_CAN_USE_WG_COMMANDS_FOR_THE_DETECTED_REGIONS = cfg.getString("YOU_CAN_USE_WG_COMMANDS_FOR_THE_DETECTED_REGIONS");
        YOU_CAN_CONTINUE_SELECTING = cfg.getString("YOU_CAN_CONTINUE_SELECTING");
        LM_FOR_TOGGLE_LIST_OR_RM_FOR_STOP_INSPECTING = cfg.getString("LM_FOR_TOGGLE_LIST_OR_RM_FOR_STOP_INSPECTING");
        TYPE_RS_TO_TOGGLE_OFF_THE_INSPECTOR_MODE = cfg.getString("TYPE_RS_TO_TOGGLE_OFF_THE_INSPECTOR_MODE");
        ALL_OK_NO_REGIONS_HERE = cfg.getString("ALL_OK_NO_REGIONS_HERE");
        SELECTED = cfg.getString("SELECTED");
        LM_FOR_NEXT_OF_RM_FOR_STOP_INSPECTING = cfg.getString("LM_FOR_NEXT_OF_RM_FOR_STOP_INSPECTING");
        REGION = cfg.getString("REGION");
        SUCCESFULLY_RESIZED_OR_MOVED_AND_SAVED = cfg.getString("SUCCESFULLY_RESIZED_OR_MOVED_AND_SAVED");
        SELECT_NEXT_REGION_FOR_CHANGE_AREA_OR_LEAVE_INSPECTION = cfg.getString("SELECT_NEXT_REGION_FOR_CHANGE_AREA_OR_LEAVE_INSPECTION");
        YOU_CANT_MAKE_NEW_REGION_NOW = cfg.getString("YOU_CANT_MAKE_NEW_REGION_NOW");
        SELECT_NEXT_REGION_FOR_DELETE_OR_LEAVE_INSPECTION = cfg.getString("SELECT_NEXT_REGION_FOR_DELETE_OR_LEAVE_INSPECTION");
        REMOVED = cfg.getString("REMOVED");
        SELECT_NEXT_REGION_FOR_INFO_OR_LEAVE_INSPECTION = cfg.getString("SELECT_NEXT_REGION_FOR_INFO_OR_LEAVE_INSPECTION");
        THE_INSPECTOR_MODE_IS = cfg.getString("THE_INSPECTOR_MODE_IS");
        ENABLED = cfg.getString("ENABLED");
        DISABLED = cfg.getString("DISABLED");
        SELECT_THE_AREA = cfg.getString("SELECT_THE_AREA");
        HELP = cfg.getString("HELP");
        COMMAND_LIST = cfg.getString("COMMAND_LIST");
        RELOAD_CONFIG = cfg.getString("RELOAD_CONFIG");
        ON_OFF_SOUND = cfg.getString("ON_OFF_SOUND");
        ON_OFF_INSPECTOR_MODE = cfg.getString("ON_OFF_INSPECTOR_MODE");
        SOUND_NOTIFICATIONS = cfg.getString("SOUND_NOTIFICATIONS");
        COMMAND_NOT_FOUND = cfg.getString("COMMAND_NOT_FOUND");
        YOU_CANT_USE_THIS_COMMAND = cfg.getString("YOU_CANT_USE_THIS_COMMAND");
    }

    /**
     * Rewrites config.yml from the current field values, then has Bukkit reload it and copies it
     * back into the fields. Callers set a field first and then call this to persist it.
     */
    public void saveConfig() {

        //delete file
        if (file.exists()) {
            // The file is deleted and recreated rather than truncated; checkInitConfigurationFiles
            // then creates an empty config.yml, which the writer below fills.
            file.delete();
        }
        //create new file
        this.checkInitConfigurationFiles();

        BufferedWriter writer;
        try {
            // Append mode is used, but since the file was just recreated empty, the result is the
            // same as a fresh write.
            writer = new BufferedWriter(new FileWriter(file, true));

            writer.write("# Settings:");
            writer.newLine();
            // A boolean concatenates as true or false, which YAML reads back as a boolean for
            // getBoolean.
            writer.write("Sound_notifications: " + sound);
            writer.newLine();
            writer.newLine();
            writer.write("# Chat messages:");
            writer.newLine();
            // Values are written as raw text after "KEY: ", with no quoting, one key per line.
            writer.write("REGION: " + REGION);
            writer.newLine();
            writer.write("SELECTED: " + SELECTED);
            writer.newLine();
            writer.write("REMOVED: " + REMOVED);
            writer.newLine();
            writer.write("ENABLED: " + ENABLED);
            writer.newLine();
            writer.write("DISABLED: " + DISABLED);
            writer.newLine();
            writer.write("REGIONS_FOUND: " + REGIONS_FOUND);
            writer.newLine();
            writer.write("ALL_OK_NO_REGIONS_HERE: " + ALL_OK_NO_REGIONS_HERE);
            writer.newLine();
            writer.write("TYPE_RS_TO_TOGGLE_ON_THE_INSPECTOR_MODE: " + this.TYPE_RS_TO_TOGGLE_ON_THE_INSPECTOR_MODE);
            writer.newLine();
            writer.write("TYPE_RS_TO_TOGGLE_OFF_THE_INSPECTOR_MODE: " + TYPE_RS_TO_TOGGLE_OFF_THE_INSPECTOR_MODE);
            writer.newLine();
            writer.write("LM_FOR_TOGGLE_LIST_OR_RM_FOR_STOP_INSPECTING: " + LM_FOR_TOGGLE_LIST_OR_RM_FOR_STOP_INSPECTING);
            writer.newLine();
            writer.write("LM_FOR_NEXT_OF_RM_FOR_STOP_INSPECTING: " + LM_FOR_NEXT_OF_RM_FOR_STOP_INSPECTING);
            writer.newLine();
            writer.write("YOU_CAN_USE_WG_COMMANDS_FOR_THE_DETECTED_REGIONS: " + YOU_CAN_USE_WG_COMMANDS_FOR_THE_DETECTED_REGIONS);
            writer.newLine();
            writer.write("YOU_CAN_CONTINUE_SELECTING: " + YOU_CAN_CONTINUE_SELECTING);
            writer.newLine();
            writer.write("SUCCESFULLY_RESIZED_OR_MOVED_AND_SAVED: " + SUCCESFULLY_RESIZED_OR_MOVED_AND_SAVED);
            writer.newLine();
            writer.write("SELECT_NEXT_REGION_FOR_CHANGE_AREA_OR_LEAVE_INSPECTION: " + SELECT_NEXT_REGION_FOR_CHANGE_AREA_OR_LEAVE_INSPECTION);
            writer.newLine();
            writer.write("SELECT_NEXT_REGION_FOR_DELETE_OR_LEAVE_INSPECTION: " + SELECT_NEXT_REGION_FOR_DELETE_OR_LEAVE_INSPECTION);
            writer.newLine();
            writer.write("SELECT_NEXT_REGION_FOR_INFO_OR_LEAVE_INSPECTION: " + SELECT_NEXT_REGION_FOR_INFO_OR_LEAVE_INSPECTION);
            writer.newLine();
            writer.write("THE_INSPECTOR_MODE_IS: " + THE_INSPECTOR_MODE_IS);
            writer.newLine();
            writer.write("SELECT_THE_AREA: " + SELECT_THE_AREA);
            writer.newLine();
            writer.write("YOU_CANT_MAKE_NEW_REGION_NOW: " + YOU_CANT_MAKE_NEW_REGION_NOW);
            writer.newLine();
            writer.newLine();
            writer.write("# Command and System messages:");
            writer.newLine();
            writer.write("HELP: " + HELP);
            writer.newLine();
            writer.write("COMMAND_LIST: " + COMMAND_LIST);
            writer.newLine();
            writer.write("SOUND_NOTIFICATIONS: " + SOUND_NOTIFICATIONS);
            writer.newLine();
            writer.write("ON_OFF_SOUND: " + ON_OFF_SOUND);
            writer.newLine();
            writer.write("ON_OFF_INSPECTOR_MODE: " + ON_OFF_INSPECTOR_MODE);
            writer.newLine();
            writer.write("COMMAND_NOT_FOUND: " + COMMAND_NOT_FOUND);
            writer.newLine();
            writer.write("YOU_CANT_USE_THIS_COMMAND: " + YOU_CANT_USE_THIS_COMMAND);
            writer.newLine();
            writer.write("RELOAD_CONFIG: " + RELOAD_CONFIG);
            writer.newLine();
            // After close, the file is complete on disk for reloadConfig to read.
            writer.flush();
            writer.close();

            // Makes Bukkit reparse the file just written; without it, loadConfig below would read
            // the FileConfiguration cached before the save.
            plugin.reloadConfig();
        } catch (IOException ex) {
            // On a write failure the error is only logged; the file may be empty or partial, and
            // execution continues to loadConfig.
            Logger.getLogger(Config.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Runs on success and failure alike. After a success the fields are refilled from the
        // reparsed file; after a failure they come from whatever FileConfiguration Bukkit holds at
        // that point.
        loadConfig();
    }

    public boolean checkInitConfigurationFiles() {
        // && short-circuits, so if the folder had to be created, the file is not checked in the
        // same call. On a first run, makeConfig's call creates only the folder and returns false;
        // the call inside saveConfig then finds the folder, creates the empty file, and returns
        // false again.
        return this.checkFile(folder, "d") && this.checkFile(file, "f");
    }

    /**
     * Returns true when the path already existed, when check is neither "d" nor "f", or when
     * creation threw. It returns false only after a creation attempt that did not throw; the
     * results of mkdir and createNewFile are not used, so false means creation was attempted.
     */
    public boolean checkFile(File file, String check) {

        if (!file.exists()) {
            try {
                if (check.equals("d")) {
                    //create folder
                    file.mkdir();
                } else {
                    if (check.equals("f")) {
                        //create file
                        file.createNewFile();
                    } else {
                        return true;
                    }
                }
            } catch (Exception e) {
                // A failure is logged without the exception and reported as true, the same as an
                // existing path, so makeConfig then skips writing defaults.
                log.log(Level.SEVERE, "Config error!");
                return true;
            }
        } else {
            return true;
        }
        return false;
    }
}
