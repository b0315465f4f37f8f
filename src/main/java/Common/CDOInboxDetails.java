/*
 * Holds four string fields, from_date, date_val, subject and text_val, with plain getters and
 * setters. Each field starts as an empty string, so a getter returns null only after its setter is
 * given null.
 */
package Common;

public class CDOInboxDetails {


	private String from_date = "";
	private String date_val = "";
	private String subject = "";
	private String text_val ="";
	public String getFrom_date() {
		return from_date;
	}
	public void setFrom_date(String from_date) {
		this.from_date = from_date;
	}
	public String getDate_val() {
		return date_val;
	}
	public void setDate_val(String date_val) {
		this.date_val = date_val;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getText_val() {
		return text_val;
	}
	public void setText_val(String text_val) {
		this.text_val = text_val;
	}
	
	
}
