/*
 * Checks that a two-slice pie chart writes a PNG of the requested size into the static PNG folder,
 * and that plotChart returns -2 when that folder does not exist.
 */
package velsarel;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PieChartTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private int plot(String dir) {
        PieChart.setPNGDir(dir);
        PieChart chart = new PieChart("p.png");
        chart.addValue("Monday", 3);
        chart.addValue("Tuesday", 5);
        return chart.plotChart(320, 180);
    }

    @Test
    public void writesPngOfAskedSize() throws Exception {
        assertEquals(0, plot(tmp.getRoot().getPath()));
        BufferedImage img = ImageIO.read(new File(tmp.getRoot(), "p.png"));
        assertEquals(320, img.getWidth());
        assertEquals(180, img.getHeight());
    }

    @Test
    public void unwritableDirectoryReturnsMinusTwo() {
        // The "missing" subfolder is never created, so the image cannot be written.
        assertEquals(-2, plot(new File(tmp.getRoot(), "missing").getPath()));
    }
}
