/*
 * Reads an XML report description, turns each chart definition under its Graphics element into a
 * PNG through PieChart or BarLineChart, and can render the whole document to HTML with an XSL
 * stylesheet. readDocument must succeed first, because it stores the parsed document and the
 * report name that every other method relies on. generateCharts walks the chart definitions,
 * builds a data path, a category map and a series list for each, and passes them to plotPieChart
 * or plotBarLineChart, which locate the data element, collect matching values through
 * getPlottingData and draw. Errors are written to the static log when main has created it.
 */
package velsarel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.DOMOutputter;

public class ReportGenerator {
    /**
     * Folder that receives the HTML file written by executeXSL; set through setRptDir.
     */
    private			String		RPT_DIR			= ".";
    /**
     * Normalized text of the root element; it prefixes every PNG name and names the HTML file.
     */
    private			String		reportName		= "";
    private	Document	doc						= null;

    // default image size
    private			int			p_bar_width		= 700;
    private			int			p_bar_height	= 250;
    private			int			p_pie_width		= 582;
    private			int			p_pie_height	= 200;
    
    /**
     * Stays null unless main created it; every log call checks for null, so the class also runs
     * without a log.
     */
    private static Log rptLog = null;

    /**
     * Returns 0 after a successful parse, or -1 after a parse or read error, leaving doc as it
     * was.
     */
    public int readDocument(String strFile) {
        try {
            SAXBuilder builder = new SAXBuilder();
            // do not resolve external entities
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            doc = builder.build(new File(strFile));

            Element root = doc.getRootElement();
            // getTextNormalize takes only the root's own text, trimmed with inner whitespace
            // collapsed, not the text of its child elements.
            reportName   = root.getTextNormalize();

            return 0;
        } catch (JDOMException e) {
            e.printStackTrace();
            if (null != rptLog) {
                rptLog.writeErrToFile("ERROR: JDOMException details:" + e);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (null != rptLog) {
                rptLog.writeErrToFile("ERROR: IOException details:" + e);
            }
        }

        return -1;
    }

    /**
     * A child of curNode is used when its text is a key of hmapCategory; inside it, each child
     * whose element name is in vecSeries yields one holder with the mapped label, the series name
     * and the integer value. Example: a child with text Mon holding <sent>5</sent><lost/>, with
     * map {Mon=Monday} and series [sent, lost], gives (Monday, sent, 5) and (Monday, lost, 0).
     * Results follow document order and children matching nothing are skipped.
     */
    public Vector getPlottingData(Element curNode, HashMap hmapCategory, Vector vecSeries) {
        Vector vData = new Vector();
        vData.clear();

        // load categories and series
        List lCategory = curNode.getChildren();
        for (Iterator categoryItor = lCategory.iterator(); categoryItor.hasNext();) {
            Element eCategory = (Element) categoryItor.next();
            String nodName = eCategory.getTextNormalize();
            if (hmapCategory.containsKey(nodName)) {
                List l = eCategory.getChildren();
                for (Iterator itor = l.iterator(); itor.hasNext();) {
                    Element e = (Element) itor.next();
                    String eName = e.getName();
                    if (vecSeries.contains(eName)) {
                        // means this element should be charted
                        String nodValue = e.getTextNormalize();
                        // Blank values count as 0. Any other non-integer text makes valueOf throw
                        // NumberFormatException, which nothing here catches.
                        if (nodValue.length() == 0) {
                            nodValue = nodValue + "0";
                        }

                        Integer iNodValue = Integer.valueOf(nodValue);
                        ChartDataHolder dataHolder = new ChartDataHolder();
                        dataHolder.setCategory((String) hmapCategory.get(nodName));
                        dataHolder.setSeries(eName);
                        dataHolder.setValue(iNodValue);
                        vData.add(dataHolder);
                    }
                }
            }
        }

        return vData;
    }

    /**
     * Returns -1 when no document was read, otherwise PieChart.plotChart's result. Slices are
     * keyed by category alone, so with several series the last value read for a category replaces
     * the earlier ones.
     */
    public int plotPieChart(String strImgfile, Vector vPath, HashMap hmapCategory, Vector vecSeries, int iWidth, int iHeight) {
        int iRetVal = 0;

        if (doc == null) {
            return -1;
        }

        Element root    = doc.getRootElement();
        Element nodData = root;

        // find the correct node
        for (int index = 0; index < vPath.size(); index++) {
            // Each vPath entry is one child-name step below the root; getChild returns null when
            // the step is absent, and getPlottingData then throws on it.
            nodData = nodData.getChild((String) vPath.get(index));
        }

        Vector vChartData = getPlottingData(nodData, hmapCategory, vecSeries);

        // start to plotting
        PieChart p = new PieChart(strImgfile);
        for (int index = 0; index < vChartData.size(); index++) {
            ChartDataHolder dataHolder = (ChartDataHolder) vChartData.get(index);
            p.addValue(dataHolder.getCategory(), dataHolder.getValue());
        }

        iRetVal = p.plotChart(iWidth, iHeight);

        return iRetVal;
    }

    /**
     * Same node lookup and data collection as plotPieChart, but series become bar rows and
     * categories become columns, so with stacked bars each category gets one bar with a segment
     * per series.
     */
    public int plotBarLineChart(String strImgfile, Vector vPath, HashMap hmapCategory, Vector vecSeries, int iChartType, int iWidth, int iHeight) {
        int	iRetVal = 0;

        if (doc == null) {
            return -1;
        }

        Element root	= doc.getRootElement();
        Element nodData = root;

        // find the correct node
        for (int index = 0; index < vPath.size(); index++) {
            nodData = nodData.getChild((String) vPath.get(index));
        }

        Vector vChartData = getPlottingData(nodData, hmapCategory, vecSeries);

        // start to plotting
        BarLineChart p = new BarLineChart(strImgfile);
        for (int index = 0; index < vChartData.size(); index++) {
            ChartDataHolder dataHolder = (ChartDataHolder) vChartData.get(index);
            p.addValue(dataHolder.getValue(), dataHolder.getSeries(), dataHolder.getCategory());
        }

        // generate png	horizontally
        p.setHorizontal(true);
                
        iRetVal = p.plotChart(iChartType, iWidth, iHeight);

        return iRetVal;
    }

    
    /**
     * Requires a successful readDocument; with doc null the next line throws. Every child of
     * Graphics needs id and type attributes plus Category and Series children. Returns the status
     * of the last chart plotted (0, -2 or -3), so a later success hides an earlier failure; it is
     * 0 when nothing is plotted.
     */
    public int generateCharts() {
        int	iRetVal = 0;
        Element root = doc.getRootElement();

        PieChart.setNoDataString(root.getAttributeValue("nodata"));

        Element nodGraphs = root.getChild("Graphics");

        List listChart = nodGraphs.getChildren();
        for (Iterator i = listChart.iterator(); i.hasNext();) {
            Element nodDef  = (Element) i.next();

            String id   = nodDef.getAttributeValue("id");
            
            if ( id.compareTo("0") == 0) {
                continue;           // note: id "0" is not an image to be plotted
            }
            
            String type   = nodDef.getAttributeValue("type");
            String title  = nodDef.getAttributeValue("title");
            // Example: report name weekly and id 3 give weekly_3.png.
            String strImgfile = reportName + "_" + id + ".png";

            // prepare plotting and execute
            Vector vPath = new Vector();
            HashMap hmapCategory = new HashMap();
            Vector vecSeries = new Vector();

            // The title attribute doubles as the name of the data element one step below the root.
            vPath.add(title);

            // load categories and series
            Element nodCategory = nodDef.getChild("Category");
            List lCategory = nodCategory.getChildren();
            for (Iterator categoryItor = lCategory.iterator(); categoryItor.hasNext();) {
                Element eCategory 	= (Element) categoryItor.next();
                // The element name is the key matched against the text of data elements, and its
                // text is the label shown in the chart.
                String key = eCategory.getName();
                String value = eCategory.getTextNormalize();
                hmapCategory.put(key, value);
            }

            Element nodSeries = nodDef.getChild("Series");
            List lSeries = nodSeries.getChildren();
            for (Iterator seriesItor = lSeries.iterator(); seriesItor.hasNext();) {
                Element eSeries = (Element) seriesItor.next();
                String key = eSeries.getName();
                vecSeries.add(key);
            }

            // different chart based on type
            if (type.equalsIgnoreCase("bar")) {
                iRetVal = plotBarLineChart(strImgfile, vPath, hmapCategory, vecSeries, BarLineChart.CHART_TYPE_STACKED_BAR, p_bar_width, p_bar_height);
            } else if (type.equalsIgnoreCase("pie")) {
                iRetVal = plotPieChart(strImgfile, vPath, hmapCategory, vecSeries, p_pie_width, p_pie_height);
            }
        }

        return iRetVal;
     }
    

    
    /**
     * Writes RPT_DIR/reportName.html. It returns only the file name, or null if any step fails,
     * with the error logged.
     */
    public String executeXSL(String style_sheet_name) {
        TransformerFactory	tFactory			= null;
        Transformer			transformer			= null;
        org.w3c.dom.Document	w3cdoc 			= null;
        String				strOutputFile 	= null;
        FileInputStream		styleStream		= null;

        try {
                tFactory 	= TransformerFactory.newInstance();

                DOMOutputter domOut = new DOMOutputter();
                // Converts the JDOM tree to a W3C DOM so it can be wrapped in the DOMSource the
                // Transformer reads.
                w3cdoc = domOut.output(doc);

                DOMSource source = new DOMSource(w3cdoc);
                StreamSource stylesource = new StreamSource(styleStream = new FileInputStream(style_sheet_name));

                // name the output file after the report
                File result = new File( RPT_DIR + "/" + reportName + ".html");

                StreamResult strResult = new StreamResult(result);
                transformer = tFactory.newTransformer(stylesource);
                transformer.transform(source, strResult);
                // Only the file name is returned, without RPT_DIR.
                strOutputFile = result.getName();
        }
        catch (FileNotFoundException e) {
                e.printStackTrace();
                if (null != rptLog) rptLog.writeErrToFile("ERROR: Exception details:" + e);
        }
        catch (TransformerConfigurationException e) {
                e.printStackTrace();
                if (null != rptLog) rptLog.writeErrToFile("ERROR: Exception details:" + e);
        }
        catch (TransformerException e) {
                e.printStackTrace();
                if (null != rptLog) rptLog.writeErrToFile("ERROR: Exception details:" + e);
        }
        catch (JDOMException e) {
                e.printStackTrace();
                if (null != rptLog) rptLog.writeErrToFile("ERROR: Exception details:" + e);
        }
        catch (Exception e) {
                e.printStackTrace();
                if (null != rptLog) rptLog.writeErrToFile("ERROR: Exception details:" + e);
        }
        finally {
                // Closes the stylesheet stream on every path, including failures; an error while
                // closing is ignored.
                if (null != styleStream) try { styleStream.close(); } catch (IOException e) { }
        }

        return strOutputFile;
    }


    public void setRptDir(String rpt_dir) {
        RPT_DIR = rpt_dir;
    }


	/**
	 * Expects three arguments in order: XML file, PNG output folder and log folder; fewer
	 * arguments throw before any logging starts. The log is created first so a parse failure can
	 * still be recorded.
	 */
	public static void main(String[] args) {		
		String 	strFile   		= args[0];
		String	PNG_DIR			= args[1];
		rptLog 			= new Log(args[2]);

		rptLog.writeErrToFile("INFO: ReportGenerator: starting generating graphs for report.");
		
		ReportGenerator generator = new ReportGenerator();
		if ( 0 != generator.readDocument(strFile) ) {
			System.out.println("XML parsing error.");
			if (null != rptLog) rptLog.writeErrToFile("ERROR: ReportGenerator::readDocument: graph.xml parsing error.");
			return;
		}
		
		// Static settings applied before generateCharts, so every chart instance created during
		// the run uses them.
		PieChart.setPNGDir(  PNG_DIR );			
		BarLineChart.setPNGDir(  PNG_DIR );			
		BarLineChart.setLegend( true );				// turn on legend
		BarLineChart.setLegendEast( true );			// anchor to right side of image
		
		int	status = generator.generateCharts();
		
		// Only 0, -3 and -2 are reported; any other status leaves no line in the log.
		if ( 0 == status ) {		// 0 == success
			rptLog.writeErrToFile("INFO: ReportGenerator: task completed.");
		}
		else if ( -3 == status ) {		// -3 == Bar/Line Chart Failure
			if (null != rptLog) rptLog.writeErrToFile("ERROR: ReportGenerator::plotBarLineChart: Problem occurred when creating chart.");
		}
		else if ( -2 == status ) {		// -2 == Pie Chart Failure
			if (null != rptLog) rptLog.writeErrToFile("ERROR: ReportGenerator::plotPieChart: Problem occurred when creating chart.");
		}
	}
    
}
