/*
 * Splits a server message body into "-E-" segments and, by each segment's tag, refills local
 * tables through the shared db adapter or sets fields on Common. Each Addto method strips the tag
 * and hands the remaining text to a process method, which splits entries on "," and fields on "="
 * and saves one row per entry. Errors caught inside a process method only stop the remaining
 * entries of that segment. Errors thrown by the Addto methods or by processReloadRetailers
 * propagate out of receiveMessage and abandon later segments. db is built at class load from
 * Common.context, so that context has to be set before this class is first touched.
 */
package Common;

import android.util.Log;

import decimal.mBiz.amul.AmlADADB;

public class SharedFunctions {

	/**
	 * Created once during static initialization and shared by every save and delete below.
	 */
	static AmlADADB db = AmlADADB.getDBAdapterInstance(Common.context);
	static int assignedLeads;



	/**
	 * The tag tests are separate if chains rather than one chain, so one segment is checked
	 * against every tag. For RRET, RHLP, ORDE, RLST, RCAT, RSKU and RBGA the table is emptied
	 * before saving, so each of these reloads replaces the table instead of adding to it.
	 */
	public static void receiveMessage(String messageBody) {
		// For example "RCAT~1=Milk-E-RHLP~Call us" yields the two segments "RCAT~1=Milk" and
		// "RHLP~Call us".
		String[] messages=messageBody.split("-E-");
		Log.i("Shared Funtions-->messages","messages=="+messages.toString());
		for (String msg:messages) {
			if (msg.startsWith("RRET~")){
				db.deleteFromRetailer();
				AddtoReloadRetailerMessages(msg);
			}
			if(msg.startsWith("RHLP~")) {
				db.deleteFromHelp();
				AddtoHelp(msg);
			}
			if (msg.startsWith("ORDE~")){
				db.deleteFromInbox();
				AddtoInbox(msg);
			}
			if (msg.startsWith("RLST~")) {
				db.deleteFromLastOrder();
				AddtoLastReload(msg,"R");
			}
			if (msg.startsWith("ALST~")) {
				// No delete here, so ALST rows are added to whatever an RLST segment already
				// loaded.
				AddtoLastReload(msg,"A");
			}
			if (msg.startsWith("RCAT~")){
				db.deleteFromCategories();
				AddtoReloadCategory(msg);
			}
			if (msg.startsWith("RSKU~")){
				db.deleteFromSKU();
				AddtoReloadSKU(msg);
			}
			if (msg.startsWith("RBGA~")){
				db.deleteFromAgencies();
				AddtoReloadAgency(msg);
			}
			if (msg.startsWith("RSRM~")) {
				// The retailer–SKU map is never cleared here, so RSRM and ASRM both add pairs to
				// the existing ones.
				AddtoReloadRetailerSKUMap(msg);
			}
			else if (msg.startsWith("--SERVERMSG-S-")) {
				AddtoServiceHash(msg);
			}
			if (msg.startsWith("ARET~")) {
				AddtoReloadRetailer(msg);
			}
			else if (msg.startsWith("ASRM~")) {
				AddtoReloadRetailerSKUMap(msg);
			}
			else if (msg.startsWith("RTKN~")) {
				Common.TruckNos=null;
				AddtoReloadRetailerTruckNo(msg);
			}
			else if (msg.startsWith("--HSBMT")) {
				DeleteEntry(msg);
			}else if (msg.startsWith("RVPM~")) {
				// RVPM messages are ignored
			}else if (msg.startsWith("--SERVERMSG-S-")) {
				SharedFunctions.AddtoServiceHash(msg);
			}
			else if (msg.startsWith("--GPRSAUTH-DONEII-")) {
				SharedFunctions.AddtoAuthenticateHash(msg);
			}
		}
	}
	private static void AddtoServiceHash(String messageBody) {
		// A dash split of "--SERVERMSG-S-a-b" gives "", "", "SERVERMSG", "S", "a", "b", so [4] and
		// [5] are the two fields after the tag. A value that contains a dash is cut off at that
		// dash.
		String[] messageArray = messageBody.split("-");
		// A message with fewer than six dash fields throws ArrayIndexOutOfBoundsException, and
		// nothing here catches it.
		Common.checkvalue = messageArray[4];
		Log.i("checkvalue", ""+messageArray[4]);
		Common.serviceMsg=messageArray[5].toString();
		Log.i("checkvaluegh", ""+messageArray[5]);
	}

	/**
	 * For "--GPRSAUTH-DONEII-42=OK", the "=" split gives "--GPRSAUTH-DONEII-42" and "OK". Dash
	 * field 4 of the first part is "42", so 42→OK is stored and authenticate becomes "1". A body
	 * without "=" throws at index 1.
	 */
	private static void AddtoAuthenticateHash(String messageBody) {
		String msgNo;
		String msgText;
		String[] messageArray = messageBody.split("=");
		msgText = messageArray[1];
		String[] messageArray1 = messageArray[0].split("-");
		msgNo = messageArray1[4];
		Common.hashDisposition.put(msgNo, msgText);
		// The text is trimmed and compared ignoring case, so " ok " also counts as success.
		if (msgText.trim().equalsIgnoreCase("OK")){
			Common.authenticate = "1";
		} else {
			Common.authenticate = "0";
			processAuthenticateMessages(msgNo);
		}
	}
	private static void processAuthenticateMessages(String msgNo) {
		try{
			// msgNo comes from a dash split and so holds no dash, which leaves DispositionString
			// with a single element.
			Common.DispositionString=msgNo.split("-");
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Drops field 0, the tag, and joins the other "~" fields with no separator.
	 * "RCAT~1=Milk,2=Curd" gives "1=Milk,2=Curd", but "RCAT~a~b" gives "ab". Most Addto methods
	 * below strip the tag the same way.
	 */
	private static void AddtoReloadCategory(String messageBody)
	{
		String msgText="";
		String[] messageArray = messageBody.split("~");
		for (int i = 1;i<messageArray.length;i++)
		{
			msgText+=messageArray[i];
		}
		processReloadCategoryMessages(msgText);
	}

	private static void AddtoReloadSKU(String messageBody)
	{
		String msgText="";
		String[] messageArray = messageBody.split("~");
		for (int i = 1;i<messageArray.length;i++)
		{
			msgText+=messageArray[i];
		}
		processReloadSkuMessages(msgText);
	}

	private static void AddtoReloadRetailerSKUMap(String messageBody)
	{
		String msgText="";
		String[] messageArray = messageBody.split("~");
		for (int i = 1;i<messageArray.length;i++)
		{
			msgText+=messageArray[i];
		}
		processReloadRetailerSkuMapMessages(msgText);
	}
	/**
	 * Only the first field after the tag is kept, so text after a second "~" is lost. A bare
	 * "RBGA~" splits to just "RBGA", and index 1 then throws out of receiveMessage.
	 */
	private static void AddtoReloadAgency(String messageBody)
	{
		String msgText="";
		String[] messageArray = messageBody.split("~");
		msgText=messageArray[1];
		processReloadAgency(msgText);
	}
	private static void AddtoReloadInbox(String messageBody)
	{
		String msgText="";
		String[] messageArray = messageBody.split("~");
		for (int i = 1;i<messageArray.length;i++)
		{
			msgText+=messageArray[i];
		}
		processReloadRetailerSkuMapMessages(msgText);
	}
	private static void DeleteEntry(String messageBody)
	{
		String msgText="";
		String newmessageBody="";
		// For "--HSBMT-<id>=..." dash field 3 is the id, and the part before "=" is passed on as
		// the pending entry to delete.
		String[] messageArray = messageBody.split("-");
		newmessageBody = ""+messageArray[3];
		// For "--HSBMT-17=OK" this part is "17=OK", and "17" is passed on.
		String[] messageArray1 = newmessageBody.split("=");
		msgText=messageArray1[0];
		processDeleteEntry(msgText);
	}
	private static void AddtoReloadRetailerTruckNo(String messageBody) {
		String msgText = "";
		String[] messageArray = messageBody.split("~");
		for (int i = 1; i < messageArray.length; i++) {
			msgText += messageArray[i];
		}
		processReloadRetailerTruckNo(msgText);
	}

	private static void AddtoReloadRetailerMessages(String messageBody) {
		String msgText="";
		String[] messageArray = messageBody.split("~");
		for (int i = 1;i<messageArray.length;i++)
		{
			msgText+=messageArray[i];
		}
		processReloadRetailerMessages(msgText);
	}
	private static void AddtoInbox(String messageBody)
	{
		String msgText="";
		String[] messageArray = messageBody.split("~");
		for (int i = 1;i<messageArray.length;i++)
		{
			msgText+=messageArray[i];
		}
		processInboxMessages(msgText);
	}

	private static void AddtoHelp(String messageBody)
	{
		String msgText="";
		String[] messageArray = messageBody.split("~");
		for (int i = 1;i<messageArray.length;i++)
		{
			msgText+=messageArray[i];
		}
		processhelpMessages(msgText);
	}

	private static void processhelpMessages(String msgText)
	{
		try{
			db.saveIntoHelp(msgText.toString().trim());
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
	}

	/**
	 * Splits on the whole tag instead of "~" so that "~" inside the body survives, because
	 * processLastReloadMessages uses it to separate items. "RLST~5=R=C1:10-2" splits to "" and
	 * "5=R=C1:10-2". A Type other than R or A leaves messageArray null, and the loop then throws.
	 */
	private static void AddtoLastReload(String messageBody,String Type)
	{
		String msgText="";
		String[] messageArray = null;
		if (Type.equalsIgnoreCase("R"))
			 messageArray = messageBody.split("RLST~");
		if (Type.equalsIgnoreCase("A"))
			 messageArray = messageBody.split("ALST~");
		for (int i = 1;i<messageArray.length;i++)
		{
			msgText+=messageArray[i];
		}
		processLastReloadMessages(msgText);
	}
	private static void AddtoReloadRetailer(String messageBody)
	{
		String msgText="";
		String[] messageArray = messageBody.split("~");
		for (int i = 1;i<messageArray.length;i++)
		{
			msgText+=messageArray[i];
		}
		processReloadRetailers(msgText);
	}
	private static void processReloadCategoryMessages(String msgText) {
		try{
			// Each entry is a trimmed code=name pair. An entry without "=" throws, ending the loop
			// but keeping rows already saved.
			String[] SearchString=msgText.split(",");
			for(String entry:SearchString){
				String[] category=entry.split("=");
				db.saveIntoCategory(category[0].toString().trim(), category[1].toString().trim());
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
	}
	private static void processInboxMessages(String msgText) {
		try{
			String[] SearchString=msgText.split(",");
			for(String entry:SearchString){
				String[] inbox=entry.split("=");
				db.saveIntoInbox(inbox[0].toString().trim(), inbox[1].toString().trim());
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
	}
	/**
	 * Entry format code=type=client:items, where items are separated by "~" or "--" and each item
	 * is id-qty. "5=R=C1:10-2~11-3--12-0" saves (5,R,C1,10,2) and (5,R,C1,11,3). Item 12 is
	 * skipped because its quantity is "0". Fields after the third "=" are ignored.
	 */
	private static void processLastReloadMessages(String msgText) {
		int i;
		try{
			String[] SearchString=msgText.split(",");

			for(String entry:SearchString){
				String[] inbox=entry.split("=");
				String ALMcode=inbox[0];
				String ALMType=inbox[1];
				String ClientID=inbox[2].split(":")[0];

				// An entry whose third field has no ":" throws here and stops the remaining
				// entries.
				String[] arrTilde=inbox[2].split(":")[1].split("~");
				for(int j=0;j<arrTilde.length;j++)
				{
					String[] item_qtyArr=arrTilde[j].split("--");
					for(i=0;i<item_qtyArr.length;i++)
					{
						String item_id=item_qtyArr[i].split("-")[0];
						String ordered_qty=item_qtyArr[i].split("-")[1];
						// This is a string comparison, so a quantity written as "00" is still
						// saved.
						if(!ordered_qty.equalsIgnoreCase("0"))
							db.saveIntoLastReload(ALMcode.trim(), ALMType.trim(), ClientID.trim(), item_id.trim(), ordered_qty.trim());
					}
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Each entry needs six "=" fields, saved untrimmed. A shorter entry throws and ends the loop.
	 */
	private static void processReloadSkuMessages(String msgText) {
		String[] SearchString;
		try{
			SearchString=msgText.split(",");
			for(String entry:SearchString){
				String[] sku=entry.split("=");
				db.saveIntoSku(sku[0], sku[1], sku[2],sku[3],sku[4],sku[5]);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	private static void processReloadRetailerSkuMapMessages(String msgText) {
		try{
			String[] SearchString=msgText.split(",");
			for(String entry:SearchString){
				String[] skumap=entry.split("=");
				db.saveIntoSkuMap(skumap[0],skumap[1]);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
	}
	/**
	 * Each entry needs three "=" fields. Any further fields are ignored.
	 */
	private static void processReloadAgency(String msgText) {
		try{
			String[] SearchString=msgText.split(",");
			for(String entry:SearchString){
				String[] agency=entry.split("=");
				db.saveIntoAgency(agency[0], agency[1],agency[2]);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
	}
	private static void processDeleteEntry(String msgText) {
		try{
			db.deleteEntryfromPendingbasedonHsmbt(msgText);
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
	}
	private static void processReloadRetailerTruckNo(String msgText) {

		int i;
		try {
			String[] SearchString = msgText.split(",");
			for (i = 0; i < SearchString.length; i++) {
				String[] truck = SearchString[i].split("=");
				// Field 0 is not used, and fields 2 and 1 are passed in reverse order. "x=T1=MH12"
				// calls saveIntoTruckNo("MH12","T1").
				db.saveIntoTruckNo(truck[2], truck[1]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static void processReloadRetailerMessages(String msgText) {
		try{
			String[] SearchString=msgText.split(",");
			for(String entry:SearchString){
				String[] reloadretailer=entry.split("=");
				// With six or more fields the first six go to the six-argument save, otherwise the
				// first five go to the five-argument save. Fewer than five fields throws, and the
				// catch below ends the loop.
				if(reloadretailer.length>5)
				{
				db.saveIntoRetailer(reloadretailer[0].toString().trim(), reloadretailer[1].toString().trim(),
						reloadretailer[2].toString().trim(),reloadretailer[3].toString().trim(),reloadretailer[4].toString().trim(),reloadretailer[5].toString().trim());
				}else{

                    db.saveIntoRetailer(reloadretailer[0].toString().trim(), reloadretailer[1].toString().trim(),
                            reloadretailer[2].toString().trim(), reloadretailer[3].toString().trim(), reloadretailer[4].toString().trim());
                }
				Log.i("reloadretailer", ""+reloadretailer[0]);
				Log.i("reloadretailer", ""+reloadretailer[1]);
				Log.i("reloadretailer", ""+reloadretailer[2]);
				Log.i("reloadretailer", ""+reloadretailer[3]);
				Log.i("reloadretailer", ""+reloadretailer[4]);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
	}
	/**
	 * Parses the same field layout as processReloadRetailerMessages but has no try block, so a
	 * short entry throws out through receiveMessage.
	 */
	private static void processReloadRetailers(String msgText) {
		String[] SearchString=msgText.split(",");
		for(String entry:SearchString){
			String[] reloadretailer=entry.split("=");
			if(reloadretailer.length>5)
			{
				db.saveIntoRetailer(reloadretailer[0].toString().trim(), reloadretailer[1].toString().trim(),
					reloadretailer[2].toString().trim(),reloadretailer[3].toString().trim(),reloadretailer[4].toString().trim(),reloadretailer[5].toString().trim());
			}else {
				db.saveIntoRetailer(reloadretailer[0].toString().trim(), reloadretailer[1].toString().trim(),
						reloadretailer[2].toString().trim(), reloadretailer[3].toString().trim(), reloadretailer[4].toString().trim());
			}
		}
	}
	
}
