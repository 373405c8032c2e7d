/*
 * Collects static helpers and an abstract base for typeface loaders. The main path is
 * extractThemeZip: it walks a theme archive and writes each accepted entry as a content file under
 * a fresh id. It hashes each file with sha1Hex and writes a metadata JSON beside it through
 * buildThemeJson and saveJsonFile, then writes a theme-level record built by
 * buildThemeJsonWithResources. readFontWeight and detectResourceType each read one fact from the
 * same kind of archive. Other helpers resolve theme attributes, color state lists cached in
 * ColorStateListCache under its lock, motion interpolators parsed by parsePathData, and temporary
 * font files.
 */
package fonts.util;

import permission.AppOpsHelper;
import permission.PermissionUtils;

import resources.ColorCacheKey;
import resources.ColorStateListCache;
import resources.ColorStateListCacheEntry;
import resources.ColorStateListFallback;
import resources.ColorStateListInflater;
import resources.FontFamily;

import shape.ElevationState;
import shape.ElevationTarget;
import shape.FontUtilsBase;
import shape.FontUtilsLegacy;

import tint.DrawableTintHelper;

import app.insets.ThemeAttributes;
import app.insets.TypefaceLoader;

import pathdata.PathSegment;

import fontfile.FontFileEntry;

import drawables.DrawableResources;

import elevation.ElevationSetting;

import android.animation.TimeInterpolator;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.os.StrictMode;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.WindowCompat;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.shape.ShapePath;
import com.google.android.material.textfield.TextInputLayout;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Holds no instance fields, so every instance method depends only on its arguments and on what a
 * subclass overrides; the instance hooks at the end return fixed defaults.
 */
public abstract class FontUtils implements TypefaceLoader {

    public FontUtils() {
    }

    /**
     * The int argument is ignored; the object is the same as one built by the no-argument
     * constructor.
     */
    public FontUtils(int i) {
    }

    /**
     * Pretty-prints with an indent of four spaces. Returns null both for a null object and when
     * serialisation throws, so the result alone does not tell the two cases apart.
     */
    public static String toJsonString(JSONObject json) {
        if (json != null) {
            try {
                return json.toString(4);
            } catch (Exception e) {
                Log.e("FontJsonGenerator", "生成JSON字符串时出错", e);
            }
        }
        return null;
    }

    /**
     * Builds the record for a theme entry that carries a font. The parent list points back at the
     * same localId with resource code theme, contentPath stays JSON null, and only the small PNG
     * thumbnail is listed. Every locale key (fallback, en_US, zh_CN) gets the same text, and any
     * exception is logged and yields null rather than a partial object.
     */
    public static JSONObject buildDefaultThemeJson(String title, String localId, String hash, long size) {
        try {
            JSONObject json = new JSONObject();
            json.put("localId", localId);
            // JSONObject.NULL is used instead of Java null because put with a null value removes
            // the key, while the record must contain the key with an explicit null.
            json.put("onlineId", JSONObject.NULL);
            json.put("assemblyId", JSONObject.NULL);
            json.put("productId", JSONObject.NULL);
            json.put("hash", hash);
            json.put("platform", 8);
            json.put("size", size);
            json.put("updatedTime", 0);
            json.put("version", "1.0.0");
            JSONObject authors = new JSONObject();
            authors.put("fallback", "hyper theme");
            authors.put("en_US", "hyper theme");
            authors.put("zh_CN", "hyper theme");
            json.put("authors", authors);
            JSONObject designers = new JSONObject();
            designers.put("fallback", "hyper theme");
            designers.put("en_US", "hyper theme");
            designers.put("zh_CN", "hyper theme");
            json.put("designers", designers);
            JSONObject titles = new JSONObject();
            titles.put("fallback", title);
            titles.put("en_US", title);
            titles.put("zh_CN", title);
            json.put("titles", titles);
            JSONObject descriptions = new JSONObject();
            descriptions.put("fallback", "hyper theme fonts");
            descriptions.put("en_US", "hyper theme fonts");
            descriptions.put("zh_CN", "hyper theme fonts");
            json.put("descriptions", descriptions);
            JSONObject thumbnails = new JSONObject();
            JSONArray thumbnailList = new JSONArray();
            thumbnailList.put("preview_fonts_small_0.png");
            // The same array instance is stored under all three locale keys, so a later change to
            // that array would show under every locale.
            thumbnails.put("fallback", thumbnailList);
            thumbnails.put("en_US", thumbnailList);
            thumbnails.put("zh_CN", thumbnailList);
            json.put("builtInThumbnails", thumbnails);
            JSONObject previews = new JSONObject();
            JSONArray previewList = new JSONArray();
            previewList.put("preview_fonts_0.jpg");
            previews.put("fallback", previewList);
            previews.put("en_US", previewList);
            previews.put("zh_CN", previewList);
            json.put("builtInPreviews", previews);
            json.put("thumbnails", new JSONArray());
            json.put("previews", new JSONArray());
            JSONArray parents = new JSONArray();
            JSONObject parent = new JSONObject();
            parent.put("localId", localId);
            parent.put("resourceCode", "theme");
            parent.put("extraMeta", new JSONObject());
            parent.put("metaPath", JSONObject.NULL);
            parent.put("contentPath", JSONObject.NULL);
            parents.put(parent);
            json.put("parentResources", parents);
            json.put("subResources", new JSONArray());
            json.put("extraMeta", new JSONObject());
            json.put("metaPath", JSONObject.NULL);
            json.put("contentPath", JSONObject.NULL);
            json.put("rightsPath", JSONObject.NULL);
            json.put("screenRatio", JSONObject.NULL);
            json.put("supportHomeSearchBar", false);
            json.put("packageVersion", JSONObject.NULL);
            json.put("packageName", JSONObject.NULL);
            json.put("officialIcons", false);
            json.put("iconsCount", JSONObject.NULL);
            json.put("fontWeight", JSONObject.NULL);
            json.put("price", -1);
            json.put("isBackupVersion", false);
            json.put("themeType", 0);
            json.put("miuiAdapterVersion", JSONObject.NULL);
            return json;
        } catch (Exception e) {
            Log.e("FontJsonGenerator", "生成JSON时出错", e);
            return null;
        }
    }

    /**
     * Builds the record for a stand-alone font resource. Compared with buildDefaultThemeJson,
     * parentResources is empty, subResources holds one fonts entry with the same localId, the
     * thumbnail and preview lists each hold two names, and contentPath is filled in. Exceptions
     * are logged and give null.
     */
    public static JSONObject buildFontJson(String title, String localId, String hash, long size) {
        try {
            JSONObject json = new JSONObject();
            json.put("localId", localId);
            json.put("onlineId", JSONObject.NULL);
            json.put("assemblyId", JSONObject.NULL);
            json.put("productId", JSONObject.NULL);
            json.put("hash", hash);
            json.put("platform", 8);
            json.put("size", size);
            json.put("updatedTime", 0);
            json.put("version", "1.0.0");
            JSONObject authors = new JSONObject();
            authors.put("fallback", "hyper theme");
            authors.put("en_US", "hyper theme");
            authors.put("zh_CN", "hyper theme");
            json.put("authors", authors);
            JSONObject designers = new JSONObject();
            designers.put("fallback", "hyper theme");
            designers.put("en_US", "hyper theme");
            designers.put("zh_CN", "hyper theme");
            json.put("designers", designers);
            JSONObject titles = new JSONObject();
            titles.put("fallback", title);
            titles.put("en_US", title);
            titles.put("zh_CN", title);
            json.put("titles", titles);
            JSONObject descriptions = new JSONObject();
            descriptions.put("fallback", "hyper theme fonts");
            descriptions.put("en_US", "hyper theme fonts");
            descriptions.put("zh_CN", "hyper theme fonts");
            json.put("descriptions", descriptions);
            JSONObject thumbnails = new JSONObject();
            JSONArray thumbnailList = new JSONArray();
            thumbnailList.put("preview_fonts_0.jpg");
            thumbnailList.put("preview_fonts_small_0.png");
            thumbnails.put("fallback", thumbnailList);
            thumbnails.put("en_US", thumbnailList);
            thumbnails.put("zh_CN", thumbnailList);
            json.put("builtInThumbnails", thumbnails);
            JSONObject previews = new JSONObject();
            JSONArray previewList = new JSONArray();
            previewList.put("preview_fonts_0.jpg");
            previewList.put("preview_fonts_small_0.jpg");
            previews.put("fallback", previewList);
            previews.put("en_US", previewList);
            previews.put("zh_CN", previewList);
            json.put("builtInPreviews", previews);
            json.put("thumbnails", new JSONArray());
            json.put("previews", new JSONArray());
            json.put("parentResources", new JSONArray());
            JSONArray subResources = new JSONArray();
            JSONObject subResource = new JSONObject();
            subResource.put("localId", localId);
            subResource.put("resourceCode", "fonts");
            subResource.put("extraMeta", new JSONObject());
            subResource.put("metaPath", JSONObject.NULL);
            subResource.put("contentPath", JSONObject.NULL);
            subResources.put(subResource);
            json.put("subResources", subResources);
            json.put("extraMeta", new JSONObject());
            json.put("metaPath", JSONObject.NULL);
            // contentPath joins the decoded prefix, the localId and the decoded suffix in that
            // order, so only the middle part varies between fonts.
            json.put("contentPath", ThemeFileNames.decode(ThemeFileNames.CONTENT_PREFIX) + localId
                    + ThemeFileNames.decode(ThemeFileNames.CONTENT_SUFFIX));
            json.put("rightsPath", JSONObject.NULL);
            json.put("screenRatio", JSONObject.NULL);
            json.put("supportHomeSearchBar", false);
            json.put("packageVersion", JSONObject.NULL);
            json.put("packageName", JSONObject.NULL);
            json.put("officialIcons", false);
            json.put("iconsCount", JSONObject.NULL);
            json.put("fontWeight", JSONObject.NULL);
            json.put("price", -1);
            json.put("isBackupVersion", false);
            json.put("themeType", 0);
            json.put("miuiAdapterVersion", JSONObject.NULL);
            return json;
        } catch (Exception e) {
            Log.e("FontJsonGenerator", "生成JSON时出错", e);
            return null;
        }
    }

    /**
     * Builds the per-resource metadata that extractThemeZip writes next to each extracted content
     * file. Unlike the other builders it lets JSONException propagate, and extractThemeZip catches
     * it around each call. Only the fallback and zh_CN locales are filled, platform is 17 and
     * version is the string 1.
     */
    public static JSONObject buildThemeJson(String title, String resourceCode, String parentId, String localId, String hash, long size, String fontWeight) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("localId", localId);
        json.put("onlineId", JSONObject.NULL);
        json.put("assemblyId", JSONObject.NULL);
        json.put("productId", JSONObject.NULL);
        json.put("hash", hash);
        json.put("platform", 17);
        json.put("size", size);
        json.put("updatedTime", 0);
        json.put("version", "1");
        JSONObject authors = new JSONObject();
        authors.put("fallback", "GalmeNia");
        authors.put("zh_CN", "GalmeNia");
        json.put("authors", authors);
        JSONObject designers = new JSONObject();
        designers.put("fallback", "GalmeNia");
        designers.put("zh_CN", "GalmeNia");
        json.put("designers", designers);
        JSONObject titles = new JSONObject();
        titles.put("fallback", title);
        titles.put("zh_CN", title);
        json.put("titles", titles);
        JSONObject descriptions = new JSONObject();
        descriptions.put("fallback", "HyperTheme导入");
        descriptions.put("zh_CN", "HyperTheme导入");
        json.put("descriptions", descriptions);
        JSONObject thumbnails = new JSONObject();
        JSONArray thumbnailList = new JSONArray();
        // Each known resourceCode adds its own preview file names. The checks are separate ifs,
        // but the codes are distinct, so at most one matches. An unknown code such as wallpaper or
        // framework leaves the list empty.
        if (resourceCode.equals("statusbar")) {
            thumbnailList.put("preview_statusbar_0.jpg");
            thumbnailList.put("preview_statusbar_1.jpg");
        }
        if (resourceCode.equals("aod")) {
            thumbnailList.put("preview_aod_0.jpg");
        }
        if (resourceCode.equals("bootanimation")) {
            thumbnailList.put("preview_animation_0.jpg");
            thumbnailList.put("preview_animation_1.jpg");
            thumbnailList.put("preview_animation_2.jpg");
        }
        if (resourceCode.equals("clock_2x4")) {
            thumbnailList.put("preview_clock_2x4_0.jpg");
        }
        if (resourceCode.equals("clock_3x4")) {
            thumbnailList.put("preview_clock_3x4_0.jpg");
        }
        if (resourceCode.equals("contact")) {
            thumbnailList.put("preview_contact_0.jpg");
            thumbnailList.put("preview_contact_1.jpg");
            thumbnailList.put("preview_contact_2.jpg");
            thumbnailList.put("preview_contact_3.jpg");
        }
        if (resourceCode.equals("fonts")) {
            thumbnailList.put("preview_fonts_small_0.jpg");
        }
        if (resourceCode.equals("icons")) {
            thumbnailList.put("preview_icons_0.jpg");
            thumbnailList.put("preview_icons_1.jpg");
            thumbnailList.put("preview_icons_2.jpg");
            thumbnailList.put("preview_icons_2x3_0.jpg");
            thumbnailList.put("preview_icons_4x3_0.jpg");
        }
        if (resourceCode.equals("launcher")) {
            thumbnailList.put("preview_launcher_0.jpg");
            thumbnailList.put("preview_launcher_1.jpg");
        }
        if (resourceCode.equals("lockscreen")) {
            thumbnailList.put("preview_lockscreen_0.jpg");
        }
        // lockstyle, the code extractThemeZip gives a root lockscreen entry, shares the lockscreen
        // preview name with lockscreen itself.
        if (resourceCode.equals("lockstyle")) {
            thumbnailList.put("preview_lockscreen_0.jpg");
        }
        if (resourceCode.equals("miwallpaper")) {
            thumbnailList.put("preview_miwallpaper_0.jpg");
        }
        if (resourceCode.equals("mms")) {
            thumbnailList.put("preview_mms_0.jpg");
            thumbnailList.put("preview_mms_1.jpg");
        }
        thumbnails.put("fallback", thumbnailList);
        json.put("builtInThumbnails", thumbnails);
        JSONObject previews = new JSONObject();
        // fonts and aod get their own preview lists. Every other code reuses the thumbnail array
        // object itself, so thumbnails and previews serialise identically for those codes.
        if (resourceCode.equals("fonts")) {
            JSONArray previewList = new JSONArray();
            previewList.put("preview_fonts_0.jpg");
            previewList.put("preview_fonts_1.jpg");
            previewList.put("preview_fonts_2.jpg");
            previewList.put("preview_fonts_3.jpg");
            previews.put("fallback", previewList);
        } else if (resourceCode.equals("aod")) {
            JSONArray previewList = new JSONArray();
            previewList.put("preview_aod_0.jpg");
            previews.put("fallback", previewList);
        } else {
            previews.put("fallback", thumbnailList);
        }
        json.put("builtInPreviews", previews);
        json.put("thumbnails", new JSONArray());
        json.put("previews", new JSONArray());
        JSONArray parents = new JSONArray();
        JSONObject parent = new JSONObject();
        // The parent record uses parentId, not localId, which links this resource to the theme it
        // was imported with.
        parent.put("localId", parentId);
        parent.put("resourceCode", "theme");
        parent.put("extraMeta", new JSONObject());
        parent.put("metaPath", JSONObject.NULL);
        parent.put("contentPath", JSONObject.NULL);
        parents.put(parent);
        json.put("parentResources", parents);
        json.put("subResources", new JSONArray());
        json.put("extraMeta", new JSONObject());
        json.put("metaPath", JSONObject.NULL);
        json.put("contentPath", JSONObject.NULL);
        json.put("rightsPath", JSONObject.NULL);
        json.put("screenRatio", JSONObject.NULL);
        json.put("supportHomeSearchBar", false);
        json.put("packageVersion", JSONObject.NULL);
        json.put("packageName", JSONObject.NULL);
        json.put("officialIcons", false);
        json.put("wallpaperStyle", 0);
        json.put("isSingleResource", false);
        json.put("iconsCount", JSONObject.NULL);
        // A null fontWeight becomes JSONObject.NULL so that the key is still written;
        // extractThemeZip passes null for every resource except the font.
        Object weight = fontWeight;
        if (fontWeight == null) {
            weight = JSONObject.NULL;
        }
        json.put("fontWeight", weight);
        json.put("price", -1);
        json.put("isBackUpVersion", false);
        json.put("themeType", 0);
        json.put("miuiAdapterVersion", "4.0");
        return json;
    }

    /**
     * Builds the theme-level record that ties the extracted resources together. resourceIds maps
     * resource code to local id, and each pair becomes one subResources entry; for example {fonts:
     * T, wallpaper: U} gives two entries. Only resourceCode theme lists the full preview sets,
     * clock_2x4 lists its single image, and any other code gets empty lists. An exception outside
     * the sub-resource loop is logged and gives null, which extractThemeZip treats as failure.
     */
    public static JSONObject buildThemeJsonWithResources(String title, String resourceCode, String localId, String hash, long size, HashMap resourceIds, String fontWeight) {
        try {
            JSONObject json = new JSONObject();
            json.put("localId", localId);
            json.put("onlineId", JSONObject.NULL);
            json.put("assemblyId", JSONObject.NULL);
            json.put("productId", JSONObject.NULL);
            json.put("hash", hash);
            json.put("platform", 17);
            json.put("size", size);
            json.put("updatedTime", 0);
            json.put("version", "1");
            JSONObject authors = new JSONObject();
            authors.put("zh_CN", "GalmeNia");
            authors.put("fallback", "GalmeNia");
            json.put("authors", authors);
            JSONObject designers = new JSONObject();
            designers.put("zh_CN", "GalmeNia");
            designers.put("fallback", "GalmeNia");
            json.put("designers", designers);
            JSONObject titles = new JSONObject();
            titles.put("zh_CN", title);
            titles.put("fallback", title);
            json.put("titles", titles);
            JSONObject descriptions = new JSONObject();
            descriptions.put("zh_CN", "HyperTheme导入");
            descriptions.put("fallback", "HyperTheme导入");
            json.put("descriptions", descriptions);
            JSONObject thumbnails = new JSONObject();
            JSONArray thumbnailList = new JSONArray();
            // For theme, fifteen thumbnails and fourteen previews are listed; the extra thumbnail
            // is the small font PNG. The loop bounds 15 and 14 below must match these array sizes.
            String[] thumbnailNames = new String[15];
            thumbnailNames[0] = "preview_aod_0.jpg";
            thumbnailNames[1] = "preview_aod_0.png";
            thumbnailNames[2] = "preview_lockscreen_0.jpg";
            thumbnailNames[3] = "preview_lockscreen_2.jpg";
            thumbnailNames[4] = "preview_lockscreen_3.jpg";
            thumbnailNames[5] = "preview_lockscreen_4.jpg";
            thumbnailNames[6] = "preview_launcher_0.jpg";
            thumbnailNames[7] = "preview_launcher_1.jpg";
            thumbnailNames[8] = "preview_statusbar_0.jpg";
            thumbnailNames[9] = "preview_statusbar_1.jpg";
            thumbnailNames[10] = "preview_contact_0.jpg";
            thumbnailNames[11] = "preview_contact_1.jpg";
            thumbnailNames[12] = "preview_mms_0.jpg";
            thumbnailNames[13] = "preview_mms_1.jpg";
            thumbnailNames[14] = "preview_fonts_small_0.png";
            String[] clockThumbnails = {"preview_clock_2x4_0.jpg"};
            // Any code other than theme or clock_2x4 leaves builtInThumbnails with an empty
            // fallback list.
            if (resourceCode.equals("theme")) {
                for (int i = 0; i < 15; i++) {
                    thumbnailList.put(thumbnailNames[i]);
                }
            } else if (resourceCode.equals("clock_2x4")) {
                thumbnailList.put(clockThumbnails[0]);
            }
            thumbnails.put("fallback", thumbnailList);
            json.put("builtInThumbnails", thumbnails);
            JSONObject previews = new JSONObject();
            JSONArray previewList = new JSONArray();
            String[] previewNames = new String[14];
            previewNames[0] = "preview_aod_0.jpg";
            previewNames[1] = "preview_aod_0.png";
            previewNames[2] = "preview_lockscreen_0.jpg";
            previewNames[3] = "preview_lockscreen_2.jpg";
            previewNames[4] = "preview_lockscreen_3.jpg";
            previewNames[5] = "preview_lockscreen_4.jpg";
            previewNames[6] = "preview_launcher_0.jpg";
            previewNames[7] = "preview_launcher_1.jpg";
            previewNames[8] = "preview_statusbar_0.jpg";
            previewNames[9] = "preview_statusbar_1.jpg";
            previewNames[10] = "preview_contact_0.jpg";
            previewNames[11] = "preview_contact_1.jpg";
            previewNames[12] = "preview_mms_0.jpg";
            previewNames[13] = "preview_mms_1.jpg";
            String[] clockPreviews = {"preview_clock_2x4_0.jpg"};
            if (resourceCode.equals("theme")) {
                for (int i = 0; i < 14; i++) {
                    previewList.put(previewNames[i]);
                }
            } else if (resourceCode.equals("clock_2x4")) {
                previewList.put(clockPreviews[0]);
            }
            previews.put("fallback", previewList);
            json.put("builtInPreviews", previews);
            json.put("thumbnails", new JSONArray());
            json.put("previews", new JSONArray());
            json.put("parentResources", new JSONArray());
            JSONArray subResources = new JSONArray();
            try {
                // The map is raw, so its entries are cast; keys become resourceCode and values
                // become localId. HashMap iteration order is unspecified, so the order of
                // subResources can differ between runs that have the same content.
                for (Map.Entry entry : (Set<Map.Entry>) resourceIds.entrySet()) {
                    JSONObject subResource = new JSONObject();
                    subResource.put("localId", entry.getValue());
                    subResource.put("resourceCode", entry.getKey());
                    subResource.put("extraMeta", new JSONObject());
                    subResource.put("metaPath", JSONObject.NULL);
                    subResource.put("contentPath", JSONObject.NULL);
                    subResources.put(subResource);
                }
            } catch (Exception e) {
                Log.e("ThemeJsonGenerator", "创建子资源数组时出错", e);
            }
            json.put("subResources", subResources);
            json.put("extraMeta", new JSONObject());
            json.put("metaPath", JSONObject.NULL);
            json.put("contentPath", ThemeFileNames.decode(ThemeFileNames.CONTENT_PREFIX) + localId
                    + ThemeFileNames.decode(ThemeFileNames.CONTENT_SUFFIX));
            json.put("rightsPath", JSONObject.NULL);
            json.put("screenRatio", JSONObject.NULL);
            json.put("supportHomeSearchBar", false);
            json.put("packageVersion", JSONObject.NULL);
            json.put("packageName", JSONObject.NULL);
            json.put("officialIcons", false);
            json.put("iconsCount", JSONObject.NULL);
            Object weight;
            if (fontWeight != null) {
                weight = fontWeight;
            } else {
                weight = JSONObject.NULL;
            }
            json.put("fontWeight", weight);
            json.put("price", -1);
            json.put("isBackupVersion", false);
            json.put("themeType", 0);
            json.put("miuiAdapterVersion", JSONObject.NULL);
            return json;
        } catch (Exception e) {
            Log.e("ThemeJsonGenerator", "生成主题JSON时出错", e);
            return null;
        }
    }

    /**
     * Resolves a color state list resource through a process-wide cache, keyed first by the
     * Resources and theme pair and then by resource id. On a miss the resource is inflated outside
     * the lock and stored. If inflation is skipped or fails, the lookup goes to
     * ColorStateListFallback, and that result is not cached here.
     */
    public static ColorStateList getColorStateList(Context context, int id) {
        Resources resources = context.getResources();
        Resources.Theme theme = context.getTheme();
        ColorCacheKey colorCacheKey = new ColorCacheKey(resources, theme);
        ColorStateList cached = null;
        // The lock guards both lookup and eviction. Inflation runs without it, so two threads can
        // inflate the same id, and the later store replaces the earlier one for that key.
        synchronized (ColorStateListCache.lock) {
            SparseArray<ColorStateListCacheEntry> sparseArray = ColorStateListCache.cache.get(colorCacheKey);
            if (sparseArray != null && sparseArray.size() > 0) {
                ColorStateListCacheEntry cacheEntry = sparseArray.get(id);
                if (cacheEntry != null) {
                    // A cached entry is used only while its stored configuration equals the
                    // current one and its theme hash matches, with 0 standing for no theme. For
                    // example, after a configuration change the entry is removed and the id is
                    // inflated again.
                    if (cacheEntry.configuration.equals(resources.getConfiguration()) && ((theme == null && cacheEntry.themeHash == 0) || (theme != null && cacheEntry.themeHash == theme.hashCode()))) {
                        cached = cacheEntry.value;
                    } else {
                        sparseArray.remove(id);
                    }
                }
            }
        }
        if (cached != null) {
            return cached;
        }
        // One TypedValue is taken from ColorStateListCache.typedValue and created and stored on
        // first use, so repeated lookups reuse it instead of allocating a new one.
        TypedValue typedValue = ColorStateListCache.typedValue.get();
        if (typedValue == null) {
            typedValue = new TypedValue();
            ColorStateListCache.typedValue.set(typedValue);
        }
        // resolveRefs is true, so references are followed and type describes the final value
        // rather than the reference.
        resources.getValue(id, typedValue, true);
        ColorStateList colorStateList = null;
        int type = typedValue.type;
        // Plain color values are left to the framework
        if (type < TypedValue.TYPE_FIRST_COLOR_INT || type > TypedValue.TYPE_LAST_COLOR_INT) {
            // Only non-color types, typically an XML color selector, are parsed. A failing parse
            // is logged and leaves colorStateList null, which sends the call to the fallback.
            XmlResourceParser xml = resources.getXml(id);
            try {
                colorStateList = ColorStateListInflater.inflate(resources, xml, theme);
            } catch (Exception e) {
                Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e);
            }
        }
        if (colorStateList != null) {
            synchronized (ColorStateListCache.lock) {
                SparseArray<ColorStateListCacheEntry> sparseArray = ColorStateListCache.cache.get(colorCacheKey);
                if (sparseArray == null) {
                    sparseArray = new SparseArray<>();
                    ColorStateListCache.cache.put(colorCacheKey, sparseArray);
                }
                // The entry records the configuration at store time together with the theme, and
                // these are what the freshness test above compares against.
                sparseArray.append(id, new ColorStateListCacheEntry(colorStateList, colorCacheKey.resources.getConfiguration(), theme));
            }
            return colorStateList;
        }
        return ColorStateListFallback.getColorStateList(resources, id, theme);
    }

    /**
     * Prefers a resource reference in the array, resolved through the cached getColorStateList. A
     * missing index, a reference id of 0 (an inline value) or a null result falls back to the
     * wrapper's own getColorStateList for that index.
     */
    public static ColorStateList getColorStateListFromArray(Context context, ThemeAttributes themeAttributes, int index) {
        TypedArray typedArray = themeAttributes.typedArray;
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = getColorStateList(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return themeAttributes.getColorStateList(index);
    }

    /**
     * Same order as getColorStateListFromArray, but it reads a bare TypedArray.
     */
    public static ColorStateList getColorStateListAttr(Context context, TypedArray typedArray, int index) {
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = getColorStateList(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return typedArray.getColorStateList(index);
    }

    /**
     * A referenced id goes through DrawableResources.getDrawable. The TypedArray inflates the
     * value itself only when there is no reference or that lookup gives null.
     */
    public static Drawable getDrawableAttr(Context context, TypedArray typedArray, int index) {
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                Drawable drawable = DrawableResources.getDrawable(context, resourceId);
                if (drawable != null) {
                    return drawable;
                }
            }
        }
        return typedArray.getDrawable(index);
    }

    /**
     * Parses one cubic-bezier control value and checks that it lies in [0, 1] inclusive. For
     * example, 1.2 throws IllegalArgumentException, and text that is not a number throws
     * NumberFormatException from parseFloat.
     */
    public static float parseEasingPoint(String[] points, int index) {
        float value = Float.parseFloat(points[index]);
        if (value >= 0.0f && value <= 1.0f) {
            return value;
        }
        throw new IllegalArgumentException("Motion easing control point value must be between 0 and 1; instead got: " + value);
    }

    // Reads the fontWeight element of description.xml inside a theme archive
    public static String readFontWeight(String path) {
        // A null path, a missing path or a directory gives null without opening anything.
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.exists() || !file.isFile()) {
            return null;
        }
        // Both streams are closed by try-with-resources on every return, including the return from
        // inside the parser loop.
        try (FileInputStream fileInputStream = new FileInputStream(file);
             ZipInputStream zipInputStream = new ZipInputStream(fileInputStream)) {
            while (true) {
                ZipEntry nextEntry = zipInputStream.getNextEntry();
                if (nextEntry == null) {
                    return null;
                }
                try {
                    // Only an entry named exactly description.xml at the archive root, in any
                    // letter case, is parsed; a copy in a subfolder has a longer name and is
                    // ignored.
                    if (nextEntry.getName().toLowerCase().equals("description.xml")) {
                        try {
                            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                            factory.setNamespaceAware(true);
                            XmlPullParser parser = factory.newPullParser();
                            // The parser reads straight from the zip stream, which delivers only
                            // the current entry's bytes.
                            parser.setInput(zipInputStream, "UTF-8");
                            // The first fontWeight element in the document wins.
                            for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                                if (eventType == XmlPullParser.START_TAG && parser.getName().equals("fontWeight")) {
                                    return parser.nextText();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } finally {
                    // closeEntry runs in finally, so the next getNextEntry starts at an entry
                    // boundary even after a parse failure.
                    zipInputStream.closeEntry();
                }
            }
        } catch (IOException e) {
            return null;
        }
    }

    // Returns the single resource type found in the archive, "theme" for several, "fonts" for a bare font, else null
    public static String detectResourceType(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.exists() || !file.isFile()) {
            return null;
        }
        FileInputStream fileInputStream;
        try {
            fileInputStream = new FileInputStream(file);
        } catch (IOException e) {
            return null;
        }
        try (FileInputStream input = fileInputStream;
             ZipInputStream zipInputStream = new ZipInputStream(input)) {
            // matchCount counts entries whose whole name is one of five resource names, and type
            // holds the last match after mapping it to a resource code.
            int matchCount = 0;
            boolean hasFont = false;
            String type = "theme";
            while (true) {
                ZipEntry nextEntry = zipInputStream.getNextEntry();
                if (nextEntry == null) {
                    break;
                }
                try {
                    String lowerCase = nextEntry.getName().toLowerCase();
                    // Names are compared in lower case and as whole names, so a file inside such a
                    // folder, for example icons/a.png, does not match. Entries that do not match
                    // only check for the Roboto regular font file.
                    if (!lowerCase.equals("icons") && !lowerCase.equals("aod") && !lowerCase.equals("statusbar")
                            && !lowerCase.equals("com.android.systemui") && !lowerCase.equals("lockscreen")) {
                        if (lowerCase.equals("fonts/roboto-regular.ttf")) {
                            hasFont = true;
                        }
                        continue;
                    }
                    // For example, com.android.systemui maps to statusbar and lockscreen to
                    // lockstyle, while icons, aod and statusbar keep their own name.
                    type = lowerCase.equals("com.android.systemui") ? "statusbar" : lowerCase.equals("lockscreen") ? "lockstyle" : lowerCase;
                    // The second match ends the scan at once with theme; for example, an archive
                    // holding both icons and aod is a theme.
                    if (++matchCount >= 2) {
                        return "theme";
                    }
                } finally {
                    zipInputStream.closeEntry();
                }
            }
            if (matchCount == 1) {
                return type;
            }
            // The font counts only when no single resource matched; with one match plus the font,
            // the match wins.
            if (hasFont) {
                return "fonts";
            }
            return null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Picks the entry nearest to the requested style. Bit 1 of style asks for bold (weight 700,
     * otherwise 400) and bit 2 for italic. The score is twice the weight distance plus 1 for an
     * italic mismatch, so weight dominates: for bold italic, a 700 upright entry scores 1 and a
     * 600 italic entry scores 200. The first of equal scores wins because the test is strict, and
     * an empty array gives null.
     */
    public FontFileEntry findBestMatch(int style, FontFileEntry[] entries) {
        FontFileEntry best = null;
        int bestScore = Integer.MAX_VALUE;
        int weight = (style & 1) == 0 ? 400 : 700;
        boolean italic = (style & 2) != 0;
        for (FontFileEntry entry : entries) {
            int score = (Math.abs(entry.weight - weight) * 2) + (entry.italic == italic ? 0 : 1);
            if (best == null || bestScore > score) {
                best = entry;
                bestScore = score;
            }
        }
        return best;
    }

    /**
     * Does nothing; a subclass that needs start-up work overrides it.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    /**
     * Creates an empty file in the cache directory, named from the process id, the thread id and a
     * counter, for example .font1234-1240-0. It tries counters 0 to 99 and takes the first name
     * createNewFile can claim. Returns null when there is no cache directory or when all hundred
     * names exist or fail.
     */
    public static File createTempFile(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        String prefix = ".font" + Process.myPid() + "-" + Process.myTid() + "-";
        for (int i = 0; i < 100; i++) {
            File file = new File(cacheDir, prefix + i);
            try {
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException e) {
            }
        }
        return null;
    }

    /**
     * Copies the raw resource into a fresh temp file, builds the typeface from that path, and
     * deletes the file in finally on every path, including failure. A runtime error from
     * Typeface.createFromFile gives null, as does a failed copy.
     */
    public Typeface createTypefaceFromResource(Context context, Resources resources, int id, String path, int style) {
        File tempFile = createTempFile(context);
        if (tempFile == null) {
            return null;
        }
        try {
            if (!copyRawResource(tempFile, resources, id)) {
                return null;
            }
            return Typeface.createFromFile(tempFile.getPath());
        } catch (RuntimeException e) {
            return null;
        } finally {
            tempFile.delete();
        }
    }

    /**
     * Maps a single-bit type flag to its bit position, for example 1 to 0, 8 to 3 and 256 to 8.
     * Combined flags such as 3, and also 0, throw IllegalArgumentException.
     */
    public static int fontTypeIndex(int type) {
        switch (type) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 4:
                return 2;
            case 8:
                return 3;
            case 16:
                return 4;
            case 32:
                return 5;
            case 64:
                return 6;
            case 128:
                return 7;
            case 256:
                return 8;
            default:
                throw new IllegalArgumentException("type needs to be >= FIRST and <= LAST, type=" + type);
        }
    }

    /**
     * True at a font scale of 1.3 or more; for example, 1.3 counts as large and 1.15 does not.
     */
    public static boolean isLargeFontScale(Context context) {
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }

    /**
     * For example, cubic-bezier(0,0,1,1) with function cubic-bezier gives true, while a missing
     * closing parenthesis gives false. Matching is case-sensitive.
     */
    public static boolean isFunctionCall(String value, String function) {
        return value.startsWith(function.concat("(")) && value.endsWith(")");
    }

    /**
     * Returns a new typeface shifted by the system font weight adjustment, or null when there is
     * nothing to apply: before API 31, when the adjustment is unset (Integer.MAX_VALUE) or 0, or
     * when there is no typeface. The weight is clamped to 1..1000, so 400 plus 300 gives 700 and
     * 800 plus 300 gives 1000. Callers must read null as keeping the original typeface.
     */
    public static Typeface applyFontWeightAdjustment(Configuration configuration, Typeface typeface) {
        if (Build.VERSION.SDK_INT < 31 || configuration.fontWeightAdjustment == Integer.MAX_VALUE || configuration.fontWeightAdjustment == 0 || typeface == null) {
            return null;
        }
        return Typeface.create(typeface, clamp(typeface.getWeight() + configuration.fontWeightAdjustment, 1, 1000), typeface.isItalic());
    }

    /**
     * Tints the end icon; mutate keeps the change off drawable state shared with other users of
     * the same resource. A null or stateless list is applied as it is. A stateful list is reduced
     * to the single color for the combined states of the layout and the button.
     */
    public static void applyEndIconTint(TextInputLayout textInputLayout, CheckableImageButton checkableImageButton, ColorStateList colorStateList, PorterDuff.Mode mode) {
        Drawable drawable = checkableImageButton.getDrawable();
        if (drawable != null) {
            drawable = drawable.mutate();
            if (colorStateList == null || !colorStateList.isStateful()) {
                drawable.setTintList(colorStateList);
            } else {
                int[] layoutState = textInputLayout.getDrawableState();
                int[] buttonState = checkableImageButton.getDrawableState();
                // The merged state array holds the layout states followed by the button states;
                // for example, lengths 2 and 3 give a 5-element array.
                int[] mergedState = Arrays.copyOf(layoutState, layoutState.length + buttonState.length);
                System.arraycopy(buttonState, 0, mergedState, layoutState.length, buttonState.length);
                drawable.setTintList(ColorStateList.valueOf(colorStateList.getColorForState(mergedState, colorStateList.getDefaultColor())));
            }
            if (mode != null) {
                drawable.setTintMode(mode);
            }
        }
        // mutate can return a different object, so the button is given the drawable only when it
        // changed.
        if (checkableImageButton.getDrawable() != drawable) {
            checkableImageButton.setImageDrawable(drawable);
        }
    }

    /**
     * Maps the whole file read-only into memory. The mapping stays valid after try-with-resources
     * closes the descriptor and the stream, because a mapped buffer does not depend on its
     * channel. A null descriptor or any IOException gives null.
     */
    public static MappedByteBuffer mapFontFile(Context context, Uri uri) {
        try (ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r", null)) {
            if (parcelFileDescriptor == null) {
                return null;
            }
            try (FileInputStream fileInputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor())) {
                FileChannel channel = fileInputStream.getChannel();
                long size = channel.size();
                return channel.map(FileChannel.MapMode.READ_ONLY, 0L, size);
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Streams the file in 8 KiB blocks into SHA-1 and returns 40 lowercase hex digits. Each byte
     * is masked with 255 to drop sign extension and padded to two digits, so byte -1 gives ff and
     * byte 10 gives 0a. The stream is closed on both paths, and a failure to close is only
     * printed.
     */
    public static String sha1Hex(File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
        FileInputStream fileInputStream = null;
        String result;
        try {
            fileInputStream = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                messageDigest.update(buffer, 0, read);
            }
            byte[] digest = messageDigest.digest();
            StringBuilder sb = new StringBuilder();
            for (byte value : digest) {
                String hexString = Integer.toHexString(value & 255);
                if (hexString.length() == 1) {
                    sb.append('0');
                }
                sb.append(hexString);
            }
            result = sb.toString();
        } catch (Throwable th) {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            throw th;
        }
        try {
            fileInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Refreshes the tint of a button whose list is stateful, using the same merged-state reduction
     * as applyEndIconTint. Nothing happens when the drawable is missing or the list is null or
     * stateless, and no tint mode is set.
     */
    public static void applyIconTint(TextInputLayout textInputLayout, CheckableImageButton checkableImageButton, ColorStateList colorStateList) {
        Drawable drawable = checkableImageButton.getDrawable();
        if (checkableImageButton.getDrawable() == null || colorStateList == null || !colorStateList.isStateful()) {
            return;
        }
        int[] layoutState = textInputLayout.getDrawableState();
        int[] buttonState = checkableImageButton.getDrawableState();
        int[] mergedState = Arrays.copyOf(layoutState, layoutState.length + buttonState.length);
        System.arraycopy(buttonState, 0, mergedState, layoutState.length, buttonState.length);
        int colorForState = colorStateList.getColorForState(mergedState, colorStateList.getDefaultColor());
        Drawable mutate = drawable.mutate();
        mutate.setTintList(ColorStateList.valueOf(colorForState));
        checkableImageButton.setImageDrawable(mutate);
    }

    /**
     * Throws IllegalArgumentException carrying the message when the condition is false.
     */
    public static void checkArgument(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Resolves attr through the context theme, following references. Returns a fresh TypedValue on
     * each call, or null when the theme does not define the attribute.
     */
    public static TypedValue resolveThemeAttr(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, typedValue, true)) {
            return typedValue;
        }
        return null;
    }

    public static void checkNonNegative(int value) {
        if (value < 0) {
            throw new IllegalArgumentException();
        }
    }

    public static boolean getThemeBoolean(Context context, int attr, boolean defaultValue) {
        TypedValue typedValue = resolveThemeAttr(context, attr);
        // Any type other than TYPE_INT_BOOLEAN returns the default.
        return (typedValue == null || typedValue.type != TypedValue.TYPE_INT_BOOLEAN) ? defaultValue : typedValue.data != 0;
    }

    public static void checkNotNull(Object obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
    }

    public static int getThemeInt(Context context, int attr, int defaultValue) {
        TypedValue typedValue = resolveThemeAttr(context, attr);
        // Only TYPE_INT_DEC is read, so an integer written in hex (TYPE_INT_HEX) also falls back to
        // the default.
        return (typedValue == null || typedValue.type != TypedValue.TYPE_INT_DEC) ? defaultValue : typedValue.data;
    }

    // Returns 0 if granted, -1 if the permission is denied, -2 if the app op is denied
    public static int checkOp(Context context, String permission) {
        int myPid = Process.myPid();
        int myUid = Process.myUid();
        String packageName = context.getPackageName();
        // A runtime denial is reported before any app-op check.
        if (context.checkPermission(permission, myPid, myUid) == PackageManager.PERMISSION_DENIED) {
            return -1;
        }
        // A permission with no matching app op (null) stops here and counts as granted.
        String op = PermissionUtils.permissionToOp(permission);
        if (op != null) {
            // Without a package name, the first package registered for this uid is used; if there
            // is none, the result is -1, the same as a denied permission.
            if (packageName == null) {
                String[] packagesForUid = context.getPackageManager().getPackagesForUid(myUid);
                if (packagesForUid == null || packagesForUid.length <= 0) {
                    return -1;
                }
                packageName = packagesForUid[0];
            }
            // On API 29 and later, for the app's own package, the op is checked both for the
            // calling uid and for this uid with the op package name. Any mode other than
            // MODE_ALLOWED gives -2.
            if (Build.VERSION.SDK_INT >= 29 && Process.myUid() == myUid && Objects.equals(context.getPackageName(), packageName)) {
                AppOpsManager appOpsManager = AppOpsHelper.getAppOpsManager(context);
                int mode = AppOpsHelper.checkOp(appOpsManager, op, Binder.getCallingUid(), packageName);
                if (mode == AppOpsManager.MODE_ALLOWED) {
                    mode = AppOpsHelper.checkOp(appOpsManager, op, myUid, AppOpsHelper.getOpPackageName(context));
                }
                if (mode != AppOpsManager.MODE_ALLOWED) {
                    return -2;
                }
            } else if (PermissionUtils.noteOp(PermissionUtils.getSystemService(context, AppOpsManager.class), op, packageName) != AppOpsManager.MODE_ALLOWED) {
                return -2;
            }
        }
        return 0;
    }

    /**
     * Reads a motion easing theme attribute. An unset attribute returns defaultInterpolator, and
     * any value that is not a string throws. A string of the form cubic-bezier(...) or path(...)
     * is parsed here; any other string is treated as a reference, and its resourceId is loaded
     * with AnimationUtils.
     */
    public static TimeInterpolator resolveMotionInterpolator(Context context, int attr, TimeInterpolator defaultInterpolator) {
        TypedValue typedValue = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, typedValue, true)) {
            return defaultInterpolator;
        }
        if (typedValue.type != TypedValue.TYPE_STRING) {
            throw new IllegalArgumentException("Motion easing theme attribute must be an @interpolator resource for ?attr/motionEasing*Interpolator attributes or a string for ?attr/motionEasing* attributes.");
        }
        String value = String.valueOf(typedValue.string);
        if (!isFunctionCall(value, "cubic-bezier") && !isFunctionCall(value, "path")) {
            return AnimationUtils.loadInterpolator(context, typedValue.resourceId);
        }
        if (isFunctionCall(value, "cubic-bezier")) {
            // 13 is the length of cubic-bezier( and the last character is the closing parenthesis.
            // For example, cubic-bezier(0.4,0,0.2,1) yields 0.4, 0, 0.2 and 1 as x1, y1, x2 and
            // y2, each checked by parseEasingPoint.
            String[] points = value.substring(13, value.length() - 1).split(",");
            if (points.length != 4) {
                throw new IllegalArgumentException("Motion easing theme attribute must have 4 control points if using bezier curve format; instead got: " + points.length);
            }
            float x1 = parseEasingPoint(points, 0);
            float y1 = parseEasingPoint(points, 1);
            float x2 = parseEasingPoint(points, 2);
            float y2 = parseEasingPoint(points, 3);
            return new PathInterpolator(x1, y1, x2, y2);
        }
        if (!isFunctionCall(value, "path")) {
            throw new IllegalArgumentException("Invalid motion easing type: ".concat(value));
        }
        // 5 is the length of path(, and the inner text, for example M0,0 C0.3,0 0.4,1 1,1, goes to
        // parsePathData. Errors from toPath are rewrapped with the path text, while errors from
        // parsePathData carry the failing command.
        String pathData = value.substring(5, value.length() - 1);
        Path path = new Path();
        PathSegment[] segments = parsePathData(pathData);
        try {
            PathSegment.toPath(segments, path);
        } catch (RuntimeException e) {
            throw new RuntimeException("Error in parsing ".concat(pathData), e);
        }
        return new PathInterpolator(path);
    }

    /**
     * Bounds value to [min, max] and assumes min <= max; for example, clamp(1200, 1, 1000) is 1000
     * and clamp(0, 1, 1000) is 1.
     */
    public static int clamp(int value, int min, int max) {
        return value < min ? min : value > max ? max : value;
    }

    /**
     * Works like resolveThemeAttr, but an undefined attribute throws, and the message names the
     * component and the attribute's resource name.
     */
    public static TypedValue requireThemeAttr(Context context, int attr, String componentName) {
        TypedValue typedValue = resolveThemeAttr(context, attr);
        if (typedValue != null) {
            return typedValue;
        }
        throw new IllegalArgumentException(String.format("%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).", componentName, context.getResources().getResourceName(attr)));
    }

    /**
     * Accepts null and ignores an IOException from close.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Writes the bitmap as PNG to path, creating missing parent folders first. PNG is lossless, so
     * the quality value 100 has no effect, and the extension of path does not change the format.
     * Returns false if the folders cannot be made or writing throws.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        File parentFile = file.getParentFile();
        if (parentFile != null && !parentFile.exists() && !parentFile.mkdirs()) {
            return false;
        }
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            Log.i("Bitmap", "Bitmap已保存到: " + path);
            return true;
        } catch (Exception e) {
            Log.e("Bitmap", "保存图片时出错", e);
            return false;
        }
    }

    /**
     * Maps stored integers to ScaleType in the listed order; 4 and any unknown value, including
     * negatives, give CENTER.
     */
    public static ImageView.ScaleType toScaleType(int value) {
        switch (value) {
            case 0:
                return ImageView.ScaleType.FIT_XY;
            case 1:
                return ImageView.ScaleType.FIT_START;
            case 2:
                return ImageView.ScaleType.FIT_CENTER;
            case 3:
                return ImageView.ScaleType.FIT_END;
            case 4:
            default:
                return ImageView.ScaleType.CENTER;
            case 5:
                return ImageView.ScaleType.CENTER_CROP;
            case 6:
                return ImageView.ScaleType.CENTER_INSIDE;
        }
    }

    /**
     * Writes content as UTF-8 and replaces any existing file. Failures are only logged, so the
     * caller gets no result; writeJsonFile is the variant that reports success.
     */
    public static void saveJsonFile(String content, String path) {
        File file = new File(path);
        File parentFile = file.getParentFile();
        // Writing goes ahead when the path has no parent part, when the parent exists, or when
        // mkdirs creates it; if mkdirs fails, nothing is written or logged.
        if (parentFile == null || parentFile.exists() || parentFile.mkdirs()) {
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                fileOutputStream.write(content.getBytes(StandardCharsets.UTF_8));
                fileOutputStream.flush();
                Log.i("FontJson", "JSON已保存到: " + path);
            } catch (Exception e) {
                Log.e("FontJson", "保存文件时出错", e);
            }
        }
    }

    /**
     * Copies in 4 KiB blocks and overwrites the target. Returns false if the source is missing,
     * the target folder cannot be created, or I/O fails; try-with-resources closes both streams.
     */
    public static boolean copyFile(String sourcePath, String targetPath) {
        File source = new File(sourcePath);
        File target = new File(targetPath);
        if (!source.exists()) {
            Log.e("FileUtils", "源文件不存在: " + sourcePath);
            return false;
        }
        File parentFile = target.getParentFile();
        if (parentFile != null && !parentFile.exists() && !parentFile.mkdirs()) {
            Log.e("FileUtils", "无法创建目标目录: " + parentFile.getAbsolutePath());
            return false;
        }
        try (InputStream inputStream = new FileInputStream(source);
             OutputStream outputStream = new FileOutputStream(target)) {
            byte[] buffer = new byte[4096];
            while (true) {
                int read = inputStream.read(buffer);
                // read returns -1 at end of file, and any value of 0 or less ends the copy.
                if (read <= 0) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            Log.i("FileUtils", "文件复制成功: " + sourcePath + " -> " + targetPath);
            return true;
        } catch (IOException e) {
            Log.e("FileUtils", "文件复制失败: " + e.getMessage());
            return false;
        }
    }

    /**
     * Performs the same write as saveJsonFile but returns true only when the bytes were written
     * and flushed, and false for a failed mkdirs or a write error.
     */
    public static boolean writeJsonFile(String content, String path) {
        File file = new File(path);
        File parentFile = file.getParentFile();
        if (parentFile == null || parentFile.exists() || parentFile.mkdirs()) {
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                fileOutputStream.write(content.getBytes(StandardCharsets.UTF_8));
                fileOutputStream.flush();
                Log.i("FontJson", "JSON已保存到: " + path);
                return true;
            } catch (Exception e) {
                Log.e("FontJson", "保存文件时出错", e);
                return false;
            }
        }
        return false;
    }

    /**
     * Returns a new array of newLength that holds the leading values, cut off or zero-padded; for
     * example, ([1,2,3], 2) gives [1,2] and ([1], 3) gives [1,0,0]. A negative length throws
     * IllegalArgumentException. parsePathData uses it to trim its over-sized buffer to the count
     * of parsed numbers.
     */
    public static float[] copyFloats(float[] values, int newLength) {
        if (newLength < 0) {
            throw new IllegalArgumentException();
        }
        if (values.length >= 0) {
            int min = Math.min(newLength, values.length);
            float[] copy = new float[newLength];
            System.arraycopy(values, 0, copy, 0, min);
            return copy;
        }
        throw new ArrayIndexOutOfBoundsException();
    }

    /**
     * Opens the raw resource, copies it into file, and closes the input in finally whether or not
     * the copy succeeds. An unknown id throws from openRawResource rather than returning false.
     */
    public static boolean copyRawResource(File file, Resources resources, int id) {
        InputStream inputStream = null;
        try {
            inputStream = resources.openRawResource(id);
            return copyStream(file, inputStream);
        } finally {
            closeQuietly(inputStream);
        }
    }

    /**
     * Overwrites file (append is false) with the stream contents in 1 KiB blocks and returns true
     * at end of stream. Disk writes are allowed under StrictMode during the copy, and the previous
     * thread policy is restored in finally. An IOException is logged and gives false, and the
     * input stream is left open for the caller.
     */
    public static boolean copyStream(File file, InputStream inputStream) {
        StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskWrites();
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file, false);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    return true;
                }
                fileOutputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + e.getMessage());
            return false;
        } finally {
            closeQuietly(fileOutputStream);
            StrictMode.setThreadPolicy(oldPolicy);
        }
    }

    public static void setDecorFitsSystemWindows(Window window, boolean decorFitsSystemWindows) {
        if (Build.VERSION.SDK_INT >= 30) {
            WindowCompat.setDecorFitsSystemWindows(window, decorFitsSystemWindows);
            return;
        }
        View decorView = window.getDecorView();
        int systemUiVisibility = decorView.getSystemUiVisibility();
        // 1792 is LAYOUT_STABLE | LAYOUT_HIDE_NAVIGATION | LAYOUT_FULLSCREEN, and -1793 is its
        // complement. `decorFitsSystemWindows` true clears the three layout flags and false sets
        // them, which mirrors the WindowCompat path used on API 30 and later.
        decorView.setSystemUiVisibility(decorFitsSystemWindows ? systemUiVisibility & (-1793) : systemUiVisibility | 1792);
    }

    /**
     * Returns a FontUtilsLegacy for type 1 and a FontUtilsBase for 0 and for any other value.
     */
    public static FontUtils createFallbackImpl(int type) {
        switch (type) {
            case 0:
                return new FontUtilsBase();
            case 1:
                return new FontUtilsLegacy();
            default:
                return new FontUtilsBase();
        }
    }

    /**
     * Derives interaction flags only from which listeners are present; it sets no listener itself.
     * Clickable and pressable need a click listener, long-clickable needs a long-click listener,
     * and focusable needs either. A button with neither is hidden from accessibility services,
     * while a long-click listener alone makes it focusable and long-clickable but not clickable.
     */
    public static void updateClickability(CheckableImageButton checkableImageButton, View.OnLongClickListener onLongClickListener) {
        boolean hasOnClickListeners = checkableImageButton.hasOnClickListeners();
        boolean longClickable = onLongClickListener != null;
        boolean focusable = hasOnClickListeners || longClickable;
        checkableImageButton.setFocusable(focusable);
        checkableImageButton.setClickable(hasOnClickListeners);
        checkableImageButton.setPressable(hasOnClickListeners);
        checkableImageButton.setLongClickable(longClickable);
        checkableImageButton.setImportantForAccessibility(!focusable ? View.IMPORTANT_FOR_ACCESSIBILITY_NO : View.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    /**
     * Ensures an empty file exists at path, creating parent folders first. Returns true if the
     * file already existed or was created, and false when the folders or the file cannot be made
     * or an I/O or security error occurs. extractThemeZip uses it for the empty theme content
     * file.
     */
    public static boolean ensureFile(String path) {
        try {
            File file = new File(path);
            File parentFile = file.getParentFile();
            if (parentFile != null && !parentFile.exists() && !parentFile.mkdirs()) {
                return false;
            }
            if (file.exists()) {
                return true;
            }
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (SecurityException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns a new random UUID as a 36-character string with hyphens; extractThemeZip draws one
     * per entry to use as local id and file name.
     */
    public static synchronized String randomUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Recomputes the summed elevation of the view's ancestors for the elevation overlay, and is
     * skipped when the overlay setting is missing or disabled. The sum covers every View ancestor
     * up to the first parent that is not a View; a parent at 4 and a grandparent at 2 give 6.
     * refresh runs only when the sum differs from the stored value, so an unchanged tree costs
     * only the walk.
     */
    public static void updateElevation(View view, ElevationTarget elevationTarget) {
        ElevationSetting setting = elevationTarget.state.elevationOverlay;
        if (setting == null || !setting.enabled) {
            return;
        }
        ViewParent parent = view.getParent();
        float elevation = 0.0f;
        while (parent instanceof View) {
            elevation += ((View) parent).getElevation();
            parent = parent.getParent();
        }
        ElevationState state = elevationTarget.state;
        if (state.parentElevation != elevation) {
            state.parentElevation = elevation;
            elevationTarget.refresh();
        }
    }

    public static void setDrawableTint(Drawable drawable, int color) {
        DrawableTintHelper.setTint(drawable, color);
    }

    // Splits SVG-like path data into command letters with their numeric arguments
    public static PathSegment[] parsePathData(String pathData) {
        ArrayList<PathSegment> segments = new ArrayList<>();
        int start = 0;
        int end;
        // Each pass extends end from the current command start to the next letter other than e or
        // E, so exponents stay inside numbers. For example, M0,0L1-2z splits into M0,0 and L1-2,
        // and the final z is left for the check after the loop.
        for (end = 1; end < pathData.length(); end++) {
            for (; end < pathData.length(); end++) {
                char charAt = pathData.charAt(end);
                // (c - 'Z') * (c - 'A') <= 0 holds exactly when c lies between A and Z inclusive,
                // and the second product does the same for lower case.
                if (((charAt - 'Z') * (charAt - 'A') <= 0 || (charAt - 'z') * (charAt - 'a') <= 0) && charAt != 'e' && charAt != 'E') {
                    break;
                }
            }
            String command = pathData.substring(start, end).trim();
            if (!command.isEmpty()) {
                float[] values;
                // z and Z close the path and take no numbers.
                if (command.charAt(0) != 'z' && command.charAt(0) != 'Z') {
                    try {
                        // The buffer is sized to the command length, which is an upper bound on
                        // how many numbers the command can hold; copyFloats trims it afterwards.
                        float[] parsed = new float[command.length()];
                        int length = command.length();
                        int count = 0;
                        // position starts at 1 to skip the command letter.
                        int position = 1;
                        while (position < length) {
                            boolean afterExponent = false;
                            boolean seenDot = false;
                            boolean foundEnd = false;
                            boolean nextStartsHere = false;
                            int current;
                            // Scans one number. A space or comma ends it and is consumed, while a
                            // minus or a second dot ends it and also starts the next number at
                            // that same character.
                            for (current = position; current < command.length(); current++) {
                                char c = command.charAt(current);
                                if (c == ' ') {
                                    afterExponent = false;
                                    foundEnd = true;
                                } else if (c == 'E' || c == 'e') {
                                    afterExponent = true;
                                } else {
                                    switch (c) {
                                        case ',':
                                            afterExponent = false;
                                            foundEnd = true;
                                            break;
                                        case '-':
                                            // A minus sign not following an exponent starts a new number
                                            if (current != position && !afterExponent) {
                                                foundEnd = true;
                                                nextStartsHere = true;
                                            }
                                            afterExponent = false;
                                            break;
                                        case '.':
                                            // A second dot starts a new number
                                            if (!seenDot) {
                                                seenDot = true;
                                            } else {
                                                foundEnd = true;
                                                nextStartsHere = true;
                                            }
                                            afterExponent = false;
                                            break;
                                        default:
                                            afterExponent = false;
                                            break;
                                    }
                                }
                                if (foundEnd) {
                                    break;
                                }
                            }
                            // Empty pieces, such as between a comma and a following space, add
                            // nothing.
                            if (position < current) {
                                parsed[count] = Float.parseFloat(command.substring(position, current));
                                count++;
                            }
                            // For example, in L1-2 the 1 ends at the minus and position stays on
                            // it, so the next pass reads -2 and the values are [1, -2]. In 1e-5
                            // the minus follows e, so it stays one number.
                            if (nextStartsHere) {
                                position = current;
                            } else {
                                position = current + 1;
                            }
                        }
                        values = copyFloats(parsed, count);
                    } catch (NumberFormatException e) {
                        throw new RuntimeException("error in parsing \"" + command + "\"", e);
                    }
                } else {
                    values = new float[0];
                }
                segments.add(new PathSegment(command.charAt(0), values));
            }
            start = end;
        }
        // A one-character command at the very end, such as the final z, is not reached by the loop
        // body because end already equals the length, so it is added here with no values; a string
        // of only z takes this path too.
        if (end - start == 1 && start < pathData.length()) {
            segments.add(new PathSegment(pathData.charAt(start), new float[0]));
        }
        return segments.toArray(new PathSegment[0]);
    }

    /**
     * Returns a new array holding a new PathSegment built from each element by the copy
     * constructor, so the returned array holds none of the source's element objects.
     */
    public static PathSegment[] copyPathData(PathSegment[] segments) {
        PathSegment[] copy = new PathSegment[segments.length];
        for (int i = 0; i < segments.length; i++) {
            copy[i] = new PathSegment(segments[i]);
        }
        return copy;
    }

    // Unpacks a theme archive into content/meta/preview folders and writes the metadata files
    public static boolean extractThemeZip(String zipPath, String baseDir, String title, String resourceCode, String themeId, String hash, long size, String fontWeight) {
        // resourceIds maps resource code to local id for every content file written, and the theme
        // record built at the end turns it into its subResources list. A repeated resource code
        // overwrites the earlier id in the map, although both files stay on disk.
        HashMap resourceIds = new HashMap();
        String contentDir = baseDir + "/content";
        String metaDir = baseDir + "/meta";
        String previewDir = baseDir + "/preview";
        // Any exception that escapes the loop, including a failed content write, ends the import
        // with false and leaves the files already written in place.
        try (ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry nextEntry = zipInputStream.getNextEntry();
            while (nextEntry != null) {
                // Entries whose name contains a character outside letters, digits, whitespace,
                // dot, underscore, hyphen and slash, or contains .., are skipped without writing
                // anything.
                if (!nextEntry.getName().matches("^[a-zA-Z0-9\\s._\\-/]*$") || nextEntry.getName().contains("..")) {
                    zipInputStream.closeEntry();
                    nextEntry = zipInputStream.getNextEntry();
                    continue;
                }
                // A new UUID is drawn for every entry that passes the name check, even one skipped
                // later; it serves as both local id and file name.
                String randomUuid = randomUuid();
                String name = nextEntry.getName();
                // Root package folders are renamed to resource codes, for example com.android.mms
                // to mms and lockscreen to lockstyle; other names pass through unchanged.
                if (nextEntry.getName().equals("aod")) {
                    name = "aod";
                }
                if (nextEntry.getName().equals("com.android.mms")) {
                    name = "mms";
                }
                if (nextEntry.getName().equals("com.android.contacts")) {
                    name = "contact";
                }
                if (nextEntry.getName().equals("framework-res")) {
                    name = "framework";
                }
                if (nextEntry.getName().equals("com.miui.home")) {
                    name = "launcher";
                }
                if (nextEntry.getName().equals("com.android.systemui")) {
                    name = "statusbar";
                }
                if (nextEntry.getName().equals("lockscreen")) {
                    name = "lockstyle";
                }
                String contentFile = contentDir + "/" + name + "/" + randomUuid + ".mrc";
                String metaFile = metaDir + "/" + name + "/" + randomUuid + ".mrm";
                // Directory entries produce no files.
                if (nextEntry.isDirectory()) {
                    zipInputStream.closeEntry();
                    nextEntry = zipInputStream.getNextEntry();
                    continue;
                }
                // This branch handles entries outside preview/, boots/, wallpaper/ and fonts/.
                // Nested paths are skipped, so only root-level entries are stored, each as one
                // content file.
                if (!name.startsWith("preview/") && !name.startsWith("boots/") && !name.startsWith("wallpaper/") && !name.startsWith("fonts/")) {
                    if (name.contains("/")) {
                        zipInputStream.closeEntry();
                        nextEntry = zipInputStream.getNextEntry();
                        continue;
                    }
                    // A root entry without a dot is kept only if it is one of seven resource
                    // names, such as aod, icons or clock_2x4; for example, a root entry named
                    // readme is skipped while readme.txt is stored.
                    if (!nextEntry.getName().contains(".") && !nextEntry.getName().equals("aod") && !nextEntry.getName().equals("icons") && !nextEntry.getName().equals("lockscreen") && !nextEntry.getName().equals("framework-miui-res") && !nextEntry.getName().equals("framework-res") && !nextEntry.getName().equals("clock_2x4") && !nextEntry.getName().equals("clock_3x4")) {
                        zipInputStream.closeEntry();
                        nextEntry = zipInputStream.getNextEntry();
                        continue;
                    }
                    // These package descriptor XML files are not stored as resources.
                    if (name.equals("description.xml") || name.equals("plugin_config.xml") || name.equals("package.xml") || name.equals("module_config.xml")) {
                        zipInputStream.closeEntry();
                        nextEntry = zipInputStream.getNextEntry();
                        continue;
                    }
                    // A plain file that occupies the folder name is deleted so that the folder can
                    // be created.
                    File contentFolder = new File(contentDir + "/" + name);
                    if (contentFolder.isFile()) {
                        contentFolder.delete();
                    }
                    if (!contentFolder.exists()) {
                        contentFolder.mkdirs();
                    }
                    File metaFolder = new File(metaDir + "/" + name);
                    if (metaFolder.isFile()) {
                        metaFolder.delete();
                    }
                    if (!metaFolder.exists()) {
                        metaFolder.mkdirs();
                    }
                    // For example, root entry icons gives content/icons/<uuid>.mrc and
                    // meta/icons/<uuid>.mrm, and icons maps to that uuid.
                    resourceIds.put(name, randomUuid);
                    try (BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(contentFile))) {
                        byte[] buffer = new byte[4096];
                        while (true) {
                            int read = zipInputStream.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            outputStream.write(buffer, 0, read);
                        }
                    }
                    File written = new File(contentFile);
                    try {
                        // The hash and size come from the file as written, not from the zip entry.
                        // A metadata failure is printed and the content file is kept.
                        saveJsonFile(buildThemeJson(title, name, themeId, randomUuid, sha1Hex(written), written.length(), null).toString(4), metaFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    zipInputStream.closeEntry();
                    nextEntry = zipInputStream.getNextEntry();
                    continue;
                }
                // Previews go to preview/theme/<themeId>/ under the entry name lowercased, with
                // the 8-character preview/ prefix removed and .png renamed .jpg. For example,
                // preview/Preview_Fonts_0.PNG becomes preview_fonts_0.jpg, because lowercasing
                // comes before the rename. Only the name changes; the bytes are copied unchanged.
                if (name.startsWith("preview/")) {
                    File previewFolder = new File(previewDir + "/theme/" + themeId);
                    if (previewFolder.isFile()) {
                        previewFolder.delete();
                    }
                    previewFolder.mkdirs();
                    String previewFile = previewDir + "/theme/" + themeId + "/" + nextEntry.getName().toLowerCase().substring(8).replace(".png", ".jpg");
                    try (BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(previewFile))) {
                        byte[] buffer = new byte[4096];
                        while (true) {
                            int read = zipInputStream.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            outputStream.write(buffer, 0, read);
                        }
                    }
                }
                // Only boots/bootanimation.zip is kept, stored under resource code bootanimation;
                // other boots/ entries are skipped.
                if (name.startsWith("boots/")) {
                    if (!name.equals("boots/bootanimation.zip")) {
                        zipInputStream.closeEntry();
                        nextEntry = zipInputStream.getNextEntry();
                        continue;
                    }
                    File contentFolder = new File(contentDir + "/bootanimation");
                    if (contentFolder.isFile()) {
                        contentFolder.delete();
                    }
                    contentFolder.mkdirs();
                    String bootContentFile = contentDir + "/bootanimation/" + randomUuid + ".mrc";
                    String bootMetaFile = metaDir + "/bootanimation/" + randomUuid + ".mrm";
                    File metaFolder = new File(metaDir + "/bootanimation");
                    if (metaFolder.isFile()) {
                        metaFolder.delete();
                    }
                    if (!metaFolder.exists()) {
                        metaFolder.mkdirs();
                    }
                    resourceIds.put("bootanimation", randomUuid);
                    try (BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(bootContentFile))) {
                        byte[] buffer = new byte[4096];
                        while (true) {
                            int read = zipInputStream.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            outputStream.write(buffer, 0, read);
                        }
                    }
                    File written = new File(bootContentFile);
                    try {
                        saveJsonFile(buildThemeJson(title, "bootanimation", themeId, randomUuid, sha1Hex(written), written.length(), null).toString(4), bootMetaFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // default_wallpaper.jpg is stored as wallpaper and default_lock_wallpaper.jpg as
                // lockscreen; other wallpaper/ files are skipped.
                if (name.startsWith("wallpaper/")) {
                    if (name.equals("wallpaper/default_wallpaper.jpg")) {
                        File contentFolder = new File(contentDir + "/wallpaper");
                        if (contentFolder.isFile()) {
                            contentFolder.delete();
                        }
                        contentFolder.mkdirs();
                        String wallpaperContentFile = contentDir + "/wallpaper/" + randomUuid + ".mrc";
                        String wallpaperMetaFile = metaDir + "/wallpaper/" + randomUuid + ".mrm";
                        File metaFolder = new File(metaDir + "/wallpaper");
                        if (metaFolder.isFile()) {
                            metaFolder.delete();
                        }
                        if (!metaFolder.exists()) {
                            metaFolder.mkdirs();
                        }
                        resourceIds.put("wallpaper", randomUuid);
                        try (BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(wallpaperContentFile))) {
                            byte[] buffer = new byte[4096];
                            while (true) {
                                int read = zipInputStream.read(buffer);
                                if (read == -1) {
                                    break;
                                }
                                outputStream.write(buffer, 0, read);
                            }
                        }
                        File written = new File(wallpaperContentFile);
                        try {
                            saveJsonFile(buildThemeJson(title, "wallpaper", themeId, randomUuid, sha1Hex(written), written.length(), null).toString(4), wallpaperMetaFile);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (!name.equals("wallpaper/default_lock_wallpaper.jpg")) {
                            zipInputStream.closeEntry();
                            nextEntry = zipInputStream.getNextEntry();
                            continue;
                        }
                        File contentFolder = new File(contentDir + "/lockscreen");
                        if (contentFolder.isFile()) {
                            contentFolder.delete();
                        }
                        contentFolder.mkdirs();
                        String lockContentFile = contentDir + "/lockscreen/" + randomUuid + ".mrc";
                        String lockMetaFile = metaDir + "/lockscreen/" + randomUuid + ".mrm";
                        File metaFolder = new File(metaDir + "/lockscreen");
                        if (metaFolder.isFile()) {
                            metaFolder.delete();
                        }
                        if (!metaFolder.exists()) {
                            metaFolder.mkdirs();
                        }
                        resourceIds.put("lockscreen", randomUuid);
                        try (BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(lockContentFile))) {
                            byte[] buffer = new byte[4096];
                            while (true) {
                                int read = zipInputStream.read(buffer);
                                if (read == -1) {
                                    break;
                                }
                                outputStream.write(buffer, 0, read);
                            }
                        }
                        File written = new File(lockContentFile);
                        try {
                            saveJsonFile(buildThemeJson(title, "lockscreen", themeId, randomUuid, sha1Hex(written), written.length(), null).toString(4), lockMetaFile);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The file name is matched ignoring case, as detectResourceType lowercases names
                // before comparing.
                if (name.startsWith("fonts/") && name.equalsIgnoreCase("fonts/Roboto-Regular.ttf")) {
                    // Unlike the other resources, the font uses themeId as its local id and file
                    // name, so its metadata and the theme record share one id, and fontWeight is
                    // written only here. Other fonts/ entries fall through and are skipped.
                    File contentFolder = new File(contentDir + "/fonts");
                    if (contentFolder.isFile()) {
                        contentFolder.delete();
                    }
                    contentFolder.mkdirs();
                    String fontContentFile = contentDir + "/fonts/" + themeId + ".mrc";
                    String fontMetaFile = metaDir + "/fonts/" + themeId + ".mrm";
                    File metaFolder = new File(metaDir + "/fonts");
                    if (metaFolder.isFile()) {
                        metaFolder.delete();
                    }
                    if (!metaFolder.exists()) {
                        metaFolder.mkdirs();
                    }
                    resourceIds.put("fonts", themeId);
                    try (BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(fontContentFile))) {
                        byte[] buffer = new byte[4096];
                        while (true) {
                            int read = zipInputStream.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            outputStream.write(buffer, 0, read);
                        }
                    }
                    File written = new File(fontContentFile);
                    if (written.isFile()) {
                        try {
                            saveJsonFile(buildThemeJson(title, "fonts", themeId, themeId, sha1Hex(written), written.length(), fontWeight).toString(4), fontMetaFile);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // An image of the title drawn in the extracted font is saved as the
                        // theme's small font preview.
                        saveBitmap(renderFontPreview(written, title), previewDir + "/theme/" + themeId + "/preview_fonts_small_0.jpg");
                    }
                }
                // Closing the entry here covers the preview, boots, wallpaper and fonts branches,
                // which do not continue early after writing.
                zipInputStream.closeEntry();
                nextEntry = zipInputStream.getNextEntry();
            }
            // After the loop the theme folders are created and the theme-level record is written.
            // An empty text means buildThemeJsonWithResources returned null, and the import then
            // reports false.
            File themeMetaFolder = new File(metaDir + "/theme");
            if (!themeMetaFolder.exists()) {
                themeMetaFolder.mkdirs();
            }
            File themeContentFolder = new File(contentDir + "/theme");
            if (!themeContentFolder.exists()) {
                themeContentFolder.mkdirs();
            }
            JSONObject themeJson = buildThemeJsonWithResources(title, resourceCode, themeId, hash, size, resourceIds, fontWeight);
            String themeJsonText = themeJson != null ? themeJson.toString(4) : "";
            if (themeJsonText.isEmpty()) {
                return false;
            }
            saveJsonFile(themeJsonText, metaDir + "/theme/" + themeId + ".mrm");
            // The theme content file is an empty file, and ensureFile leaves an existing one
            // untouched.
            ensureFile(contentDir + "/theme/" + themeId + ".mrc");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Draws text in black at 60 px with the given font file on a transparent bitmap sized to fit
     * it exactly; if the font cannot be loaded, the default typeface is used. Width is the
     * measured advance rounded up and height is descent minus ascent, so ascent -56 and descent 15
     * give 71 px. text must measure at least one pixel wide, because createBitmap rejects a zero
     * width.
     */
    public static Bitmap renderFontPreview(File file, String text) {
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(60.0f);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.LEFT);
        try {
            paint.setTypeface(Typeface.createFromFile(file));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Bitmap", "Failed to load font");
        }
        float measureText = paint.measureText(text);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float height = fontMetrics.descent - fontMetrics.ascent;
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(measureText), (int) Math.ceil(height), Bitmap.Config.ARGB_8888);
        // Drawing at y = -ascent places the baseline so that the top of the ascent lands on row 0.
        new Canvas(bitmap).drawText(text, 0, -fontMetrics.ascent, paint);
        return bitmap;
    }

    /**
     * The hooks below do nothing by default. Subclasses override the ones they supply:
     * FontUtilsBase and FontUtilsLegacy the corner path, the insets controllers the light bars.
     * Nothing in this class calls them.
     */
    public void buildCornerPath(ShapePath outline, float angle, float interpolation) { }

    public int getEdge() { return 0; }

    public int getHiddenPosition() { return 0; }

    public int getShownPosition() { return 0; }

    public int getLowerBound() { return 0; }

    public int getViewEdge(View view) { return 0; }

    public int getLayoutEdge(CoordinatorLayout layout) { return 0; }

    public int getUpperBound() { return 0; }

    public boolean isFastFling(float velocity) { return false; }

    public boolean isNearEdge(View view) { return false; }

    public boolean isSignificantSwipe(float x, float y) { return false; }

    public int getAdjacentMargin(ViewGroup.MarginLayoutParams params) { return 0; }

    public void onLoadFailed(int reason) { }

    public void onLoaded(Typeface typeface, boolean immediate) { }

    public float getValue(int index) { return 0; }

    public void setLightStatusBars(boolean light) { }

    public void setLightNavigationBars(boolean light) { }

    /**
     * Returns null by default, so a caller of the base implementation gets no typeface and must
     * treat null as failure.
     */
    public Typeface createFromFontFamily(Context context, FontFamily family, Resources resources, int style) { return null; }

    /**
     * Returns null by default, like createFromFontFamily; findBestMatch is available to a subclass
     * for choosing among the entries.
     */
    public Typeface createFromFontEntries(Context context, FontFileEntry[] entries, int style) { return null; }

    public boolean shouldDismiss(View view, float velocity) { return false; }

    /**
     * Leaves params unchanged by default.
     */
    public void updateMargins(ViewGroup.MarginLayoutParams params, int i, int i1) { }
}
