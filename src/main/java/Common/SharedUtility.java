/*
 * Static helpers that parse numbers with fixed fallback values, build year-month-day strings and
 * check form text and dates. They also strip message separators from text and cut a header's body
 * out of a message. Each validator returns true when the input is in error, not when it is valid.
 */
package Common;

import java.util.Calendar;
import java.util.Date;

public class SharedUtility {

	public static int clsId = 0;
	public static long lonTotAmount =0;


	/**
	 * Returns -2 when the input is null, blank, non-numeric or outside the long range. " 42 "
	 * gives 42 and "abc" gives -2, so an actual input of "-2" cannot be told apart from a failure.
	 */
	public static long returnLongofStr (String argParm) { 
		long LongValParm = -2;
		try {
				LongValParm = Long.parseLong(argParm.trim());
		} catch (Exception e) {

		} // catch close
		return LongValParm;
	} // method close

	/**
	 * Returns 0 on any parse failure, including null, so "0" and bad input give the same result.
	 */
	public static int  returnIntofStr (String argParm) { 
		int intValParm = 0;
		try {
				intValParm = Integer.parseInt(argParm.trim());
		} catch (Exception e) {

		} // catch close
		return intValParm;
	} // method close
	
	public static String getDateOnlyWithLeadZeros(){
		String parmMonth = new String(" ");
		String parmDAY = new String(" ");
		Date getSystDate = new Date();
		Calendar calendar  = Calendar.getInstance();
		calendar.setTime(getSystDate);
		// Calendar months start at 0, so month index 2 becomes "3" and is padded to "03". Day 5 is
		// padded the same way to "05".
		parmMonth =  Integer.toString(calendar.get(Calendar.MONTH) + 1).trim();
		if (parmMonth.length() < 2){
			parmMonth = "0" + parmMonth;
		}
		parmDAY =  Integer.toString( calendar.get(Calendar.DAY_OF_MONTH)).trim();
		if (parmDAY.length() < 2){
			parmDAY = "0" + parmDAY;
		}
		return  calendar.get(Calendar.YEAR) +
				"-" + parmMonth +
				"-" + parmDAY ;
	}
	
	/**
	 * Prints the values as given, with no +1 on the month, and pads only one-digit values. A
	 * 0-based Calendar month would therefore show one less than getDateOnlyWithLeadZeros does. A
	 * year of 7 becomes "07".
	 */
	public static String getDateInYMDformat(int mYearNx,int mMonthNx,int mDayNx){
		String parmYear = new String("");
		String parmMonth = new String("");
		String parmDAY = new String("");
		String returnDT = new String("");
		parmYear = String.valueOf(mYearNx);
		parmMonth = String.valueOf(mMonthNx);
		parmDAY = String.valueOf(mDayNx);
		if (parmYear.length() < 2){
			parmYear = "0" + parmYear;
		}
		if (parmMonth.length() < 2){
			parmMonth = "0" + parmMonth;
		}
		if (parmDAY.length() < 2){
			parmDAY = "0" + parmDAY;
		}
		returnDT = parmYear + "-" 
				 + parmMonth + "-" 
			     + parmDAY;
		return returnDT;
	}
	
	/**
	 * Replaces "=", ",", ":", "~~" and "-E-" with single spaces, in that order, then trims. These
	 * are the delimiters the message parsers split on. "a=b,c" becomes "a b c". A lone "~" is
	 * kept, and "x~~~y" becomes "x ~y". A null input throws at the first contains call.
	 */
	public static String  replaceSymbWtSpace (String completeMsg) {
		String retMsg = new String("  ");
		String replacement = new String(" ");
		
		if (completeMsg.contains("=")) {
			try {
				retMsg = completeMsg.replaceAll("=",replacement);
			}catch (Exception e) {

			}// catch close
			completeMsg = retMsg; 
		} // if close
		if (completeMsg.contains(",")) {
			try {
				retMsg = completeMsg.replaceAll(",",replacement);
			}catch (Exception e) {

			}// catch close
			completeMsg = retMsg;
		} // if close
		if (completeMsg.contains(":")) {
			try {
				retMsg = completeMsg.replaceAll(":",replacement);
			}catch (Exception e) {

			}// catch close
			completeMsg = retMsg; 
		} // if close
		
		if (completeMsg.contains("~~")) {
			try {
				retMsg = completeMsg.replaceAll("~~",replacement);
			}catch (Exception e) {

			}// catch close
			completeMsg = retMsg; 
		} // if close
		
		if (completeMsg.contains("-E-")){
			try {
			retMsg = completeMsg.replaceAll("-E-", replacement);
			} catch(Exception e){

			}//catch close
			completeMsg = retMsg;
		} // if close
		
		return completeMsg.trim();

	}  // method close

	///////////--------verify the Phone field  is not blank, has at least 10 digits and is > zero ------------------------------------------------
	public static boolean phonefieldGreaterThanZero(String txtFldVal) {
		// Blank text, fewer than 10 characters, text that does not parse as a long, and values of
		// zero or below are all errors. "0000000000" fails as zero. There is no upper length
		// limit.
		boolean showError = false;
		  if (txtFldVal.trim().length() <= 0){
		    showError = true;
		  }else if (txtFldVal.trim().length() < 10) {
		    showError = true;
		  } else {
		    try {
		    	long longPh = Long.parseLong(txtFldVal.trim());	
		    	if (longPh <= 0) {
		    		showError = true;
		    	}
			} catch (Exception e) {
				showError = true; 
			} // catch close
		  } // else part closes
		  return showError;
	} // method close

	

	////////---verify every character of the Name field --------------------------------------------
	public static boolean fieldToHaveOnlyChars(String txtFldVal) {
		boolean showError = false;
		// The input is uppercased first, so only the uppercase letters, space and dot matter. The
		// list ends with ".", so trim keeps the space. "J. Smith" passes and "Anna1" fails at '1'.
		// Empty input returns false, which means no error.
		String fineTextsStr = new String("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ .");  
		String fullTxtStr =  new String(" ");
		char checkOneChar;
		char checkOneFineChar;
		int intOfOneChar = 0 ;
		int intOfOneFineChar = 0 ;
		boolean charIsFound = false;
		
		fullTxtStr = txtFldVal.trim().toUpperCase();
		int numOfChars = fullTxtStr.length();
		for (int loopNm=0; loopNm<numOfChars;loopNm++) {
			checkOneChar = fullTxtStr.charAt(loopNm);
			intOfOneChar = checkOneChar;
			charIsFound = false;
			for (int loopNmIn=0; loopNmIn<fineTextsStr.trim().length();loopNmIn++) {
				checkOneFineChar = fineTextsStr.charAt(loopNmIn);
				intOfOneFineChar = checkOneFineChar;
				if (intOfOneChar == intOfOneFineChar) {
					charIsFound = true;
					break;
				} // if close
			} // loop close
			if (! charIsFound){
				showError = true;
				return showError;
			} // show error causing loop loop close
		} // loop close
		return showError;
	} // method close

	////////---verify every character of the Number field --------------------------------------------
	public static boolean fieldToHaveOnlyNums(String txtFldVal) {
		boolean showError = false;
		// Only digits 0–9 pass, so "-5" and "1.5" are errors. Empty input returns false.
		String fineTextsStr = new String("0123456789");  
		String fullTxtStr =  new String(" "); 
		char checkOneChar;
		char checkOneFineChar;
		int intOfOneChar = 0 ;
		int intOfOneFineChar = 0 ;
		boolean charIsFound = false;
		
		fullTxtStr = txtFldVal.trim().toUpperCase();
		int numOfChars = fullTxtStr.length();
		for (int loopNm=0; loopNm<numOfChars;loopNm++) {
			checkOneChar = fullTxtStr.charAt(loopNm);
			intOfOneChar = checkOneChar;
			charIsFound = false;
			for (int loopNmIn=0; loopNmIn<fineTextsStr.trim().length();loopNmIn++) {
				checkOneFineChar = fineTextsStr.charAt(loopNmIn);
				intOfOneFineChar = checkOneFineChar;
				if (intOfOneChar == intOfOneFineChar) {
					charIsFound = true;
					break;
				} // if close
			} // loop close
			if (! charIsFound){
				showError = true;
				return showError;
			} // show error causing loop loop close
		} // loop close
		return showError;
	} // method close

	/////////// - flags a next meeting date that lies before today
		public static boolean nextMeetDateGTtoday( int mYearNx,int mMonthNx, int mDayNx) {
			
			// mMonthNx is compared with Calendar.MONTH, so it must be 0-based. The result is true
			// only for a date strictly before today, and today itself returns false.
			boolean showError = false;
			
			 final Calendar c = Calendar.getInstance();
			 int mYear = c.get(Calendar.YEAR);
			 int mMonth = c.get(Calendar.MONTH);
			 int mDay = c.get(Calendar.DAY_OF_MONTH);
			 if (mYearNx < mYear){
			    showError = true;
			    return showError;
			 } else  if(mYearNx == mYear){
					if (mMonthNx < mMonth) {
						showError = true;
						return showError;
					}   else if (mMonthNx == mMonth) {
						if (mDayNx < mDay) {
							showError = true;
							return showError;
						}
					}
				} 
		    return showError;
		}  // method closes
		
		
		///////////--------flags a date of birth that lies after today
	public static boolean dateBODisGTtoday( int mYearD,int mMonthD, int mDayD) {
		// Same comparison as nextMeetDateGTtoday, reversed: true only for a date after today, with
		// a 0-based month.
		boolean showError = false;
		
		 final Calendar c = Calendar.getInstance();
		 int mYear = c.get(Calendar.YEAR);
		 int mMonth = c.get(Calendar.MONTH);
		 int mDay = c.get(Calendar.DAY_OF_MONTH);
		 if (mYearD > mYear){
		    showError = true;
		    return showError;
		 } else  if(mYearD == mYear){
				if (mMonthD > mMonth) {
					showError = true;
					return showError;
				} else if (mMonthD == mMonth) {
					if (mDayD > mDay) {
						showError = true;
						return showError;
					}
				} 
			} 
	    return showError;
	}  // method closes
		
	
			
	public static String getMsgRemoveStrEndHeads(String completeTextMsg,String headerGR) {
			String headerTermi = new String("-E-");
			String fromCurPosToEnd = "";
			String retTotalMsgText = new String("  ");
			int  headerStartIndex = 0;
			int  headerStartLen = 0;
			int  headerEndIndex = 0;
			// Returns the text between the first occurrence of headerGR and the next "-E-", or up
			// to the end if there is none. ("AB-X1:hi-E-CD", "X1:") gives "hi". If the header is
			// absent the result is two spaces, not an empty string.
			headerStartIndex = completeTextMsg.indexOf(headerGR);
			headerStartLen = headerGR.length();
			if (headerStartLen < 0 ){
				headerStartLen =0;
			}
					
			if (headerStartIndex >= 0) {
				fromCurPosToEnd = completeTextMsg.substring(headerStartIndex + headerStartLen) ;
				headerEndIndex = fromCurPosToEnd.indexOf(headerTermi);
				if (headerEndIndex >= 0 ) {
					retTotalMsgText = fromCurPosToEnd.substring(0, headerEndIndex);
				}else{
					retTotalMsgText = fromCurPosToEnd;
				}
			} // head start exists close
			return retTotalMsgText;
	} // method close

}  // class close
