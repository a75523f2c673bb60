import velsarel.BarLineChart;
import velsarel.PieChart;
import velsarel.ReportGenerator;

/**
 * Example: draws the charts of a report into a folder and writes its HTML page there.
 * Arguments: the report XML file, the XSL sheet and the output folder.
 */
public class HtmlReport {
    public static void main(String[] args) {
        ReportGenerator generator = new ReportGenerator();
        if (0 != generator.readDocument(args[0])) {
            System.out.println("XML parsing error.");
            return;
        }
        // Both chart classes keep their own static output folder, so set each one before
        // generateCharts draws the images.
        PieChart.setPNGDir(args[2]);
        BarLineChart.setPNGDir(args[2]);
        generator.generateCharts();
        generator.setRptDir(args[2]);
        // Prints the written page's file name, or null when the transformation fails.
        System.out.println(generator.executeXSL(args[1]));
    }
}
