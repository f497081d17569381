/*
 * Robolectric tests of PluginLoader, built each time from the application and the test's class
 * loader. The first start copies the add-on to a local apk and a cache apk whose resources can be
 * read. A second start does not copy, while one made after an update record is written does. A
 * local json that does not parse is deleted, and getDexTime reads the time of the classes.dex
 * entry.
 */
package net.qualeren.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginLoaderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final String localJson = FileUtil.getFilePath(app, PathUtil.getLocalName(".json"));

    private PluginLoader start() {
        return new PluginLoader(app, getClass().getClassLoader());
    }

    @Test
    public void firstStartExtractsCopiesAndReadsTheAddon() {
        PluginLoader loader = start();
        assertTrue(loader.isCopied());
        assertTrue(FileUtil.exists(FileUtil.getFilePath(app, PathUtil.getLocalName(".apk"))));
        assertTrue(FileUtil.verifyFile(app, FileUtil.getPrivatePath(app, PathUtil.getCacheName(".apk"), 0)));
        Context addon = loader.createPluginPackage().getPackageContext();
        int name = addon.getResources().getIdentifier("addon_name", "string", "net.qualeren.addon");
        assertEquals("Recorder add-on", addon.getResources().getString(name));
    }

    @Test
    public void versionsDecideWhetherToCopyAgain() throws Exception {
        // A second start over the first start's files copies nothing. Writing an update record
        // makes the next start copy again and take its versionCode 2, versionName and md5 into the
        // local json.
        start();
        assertFalse(start().isCopied());
        FileUtil.writeFile("{\"versionCode\":2,\"versionName\":\"2.0\",\"md5\":\"abc\"}",
                FileUtil.getFilePath(app, PathUtil.getLocalName(".update.json")));
        assertTrue(start().isCopied());
        JSONObject adopted = FileUtil.readJsonFile(localJson);
        assertEquals(2, adopted.getInt("versionCode"));
        assertEquals("2.0", adopted.getString("versionName"));
        assertEquals("abc", adopted.getString("md5"));
    }

    @Test
    public void aLocalJsonThatIsNotJsonIsDeleted() {
        start();
        // Overwriting the local json with text that is not JSON makes the next start delete the
        // file.
        FileUtil.writeFile("not json", localJson);
        start();
        assertFalse(FileUtil.exists(localJson));
    }

    @Test
    public void dexTimeIsTheClassesDexEntryTime() throws Exception {
        File withDex = zip("with.apk", "classes.dex");
        File withoutDex = zip("without.apk", "resources.arsc");
        // An apk without a classes.dex entry gives 0. 1700000000000 ms is a whole even second, so
        // it survives the zip format's two-second time precision.
        assertEquals(1700000000000L, start().getDexTime(withDex.getPath()));
        assertEquals(0, start().getDexTime(withoutDex.getPath()));
    }

    /**
     * Writes an empty AndroidManifest.xml entry, then the named entry holding one byte with the
     * fixed time, into the cache directory.
     */
    private File zip(String name, String entryName) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            out.closeEntry();
            ZipEntry entry = new ZipEntry(entryName);
            entry.setTime(1700000000000L);
            out.putNextEntry(entry);
            out.write(1);
            out.closeEntry();
        }
        return file;
    }
}
