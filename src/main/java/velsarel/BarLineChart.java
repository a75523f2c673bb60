/*
 * Builds one category chart (bars, stacked bars or lines) from values added through addValue and
 * saves it as a PNG file. A caller makes one instance per image, fills its dataset, then calls
 * plotChart with a chart type and a pixel size. The output folder, legend switches, axis labels
 * and orientation are static fields, so a setting made through any instance stays in force for
 * every later chart until it is changed again. plotChart picks a renderer by type, colors the
 * first eight series, assembles axes, plot and optional legend, and writes the image to PNG_DIR
 * joined with the file name.
 */
package velsarel;

import java.awt.Color;
import java.awt.Font;
import java.io.File;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.OldLegend;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.entity.StandardEntityCollection;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.chart.renderer.category.StackedBarRenderer;
import org.jfree.data.category.DefaultCategoryDataset;

public class BarLineChart {

        /**
         * Chart type codes accepted by plotChart; any other value makes plotChart return -3
         * without writing a file.
         */
        public final static int CHART_TYPE_BAR        = 1;
        public final static int CHART_TYPE_STACKED_BAR = 2;
        public final static int CHART_TYPE_LINE       = 3;

        /**
         * Axis labels are shared by all instances; the category axis has an empty label unless
         * setCategoryType is called.
         */
        private static String	Category_Type	= "";
        private static String	Number_Type		= "Messages";
        private static String	PNG_DIR			= ".";	// by default generate png in current dir

        /**
         * Legend is on and anchored east by default; both flags are read each time plotChart runs.
         */
        private static boolean bLegend      = true;
        private static boolean bLegendEast  = true;
        private static boolean bHorizontal  = false;

        /**
         * Rows are series and columns are categories; adding the same row and column pair again
         * replaces the earlier value.
         */
        private DefaultCategoryDataset dataset;

        private String fileName = "";


        public BarLineChart(String filename) {          
                dataset  = new DefaultCategoryDataset();
                fileName = filename;
        }


        public static void setPNGDir( String pngDir ) {
                PNG_DIR = pngDir;
        }


        public static void setLegend( boolean bLegendOn ) {
                bLegend = bLegendOn;
        }


        public static void setLegendEast( boolean bLegendIsEast ) {
                bLegendEast = bLegendIsEast;
        }


        /**
         * rowKey becomes the series, which gets one color and one legend entry, and columnKey
         * becomes the category placed along the axis.
         */
        public void addValue( Number value, String rowKey, String columnKey ) {
                dataset.addValue(value, rowKey, columnKey);
        }


        /**
         * Like setNumberType and setHorizontal, this instance method writes a static field, so the
         * value carries over to charts made later by other instances.
         */
        public void setCategoryType( String type ) {
                Category_Type = type;
        }


        public void setNumberType( String type ) {                
                Number_Type = type;
        }

        
        public void setHorizontal( boolean bHor ) {
                bHorizontal = bHor;
        }


        /**
         * Returns 0 when the PNG was written, and -3 for an unknown chart type or any exception
         * while building or saving; exceptions are printed to standard output and not rethrown.
         */
        public int plotChart(int chartType, int width, int height) {
            int rerr = 0;       // no error
            
            try {                    
                CategoryAxis   catAxis    = new CategoryAxis(Category_Type);
                NumberAxis     numAxis    = new NumberAxis(Number_Type);
                CategoryItemRenderer ciRenderer;
                switch( chartType ) {
                        case CHART_TYPE_BAR:
                                ciRenderer = new BarRenderer();
                                break;
                        case CHART_TYPE_STACKED_BAR:
                                ciRenderer = new StackedBarRenderer();
                                break;
                        case CHART_TYPE_LINE:
                                ciRenderer = new LineAndShapeRenderer();
                                break;
                        default:
                                return -3;
                }
                
                // Series 0 to 7 get these fixed colors in the order their row keys were first
                // added; a ninth series keeps whatever paint the renderer supplies.
                ciRenderer.setSeriesPaint(0, new Color(128, 128, 255));
                ciRenderer.setSeriesPaint(1, new Color(128, 0, 128));
                ciRenderer.setSeriesPaint(2, new Color(255, 255, 128));
                ciRenderer.setSeriesPaint(3, new Color(128, 255, 255));
                ciRenderer.setSeriesPaint(4, new Color(128, 0, 64));
                ciRenderer.setSeriesPaint(5, new Color(255, 128, 128));
                ciRenderer.setSeriesPaint(6, new Color(0, 128, 255));
                ciRenderer.setSeriesPaint(7, new Color(128, 128, 192));
                
                // Replaces the category axis label font with a 9 point plain sans-serif face.
                catAxis.setLabelFont(new Font("SansSerif", Font.PLAIN, 9));
        
                                
                CategoryPlot plot = new CategoryPlot(dataset, catAxis, numAxis, ciRenderer);

                // Only bar and stacked bar may turn horizontal. Line charts always stay vertical.
                if ( (CHART_TYPE_BAR == chartType || CHART_TYPE_STACKED_BAR == chartType) && bHorizontal ) {
                        plot.setOrientation(PlotOrientation.HORIZONTAL);
                }                
                
                // Created without a legend so that the one added below can be placed according to
                // bLegendEast; with bLegend false the image has no legend.
                JFreeChart chart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, plot, false);        // no legend

                if ( bLegend ) {
                        OldLegend legend = OldLegend.createInstance(chart);
                        chart.setOldLegend(legend);
                        // When bLegendEast is false the legend keeps OldLegend's default anchor.
                        if ( bLegendEast ) {
                                legend.setAnchor(OldLegend.EAST);
                        }
                }
                
                chart.setBackgroundPaint(Color.white);
                
                ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
                // PNG_DIR is joined to the file name with the platform separator, e.g. "out" and
                // "weekly_3.png" give out/weekly_3.png on Unix-like systems.
                String fileSeparator = System.getProperty("file.separator");
                
                ChartUtilities.saveChartAsPNG(new File(PNG_DIR + fileSeparator + fileName), chart, width, height, info);
            }
            catch (Exception e) {
                System.out.println("Exception - " + e.toString());
                e.printStackTrace(System.out);
                rerr = -3;
            }

            return rerr;
        }
        
}
