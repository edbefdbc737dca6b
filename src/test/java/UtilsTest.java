/*
 * Unit tests for three helpers: ObjectId round-trips through 16-character hex, Utils.checkKeys
 * throws InvalidFormatException naming a missing key, and Utils.moveFile moves a file given as
 * path strings.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.json.simple.JSONObject;
import org.junit.Test;

public class UtilsTest {

    @Test
    public void objectIdGoesToHexAndBack () throws Exception {
        ObjectId id = ObjectId.generate();
        assertEquals(16, id.toString().length());
        assertEquals(id, ObjectId.fromString(id.toString()));
        // Short hex is left-padded with zeros to 16 digits: 2a, which is 42, prints as
        // 000000000000002a.
        assertEquals("000000000000002a", ObjectId.fromString("2a").toString());
    }

    @Test
    public void checkKeysNamesTheMissingKey () throws Exception {
        JSONObject json = new JSONObject();
        json.put("WifiName", "Home Net");
        // With every listed key present, checkKeys must not throw.
        Utils.checkKeys(json, "WifiName");
        try {
            Utils.checkKeys(json, "WifiName", "WifiPassword");
            fail();
        } catch (InvalidFormatException e) {
            assertTrue(e.getMessage().contains("Key WifiPassword missing"));
        }
    }

    @Test
    public void moveFileByPath () throws Exception {
        File from = Files.createTempFile("model", ".stl").toFile();
        File to = new File(from.getParent(), from.getName() + ".moved");
        // moveFile returns true and leaves no source behind; the target is deleted afterwards to
        // tidy the temp folder.
        assertTrue(Utils.moveFile(from.getPath(), to.getPath()));
        assertFalse(from.exists());
        to.delete();
    }
}
