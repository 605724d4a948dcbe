package lorlara.tresos.launcher2.module;

import lorlara.tresos.lib2.platform.ResourceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the tresos launcher's module registry: the installed modules
 * are the plug-in folders in the plug-ins folder, each named by its module id.
 */
public final class ModuleRegistry {

    private ModuleRegistry() {
    }

    /**
     * @return the ids of the installed modules.
     */
    public static String[] getModuleIds() {
        List<String> ids = new ArrayList<String>();
        File[] folders = ResourceUtils.getPluginsFolder().listFiles();
        if (folders != null) {
            for (File folder : folders) {
                if (folder.isDirectory()) {
                    ids.add(folder.getName());
                }
            }
        }
        Collections.sort(ids);
        return ids.toArray(new String[ids.size()]);
    }

}
