/*
 * Tests FontUtils' static helpers and the implementations returned by createFallbackImpl under
 * Robolectric, one test per area: theme-store JSON records, archive inspection and extraction,
 * file and stream helpers, font previews, colour lists and theme attributes, easing and path-data
 * parsing, app-op checks, font matching, text-field icon tinting, elevation and corner paths. Each
 * test builds its input in the temporary folder or from the Robolectric application, calls the
 * helper, and checks the normal result along with the failure result, which is null, false or a
 * thrown exception. Archives always come from zip(), which reuses one file name, so a test that
 * needs several archives clears the folder between them.
 */
package fonts.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Process;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.shape.ShapePath;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;

import app.insets.ThemeAttributes;
import elevation.ElevationSetting;
import fontfile.FontFileEntry;
import io.vi.galmenia.MainScreenTest;
import pathdata.PathSegment;
import shape.ElevationState;
import shape.ElevationTarget;
import shape.FontUtilsBase;
import shape.FontUtilsLegacy;

/**
 * FontUtils' helpers, each through its own rules and error paths.
 */
@RunWith(RobolectricTestRunner.class)
public class FontUtilsTest {

    /**
     * A fresh folder is created before each test and deleted after it, so files written by one
     * test never reach another.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    final Application app = RuntimeEnvironment.getApplication();

    String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Always asks for the same name, a.mtz; newFile fails when that file already exists, so a
     * second archive in one test needs the folder deleted and recreated first.
     */
    File zip(String... namesAndContents) throws Exception {
        return MainScreenTest.zip(temp.newFile("a.mtz"), namesAndContents);
    }

    @Test
    public void jsonBuildersWriteTheStoreRecords() throws Exception {
        // A fonts record with a null weight: platform comes out as 17, fontWeight is written as
        // JSON null rather than left out, and the parent id lands in parentResources[0].localId.
        JSONObject font = FontUtils.buildThemeJson("T", "fonts", "parent", "id", "h", 5, null);
        assertEquals(17, font.getInt("platform"));
        assertTrue(font.isNull("fontWeight"));
        assertEquals("parent", font.getJSONArray("parentResources").getJSONObject(0).getString("localId"));
        assertEquals(4, font.getJSONObject("builtInPreviews").getJSONArray("fallback").length());
        JSONObject icons = FontUtils.buildThemeJson("T", "icons", "p", "i", "h", 5, "400");
        // For icons the thumbnails and previews share one fallback array instance, not two equal
        // copies.
        assertSame(icons.getJSONObject("builtInThumbnails").get("fallback"), icons.getJSONObject("builtInPreviews").get("fallback"));
        assertEquals("400", icons.getString("fontWeight"));

        HashMap ids = new HashMap();
        ids.put("icons", "a");
        // A theme record built from a map of sub-resource codes to ids: 15 fallback thumbnails, 14
        // fallback previews, one subResources entry per map key, and contentPath set to the id.
        JSONObject theme = FontUtils.buildThemeJsonWithResources("T", "theme", "id", "h", 5, ids, null);
        assertEquals(15, theme.getJSONObject("builtInThumbnails").getJSONArray("fallback").length());
        assertEquals(14, theme.getJSONObject("builtInPreviews").getJSONArray("fallback").length());
        assertEquals("icons", theme.getJSONArray("subResources").getJSONObject(0).getString("resourceCode"));
        assertEquals("id", theme.getString("contentPath"));
        assertTrue(theme.isNull("fontWeight"));

        // buildDefaultThemeJson points up to a theme parent, while buildFontJson lists a fonts
        // sub-resource and uses platform 8.
        JSONObject old = FontUtils.buildDefaultThemeJson("T", "id", "h", 5);
        assertEquals("theme", old.getJSONArray("parentResources").getJSONObject(0).getString("resourceCode"));
        JSONObject oldTheme = FontUtils.buildFontJson("T", "id", "h", 5);
        assertEquals("fonts", oldTheme.getJSONArray("subResources").getJSONObject(0).getString("resourceCode"));
        assertEquals(8, oldTheme.getInt("platform"));
        // toJsonString pretty-prints with an indent of four spaces, the same text as toString(4).
        assertEquals(old.toString(4), FontUtils.toJsonString(old));

        assertNull(FontUtils.toJsonString(null));
        // A null resource code gives null from the map-based builder but a NullPointerException
        // from buildThemeJson.
        assertNull(FontUtils.buildThemeJsonWithResources("T", null, "id", "h", 5, ids, null));
        assertThrows(NullPointerException.class, () -> FontUtils.buildThemeJson("T", null, "p", "i", "h", 5, null));
    }

    @Test
    public void archivesAreInspectedByTheirEntries() throws Exception {
        // The type is chosen from entry names: an entry named lockscreen gives lockstyle even with
        // other entries beside it.
        assertEquals("lockstyle", FontUtils.detectResourceType(zip("lockscreen", "x", "other", "y").getPath()));
        // Clears the folder so the next zip() call can create a.mtz again.
        temp.delete();
        temp.create();
        assertEquals("statusbar", FontUtils.detectResourceType(zip("com.android.systemui", "x").getPath()));
        temp.delete();
        temp.create();
        // Icons, aod and a font entry together give theme, not fonts.
        assertEquals("theme", FontUtils.detectResourceType(zip("icons", "x", "aod", "y", "fonts/roboto-regular.ttf", "f").getPath()));
        temp.delete();
        temp.create();
        // Upper-case FONTS/ still counts as a font entry, and of two fontWeight elements only the
        // first, 700, is read.
        File font = zip("FONTS/Roboto-Regular.ttf", "f", "description.xml",
                "<theme><author>a</author><fontWeight>700</fontWeight><fontWeight>1</fontWeight></theme>");
        assertEquals("fonts", FontUtils.detectResourceType(font.getPath()));
        assertEquals("700", FontUtils.readFontWeight(font.getPath()));

        File plain = temp.newFile("plain.mtz");
        Files.write(plain.toPath(), "not a zip".getBytes(StandardCharsets.UTF_8));
        // A file that is not a zip, a missing path, a null path and a directory each give null
        // rather than an exception.
        assertNull(FontUtils.detectResourceType(plain.getPath()));
        assertNull(FontUtils.readFontWeight(plain.getPath()));
        assertNull(FontUtils.detectResourceType("/no/such.mtz"));
        assertNull(FontUtils.readFontWeight(null));
        assertNull(FontUtils.detectResourceType(temp.getRoot().getPath()));
    }

    @Test
    public void extractionLaysOutContentMetaAndPreviews() throws Exception {
        // One archive covers every entry kind: each kept entry maps to a fixed place under base,
        // each entry marked skip must not be copied anywhere, and ../evil must not escape base.
        File archive = zip("com.miui.home", "launcher",
                "fonts/Roboto-Regular.ttf", read(MainScreenTest.FONT),
                "boots/bootanimation.zip", "boot",
                "boots/other.zip", "skip",
                "wallpaper/default_lock_wallpaper.jpg", "lock",
                "wallpaper/other.jpg", "skip",
                "preview/Preview_Launcher_0.PNG", "png",
                "some/deep/file", "skip",
                "plain", "skip",
                "description.xml", "<theme/>",
                "../evil", "skip");
        File base = new File(temp.getRoot(), "out");
        // The weight 500 is written into the fonts meta record, not into the theme record.
        assertTrue(FontUtils.extractThemeZip(archive.getPath(), base.getPath(), "T", "theme", "tid", "h", 9, "500"));
        assertEquals("launcher", read(new File(base, "content/launcher").listFiles()[0]));
        assertTrue(new File(base, "content/fonts/tid.mrc").isFile());
        assertEquals("500", new JSONObject(read(new File(base, "meta/fonts/tid.mrm"))).getString("fontWeight"));
        // Only boots/bootanimation.zip is taken from boots/; other.zip is left out, so the folder
        // holds one file.
        assertEquals(1, new File(base, "content/bootanimation").list().length);
        assertEquals("lock", read(new File(base, "content/lockscreen").listFiles()[0]));
        // The preview name is lower-cased and given a .jpg ending, and a small font preview is
        // generated next to it from the font entry.
        assertTrue(new File(base, "preview/theme/tid/preview_launcher_0.jpg").isFile());
        assertTrue(new File(base, "preview/theme/tid/preview_fonts_small_0.jpg").isFile());
        assertFalse(new File(base, "content/plain").exists());
        assertFalse(new File(base, "content/some").exists());
        // The parent-relative entry would resolve to temp/evil, one level above base; the check is
        // that nothing is written there.
        assertFalse(new File(temp.getRoot(), "evil").exists());
        JSONObject theme = new JSONObject(read(new File(base, "meta/theme/tid.mrm")));
        // The theme meta record gets one sub-resource for each of the four content kinds extracted
        // above.
        assertEquals(4, theme.getJSONArray("subResources").length());
        assertTrue(new File(base, "content/theme/tid.mrc").isFile());

        // A missing archive gives false instead of throwing.
        assertFalse(FontUtils.extractThemeZip("/no/such.mtz", base.getPath(), "T", "theme", "t", "h", 1, null));
    }

    @Test
    public void fileHelpersCopyWriteAndHash() throws Exception {
        File source = temp.newFile("s");
        Files.write(source.toPath(), "abc".getBytes(StandardCharsets.UTF_8));
        File target = new File(temp.getRoot(), "a/b/t");
        // Parent folders a/b do not exist beforehand; copyFile creates them.
        assertTrue(FontUtils.copyFile(source.getPath(), target.getPath()));
        assertEquals("abc", read(target));
        assertFalse(FontUtils.copyFile("/no/such", target.getPath()));
        // The expected text is the lowercase hex SHA-1 digest of the three bytes abc.
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", FontUtils.sha1Hex(source));
        // Unlike the other helpers, sha1Hex lets the read failure escape as an IOException.
        assertThrows(java.io.IOException.class, () -> FontUtils.sha1Hex(new File("/no/such")));
        File font = temp.newFile("f.ttf");
        Files.copy(MainScreenTest.FONT.toPath(), font.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The mapped buffer is compared by content with the file's bytes; a missing file gives
        // null.
        assertEquals(ByteBuffer.wrap(Files.readAllBytes(font.toPath())), FontUtils.mapFontFile(app, Uri.fromFile(font)));
        assertNull(FontUtils.mapFontFile(app, Uri.fromFile(new File("/no/such"))));

        assertTrue(FontUtils.writeJsonFile("{}", new File(temp.getRoot(), "j/x.json").getPath()));
        // Fails because the parent path is the regular file source, so no folder can be made
        // there.
        assertFalse(FontUtils.writeJsonFile("{}", new File(source, "x.json").getPath()));
        FontUtils.saveJsonFile("[]", new File(temp.getRoot(), "j/y.json").getPath());
        assertEquals("[]", read(new File(temp.getRoot(), "j/y.json")));

        File empty = new File(temp.getRoot(), "e/f.mrc");
        assertTrue(FontUtils.ensureFile(empty.getPath()));
        assertTrue(empty.isFile());
        // On an existing file ensureFile still returns true and leaves the three bytes of abc as
        // they were.
        assertTrue(FontUtils.ensureFile(source.getPath()));
        assertEquals(3, source.length());

        // Overwrites rather than appends: target held abc and afterwards holds just the two
        // streamed bytes.
        assertTrue(FontUtils.copyStream(target, new ByteArrayInputStream(new byte[]{1, 2})));
        assertEquals(2, target.length());
        File tempFile = FontUtils.createTempFile(app);
        // Temp file names carry the process id after .font, then a dash and a part that differs
        // per call.
        assertTrue(tempFile.getName().startsWith(".font" + Process.myPid() + "-"));
        assertNotSame(tempFile, FontUtils.createTempFile(app));
        // The copy is zero-padded to the requested length: {1} with length 3 gives {1, 0, 0}; a
        // negative length is rejected.
        assertArrayEquals(new float[]{1, 0, 0}, FontUtils.copyFloats(new float[]{1}, 3), 0);
        assertThrows(IllegalArgumentException.class, () -> FontUtils.copyFloats(new float[0], -1));
        // 36 characters is the hyphenated text form of a UUID, 32 hex digits plus four dashes.
        assertEquals(36, FontUtils.randomUuid().length());
    }

    @Test
    public void fontPreviewIsDrawnAndSavedAsPng() throws Exception {
        Bitmap preview = FontUtils.renderFontPreview(MainScreenTest.FONT, "Ab");
        assertTrue(preview.getWidth() > 0 && preview.getHeight() > 0);
        // Scans the middle row for any pixel with nonzero alpha, showing the text was actually
        // drawn and not just a blank bitmap of the right size.
        boolean inked = false;
        for (int x = 0; x < preview.getWidth(); x++) {
            inked |= Color.alpha(preview.getPixel(x, preview.getHeight() / 2)) > 0;
        }
        assertTrue(inked);
        File png = new File(temp.getRoot(), "p/preview.jpg");
        assertTrue(FontUtils.saveBitmap(preview, png.getPath()));
        // Even with a .jpg name the file is PNG, whose signature begins with byte 0x89.
        assertEquals((byte) 0x89, Files.readAllBytes(png.toPath())[0]);
        assertThrows(IllegalArgumentException.class, () -> FontUtils.renderFontPreview(MainScreenTest.FONT, ""));
    }

    @Test
    public void colourStateListsAreInflatedCachedAndRefreshed() {
        int id = androidx.appcompat.R.color.abc_primary_text_material_light;
        ColorStateList list = FontUtils.getColorStateList(app, id);
        // The inflated list keeps its state entries: a disabled state and the default each give
        // their own colour.
        assertEquals(0x39000000, list.getColorForState(new int[]{-android.R.attr.state_enabled}, 0));
        assertEquals(0xde000000, list.getDefaultColor());
        // A second call for the same id returns the cached instance.
        assertSame(list, FontUtils.getColorStateList(app, id));
        RuntimeEnvironment.setQualifiers("+night");
        // After switching the configuration to night a new list is inflated, so a cached list is
        // not reused across that change.
        assertNotSame(list, FontUtils.getColorStateList(app, id));
        assertEquals(Color.BLACK, FontUtils.getColorStateList(app, android.R.color.black).getDefaultColor());
    }

    @Test
    public void themeAttributesGiveTheirColourLists() {
        TypedArray array = app.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary, android.R.attr.colorBackground});
        // The ThemeAttributes wrapper must give the same default colour as the TypedArray itself
        // at index 0.
        ColorStateList primary = FontUtils.getColorStateListFromArray(app, new ThemeAttributes(array), 0);
        assertEquals(array.getColorStateList(0).getDefaultColor(), primary.getDefaultColor());
        assertEquals(array.getColorStateList(1), FontUtils.getColorStateListAttr(app, array, 1));
        assertNotNull(FontUtils.getDrawableAttr(app, array, 1));
        // Recycled last because the array must not be read after recycle returns it to the pool.
        array.recycle();
    }

    @Test
    public void motionEasingIsReadFromTheTheme() {
        LinearInterpolator fallback = new LinearInterpolator();
        // With an attribute the theme leaves unset, the given fallback instance comes back
        // unchanged.
        assertSame(fallback, FontUtils.resolveMotionInterpolator(app, com.google.android.material.R.attr.elevationOverlayColor, fallback));
        // colorBackground does resolve, but its value is not an easing, so the call throws instead
        // of falling back.
        assertThrows(IllegalArgumentException.class, () -> FontUtils.resolveMotionInterpolator(app, android.R.attr.colorBackground, fallback));
        // Index 1 picks " 0.4"; the surrounding space is ignored. A value above 1, such as 1.5, is
        // rejected.
        assertEquals(0.4f, FontUtils.parseEasingPoint(new String[]{"0", " 0.4"}, 1), 0);
        assertThrows(IllegalArgumentException.class, () -> FontUtils.parseEasingPoint(new String[]{"1.5"}, 0));
        assertTrue(FontUtils.isFunctionCall("path(M0,0 L1,1)", "path"));
        // The name must start the string; a leading space means no match.
        assertFalse(FontUtils.isFunctionCall(" path(M0,0)", "path"));
    }

    @Test
    public void pathDataIsParsedAndDrawn() {
        // Compact syntax: ".5.5" splits into 0.5 and 0.5, "10-5" splits at the minus sign, and
        // 1e-3 reads as 0.001, giving four segments M, L, C and Z.
        PathSegment[] segments = FontUtils.parsePathData("M.5.5L10-5,1e-3 2C1 2 3 4 5 6Z");
        assertEquals(4, segments.length);
        assertArrayEquals(new float[]{0.5f, 0.5f}, segments[0].params, 0);
        assertArrayEquals(new float[]{10, -5, 0.001f, 2}, segments[1].params, 0);
        assertEquals('Z', segments[3].type);
        assertEquals(0, segments[3].params.length);
        assertEquals(0, FontUtils.parsePathData("").length);
        // The copy is deep: changing a parameter of the copy leaves the source at 0.5.
        PathSegment[] copy = FontUtils.copyPathData(segments);
        copy[0].params[0] = 9;
        assertEquals(0.5f, segments[0].params[0], 0);
        Path path = new Path();
        PathSegment.toPath(FontUtils.parsePathData("M0,0 L10,20"), path);
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        assertEquals(new RectF(0, 0, 10, 20), bounds);
        // An exponent with no digits after the e fails, and the message quotes the whole input.
        RuntimeException error = assertThrows(RuntimeException.class, () -> FontUtils.parsePathData("M1e,2"));
        assertEquals("error in parsing \"M1e,2\"", error.getMessage());
    }

    @Test
    public void appOpCheckReportsPermissionAndOpDenials() {
        String location = android.Manifest.permission.ACCESS_FINE_LOCATION;
        // -1 while the permission is not granted, 0 once granted, and -2 when the permission is
        // granted but the matching app op is set to ignored.
        assertEquals(-1, FontUtils.checkOp(app, location));
        org.robolectric.Shadows.shadowOf(app).grantPermissions(location);
        assertEquals(0, FontUtils.checkOp(app, location));
        app.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_FINE_LOCATION, Process.myUid(),
                app.getPackageName(), AppOpsManager.MODE_IGNORED);
        assertEquals(-2, FontUtils.checkOp(app, location));
    }

    @Test
    public void fontMatchingPrefersWeightOverItalic() {
        FontUtils utils = FontUtils.createFallbackImpl(0);
        FontFileEntry upright700 = new FontFileEntry(700, false);
        FontFileEntry italic600 = new FontFileEntry(600, true);
        FontFileEntry italic400 = new FontFileEntry(400, true);
        // Traced outcomes: with 3, upright 700 wins over italic 600; with 2, italic 400 wins over
        // upright 700; with 1, italic 600 wins over italic 800; an empty array gives null.
        assertSame(upright700, utils.findBestMatch(3, new FontFileEntry[]{italic600, upright700}));
        assertSame(italic400, utils.findBestMatch(2, new FontFileEntry[]{upright700, italic400}));
        assertSame(italic600, utils.findBestMatch(1, new FontFileEntry[]{italic600, new FontFileEntry(800, true)}));
        assertNull(utils.findBestMatch(0, new FontFileEntry[0]));
    }

    /**
     * Draws the button's drawable into a 1×1 bitmap and reads that pixel, so the result is the
     * colour after any tint.
     */
    static int tintOf(CheckableImageButton button) {
        Bitmap pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        button.getDrawable().setBounds(0, 0, 1, 1);
        button.getDrawable().draw(new Canvas(pixel));
        return pixel.getPixel(0, 0);
    }

    @Test
    public void textFieldIconTintFollowsTheMergedState() {
        ContextThemeWrapper context = new ContextThemeWrapper(app, com.google.android.material.R.style.Theme_MaterialComponents_Light);
        TextInputLayout layout = new TextInputLayout(context);
        CheckableImageButton button = new CheckableImageButton(context);
        button.setImageDrawable(new ColorDrawable(Color.WHITE));
        ColorStateList list = new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}}, new int[]{Color.RED, Color.BLUE});
        FontUtils.applyEndIconTint(layout, button, list, PorterDuff.Mode.SRC_IN);
        // Unchecked, the list's catch-all entry applies, giving blue; once checked, applyIconTint
        // picks the checked entry, red.
        assertEquals(Color.BLUE, tintOf(button));
        button.setChecked(true);
        FontUtils.applyIconTint(layout, button, list);
        assertEquals(Color.RED, tintOf(button));
        // A null list and mode remove the tint, so the white of the drawable shows again.
        FontUtils.applyEndIconTint(layout, button, null, null);
        assertEquals(Color.WHITE, tintOf(button));
        FontUtils.setDrawableTint(button.getDrawable(), Color.GREEN);
        assertEquals(Color.GREEN, tintOf(button));

        // With no long-click listener the button is neither focusable nor clickable and is hidden
        // from accessibility.
        FontUtils.updateClickability(button, null);
        assertFalse(button.isFocusable() || button.isClickable() || button.isLongClickable());
        assertEquals(View.IMPORTANT_FOR_ACCESSIBILITY_NO, button.getImportantForAccessibility());
        FontUtils.updateClickability(button, v -> true);
        // A long-click listener makes it focusable and long-clickable, yet it stays not clickable.
        assertTrue(button.isFocusable() && button.isLongClickable());
        assertFalse(button.isClickable());
    }

    @Test
    public void elevationUpdateSumsTheParents() {
        FrameLayout outer = new FrameLayout(app);
        FrameLayout inner = new FrameLayout(app);
        View view = new View(app);
        outer.addView(inner);
        inner.addView(view);
        outer.setElevation(4);
        inner.setElevation(2);
        ElevationState state = new ElevationState();
        state.elevation = 1;
        ElevationTarget target = new ElevationTarget(state);
        // Without an overlay setting only the target's own elevation, 1, counts.
        FontUtils.updateElevation(view, target);
        assertEquals(1, target.absoluteElevation, 0);
        state.elevationOverlay = new ElevationSetting(true);
        // With the overlay enabled the ancestors' elevations are summed, 4 + 2 = 6, stored as
        // parentElevation, and added to 1, giving 7.
        FontUtils.updateElevation(view, target);
        assertEquals(7, target.absoluteElevation, 0);
        assertEquals(6, state.parentElevation, 0);
    }

    /** The smallest distance from (1, 1) of the corner path, measured at its chords' midpoints. */
    static float nearest(FontUtils treatment) {
        ShapePath shapePath = new ShapePath();
        // A 90-degree corner of size 1 has to end at (1, 0).
        treatment.buildCornerPath(shapePath, 90, 1);
        assertEquals(1, shapePath.endX, 1e-4);
        assertEquals(0, shapePath.endY, 1e-4);
        Path path = new Path();
        path.moveTo(shapePath.startX, shapePath.startY);
        shapePath.applyToPath(new android.graphics.Matrix(), path);
        // approximate returns triples of fraction, x and y, so i - 2 and i - 1 are the previous
        // point and i + 1 and i + 2 the current one; their average is the midpoint of each chord.
        float[] points = path.approximate(0.001f);
        float nearest = Float.MAX_VALUE;
        for (int i = 3; i < points.length; i += 3) {
            nearest = Math.min(nearest, (float) Math.hypot((points[i - 2] + points[i + 1]) / 2 - 1,
                    (points[i - 1] + points[i + 2]) / 2 - 1));
        }
        return nearest;
    }

    @Test
    public void cornerTreatmentsDrawRoundOrCutCorners() {
        // Argument 1 gives the legacy implementation; 0 and 7 both give the base one.
        assertTrue(FontUtils.createFallbackImpl(0) instanceof FontUtilsBase);
        assertTrue(FontUtils.createFallbackImpl(1) instanceof FontUtilsLegacy);
        assertTrue(FontUtils.createFallbackImpl(7) instanceof FontUtilsBase);
        // A round corner stays at distance 1 from (1, 1); a straight cut ending at (1, 0) comes as
        // close as sqrt(0.5), about 0.707, for example at (0.5, 0.5) on the line x + y = 1.
        assertEquals(1, nearest(FontUtils.createFallbackImpl(0)), 0.01);
        assertEquals(Math.sqrt(0.5), nearest(FontUtils.createFallbackImpl(1)), 0.01);
        ShapePath half = new ShapePath();
        // Halving the size halves the end point, to x = 0.5.
        FontUtils.createFallbackImpl(1).buildCornerPath(half, 90, 0.5f);
        assertEquals(0.5f, half.endX, 1e-4);
    }

    @Test
    public void smallMappingsAndChecks() {
        // 64 is 1 << 6 and maps to 6; 3, with two bits set, is rejected.
        assertEquals(6, FontUtils.fontTypeIndex(64));
        assertThrows(IllegalArgumentException.class, () -> FontUtils.fontTypeIndex(3));
        assertEquals(ImageView.ScaleType.CENTER, FontUtils.toScaleType(9));
        assertEquals(ImageView.ScaleType.CENTER_CROP, FontUtils.toScaleType(5));
        // 1200 is pulled down to the upper bound 1000, and -3 up to the lower bound 1.
        assertEquals(1000, FontUtils.clamp(1200, 1, 1000));
        assertEquals(1, FontUtils.clamp(-3, 1, 1000));
        assertThrows(IllegalArgumentException.class, () -> FontUtils.checkArgument(false, "m"));
        assertThrows(IllegalArgumentException.class, () -> FontUtils.checkNonNegative(-1));
        assertThrows(NullPointerException.class, () -> FontUtils.checkNotNull(null, "m"));
        assertFalse(FontUtils.isLargeFontScale(app));
        // The passed default is only used when the attribute is absent; here windowNoTitle
        // resolves to false despite the default true.
        assertFalse(FontUtils.getThemeBoolean(app, android.R.attr.windowNoTitle, true));
        assertTrue(FontUtils.getThemeBoolean(app, com.google.android.material.R.attr.elevationOverlayEnabled, true));
        assertEquals(7, FontUtils.getThemeInt(app, android.R.attr.colorBackground, 7));
        assertNull(FontUtils.resolveThemeAttr(app, com.google.android.material.R.attr.elevationOverlayColor));
        // The message begins with the component name passed in, Chip.
        IllegalArgumentException missing = assertThrows(IllegalArgumentException.class,
                () -> FontUtils.requireThemeAttr(app, com.google.android.material.R.attr.elevationOverlayColor, "Chip"));
        assertTrue(missing.getMessage().startsWith("Chip requires a value for the"));

        Configuration configuration = new Configuration();
        configuration.fontWeightAdjustment = 300;
        // The adjustment adds to the typeface weight: 400 + 300 = 700. With an adjustment of 0
        // there is nothing to apply and null comes back.
        assertEquals(700, FontUtils.applyFontWeightAdjustment(configuration, Typeface.DEFAULT).getWeight());
        configuration.fontWeightAdjustment = 0;
        assertNull(FontUtils.applyFontWeightAdjustment(configuration, Typeface.DEFAULT));
    }
}
