/*
 * applyFile stores the request in fields, shows a loading dialog, sets MainActivity.busy and
 * starts a thread on this object. run calls importFile, which checks the source, the Shizuku state
 * and the destination. It then stages the files under a fresh id, copies them and removes the
 * staging tree. The Runnable it returns is posted to the status text, and finish then clears busy
 * and the dialog on the UI thread. The fields hold one import's request at a time.
 */
package galmenia.support;

import android.content.pm.PackageManager;
import android.os.Environment;

import org.json.JSONObject;

import app.shell.TerminalDialogFragment;
import fonts.util.FontUtils;
import io.vi.galmenia.MainActivity;
import io.vi.galmenia.R;
import status.ShizukuStatus;

import java.io.File;
import java.util.HashMap;

/**
 * Imports a theme archive or a font into the theme store's data folder, off the main thread. The
 * files are staged in the app's own folder, then copied: in plain Java, or through the Shizuku
 * user service when one is bound. StatusTextUpdater kinds 0-7 report the plain copy, 8-15 the
 * Shizuku one.
 */
public final class FileApplier implements Runnable {

    /**
     * Supplies the fragment manager, the status text view, string resources and the external files
     * folder.
     */
    public final MainActivity activity;
    public TerminalDialogFragment loading;
    public File file;
    public String type;
    public String name;
    public boolean notSure;

    public FileApplier(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * type is "theme" or "fonts". notSure picks the older metadata records for a .ttf font.
     */
    public void applyFile(File file, String type, String name, boolean notSure) {
        this.file = file;
        this.type = type;
        this.name = name;
        this.notSure = notSure;
        // Cleared in finish, which is queued on the UI thread after the result has been posted.
        MainActivity.busy = true;
        loading = new TerminalDialogFragment();
        loading.show(activity.getSupportFragmentManager(), "loading dialog fragment");
        new Thread(this).start();
    }

    @Override
    public void run() {
        // Read once, so every step of this import uses the same service reference even if the
        // static field changes midway.
        ShizukuUserApi service = MainActivity.userService;
        boolean font = "fonts".equals(type);
        Runnable result;
        try {
            result = importFile(service, font);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception becomes a generic failure, kind 7 for a font and 0 for a theme,
            // whether or not a service is bound.
            result = new StatusTextUpdater(this, font ? 7 : 0);
        }
        activity.statusText.post(result);
        activity.runOnUiThread(this::finish);
    }

    public void finish() {
        MainActivity.busy = false;
        loading.dismissAllowingStateLoss();
    }

    public Runnable importFile(ShizukuUserApi service, boolean font) throws Exception {
        if (!file.isFile()) {
            // status picks the plain-copy kind when service is null and the Shizuku kind
            // otherwise: a missing file gives 5 or 15.
            return status(service, 5, 15);
        }
        // These checks run only when a service is bound, and each failing check returns before any
        // file is touched.
        if (service != null) {
            if (ShizukuStatus.preV11) {
                return new StatusTextUpdater(this, 9);
            }
            if (!ShizukuStatus.isAvailable()) {
                return new StatusTextUpdater(this, 10);
            }
            if (ShizukuStatus.checkPermission() != PackageManager.PERMISSION_GRANTED) {
                return new StatusTextUpdater(this, 11);
            }
        }
        String destination = new File(Environment.getExternalStorageDirectory(),
                activity.getString(R.string.theme_store_dir)).getPath();
        // Without a service the folder is checked with File; with one, a shell test runs in the
        // service, and a null output counts as missing.
        if (service == null ? !new File(destination).isDirectory()
                : service.execForOutput(10, 5000L, false, new String[]{"sh", "-c", "test -d '" + destination + "'"}) == null) {
            return status(service, 2, 12);
        }
        // id names the staging folder and the staged files, and goes with hash and size to the
        // staging code.
        String id = FontUtils.randomUuid();
        String hash = FontUtils.sha1Hex(file);
        long size = file.length();
        File staging = new File(activity.getExternalFilesDir(null), "staging/" + id);
        boolean staged;
        if (!font || file.getName().toLowerCase().endsWith(".mtz")) {
            // A whole theme, or a bare font packed as a theme archive
            staged = FontUtils.extractThemeZip(file.getPath(), staging.getPath(), name, type, id, hash, size,
                    FontUtils.readFontWeight(file.getPath()));
        } else {
            staged = stageFont(staging.getPath(), id, hash, size);
        }
        // A failed stage removes its partial tree; the kind is 6 for a font, 4 for a theme and 14
        // through Shizuku.
        if (!staged) {
            deleteTree(staging);
            return status(service, font ? 6 : 4, 14);
        }
        // The /. form copies the staging folder's contents, not the folder itself, into the
        // destination; staging is deleted whatever the result.
        boolean copied = service == null ? copyTree(staging, new File(destination))
                : service.execForOutput(100, 40000L, false,
                new String[]{"sh", "-c", "cp -r '" + staging + "'/. '" + destination + "'/"}) != null;
        deleteTree(staging);
        if (!copied) {
            return status(service, 1, 8);
        }
        // Fonts report through ImportDoneUpdater with 0 for a plain copy and 1 for Shizuku; themes
        // report kind 3 or 13.
        return font ? new ImportDoneUpdater(this, name, service == null ? 0 : 1) : status(service, 3, 13);
    }

    /**
     * Lays a .ttf out as the theme store keeps a font: its content, its record, the theme record
     * that lists it, an empty theme content file and a preview.
     */
    public boolean stageFont(String baseDir, String id, String hash, long size) throws Exception {
        JSONObject fontJson;
        JSONObject themeJson;
        // notSure swaps the builders: the font record comes from buildDefaultThemeJson and the
        // theme record from buildFontJson.
        if (notSure) {
            fontJson = FontUtils.buildDefaultThemeJson(name, id, hash, size);
            themeJson = FontUtils.buildFontJson(name, id, hash, size);
        } else {
            // The newer records map the fonts key to this id.
            HashMap resourceIds = new HashMap();
            resourceIds.put("fonts", id);
            fontJson = FontUtils.buildThemeJson(name, "fonts", id, id, hash, size, null);
            themeJson = FontUtils.buildThemeJsonWithResources(name, "fonts", id, hash, size, resourceIds, null);
        }
        // The && chain stops at the first step that fails; the caller then deletes the partial
        // staging tree.
        return FontUtils.copyFile(file.getPath(), baseDir + "/content/fonts/" + id + ".mrc")
                && FontUtils.writeJsonFile(FontUtils.toJsonString(fontJson), baseDir + "/meta/fonts/" + id + ".mrm")
                && FontUtils.writeJsonFile(FontUtils.toJsonString(themeJson), baseDir + "/meta/theme/" + id + ".mrm")
                && FontUtils.ensureFile(baseDir + "/content/theme/" + id + ".mrc")
                && FontUtils.saveBitmap(FontUtils.renderFontPreview(file, name),
                baseDir + "/preview/theme/" + id + "/preview_fonts_small_0.jpg");
    }

    public StatusTextUpdater status(ShizukuUserApi service, int direct, int shizuku) {
        return new StatusTextUpdater(this, service == null ? direct : shizuku);
    }

    /** Copies a file, or a folder's files, with FontUtils.copyFile. */
    public static boolean copyTree(File from, File to) {
        // listFiles returns null for a plain file, which ends the recursion with one copy; an
        // empty folder copies nothing and returns true.
        File[] children = from.listFiles();
        if (children == null) {
            return FontUtils.copyFile(from.getPath(), to.getPath());
        }
        for (File child : children) {
            // Stops at the first failed child, so already copied files stay at the destination.
            if (!copyTree(child, new File(to, child.getName()))) {
                return false;
            }
        }
        return true;
    }

    public static void deleteTree(File file) {
        // Children go first, because File.delete removes only empty folders.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
