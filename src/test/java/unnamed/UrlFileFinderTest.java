/*
 * Checks that UrlFileFinder matches a file in a folder by the URL's last path segment as a whole
 * file name.
 */
package unnamed;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class UrlFileFinderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aFileMatchesTheUrlsLastPathSegmentAsAWholeName() throws IOException {
        File dir = folder.newFolder("web");
        File script = folder.newFile("web/app.js");

        assertEquals(script, UrlFileFinder.getInstance().findMatchingFile(dir, "https://page.example/js/app.js"));
        // "myapp.js" ends with "app.js" yet finds nothing, so a mere suffix is not a match.
        assertNull(UrlFileFinder.getInstance().findMatchingFile(dir, "https://page.example/js/myapp.js"));
    }
}
