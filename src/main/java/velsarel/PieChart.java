/*
 * Builds a 3D pie chart from category and value pairs and saves it as a PNG file. A caller makes
 * one instance per image, adds slices with addValue, then calls plotChart with a size. Output
 * folder, no-data text and legend choices are static and shared by every instance. plotChart
 * creates the chart through ChartFactory, adds the optional legend, styles the plot with a fixed
 * start angle, colors and label formats, and writes the image, returning 0 or -2.
 */
package velsarel;

import java.awt.Color;
import java.awt.Font;
import java.io.File;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.OldLegend;
import org.jfree.chart.entity.StandardEntityCollection;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.util.Rotation;

public class PieChart {

	private static String 	PNG_DIR			= ".";	// default: generate PNG images in current dir
	/**
	 * Text drawn instead of a pie when the dataset has no slices; the report generator sets it
	 * from the root's nodata attribute.
	 */
	private static String	noDataString	= "";

	private static boolean bLegend      = true;
	/**
	 * Unlike the bar charts, the pie legend keeps OldLegend's default anchor unless
	 * setLegendEast(true) is called.
	 */
	private static boolean bLegendEast  = false;
	
	private DefaultPieDataset pieDataset;
	
	private String fileName = "";
	
	final String LABEL_FORMAT	= "{0} ({2})";
	final String LEGEND_FORMAT	= "{1}";

	private int privateVar = 3;
	
    public int publicVar   = privateVar + 2;
	

	public PieChart(String file_to_save) {
		pieDataset = new DefaultPieDataset();
		fileName = file_to_save;
	}
	

	public static void setPNGDir( String pngDir ) {
			PNG_DIR = pngDir;
	}
	
	
	public static void setNoDataString( String noData ) {
			noDataString = noData;
	}
	
	
	public static void setLegend( boolean bLegendOn ) {
		bLegend = bLegendOn;
	}
	
	
	public static void setLegendEast( boolean bLegendIsEast ) {
		bLegendEast = bLegendIsEast;
	}
	
	
	/**
	 * A category already present keeps its slice position and takes the new value.
	 */
	public void addValue(String strCat, Number number) {
		pieDataset.setValue(strCat, number);
	}
	
	
	/**
	 * Returns 0 on success or -2 if saving the PNG fails; only the save step is inside the try, so
	 * an exception while building or styling the chart reaches the caller.
	 */
	public int plotChart(int w, int h) {
		int		err = 0;
        JFreeChart chart = ChartFactory.createPieChart3D(
            "",  // chart title  (no need)
            pieDataset,   // data
            false,        // no legend
            true,         // tooltips
            false         // no URLs
        );
        
        if ( bLegend ) {
                OldLegend legend = OldLegend.createInstance(chart);
                chart.setOldLegend(legend);
                if ( bLegendEast ) {
                        legend.setAnchor(OldLegend.EAST);
                }
        }

        chart.setBackgroundPaint(Color.white);
        PiePlot3D plot = (PiePlot3D) chart.getPlot();
        // The first slice starts at 300 degrees and slices follow clockwise; setCircular(false)
        // lets the pie stretch into an ellipse that fills the plot area.
        plot.setStartAngle(300);
        plot.setDirection(Rotation.CLOCKWISE);
        plot.setNoDataMessage(noDataString);
        plot.setCircular(false);
        plot.setLabelFont(new Font("ScanSerif", Font.PLAIN, 9));
        // Section indices follow the order categories were added, so index 0 is the first category
        // passed to addValue.
        plot.setSectionPaint(0, new Color(128, 128, 255));
        plot.setSectionPaint(1, new Color(128, 0, 128));
        plot.setSectionPaint(2, new Color(255, 255, 128));
        plot.setSectionPaint(3, new Color(128, 255, 255));
        plot.setSectionPaint(4, new Color(128, 0, 64));
        plot.setSectionPaint(5, new Color(255, 128, 128));
        plot.setSectionPaint(6, new Color(192, 192, 0));
        plot.setSectionPaint(7, new Color(128, 255, 0));
        plot.setSectionPaint(8, new Color(0, 128, 255));
        plot.setSectionPaint(9, new Color(128, 128, 128));
        plot.setSectionPaint(18, new Color(255, 0, 0));
        // Slice labels show only the percentage ({2}) while the legend shows the category key
        // ({0}), so with the legend turned off the image carries no category names.
        plot.setLabelGenerator(new StandardPieSectionLabelGenerator("{2}"));
        plot.setLabelOutlinePaint(Color.WHITE);

        plot.setLegendLabelGenerator(new StandardPieSectionLabelGenerator("{0}"));

        // create and write the chart image
        try {
            ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
            String fileSeparator = System.getProperty("file.separator");
            ChartUtilities.saveChartAsPNG(new File(PNG_DIR + fileSeparator + fileName), chart, w, h, info);
        }
        catch (Exception e) {
            // The exception itself is not printed; the caller learns of the failure only through
            // -2.
            System.out.println("PieChart::plotChart: Problem occurred creating chart.");
            err = -2;
        }

        return err;
	}
	
	
}
