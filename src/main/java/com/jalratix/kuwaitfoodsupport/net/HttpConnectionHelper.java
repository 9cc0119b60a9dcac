/*
 * Sends JSON or multipart form requests over HttpURLConnection and turns the reply text into a
 * JSONObject, returning null on failure with the reason kept in mExceptionCode. Each request
 * method opens a connection into the shared mHttpURLConnection field, sets 30-second timeouts and
 * headers, adds a bearer token when the user is logged in, writes any body, then reads the whole
 * reply. getConnectionMultipart opens the request stream that addFormField and addFilePart write
 * parts into, then closes it with the end delimiter. A 401 or 403 reply, an empty reply, and any
 * I/O or parse failure all return null, and the caller then reads the cause through
 * getExceptionCode. Connection, stream and result live in fields, so an instance should carry one
 * request at a time.
 */
package com.jalratix.kuwaitfoodsupport.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;

import com.jalratix.kuwaitfoodsupport.core.Manager;
import com.jalratix.kuwaitfoodsupport.data.Constants;
import com.jalratix.kuwaitfoodsupport.utils.NLogger;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class used to make the raw communication with the server
 */

public class HttpConnectionHelper {

    /**
     * Used only to reach the ConnectivityManager system service in isNetworkAvailable.
     */
    private  Context mContext;


    /**
     * Raw reply text of the latest request, with a "\n" after each line read.
     */
    private  String sJson;
    /**
     * Parsed reply of the latest successful request; the request methods return it.
     */
    private  JSONObject sJsonObj;

    private HttpURLConnection httpConn;
    /**
     * Reply stream of the current request; connectionDisconnect drops it together with the
     * connection.
     */
    private InputStream sInputStream;
    private static final String crlf = "\r\n";
    private static final String twoHyphens = "--";
    /**
     * Delimiter token for multipart bodies, fixed per instance from the clock at construction;
     * with token "SwA123SwA" each part opens with "--SwA123SwA" and CRLF.
     */
    private final String boundary = "SwA" + Long.toString(System.currentTimeMillis()) + "SwA";
    /**
     * Body stream of a multipart request; getConnectionMultipart opens it before addFormField and
     * addFilePart write into it, so those two only work while that call is in progress.
     */
    private DataOutputStream request;
    private Manager mManager = Manager.getInstance();

    // Exception CODES
    private int mExceptionCode = 500;
    private String code;
    /**
     * Connection of the request in progress; connectionDisconnect and the manualTimeout timer
     * close it and set it to null.
     */
    private HttpURLConnection mHttpURLConnection;



    public HttpConnectionHelper(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * check the network connectivity
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and reports itself available; with no active
        // network getActiveNetworkInfo returns null and the result is false.
        boolean isAvailable = activeNetworkInfo != null && activeNetworkInfo.isAvailable();
        LOG( "isNetworkAvailable : " + isAvailable);
        return isAvailable;
    }

    /**
     * Closes whatever connection is current 30 seconds after the call, alongside the socket
     * timeouts; the 1-second ticks do nothing. CountDownTimer posts through a Handler, so call
     * this on a thread with a Looper.
     */
    public void manualTimeout() {
        new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                connectionDisconnect();
            }
        }.start();

    }

    /**
     * A second call finds the field null and does nothing; disconnect releases the socket, and the
     * stream reference is dropped with it.
     */
    public void connectionDisconnect() {
        if (mHttpURLConnection != null) {
            mHttpURLConnection.disconnect();
            mHttpURLConnection = null;
            sInputStream = null;
        }
    }

    private void LOG(String message) {
        NLogger.LOG("HttpConnectionHelper", message);
    }


    /**
     * POSTs value as a UTF-8 JSON body, or no body when value is null, to URL and returns the
     * parsed reply, or null with mExceptionCode set.
     */
    public JSONObject getConnection(String URL, JSONObject value) {




        try {
            this.LOG("getConnection");
            this.LOG("JSON :" + ((value != null) ? value.toString() : "No JSON is sending") + "\n URL :" + URL);

          URL url = new URL(URL);

            mHttpURLConnection = (HttpURLConnection) url.openConnection();

            // If either timeout expires during connect or read, a SocketTimeoutException is raised
            // and mapped to the network-timeout code.
            mHttpURLConnection.setReadTimeout(30000);
            mHttpURLConnection.setConnectTimeout(30000);
            mHttpURLConnection.setUseCaches(false);


            mHttpURLConnection.setRequestProperty("Cache-Control", "no-cache");

              mHttpURLConnection.setRequestProperty("Content-Type", "application/json");
               mHttpURLConnection.setRequestProperty("Accept", "application/json");
             mHttpURLConnection.setRequestProperty("Connection", "close");


       // http.keepAlive is a process-wide system property, so this turns off connection reuse for
       // every later connection until getConnectionMultipart sets it to true.
       System.setProperty("http.keepAlive", "false");
            mHttpURLConnection.setRequestMethod("POST");

            if (value != null) {
                // The length is counted in UTF-8 bytes, not chars, because the writer below sends
                // those bytes: {"n":"é"} is 9 chars but 10 bytes. Fixed-length mode has to be set
                // before connect().
                byte[] outputInBytes = value.toString().getBytes("UTF-8");
                mHttpURLConnection.setFixedLengthStreamingMode(outputInBytes.length);
            }

            // Auth Code
            if (Manager.getInstance().getPreferenceData().isUserLoggedIn())
                mHttpURLConnection.setRequestProperty("Authorization", "bearer " + Manager.getInstance().getPreferenceData().getAccessToken());

            mHttpURLConnection.setDoInput(true);
            mHttpURLConnection.setDoOutput(true);
            // Every request property, Authorization included, has to be set before connect(); the
            // connection rejects changes afterwards.
            mHttpURLConnection.connect();

            this.LOG("Authorization :" + (mHttpURLConnection.getRequestProperty("Authorization") != null ? "set" : "none"));
            this.LOG("User Details :" + Manager.getInstance().getPreferenceData().getUserDetailsJsonString());
            if (value != null) {
                // Writes the same UTF-8 text whose byte count was declared above; close()
                // completes the body before the reply is requested.
                OutputStreamWriter out = new OutputStreamWriter(mHttpURLConnection.getOutputStream(), "UTF-8");
                out.write(value.toString());
                out.flush();
                out.close();

            }

            // getResponseCode sends the request if needed and blocks until the status line
            // arrives.
            this.LOG("Status" + mHttpURLConnection.getResponseCode());

            // A 401 or 403 returns null with the unauthorised code before any body is read. For
            // other error statuses getInputStream throws an IOException, so those calls end under
            // the IO code.
            if (mHttpURLConnection.getResponseCode() == HttpURLConnection.HTTP_FORBIDDEN || mHttpURLConnection.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                mExceptionCode = Constants.EXCEPTION_CODE_FOR_UNAUTHORISED_API_ACCESS;
                connectionDisconnect();
                return null;
            } else {
                sInputStream = mHttpURLConnection.getInputStream();

            }
            if (sInputStream == null) {
                throw new IOException();
            }

            // Reads the reply as UTF-8 through a 96-char buffer. readLine strips line endings and
            // each line gets "\n" back, so "a\r\nb" becomes "a\nb\n".
            BufferedReader reader = new BufferedReader(new InputStreamReader(sInputStream, "UTF-8"), 96);

            StringBuilder sb = new StringBuilder();
            String line;

            while ((line = reader.readLine()) != null) {

                sb.append(line + "\n");
            }
            sInputStream.close();
            this.LOG("receiving" + sb.toString());

            sJson = sb.toString();
            if (sJson == null) {
                throw new UnsupportedEncodingException();
            }
            // An empty reply is routed to the unsupported-encoding code by throwing into the
            // matching catch below.
            if (sJson.length() == 0) {
                throw new UnsupportedEncodingException();
            }

            try {
                // Keeps only the span from the first '{' to the last '}', dropping text around the
                // object: "x{"a":1}\n" gives {"a":1}. With no '{', indexOf is -1 and substring
                // throws StringIndexOutOfBoundsException; in "}{" the span is empty and
                // JSONException follows.
                sJsonObj = new JSONObject(sJson.substring(sJson.indexOf("{"), sJson.lastIndexOf("}") + 1));
            } catch (StringIndexOutOfBoundsException e) {
                mExceptionCode = Constants.EXCEPTION_CODE_FOR_UNSUPPORTED_ENCODING;
                connectionDisconnect();
                return null;
            }


        } catch (UnsupportedEncodingException e) {
            this.LOG("UnsupportedEncodingException:" + e.getMessage());
            e.printStackTrace();

            mExceptionCode = Constants.EXCEPTION_CODE_FOR_UNSUPPORTED_ENCODING;
            connectionDisconnect();
            return null;
        } catch (SocketTimeoutException e) {
            this.LOG("SocketTimeoutException:" + e.getMessage());
            e.printStackTrace();
            mExceptionCode = Constants.EXCEPTION_CODE_FOR_NW_TIMEOUT;
            connectionDisconnect();
            return null;
        } catch (SocketException e) {
            this.LOG("SocketException:" + e.getMessage());
            e.printStackTrace();

            mExceptionCode = Constants.EXCEPTION_CODE_FOR_NW_TIMEOUT;
            connectionDisconnect();
            return null;
        } catch (EOFException e) {
            this.LOG("IOException:" + e.getMessage());
            e.printStackTrace();

            mExceptionCode = Constants.EXCEPTION_CODE_FOR_EOF;
            connectionDisconnect();
            return null;
        } catch (IOException e) {
            this.LOG("IOException:" + e.getMessage());
            e.printStackTrace();
            mExceptionCode = Constants.EXCEPTION_CODE_FOR_IO;
            connectionDisconnect();
            return null;
        } catch (JSONException e) {
            this.LOG("JSONException:" + e.getMessage());
            e.printStackTrace();
            mExceptionCode = Constants.EXCEPTION_CODE_FOR_JSON;
            connectionDisconnect();
            return null;
        } finally {
            connectionDisconnect();
        }
        // Reached only on success; each failure path has already returned null.
        return sJsonObj;

    }


    /**
     * GET variant that sends no body and no Content-Type or Accept header, then handles the reply
     * and failures as the POST overload does.
     */
    public JSONObject getConnection(String URL) {


        try {


            this.LOG("URL :" + URL);

            URL url = new URL(URL);

            mHttpURLConnection = (HttpURLConnection) url.openConnection();

            mHttpURLConnection.setReadTimeout(30000);
            mHttpURLConnection.setConnectTimeout(30000);
            mHttpURLConnection.setUseCaches(false);

            mHttpURLConnection.setRequestProperty("Cache-Control", "no-cache");

            mHttpURLConnection.setRequestProperty("Connection", "close");


            // Flips the same process-wide keep-alive switch as the POST overload.
            System.setProperty("http.keepAlive", "false");
            mHttpURLConnection.setRequestMethod("GET");

            // Only input is enabled; leaving output off keeps the request a GET.
            mHttpURLConnection.setDoInput(true);

            if (Manager.getInstance().getPreferenceData().isUserLoggedIn())
                mHttpURLConnection.setRequestProperty("Authorization", "bearer " + Manager.getInstance().getPreferenceData().getAccessToken());
            mHttpURLConnection.connect();


            if (mHttpURLConnection.getResponseCode() == HttpURLConnection.HTTP_FORBIDDEN || mHttpURLConnection.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                mExceptionCode = Constants.EXCEPTION_CODE_FOR_UNAUTHORISED_API_ACCESS;
                connectionDisconnect();
                return null;
            } else {
                sInputStream = mHttpURLConnection.getInputStream();

            }
            if (sInputStream == null) {
                throw new IOException();
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(sInputStream, "UTF-8"), 96);

            StringBuilder sb = new StringBuilder();
            String line;

            while ((line = reader.readLine()) != null) {

                sb.append(line + "\n");
            }
            sInputStream.close();

            sb.toString().replace("\\", "");
            this.LOG("receiving" + sb.toString());
            // Logged after the body was read; getResponseCode returns the status already received.
            this.LOG("Status" + mHttpURLConnection.getResponseCode());

            sJson = sb.toString();
            if (sJson == null) {
                throw new UnsupportedEncodingException();
            }
            if (sJson.length() == 0) {
                throw new UnsupportedEncodingException();
            }

            try {
                sJsonObj = new JSONObject(sJson.substring(sJson.indexOf("{"), sJson.lastIndexOf("}") + 1));
            } catch (StringIndexOutOfBoundsException e) {
                mExceptionCode = Constants.EXCEPTION_CODE_FOR_UNSUPPORTED_ENCODING;
                connectionDisconnect();
                return null;
            }


        } catch (UnsupportedEncodingException e) {
            this.LOG("UnsupportedEncodingException:" + e.getMessage());
            e.printStackTrace();

            mExceptionCode = Constants.EXCEPTION_CODE_FOR_UNSUPPORTED_ENCODING;
            connectionDisconnect();
            return null;
        } catch (SocketTimeoutException e) {
            this.LOG("SocketTimeoutException:" + e.getMessage());
            e.printStackTrace();
            mExceptionCode = Constants.EXCEPTION_CODE_FOR_NW_TIMEOUT;
            connectionDisconnect();
            return null;
        } catch (SocketException e) {
            this.LOG("SocketException:" + e.getMessage());
            e.printStackTrace();

            mExceptionCode = Constants.EXCEPTION_CODE_FOR_NW_TIMEOUT;
            connectionDisconnect();
            return null;
        } catch (EOFException e) {
            this.LOG("IOException:" + e.getMessage());
            e.printStackTrace();

            mExceptionCode = Constants.EXCEPTION_CODE_FOR_EOF;
            connectionDisconnect();
            return null;
        } catch (IOException e) {
            this.LOG("IOException:" + e.getMessage());
            e.printStackTrace();
            mExceptionCode = Constants.EXCEPTION_CODE_FOR_IO;
            connectionDisconnect();
            return null;
        } catch (JSONException e) {
            this.LOG("JSONException:" + e.getMessage());
            e.printStackTrace();
            mExceptionCode = Constants.EXCEPTION_CODE_FOR_JSON;
            connectionDisconnect();
            return null;
        } finally {
            connectionDisconnect();
        }
        return sJsonObj;

    }


    /**
     * Code of the most recent failure, starting at 500 before any; it is meaningful after a
     * request method returns null.
     */
    public int getExceptionCode() {
        return mExceptionCode;
    }



    /**
     * POSTs value as multipart/form-data: keys ending in "Doc" become file parts read from disk
     * and every other key becomes a text field. value must not be null, because its keys are
     * iterated directly.
     */
    public JSONObject getConnectionMultipart(String URL, JSONObject value) {

        try {
            this.LOG("getConnection");
            this.LOG("JSON :" + ((value != null) ? value.toString() : "No JSON is sending") + "\n URL :" + URL);

            URL url = new URL(URL);

            mHttpURLConnection = (HttpURLConnection) url.openConnection();

            mHttpURLConnection.setReadTimeout(30000);
            mHttpURLConnection.setConnectTimeout(30000);
            mHttpURLConnection.setUseCaches(false);


            mHttpURLConnection.setRequestProperty("Cache-Control", "no-cache");

            // The boundary in this header must match the one written before every part and in the
            // closing delimiter.
            mHttpURLConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + this.boundary);
            mHttpURLConnection.setRequestProperty("Connection", "Keep-Alive");


            // Turns the process-wide keep-alive switch back on, which also affects connections
            // opened afterwards until a JSON request turns it off.
            System.setProperty("http.keepAlive", "true");
            mHttpURLConnection.setRequestMethod("POST");


            // Auth Code
            if (Manager.getInstance().getPreferenceData().isUserLoggedIn())
                mHttpURLConnection.setRequestProperty("Authorization", "bearer " + Manager.getInstance().getPreferenceData().getAccessToken());

            mHttpURLConnection.setDoInput(true);
            mHttpURLConnection.setDoOutput(true);
            mHttpURLConnection.connect();

            this.LOG("Authorization :" + (mHttpURLConnection.getRequestProperty("Authorization") != null ? "set" : "none"));
            this.LOG("User Details :" + Manager.getInstance().getPreferenceData().getUserDetailsJsonString());
            // Opened after connect(); addFormField and addFilePart write their parts into this
            // stream in key order.
            request = new DataOutputStream(mHttpURLConnection.getOutputStream());


            // keys ending in "Doc" hold a file path to upload
            Iterator<String> iter = value.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                if (key.endsWith("Doc")) {
                    // A missing or unreadable file makes addFilePart throw IOException, which ends
                    // the whole call under the IO code.
                    addFilePart(key, new File(value.getString(key)));
                } else {
                    addFormField(key, value.getString(key));

                }

            }


            // The closing delimiter "--boundary--" must follow the last part, or the server cannot
            // find the end of the body. The last part already ends with its CRLF.
            request.writeBytes(twoHyphens + boundary + twoHyphens + crlf);
            request.flush();
            // Closing the stream completes the body; the reply is requested only after this.
            request.close();

            this.LOG("Status" + mHttpURLConnection.getResponseCode());

            // From here the reply and failure handling matches getConnection.
            if (mHttpURLConnection.getResponseCode() == HttpURLConnection.HTTP_FORBIDDEN || mHttpURLConnection.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                mExceptionCode = Constants.EXCEPTION_CODE_FOR_UNAUTHORISED_API_ACCESS;
                connectionDisconnect();
                return null;
            } else {
                sInputStream = mHttpURLConnection.getInputStream();

            }
            if (sInputStream == null) {
                throw new IOException();
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(sInputStream, "UTF-8"), 96);

            StringBuilder sb = new StringBuilder();
            String line;

            while ((line = reader.readLine()) != null) {

                sb.append(line + "\n");
            }
            sInputStream.close();
            this.LOG("receiving" + sb.toString());

            sJson = sb.toString();
            if (sJson == null) {
                throw new UnsupportedEncodingException();
            }
            if (sJson.length() == 0) {
                throw new UnsupportedEncodingException();
            }

            try {
                sJsonObj = new JSONObject(sJson.substring(sJson.indexOf("{"), sJson.lastIndexOf("}") + 1));
            } catch (StringIndexOutOfBoundsException e) {
                mExceptionCode = Constants.EXCEPTION_CODE_FOR_UNSUPPORTED_ENCODING;
                connectionDisconnect();
                return null;
            }


        } catch (UnsupportedEncodingException e) {
            this.LOG("UnsupportedEncodingException:" + e.getMessage());
            e.printStackTrace();

            mExceptionCode = Constants.EXCEPTION_CODE_FOR_UNSUPPORTED_ENCODING;
            connectionDisconnect();
            return null;
        } catch (SocketTimeoutException e) {
            this.LOG("SocketTimeoutException:" + e.getMessage());
            e.printStackTrace();
            mExceptionCode = Constants.EXCEPTION_CODE_FOR_NW_TIMEOUT;
            connectionDisconnect();
            return null;
        } catch (SocketException e) {
            this.LOG("SocketException:" + e.getMessage());
            e.printStackTrace();

            mExceptionCode = Constants.EXCEPTION_CODE_FOR_NW_TIMEOUT;
            connectionDisconnect();
            return null;
        } catch (EOFException e) {
            this.LOG("IOException:" + e.getMessage());
            e.printStackTrace();

            mExceptionCode = Constants.EXCEPTION_CODE_FOR_EOF;
            connectionDisconnect();
            return null;
        } catch (IOException e) {
            this.LOG("IOException:" + e.getMessage());
            e.printStackTrace();
            mExceptionCode = Constants.EXCEPTION_CODE_FOR_IO;
            connectionDisconnect();
            return null;
        } catch (JSONException e) {
            this.LOG("JSONException:" + e.getMessage());
            e.printStackTrace();
            mExceptionCode = Constants.EXCEPTION_CODE_FOR_JSON;
            connectionDisconnect();
            return null;
        } finally {
            connectionDisconnect();
        }
        return sJsonObj;

    }


    /**
     * Writes one text part: boundary line, Content-Type, Content-Disposition, a blank line, the
     * value and CRLF. For name "id", value "7" and token "SwA1SwA" the bytes are
     * "--SwA1SwA\r\nContent-Type: text/plain\r\nContent-Disposition: form-data;
     * name="id"\r\n\r\n7\r\n".
     */
    public void addFormField(String fieldName, String fieldValue) throws IOException {

        NLogger.LOG("addFormField fieldName", fieldName + " : " + fieldValue);

        request.write((twoHyphens + boundary + crlf).getBytes());
        request.write(("Content-Type: text/plain" + crlf).getBytes());
        request.write(("Content-Disposition: form-data; name=\"" + fieldName + "\"" + crlf).getBytes());
        // The leading CRLF ends the header block and the trailing one ends the part before the
        // next boundary.
        request.write((crlf + fieldValue + crlf).getBytes());


    }


    /**
     * Writes one file part with headers derived from the file name, then the full file bytes and a
     * closing CRLF; the whole file is held in memory at once.
     */
    public void addFilePart(String fieldName, File uploadFile)
            throws IOException {
        NLogger.LOG("addFilePart fieldName", fieldName);

        String fileName = uploadFile.getName();

        request.writeBytes(twoHyphens + boundary + crlf);
        request.writeBytes("Content-Disposition: form-data; name=\"" + fieldName + "\";filename=\"" + fileName +"\"" + crlf);
        // The MIME type is guessed from the file name alone, so "scan.png" gives image/png.
        request.writeBytes("Content-Type: " + URLConnection.guessContentTypeFromName(uploadFile.getName()) + crlf);
        request.writeBytes("Content-Transfer-Encoding: binary" + crlf);
        request.writeBytes(crlf);

        // java.nio.file.Files exists on Android only from API 26 (O), so older devices read the
        // file through a DataInputStream.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            byte[] data = Files.readAllBytes(uploadFile.toPath());
            NLogger.LOG("addFilePart O", "" + data.length);
            request.write(data);
        } else {
            // The buffer is sized from the file length cast to int; readFully throws EOFException
            // if the file yields fewer bytes, which ends the call under the EOF code.
            byte[] data = new byte[(int) uploadFile.length()];
            DataInputStream dataInputStream = new DataInputStream(new FileInputStream(uploadFile));
            dataInputStream.readFully(data);
            dataInputStream.close();
            NLogger.LOG("addFilePart Older", "" + data.length);
            request.write(data);
        }

        // Ends the part so that the next boundary or the closing delimiter starts on its own line.
        request.writeBytes(crlf);
    }

}
