/*
 * Exercises the main screen end to end under Robolectric. The pick button opens a file browser,
 * choosing a file opens a name dialog, and confirming the dialog runs an import on a background
 * thread that writes records and content into a theme store under external storage. setUp builds
 * the activity, grants all-files access and creates the store, and the helpers chain openPicker,
 * pick and importAs so each test can start at the step it needs. The static MainActivity.busy flag
 * is shared with the import thread, and awaitImport polls it while idling the main looper so the
 * work the thread posts reaches the status text.
 */
package io.vi.galmenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.shell.FileBrowserDialog;
import app.shell.NameInputDialog;
import galmenia.support.FileApplier;

/**
 * The main screen as a user drives it: pick a file, name it, import it into the theme store.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * A font read from the host machine's filesystem, so the font tests need this file wherever
     * they run; copyFont puts a copy into test storage.
     */
    public static final File FONT = new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf");

    ActivityController<MainActivity> controller;
    MainActivity activity;
    File storage;
    File store;

    @Before
    public void setUp() {
        // Both fields are static, so a value left by an earlier test would carry over into this
        // one; clearing them gives each test a fresh start.
        MainActivity.busy = false;
        MainActivity.userService = null;
        storage = Environment.getExternalStorageDirectory();
        storage.mkdirs();
        // Registers the directory with Robolectric's environment shadow so the app treats it as
        // external storage.
        ShadowEnvironment.addExternalDir(storage.getPath());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Access is granted by default, and the settings test revokes it with MODE_ERRORED.
        allFilesAccess(AppOpsManager.MODE_ALLOWED);
        // The store folder's name comes from the app's own string resource, so the tests follow
        // whatever folder the app imports into.
        store = new File(storage, activity.getString(R.string.theme_store_dir));
        store.mkdirs();
    }

    @After
    public void tearDown() {
        controller.destroy();
        // Cleared after destroy as well, so an import still flagged as running cannot block the
        // next test's pick button.
        MainActivity.busy = false;
    }

    void allFilesAccess(int mode) {
        activity.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), activity.getPackageName(), mode);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the import thread and runs what it posted. */
    public static void awaitImport() throws InterruptedException {
        // Polls at most 1000 times with a 10 ms sleep, about 10 s in all, and idles after each
        // sleep so the thread's posted work runs. If busy is still set after that, the assertion
        // fails the test instead of letting it read a stale status.
        for (int i = 0; i < 1000 && MainActivity.busy; i++) {
            Thread.sleep(10);
            idle();
        }
        assertFalse(MainActivity.busy);
    }

    public static File zip(File file, String... namesAndContents) throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(file.toPath()))) {
            // Arguments alternate name and content, so zip(f, "icons", "i", "aod", "a") writes two
            // entries; an odd count throws at namesAndContents[i + 1].
            for (int i = 0; i < namesAndContents.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndContents[i]));
                out.write(namesAndContents[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return file;
    }

    File copyFont() throws Exception {
        File font = new File(storage, "a.ttf");
        // REPLACE_EXISTING lets repeated calls overwrite the same a.ttf path.
        Files.copy(FONT.toPath(), font.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return font;
    }

    FileBrowserDialog openPicker() {
        activity.findViewById(R.id.pick_button).performClick();
        idle();
        // The cast fails if the click opened anything other than a file browser, and the result is
        // null if nothing opened.
        return (FileBrowserDialog) ShadowDialog.getLatestDialog();
    }

    NameInputDialog pick(FileBrowserDialog browser, File file) {
        // Opening the file's folder first puts the file in browser.files, and the click uses its
        // index there, which would be -1 if the file were not listed.
        browser.open(file.getParentFile());
        ListView list = browser.findViewById(R.id.file_list);
        list.performItemClick(null, browser.files.indexOf(file), 0);
        idle();
        return (NameInputDialog) ShadowDialog.getLatestDialog();
    }

    String importAs(File file, String name, int button) throws Exception {
        NameInputDialog dialog = pick(openPicker(), file);
        dialog.input.setText(name);
        // The button chooses the import variant, either btn_next or btn_not_sure in the tests
        // below.
        dialog.findViewById(button).performClick();
        awaitImport();
        return activity.statusText.getText().toString();
    }

    static JSONObject json(File file) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void pickButtonIsIgnoredWhileBusy() {
        // With busy set, the click must open neither a dialog nor another activity.
        MainActivity.busy = true;
        activity.findViewById(R.id.pick_button).performClick();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pickButtonWithoutAllFilesAccessOpensItsSettings() {
        allFilesAccess(AppOpsManager.MODE_ERRORED);
        activity.findViewById(R.id.pick_button).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Without access, the click must send the user to the all-files-access settings page for
        // this package and open no dialog.
        assertEquals("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION", intent.getAction());
        assertEquals("package:io.vi.galmenia", intent.getDataString());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void browserStartsAtStorageAndOpensFoldersAndTheirParent() throws Exception {
        File folder = new File(storage, "Download");
        File sub = new File(folder, "sub");
        sub.mkdirs();
        File notes = new File(folder, "zz-notes.txt");
        notes.createNewFile();
        FileBrowserDialog browser = openPicker();
        assertTrue(browser.isShowing());
        assertEquals(storage, browser.currentDir);
        ListView list = browser.findViewById(R.id.file_list);
        list.performItemClick(null, browser.files.indexOf(folder), 0);
        assertEquals(folder, browser.currentDir);
        // Inside a subfolder the list's first entry is the parent folder, shown as "../", and
        // clicking that entry later returns to storage.
        assertEquals(storage, browser.files.get(0));
        assertEquals("../", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.name)).getText().toString());
        // A plain file's row shows no icon, though it reuses a folder's row.
        View folderRow = list.getAdapter().getView(browser.files.indexOf(sub), null, list);
        assertNotNull(((ImageView) folderRow.findViewById(R.id.icon)).getDrawable());
        View notesRow = list.getAdapter().getView(browser.files.indexOf(notes), folderRow, list);
        assertNull(((ImageView) notesRow.findViewById(R.id.icon)).getDrawable());
        list.performItemClick(null, 0, 0);
        assertEquals(storage, browser.currentDir);
    }

    @Test
    public void pickingAFontOrAThemeAsksForItsName() throws Exception {
        File font = copyFont();
        FileBrowserDialog browser = openPicker();
        NameInputDialog dialog = pick(browser, font);
        assertFalse(browser.isShowing());
        // A .ttf gets the name "fonts" and a .mtz gets "theme"; the dialog keeps the chosen file
        // and reports to the activity's fileApplier.
        assertEquals("fonts", dialog.fileName);
        assertEquals(font, dialog.file);
        assertEquals(activity.fileApplier, dialog.listener);
        dialog.dismiss();
        // The archive holds only two small entries, because the check here is on the name the
        // dialog is given.
        File theme = zip(new File(storage, "b.mtz"), "icons", "i", "aod", "a");
        assertEquals("theme", pick(openPicker(), theme).fileName);
    }

    @Test
    public void anEmptyNameKeepsTheDialogOpen() throws Exception {
        File font = copyFont();
        NameInputDialog dialog = pick(openPicker(), font);
        // A name of only spaces counts as empty, so the dialog stays open, no import starts and
        // busy stays false.
        dialog.input.setText("  ");
        dialog.findViewById(R.id.btn_next).performClick();
        assertTrue(dialog.isShowing());
        assertFalse(MainActivity.busy);
    }

    @Test
    public void importingAThemeLandsEachComponentInTheStore() throws Exception {
        // Each content folder checked below should get one file from these entries, and the
        // preview PNG should land as a .jpg in the theme's preview folder.
        File theme = zip(new File(storage, "t.mtz"),
                "description.xml", "<theme><fontWeight>400</fontWeight></theme>",
                "icons", "icon bytes",
                "lockscreen", "lock bytes",
                "preview/preview_icons_0.png", "png",
                "wallpaper/default_wallpaper.jpg", "jpg");
        assertEquals("导入完成", importAs(theme, "Mine", R.id.btn_next));
        File[] themes = new File(store, "meta/theme").listFiles();
        assertEquals(1, themes.length);
        // The record's file name without .mrm is the id that links the theme's content file, its
        // preview folder and its components' parentResources; for example, "X.mrm" gives "X".
        String id = themes[0].getName().replace(".mrm", "");
        JSONObject record = json(themes[0]);
        assertEquals("Mine", record.getJSONObject("titles").getString("fallback"));
        // Three sub-resources are expected for this archive.
        assertEquals(3, record.getJSONArray("subResources").length());
        assertTrue(new File(store, "content/theme/" + id + ".mrc").isFile());
        File icons = new File(store, "content/icons").listFiles()[0];
        assertEquals("icon bytes", new String(Files.readAllBytes(icons.toPath()), StandardCharsets.UTF_8));
        JSONObject iconRecord = json(new File(store, "meta/icons/" + icons.getName().replace(".mrc", ".mrm")));
        // Each component record points back to its theme through this id.
        assertEquals(id, iconRecord.getJSONArray("parentResources").getJSONObject(0).getString("localId"));
        assertEquals(1, new File(store, "content/lockstyle").list().length);
        assertEquals(1, new File(store, "content/wallpaper").list().length);
        assertTrue(new File(store, "preview/theme/" + id + "/preview_icons_0.jpg").isFile());
    }

    @Test
    public void importingAFontWritesItsContentRecordsAndPreview() throws Exception {
        File font = copyFont();
        // For a font, the status text includes the name it was given.
        assertEquals("导入Sans完成", importAs(font, "Sans", R.id.btn_next));
        File content = new File(store, "content/fonts").listFiles()[0];
        String id = content.getName().replace(".mrc", "");
        // The stored content must be the same size as the source font.
        assertEquals(FONT.length(), content.length());
        JSONObject fontRecord = json(new File(store, "meta/fonts/" + id + ".mrm"));
        // The next button writes platform 17 records, while btn_not_sure below writes 8.
        assertEquals(17, fontRecord.getInt("platform"));
        // The font is also wrapped in a theme record under the same id, whose first sub-resource
        // has the fonts code.
        JSONObject themeRecord = json(new File(store, "meta/theme/" + id + ".mrm"));
        assertEquals("fonts", themeRecord.getJSONArray("subResources").getJSONObject(0).getString("resourceCode"));
        assertTrue(new File(store, "content/theme/" + id + ".mrc").isFile());
        assertTrue(new File(store, "preview/theme/" + id + "/preview_fonts_small_0.jpg").length() > 0);
        // The staging folder under the app's external files directory must be empty once the
        // import ends.
        assertEquals(0, new File(activity.getExternalFilesDir(null), "staging").list().length);
    }

    @Test
    public void notSureWritesTheOlderFontRecords() throws Exception {
        File font = copyFont();
        assertEquals("导入Old完成", importAs(font, "Old", R.id.btn_not_sure));
        File record = new File(store, "meta/fonts").listFiles()[0];
        assertEquals(8, json(record).getInt("platform"));
        // The theme record shares the font record's file name.
        assertEquals("fonts", json(new File(store, "meta/theme/" + record.getName()))
                .getJSONArray("subResources").getJSONObject(0).getString("resourceCode"));
    }

    @Test
    public void aMissingStoreFolderOrFileIsReported() throws Exception {
        File font = copyFont();
        NameInputDialog dialog = pick(openPicker(), font);
        dialog.input.setText("Gone");
        // Deleting the file after it is picked but before the import is confirmed must make the
        // import report a missing resource file.
        assertTrue(font.delete());
        dialog.findViewById(R.id.btn_next).performClick();
        awaitImport();
        assertEquals("未找到资源文件", activity.statusText.getText().toString());

        copyFont();
        // In the second case the font is back at the same a.ttf path but the store folder is gone,
        // which must give the status for a missing theme folder.
        FileApplier.deleteTree(store);
        assertEquals("复制失败, 没有找到主题目录", importAs(font, "NoStore", R.id.btn_next));
    }
}
