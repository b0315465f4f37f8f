/*
 * Builds GET requests to one configured server endpoint and reports whether each round trip
 * worked. Public request builders put together a query of process id, sequence number, split
 * number, organisation, login and password. Most of them also add a message wrapped in ~S~ and ~E~
 * markers, often after a letter-and-digit shift keyed by a sequence number. Each builder passes
 * its query to a send helper that calls downloadURLGet, which stores the reply in
 * Common.resultSet, hands it to SharedFunctions.receiveMessage and records connection errors in
 * Common.errorinConnection. Callers get back only SUCCESS or FAIL and read the reply from that
 * shared state.
 */
package decimal.mBiz.amul;

import Common.Common;
import Common.SharedFunctions;

import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;

public class Connection {

    // The system property "amul.server" points the app at another server (tests, local runs).
    private final String URI = System.getProperty("amul.server", "http://service.example/insmsapi/insmsapi");
    /**
     * Separates the endpoint from the query string in both send helpers.
     */
    private final String QnMark = "?";

    /**
     * Sends Common.PORT, plus the message if one is given, as plain text; unlike the other
     * builders it neither shifts nor URL-encodes the message.
     */
    public Common.QueryResult DoReload(String argProcessID, String argMessage) {

        String s = new String("");
        String xchrs;
        // A blank or whitespace-only message sends the port alone; message "A" gives ~S~, then
        // Common.PORT, a comma and A, then ~E~.
        if (argMessage.trim().length() > 0) {
            xchrs = "~S~" + Common.PORT + "," + argMessage + "~E~";
        } else {
            xchrs = "~S~" + Common.PORT + "~E~";
        }

        Common.QueryResult status;
        String xreqStr = "";

        try {
            // Takes the sequence number and credentials from Common and leaves PhoneNo empty.
            xreqStr = "ProcessId=" + argProcessID + "&SequenceNo="
                    + Common.sequenceNumber + "&SplitNo=00" + "&Orgid="
                    + URLEncoder.encode(Common.orgId) + "&PhoneNo=&LoginId="
                    + URLEncoder.encode(Common.login) + "&Password=" + URLEncoder.encode(Common.password)
                    + "&Message=" + xchrs;
        } catch (Exception e1) {
        }

        status = Common.QueryResult.SUCCESS;

        // Send Query
        status = SendAndReceive(argProcessID, xreqStr);

        return status;
    }

    /**
     * Resends a pending order: the message joined with the list's string form is shifted using
     * oldSeqNo, and oldSeqNo itself goes in clear before the comma, while SequenceNo carries the
     * new seqNo.
     */
    public Common.QueryResult DoPendingSubmitOrder(String oldSeqNo, String processId,
                                                   String message, String seqNo, ArrayList listArrivalDateTime) {

        String s = new String("");
        String xreqStr = new String("");
        String xchrs = "~S~" + URLEncoder.encode(oldSeqNo + "," + encrypter(message + listArrivalDateTime, oldSeqNo)) + "~E~";

        Common.QueryResult status;

        try {

            xreqStr = "ProcessId=" + processId + "&SequenceNo=" + seqNo + "&SplitNo=00" + "&Orgid=" + URLEncoder.encode(Common.orgId) + "&PhoneNo=&LoginId=" + URLEncoder.encode(Common.login) + "&Password=" + URLEncoder.encode(Common.password) + "&Message=" + xchrs;

        } catch (Exception e1) {
        }

        status = Common.QueryResult.SUCCESS;

        // Send Query
        status = SendAndReceive(processId, xreqStr);

        return status;
    }

    /**
     * Same as DoPendingSubmitOrder but with no arrival list appended to the message.
     */
    public Common.QueryResult DoPendingSubmit(String oldSeqNo, String processId, String message, String seqNo) {

        String s = new String("");
        String xreqStr = new String("");
        String xchrs = "~S~" + URLEncoder.encode(oldSeqNo + "," + encrypter(message, oldSeqNo)) + "~E~";

        Common.QueryResult status;

        try {

            xreqStr = "ProcessId=" + processId + "&SequenceNo=" + seqNo + "&SplitNo=00" + "&Orgid=" + URLEncoder.encode(Common.orgId) + "&PhoneNo=&LoginId=" + URLEncoder.encode(Common.login) + "&Password=" + URLEncoder.encode(Common.password) + "&Message=" + xchrs;

        } catch (Exception e1) {
        }

        status = Common.QueryResult.SUCCESS;

        // Send Query
        status = SendAndReceive(processId, xreqStr);

        return status;
    }

    public Common.QueryResult DoSubmit(String argProcessID, String argMessage,
                                       String sequenceNumber) {

        String s = new String("");

        // The shift is keyed by the same sequence number sent in SequenceNo; this runs outside the
        // try, so a non-numeric sequence number throws out of the method.
        String xchrs = "~S~"
                + URLEncoder.encode(encrypter(argMessage,
                sequenceNumber)) + "~E~";

        Common.QueryResult status;
        String xreqStr = "";

        try {
            xreqStr = "ProcessId=" + argProcessID + "&SequenceNo="
                    + sequenceNumber + "&SplitNo=00" + "&Orgid="
                    + URLEncoder.encode(Common.orgId) + "&PhoneNo=&LoginId="
                    + URLEncoder.encode(Common.login) + "&Password=" + URLEncoder.encode(Common.password)
                    + "&Message=" + xchrs;
        } catch (Exception e1) {
        }

        status = Common.QueryResult.SUCCESS;

        // Send Query
        status = SendAndReceive(argProcessID, xreqStr);

        return status;
    }

    /**
     * Uses the credentials passed in rather than those in Common, and sends no Message or PhoneNo
     * field.
     */
    public Common.QueryResult DoAuthenticate(String argProcessID, String orgId, String login, String password, String sequenceNumber) {

        String s = new String("");
        String xreqStr = new String("");

        try {
            xreqStr = "ProcessId=" + argProcessID + "&SequenceNo="
                    + sequenceNumber + "&SplitNo=00" + "&Orgid=" + URLEncoder.encode(orgId) + "&LoginId=" + URLEncoder.encode(login) + "&Password=" + URLEncoder.encode(password);

        } catch (Exception e1) {
        }

        Common.QueryResult status;

        status = Common.QueryResult.SUCCESS;

        // Send Query
        status = SendAndReceive(argProcessID, xreqStr);

        return status;
    }

    /**
     * Builds the same query as DoSubmit without the PhoneNo field and sends it through
     * SendAndReceivePush.
     */
    public Common.QueryResult sendRegistration(String argProcessID, String argMessage, String sequenceNumber) {

        String s = new String("");

        String xchrs = "~S~" + URLEncoder.encode(encrypter(argMessage, sequenceNumber)) + "~E~";

        Common.QueryResult status;
        String xreqStr = "";

        try {
            xreqStr = "ProcessId=" + argProcessID + "&SequenceNo=" + sequenceNumber + "&SplitNo=00" + "&Orgid=" + URLEncoder.encode(Common.orgId) + "&LoginId=" + URLEncoder.encode(Common.login) + "&Password=" + URLEncoder.encode(Common.password) + "&Message=" + xchrs;

        } catch (Exception e1) {
        }

        status = Common.QueryResult.SUCCESS;

        // Send Query
        status = SendAndReceivePush(argProcessID, xreqStr);

        return status;
    }

    /**
     * Any exception thrown below, including a runtime error from receiveMessage, is turned into
     * FAIL here.
     */
    private Common.QueryResult SendAndReceive(String argProcessID, String addParm) {

        String s = new String("");
        Common.QueryResult status = Common.QueryResult.SUCCESS;

        try {
            try {


                String fullURL = URI + QnMark + addParm;
                // The query carries the password, so only the endpoint is logged
                Log.e("URL", URI);
                status = downloadURLGet(fullURL);

            } catch (Exception e) {
                status = Common.QueryResult.FAIL;
            }
            return status;
        } finally {
            s = null;

        }
    }

    /**
     * Same as SendAndReceive except that it logs nothing itself; downloadURLGet still logs the
     * endpoint.
     */
    private Common.QueryResult SendAndReceivePush(String argProcessID, String addParm) {

        String s = new String("");
        Common.QueryResult status = Common.QueryResult.SUCCESS;

        try {
            try {


                String  fullURL = URI + QnMark + addParm;
                status = downloadURLGet(fullURL);
            } catch (Exception e) {
                status = Common.QueryResult.FAIL;
            }
            return status;
        } finally {
            s = null;

        }
    }

    /**
     * Performs the GET, stores the whole reply text and returns SUCCESS once receiveMessage has
     * handled it.
     */
    private Common.QueryResult downloadURLGet(String fullURL) {
        // The query carries the password, so only the part before it is logged
        int queryStart = fullURL.indexOf('?');
        String loggedURL = queryStart >= 0 ? fullURL.substring(0, queryStart) : fullURL;
        Log.e("URL", loggedURL);
        InputStream myInputStream = null;

        try {
            Log.i("********fullurl*********", ""+ loggedURL);
            URL url = new URL(fullURL);

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Gives up after 50 seconds without data, or after 60 seconds trying to connect.
            conn.setReadTimeout(50000 /* milliseconds */);
            conn.setConnectTimeout(60000 /* milliseconds */);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.connect();
            String result;
            // Cleared once the connection is up, so an error left by an earlier request does not
            // outlive a later success.
            Common.errorinConnection = "";
            myInputStream = conn.getInputStream();

            result = convertStreamToString(myInputStream);

            // Stored before receiveMessage runs, so that method and any later reader see the same
            // reply.
            Common.resultSet = result;

            SharedFunctions.receiveMessage(Common.resultSet);
            myInputStream.close();
            conn.disconnect();

        } catch (IOException e1) {
            e1.printStackTrace();

            // Only IOException is handled here; other exceptions reach the send helper, which maps
            // them to FAIL.
            Common.errorinConnection = "Error In Connection";
            return Common.QueryResult.FAIL;

        } finally {
            try {
                // Covers the error path too; an exception from this close is ignored.
                myInputStream.close();
            } catch (Exception e) {
            }
        }

        return Common.QueryResult.SUCCESS;
    }

    /**
     * Returns true as soon as any network reports CONNECTED; a null manager, a null array or any
     * exception gives false.
     */
    public static boolean isNetworkAvailable() {

        try {

            if (Common.connectivityManager != null) {
                NetworkInfo[] info = Common.connectivityManager
                        .getAllNetworkInfo();
                if (info != null) {
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            return false;

        }

        return false;

    }

    /**
     * Reads the stream line by line in the platform charset and ends each line with "\n", so
     * "a\r\nb" becomes "a\nb\n" and an empty stream gives "". It closes the stream before
     * returning. If reading fails partway, the text read so far is still returned.
     */
    public static String convertStreamToString(java.io.InputStream is) {

        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Downloads the URL into the AMUL folder on external storage and returns the saved file's
     * absolute path, or null on an IOException.
     */
    public String down(String string) {
        try {
            URL url = new URL(string);
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setRequestMethod("GET");
            c.connect();

            String PATH = Environment.getExternalStorageDirectory().toString() + "/AMUL";
            File file = new File(PATH);
            // The folder may already exist; the result of mkdirs is not checked.
            file.mkdirs();
            // The millisecond timestamp gives each download its own file name.
            File outputFile = new File(file, "AMUL" + Calendar.getInstance().getTimeInMillis() + ".apk");
            FileOutputStream fos = new FileOutputStream(outputFile);

            InputStream is = c.getInputStream();

            byte[] buffer = new byte[4096];
            int len1 = 0;
            // Copies up to 4096 bytes at a time until read returns -1 at end of stream.
            while ((len1 = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len1);
            }
            fos.close();
            is.close();
            return outputFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Shifts upper-case letters, lower-case letters and digits forward within their own range by
     * the digit sum of the sequence number, wrapping at the end of the range. The same key must be
     * used for a message and its SequenceNo to match.
     */
    private String encrypter(String dtaBuffer,
                             String sequenceNumber) {

        String s = new String("**");
        String outString = "";
        char chInput;
        char chOutput;
        int seqNo;
        int ascii;
        int addNum;
        int i;

        // Integer.parseInt throws NumberFormatException on a blank or non-numeric sequence number.
        seqNo = sumDigits(Integer.parseInt(sequenceNumber.trim()));
        for (i = 0; i < dtaBuffer.length(); i++) {
            chInput = dtaBuffer.charAt(i);
            ascii = (int) chInput;
            if ((ascii >= 65) && (ascii <= 90)) {
                addNum = ascii + seqNo;
                if (addNum > 90) {
                    // Wraps past Z: with shift 1, Z (90) gives 91, and 91 - 90 + 64 = 65, which is
                    // A.
                    chOutput = (char) (addNum - 90 + 64);
                } else {
                    chOutput = (char) addNum;
                }
            } else if ((ascii >= 97) && (ascii <= 122)) {
                addNum = ascii + seqNo;
                if (addNum > 122) {
                    chOutput = (char) (addNum - 122 + 96);
                } else {
                    chOutput = (char) addNum;
                }
            } else if ((ascii >= 48) && (ascii <= 57)) {
                addNum = ascii + seqNo;
                if (addNum > 57) {
                    // With shift 1, '9' (57) gives 58, and 58 - 57 + 47 = 48, which is '0'.
                    chOutput = (char) (addNum - 57 + 47);
                } else {
                    chOutput = (char) addNum;
                }
            } else {
                // Spaces, punctuation and all other characters pass through unchanged.
                chOutput = chInput;
            }
            outString = outString + chOutput;
        }
        return outString;
    }

    /**
     * Adds the decimal digits of num and, if that sum exceeds 9, adds the digits of the sum once
     * more. For example 1234 gives 10 and then 1, and 799 gives 25 and then 7. Zero or a negative
     * num gives 0, so the shift leaves the text unchanged.
     */
    private int sumDigits(int num) {
        int sum = 0;
        int seqno = 0;

        while (num > 0) {
            int currentDigit = num % 10;
            sum = sum + currentDigit;
            num = num / 10;
        }
        if (sum > 9) {
            while (sum > 0) {
                int currentDigit = sum % 10;
                seqno = seqno + currentDigit;
                sum = sum / 10;
            }
        } else {
            seqno = sum;
        }
        return seqno;
    }

}
