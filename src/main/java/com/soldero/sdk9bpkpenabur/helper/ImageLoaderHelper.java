/*
 * Fetches a gallery response from path off the UI thread with a POST request and hands the body,
 * as one string, to delegate on the UI thread. Every failure is printed and leaves the response
 * null, so processFinish receives null rather than an exception.
 */
package com.soldero.sdk9bpkpenabur.helper;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class ImageLoaderHelper extends AsyncTask<Void, Integer, String> {

	String path;
	/**
	 * Must be assigned before execute, since onPostExecute calls it unguarded.
	 */
	public GalleryResponseInterface delegate = null;

	public ImageLoaderHelper(String path) {
		this.path = path;
		System.out.println("+++ IMAGE LOADER HELPER ORIGIN");
	}

	/**
	 * Concatenates lines with their line breaks dropped, so a body "a\nb" becomes "ab"; it also
	 * closes the stream.
	 */
	private String convertInputStreamToString(InputStream inputStream)
			throws IOException {
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(inputStream));
		String line = "";
		String result = "";
		while ((line = bufferedReader.readLine()) != null)
			result += line;

		inputStream.close();
		return result;

	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected String doInBackground(Void... arg0) {

		String response = null;
		Integer responseCode = 0;

		URL url;
		HttpURLConnection urlConnection = null;

		InputStream inputStream = null;

		try {
			url = new URL(path);
			urlConnection = (HttpURLConnection) url.openConnection();

			// Reads time out after 10 s and connecting after 15 s; either one throws an exception
			// that the catches below handle.
			urlConnection.setReadTimeout(10000);
			urlConnection.setConnectTimeout(15000);
			urlConnection.setDoInput(true);
			// Sends a POST without writing any body; only the response is read.
			urlConnection.setRequestMethod("POST");

			inputStream = new BufferedInputStream(
					urlConnection.getInputStream());
			response = convertInputStreamToString(inputStream);

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (EOFException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on success and failure alike; an IOException from closing the already closed
			// stream again is ignored.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}

			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}

		System.out.println("--- Gallery retrieve Response" + response);

		return response;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
	}

	@Override
	protected void onPostExecute(String result) {
		delegate.processFinish(result);
		super.onPostExecute(result);
	}
	
}
