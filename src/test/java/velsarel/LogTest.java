/*
 * Checks that log messages go to rpt_graph_log.txt in the given folder, one line each, prefixed by
 * a timestamp and two spaces.
 */
package velsarel;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LogTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void appendsTimeStampedLines() throws Exception {
        Log log = new Log(tmp.getRoot().getPath());
        log.writeErrToFile("first");
        // A second Log on the same folder must append, not overwrite, so the file ends with two
        // lines.
        new Log(tmp.getRoot().getPath()).writeErrToFile("second");

        List<String> lines = Files.readAllLines(new File(tmp.getRoot(), "rpt_graph_log.txt").toPath());
        assertEquals(2, lines.size());
        assertTrue(lines.get(0), lines.get(0).matches("\\d{4}/\\d{2}/\\d{1,2} \\d{2}:\\d{2}:\\d{2}  first"));
        assertTrue(lines.get(1).endsWith("  second"));
    }
}
