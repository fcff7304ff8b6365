/*
 * Sends a username and password as a form-encoded POST to GlobalVariable.LOGIN_URL on a background
 * thread, then hands the response body back on the UI thread. The constructor stores the
 * credentials. doInBackground builds the body with encodeParam, writes it, and reads the reply
 * through convertInputStreamToString. onPostExecute then passes that text to
 * delegate.processFinish, tagged with GlobalVariable.ORIGIN_LOGIN, or passes null after any
 * failure. delegate must be assigned before the task completes, because onPostExecute calls it
 * without a null check.
 */
package com.soldero.sdk9bpkpenabur.helper;

import android.os.AsyncTask;
import android.util.Log;

import com.soldero.sdk9bpkpenabur.GlobalVariable;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.conn.ConnectTimeoutException;

public class LoginHelper extends AsyncTask<Void, Integer, String> {
	
	public ConnectionResponseInterface delegate = null;
	String username, password,
			path = GlobalVariable.LOGIN_URL;
	
	public LoginHelper(String user, String pass){
		this.username = user;
		this.password = pass;
	}
	
	@Override
	protected String doInBackground(Void... values) {
		Integer status = 0;
		HttpURLConnection urlConnection = null;
		
		String param = "username=" + encodeParam(username) + "&password=" + encodeParam(password);
		
        try {
            /* forming the java.net.URL object */
            URL url = new URL(path);
            urlConnection = (HttpURLConnection) url.openConnection();
            // The read timeout is 10 s and the connect timeout 15 s; when either expires, one of
            // the timeout exceptions below is caught and the task returns null.
            urlConnection.setReadTimeout(1000 * 10); // milliseconds
            urlConnection.setConnectTimeout(1000 * 15); // milliseconds
	    	urlConnection.setDoOutput(true);
	    	urlConnection.setDoInput(true);
			urlConnection
					.setRequestMethod("POST");
			// The body is URL-encoded and therefore ASCII, so its byte count equals its character
			// count and matches the bytes the PrintWriter writes.
			urlConnection.setFixedLengthStreamingMode(
					param.getBytes().length);
			urlConnection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			urlConnection.setRequestProperty("X-Requested-With", "XMLHttpRequest");
	    	// send the POST out
	    	PrintWriter out = new PrintWriter(urlConnection.getOutputStream());
	    	out.print(param);
	    	out.close();
            // Reading the input stream completes the request; for an error status
            // HttpURLConnection throws IOException here, so the task yields null.
            InputStream in =
                new BufferedInputStream(urlConnection.getInputStream());
            String res = convertInputStreamToString(in);
            status = 1;
            Log.v("--- Log in Response", String.valueOf(res));
            return res;
        } catch (MalformedURLException e) {
        		Log.e("URL:", "is a malformed URL");
        		e.printStackTrace();
            	return null;
        } catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			Log.e("URL:", " UnsupportedEncodingException");
        	return null;
		} catch (SocketTimeoutException e){
			e.printStackTrace();
			Log.e("URL:", " SocketTimeoutException");
        	return null;
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			Log.e("URL:", " ConnectTimeoutException");
        	return null;
		} catch(IOException e) {
			Log.e("URL:", "IOException");
			e.printStackTrace();
        	return null;
        } catch(Exception e){
			e.printStackTrace();
        	return null;
        } finally {
            // Runs on every path, including the returns above, so the connection is released
            // whether or not the request succeeded.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
	}
	
    @Override
    protected void onProgressUpdate(Integer... values) {
    }
    
    @Override
    protected void onPostExecute(String result) {
    		
    		System.out.println("--- ON POST EXECUTE " + result );
    		
        	//return result to the delegate
			delegate.processFinish(result, GlobalVariable.ORIGIN_LOGIN);
			
		    super.onPostExecute(result);
    }
	
    @Override
    protected void onPreExecute() {
    }
    
    // form-encodes a value so characters like '&' or '=' cannot break the request body
    private String encodeParam(String value) {
		try {
			// String.valueOf turns a null argument into the text "null" before encoding; for
			// example "a b&c" becomes "a+b%26c".
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}
    
    // this will convert our http inputStream to string
    private String convertInputStreamToString(InputStream inputStream) throws IOException{
		BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
		String line = "";
		String result = "";
		// readLine drops line terminators, so a reply made of the lines "a" and "b" comes back as
		// "ab".
		while((line = bufferedReader.readLine()) != null)
		result += line;
		
		if(inputStream != null)
		inputStream.close();
		
		return result;
	}
    
}
