package velsarel;

/**
 * One data point read from the report: the category label, the series name and its value.
 */
public class ChartDataHolder {

    private	String	category	= "";
    private	String	series		= "";
    /**
     * Stays null until setValue is called.
     */
    private	Integer	value		= null;


    public void setCategory(String category) {
        this.category = category;
    }


    public String getCategory() {
        return category;
    }


    public void setSeries(String series) {
        this.series = series;
    }


    public String getSeries() {
        return series;
    }


    public void setValue(Integer value) {
        this.value = value;
    }


    /**
     * The Integer is returned as a Number, so callers read it through intValue and the like.
     */
    public Number getValue() {
        return value;
    }
}
