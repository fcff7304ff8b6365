package com.soldero.sdk9bpkpenabur.helper;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts the JSON text as form field "param" to url off the UI thread and hands the response body,
 * or null on any failure, to delegate tagged with origin.
 */
public class SynchHelper extends AsyncTask<Void, Integer, String> {

    public ConnectionResponseInterface delegate = null;
    private String url, origin, param;

    public SynchHelper(String url, String origin, String param) {
        this.url = url;
        this.origin = origin;
        this.param = param;
    }

    @Override
    protected String doInBackground(Void... values) {
        HttpURLConnection urlConnection = null;
        try {
            String body = "param=" + URLEncoder.encode(param, "UTF-8");
            urlConnection = (HttpURLConnection) new URL(url).openConnection();
            urlConnection.setReadTimeout(1000 * 10);
            urlConnection.setConnectTimeout(1000 * 15);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod("POST");
            // URL-encoded text is pure ASCII, so byte count equals character count.
            urlConnection.setFixedLengthStreamingMode(body.length());
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            urlConnection.setRequestProperty("X-Requested-With", "XMLHttpRequest");
            PrintWriter out = new PrintWriter(urlConnection.getOutputStream());
            out.print(body);
            out.close();
            // An HTTP error status makes getInputStream throw, giving null.
            BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            StringBuilder res = new StringBuilder();
            String line;
            // readLine drops line breaks, so lines are joined with no separator, as in LoginHelper.
            while ((line = reader.readLine()) != null)
                res.append(line);
            reader.close();
            return res.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        delegate.processFinish(result, origin);
    }
}
