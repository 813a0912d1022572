/*
 * Sends one HTTP request and returns the response body as text. The result is null when the status
 * is not 200 or when any step throws. Each line read gets a trailing newline, so a body of a and b
 * on two lines comes back as "a\nb\n".
 */
package com.brirarex.wifisec.utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class HttpHelper {
    public static String SendRequest(String sUrl, String verb, JSONObject jsonParam){
        String ret = null;
        String result = "";
        HttpURLConnection urlconn = null;
        try{
            URL url = new URL(sUrl);
            urlconn = (HttpURLConnection) url.openConnection();
            urlconn.setRequestMethod(verb);
            // Only POST enables output and sets the JSON content type.
            if(verb.equals("POST")) {
                urlconn.setDoInput(true);
                urlconn.setDoOutput(true);
                urlconn.setUseCaches(false);
                urlconn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            }
            // Allows 10 seconds to connect and 20 seconds between reads.
            urlconn.setConnectTimeout(10000);
            urlconn.setReadTimeout(20000);
            urlconn.connect();

            // The body is sent after connect and only when jsonParam is non-null.
            if (jsonParam != null) {
                OutputStreamWriter out = new OutputStreamWriter(urlconn.getOutputStream());
                out.write(jsonParam.toString());
                out.flush();
                out.close();
            }

            // Any status other than 200, including 201 or 204, leaves ret null.
            if(urlconn.getResponseCode() == HttpURLConnection.HTTP_OK){
                InputStream is = urlconn.getInputStream();
                BufferedReader buffer = new BufferedReader(new InputStreamReader(is));
                String inputLine = "";
                while ((inputLine = buffer.readLine()) != null)
                    result += inputLine + "\n";

                buffer.close();
                ret = result;
            }
        }catch(Exception ex){

        }finally{
            // Runs on every path once a connection object exists, including after exceptions.
            if (urlconn != null)
                urlconn.disconnect();
        }
        return ret;
    }
}
