/*
 * Checks that a KHSFile created with a password and a pipe-joined security answer gives back the
 * same key string for either, and a different value for wrong ones. It also checks that
 * changePassword swaps the password while the answer keeps working.
 */
package com.lordalia.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import com.lordalia.doc.security.KHSFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyFileTest {

    @Test
    public void keyFileOpensWithPasswordOrAnswerAndNotWithWrongOnes() throws Exception {
        KHSFile file = new KHSFile("1");
        file.createFile("Secret123", "rex|blue");

        String mek = file.getMEKbyPassword("Secret123");
        assertNotNull(mek);
        assertEquals(mek, file.getMEKbySecurityQuestion("rex|blue"));
        // Each wrong secret differs from the right one by a single character, and it must return
        // rather than throw for the test to pass.
        assertNotEquals(mek, file.getMEKbyPassword("Secret124"));
        assertNotEquals(mek, file.getMEKbySecurityQuestion("rex|red"));
    }

    @Test
    public void changedPasswordOpensTheSameKeyAndTheOldOneNoLonger() throws Exception {
        KHSFile file = new KHSFile("1");
        file.createFile("Secret123", "rex|blue");
        String mek = file.getMEKbyPassword("Secret123");

        // changePassword is given the key read with the old password, not the old password itself.
        file.changePassword("Newpass456", mek);

        assertEquals(mek, file.getMEKbyPassword("Newpass456"));
        assertNotEquals(mek, file.getMEKbyPassword("Secret123"));
        assertEquals(mek, file.getMEKbySecurityQuestion("rex|blue"));
    }
}
