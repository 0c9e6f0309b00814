/*
 * Reports an activation to a stats host: pingActivations passes a fixed path to sendRequest, which
 * builds the URI and starts a CounterThread so the caller never waits on the network. The query
 * always starts with a key parameter made by buildPayload. That payload is a JSON object of one
 * fixed value and the current time, which encode reverses, reorders with swapHalves and rewrites
 * so that the colon and every digit are replaced.
 */
package evlazo.core.files;

import ch.boye.httpclientandroidlib.message.BasicNameValuePair;

import hirondelle.date4j.DateTime;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.TimeZone;

import org.json.JSONObject;

public class ActivationPinger {

    /**
     * The five-argument URI constructor quotes characters that are illegal in a query, so names
     * and values are appended unescaped; a null params array adds nothing after the key.
     */
    public static URI buildUri(String path, BasicNameValuePair... params){
        try {
            String services = "key=" + ActivationPinger.buildPayload();
            if(params != null){
                for(BasicNameValuePair p : params){
                    services += "&" + p.getName() + "=" + p.getValue();
                }
            }
            return new URI("http", "stats.example", path, services, null);
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
    }

    public static void pingActivations(){
        ActivationPinger.sendRequest("/even/activationscounter.php");
    }

    /**
     * Each half is reordered recursively and copied back to its own place; only lengths 2 and 3
     * swap their first and last characters, so abcde splits into ab and cde and becomes baedc.
     */
    private static void swapHalves(char[] cs){
        if(cs.length == 0 || cs.length ==1){
            return;
        }else if(cs.length == 2){
            char t = cs[0];
            cs[0] = cs[1];
            cs[1] = t;
        }else if(cs.length == 3){
            char t = cs[0];
            cs[0] = cs[2];
            cs[2] = t;
        }else{
            String s = new String(cs);
            int c = cs.length/2;
            String firstHalf = s.substring(0,c);
            String secondHalf = s.substring(c,cs.length);
            char[] firstHalfChars = firstHalf.toCharArray();
            char[] secondHalfChars = secondHalf.toCharArray();
            swapHalves(firstHalfChars);
            swapHalves(secondHalfChars);
            for(int i=0;i<cs.length;i++){
                cs[i] = (i<c) ? firstHalfChars[i] : secondHalfChars[i-c];
            }
        }
    }

    private static String encode(String s){
        char[] cs = s.toCharArray();
        // Reverses in place first; for example ab:1 becomes 1:ba, then :1ab after reordering, then
        // $|aab.
        for(int i=0,j=cs.length-1;i<j;i++,j--){
            char t = cs[i];
            cs[i] = cs[j];
            cs[j] = t;
        }
        swapHalves(cs);
        String newS = new String(cs);

        return newS.replace(":", "$")
                   .replace("1", "|a")
                   .replace("2", "|z")
                   .replace("3", "|t")
                   .replace("4", "|u")
                   .replace("5", "|q")
                   .replace("6", "|p")
                   .replace("7", "|v")
                   .replace("8", "|#")
                   .replace("9", "|%")
                   .replace("0", "|*");
    }

    private static String buildPayload(){
        try {
            TimeZone tz = TimeZone.getDefault();
            DateTime ts = DateTime.now(tz);
            JSONObject json = new JSONObject();
            json.put("c", "COUNTER_SECRET_PLACEHOLDER");
            json.put("d", ts.toString());
            return encode(json.toString());
        }catch(Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    private static void sendRequest(String path, BasicNameValuePair... params) {
        URI uri = buildUri(path, params);
        CounterThread t = new CounterThread(uri);
        t.start();
    }
}
