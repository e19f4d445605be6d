/*
 * Checks FileManager's size text and its recursive folder size on the plain JVM.
 */
package com.teldarix.spotifycleaner;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

public class FileManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void formatFileSizeTakesTheLargestUnitPassed() {
        assertEquals("1024.00 Bytes", FileManager.formatFileSize(1024));
        // A unit is used only when the size is above it. 1024 stays in Bytes, while 1025 / 1024 =
        // 1.0009 rounds to 1.00 KB.
        assertEquals("1.00 KB", FileManager.formatFileSize(1025));
        assertEquals("1.50 MB", FileManager.formatFileSize(1536L * 1024));
        assertEquals("2.00 GB", FileManager.formatFileSize(2L << 30));
        assertEquals("1.00 TB", FileManager.formatFileSize((1L << 40) + 1024));
    }

    @Test
    public void folderSizeAddsUpFilesInSubfolders() throws Exception {
        File root = tmp.getRoot();
        Files.write(new File(root, "a").toPath(), new byte[10]);
        new File(root, "b/c").mkdirs();
        Files.write(new File(root, "b/c/d").toPath(), new byte[20]);
        // 10 bytes at the top plus 20 bytes two levels down gives 30, so nested folders must be
        // walked.
        assertEquals(30, FileManager.folderSize(root));
        // A folder that does not exist counts as 0 bytes instead of failing.
        assertEquals(0, FileManager.folderSize(new File(root, "missing")));
    }
}
