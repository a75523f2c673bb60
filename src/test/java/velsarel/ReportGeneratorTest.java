/*
 * Exercises the report generator: main reads a report XML, draws a PNG per chart and logs its
 * progress; getPlottingData turns data rows into ChartDataHolder points; both plot methods return
 * -1 when no document has been read; and executeXSL applies a stylesheet to the loaded report and
 * writes an HTML file. In these tests output names start with the Report element's text "r", and
 * PNG names end with the chart id.
 */
package velsarel;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.jdom.Element;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReportGeneratorTest {

    /**
     * Chart 0 has no Category or Series, chart 1 is a bar chart with two series and chart 2 a pie
     * with one; row b leaves y empty.
     */
    private static final String REPORT =
        "<Report nodata='none'>r"
        + "<Graphics>"
        + "<Chart id='0' type='bar' title='Data'/>"
        + "<Chart id='1' type='bar' title='Data'><Category><a>Alpha</a><b>Beta</b></Category><Series><x/><y/></Series></Chart>"
        + "<Chart id='2' type='pie' title='Data'><Category><a>Alpha</a><b>Beta</b></Category><Series><x/></Series></Chart>"
        + "</Graphics>"
        + "<Data><Row>a<x>3</x><y>4</y></Row><Row>b<x>5</x><y></y></Row></Data>"
        + "</Report>";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File write(String name, String text) throws Exception {
        File f = new File(tmp.getRoot(), name);
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f;
    }

    private String log(File dir) throws Exception {
        return new String(Files.readAllBytes(new File(dir, "rpt_graph_log.txt").toPath()), "UTF-8");
    }

    private void assertPng(File f, int w, int h) throws Exception {
        BufferedImage img = ImageIO.read(f);
        assertEquals(w, img.getWidth());
        assertEquals(h, img.getHeight());
    }

    @Test
    public void mainDrawsEachChartAndLogsCompletion() throws Exception {
        File xml = write("r.xml", REPORT);
        File out = tmp.newFolder("png");
        // Arguments are the report file, the PNG folder and the folder that receives the log file.
        ReportGenerator.main(new String[] { xml.getPath(), out.getPath(), tmp.getRoot().getPath() });

        // The 700x250 bar size and 582x200 pie size are chosen by the generator, since the test
        // passes no dimensions.
        assertPng(new File(out, "r_1.png"), 700, 250);
        assertPng(new File(out, "r_2.png"), 582, 200);
        // Chart 0, with no categories or series, must yield no image.
        assertFalse(new File(out, "r_0.png").exists());
        String log = log(tmp.getRoot());
        assertTrue(log.contains("INFO: ReportGenerator: starting generating graphs for report."));
        assertTrue(log.contains("INFO: ReportGenerator: task completed."));
    }

    @Test
    public void mainLogsParsingErrorForMalformedReport() throws Exception {
        // Graphics is never closed, so parsing fails; the log must show the parse error and no
        // completion line.
        File xml = write("bad.xml", "<Report>r<Graphics>");
        ReportGenerator.main(new String[] { xml.getPath(), tmp.getRoot().getPath(), tmp.getRoot().getPath() });

        String log = log(tmp.getRoot());
        assertTrue(log.contains("ERROR: ReportGenerator::readDocument: graph.xml parsing error."));
        assertFalse(log.contains("task completed"));
    }

    @Test
    public void plottingDataKeepsOnlyListedCategoriesAndSeries() {
        // Row text is the category key: only keys in the map and child names in the series list
        // are kept, so z and row c are dropped, leaving two points.
        Element node = new Element("Data");
        node.addContent(new Element("Row").setText("a")
                .addContent(new Element("x").setText("3"))
                .addContent(new Element("z").setText("9")));
        // A blank value must still give a point, with value 0.
        node.addContent(new Element("Row").setText("b").addContent(new Element("x").setText(" ")));
        node.addContent(new Element("Row").setText("c").addContent(new Element("x").setText("7")));
        HashMap categories = new HashMap();
        categories.put("a", "Alpha");
        categories.put("b", "Beta");

        Vector data = new ReportGenerator().getPlottingData(node, categories, new Vector(Arrays.asList("x")));

        assertEquals(2, data.size());
        ChartDataHolder first = (ChartDataHolder) data.get(0);
        assertEquals("Alpha", first.getCategory());
        assertEquals("x", first.getSeries());
        assertEquals(3, first.getValue().intValue());
        ChartDataHolder blank = (ChartDataHolder) data.get(1);
        assertEquals("Beta", blank.getCategory());
        assertEquals(0, blank.getValue().intValue());
    }

    @Test
    public void plottingBeforeReadDocumentReturnsMinusOne() {
        ReportGenerator rg = new ReportGenerator();
        // No document has been read, so both plot methods return -1 without drawing.
        assertEquals(-1, rg.plotPieChart("p.png", new Vector(), new HashMap(), new Vector(), 10, 10));
        assertEquals(-1, rg.plotBarLineChart("b.png", new Vector(), new HashMap(), new Vector(),
                BarLineChart.CHART_TYPE_BAR, 10, 10));
    }

    @Test
    public void executeXSLWritesReportHtml() throws Exception {
        // A text-output sheet counting charts, so the written content proves the transform ran
        // over the loaded report: three Chart elements give "charts:3".
        File sheet = write("s.xsl",
            "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
            + "<xsl:output method='text'/>"
            + "<xsl:template match='/'>charts:<xsl:value-of select='count(/Report/Graphics/Chart)'/></xsl:template>"
            + "</xsl:stylesheet>");
        File dir = tmp.newFolder("html");
        ReportGenerator rg = new ReportGenerator();
        rg.readDocument(write("r.xml", REPORT).getPath());
        rg.setRptDir(dir.getPath());

        // executeXSL returns the bare file name, written into the folder given to setRptDir.
        assertEquals("r.html", rg.executeXSL(sheet.getPath()));
        assertEquals("charts:3", new String(Files.readAllBytes(new File(dir, "r.html").toPath()), "UTF-8"));

        // The output is deleted first so the next checks show that a failing sheet writes nothing.
        new File(dir, "r.html").delete();
        // A missing sheet and one whose xsl:value-of lacks its required select attribute both
        // return null.
        assertNull(rg.executeXSL(new File(tmp.getRoot(), "missing.xsl").getPath()));
        assertFalse(new File(dir, "r.html").exists());
        assertNull(rg.executeXSL(write("bad.xsl", "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
            + "<xsl:template match='/'><xsl:value-of/></xsl:template></xsl:stylesheet>").getPath()));
    }
}
