/*
 * Checks that a bar/line chart holding three data points writes a PNG of the requested size for
 * each of the three chart type constants, and that an unrecognized type code returns -3 and writes
 * no file. The PNG folder is set through a static setter on the class, so the helper points it at
 * this test's temporary folder before each chart is built.
 */
package velsarel;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BarLineChartTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Returns plotChart's status code; the file name is resolved against the folder set just
     * before, which is where the tests look for it.
     */
    private int plot(String file, int type) {
        BarLineChart.setPNGDir(tmp.getRoot().getPath());
        BarLineChart chart = new BarLineChart(file);
        chart.addValue(3, "sent", "Monday");
        chart.addValue(5, "received", "Monday");
        chart.addValue(2, "sent", "Tuesday");
        return chart.plotChart(type, 400, 300);
    }

    @Test
    public void eachTypeWritesPngOfAskedSize() throws Exception {
        // Each file name carries its type code, so every loop pass writes and checks its own file.
        int[] types = { BarLineChart.CHART_TYPE_BAR, BarLineChart.CHART_TYPE_STACKED_BAR, BarLineChart.CHART_TYPE_LINE };
        for (int type : types) {
            assertEquals(0, plot("c" + type + ".png", type));
            BufferedImage img = ImageIO.read(new File(tmp.getRoot(), "c" + type + ".png"));
            assertEquals(400, img.getWidth());
            assertEquals(300, img.getHeight());
        }
    }

    @Test
    public void unknownTypeReturnsMinusThreeAndWritesNothing() {
        // 4 is used here as a type code the chart does not recognize.
        assertEquals(-3, plot("u.png", 4));
        assertFalse(new File(tmp.getRoot(), "u.png").exists());
    }
}
