/*
 * Appends timestamped one-line messages to a text file named by logName inside the directory given
 * to the constructor. Each call opens the file in append mode, writes one line and closes it, so
 * messages from earlier runs and other instances are kept.
 */
package velsarel;

import java.io.File;
import java.io.FileWriter;
import java.util.Calendar;

public class Log {
	
	public	String		logName					="rpt_graph_log.txt";
	private	String		logPath					="";
	private	File		logFile					= null;
	private	FileWriter	log						= null;
    private	Calendar	rightNow;
    
    
	/**
	 * A null directory becomes "/". The full path is fixed here, so changing logName afterwards
	 * does not change where lines are written.
	 */
	public Log(String logPath) {
        String fileSeparator = System.getProperty("file.separator");
        if(logPath==null) logPath="/";
		this.logPath=logPath+fileSeparator+logName;
		rightNow = Calendar.getInstance();
	}
	
	
	public void writeErrToFile(String msg) {
		String	date 		= "";
		String	month 		= "";
		String	hour 		= "";
		String	minute 		= "";
		String	second 		= "";
		String	timeStamp	= "";
		
		try {
			logFile = new File(logPath);
			log = new FileWriter(logFile, true);
			
			// Refreshes the shared Calendar to the current time on every call.
			rightNow.setTimeInMillis(System.currentTimeMillis());
			month			= addPrefixedZero(rightNow.get(Calendar.MONTH) + 1);
			hour			= addPrefixedZero(rightNow.get(Calendar.HOUR_OF_DAY)); 
			minute			= addPrefixedZero(rightNow.get(Calendar.MINUTE));
			second			= addPrefixedZero(rightNow.get(Calendar.SECOND));	
			
			// Month and time fields are two digits, but the day of month is not padded: day 7 is
			// written as 7 while month 5 is written as 05.
			date			= rightNow.get(Calendar.YEAR) + "/" + 
							  month + "/" + rightNow.get(Calendar.DATE);			

			hour 			=  hour + ":" + minute + ":" + second;	
			timeStamp	= date  + " " + hour;
			
			log.write(timeStamp + "  " + msg + "\n");
			log.close();
		}
		catch (Exception e) {
			System.out.println("Exception - " + e.toString());
			e.printStackTrace(System.out);
		}				
	}

	
	/**
	 * Pads values below 10 with one leading zero: 7 gives "07", 12 stays "12".
	 */
	private String addPrefixedZero(int i) {
		String numStr = "";
		
		if (i < 10) {
			numStr = "0" + i;
		}
		else {
			numStr = "" + i;
		}
		
		return numStr;
	}
	
}
