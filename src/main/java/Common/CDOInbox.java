package Common;

/**
 * One inbox_master row: the reload timestamp and message id, with the details that
 * CDOInboxDetails holds.
 */
public class CDOInbox extends CDOInboxDetails {

	private String timestamp = "";
	private String msgId = "";

	public String getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	public String getMsgId() {
		return msgId;
	}
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
	public void setFrom(String from) {
		setFrom_date(from);
	}
	public String getDate() {
		return getDate_val();
	}
	public void setDate(String date) {
		setDate_val(date);
	}
	public void setData(String data) {
		setText_val(data);
	}
}
