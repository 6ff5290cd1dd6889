/*
 * Helpers for the billing and HTTP layers: one builds a readable device name from the Build
 * fields, two ask the in-app billing service for owned purchases and subscription prices, and two
 * exchange JSON with a server. The billing queries take an already-bound IInAppBillingService and
 * return plain lists of Purchase or SkuDetails. Both stop at the first non-zero response code and
 * log it instead of throwing. The HTTP helpers never return null; transport and parse failures
 * become a JSON object with an "Error" flag. The server base URL comes from the "pelnenex.api"
 * system property, with a default used when that property is unset.
 */
package net.pelnenex.android;

import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.pelnenex.membership.SubscriptionPlan;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingHelper {
    /**
     * The startsWith test is case-sensitive: MANUFACTURER "acme" with MODEL "acme X1" gives "Acme
     * X1", but MANUFACTURER "Acme" with MODEL "acme X1" gives "Acme acme X1".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * The result lists in-app purchases first, then subscriptions, each created with a false or
     * true flag for its kind. A failed check for one kind is logged and does not stop the other.
     */
    static List queryPurchases(IInAppBillingService mService, String packageName) throws RemoteException {
        List ownedItems = new ArrayList();
        // The first argument is the billing API version 3, and 0 is the OK result code; both calls
        // pass the same values.
        int response = mService.isBillingSupported(3, packageName, "inapp");
        if (response == 0) {
            Bundle ownedItemsBundle = mService.getPurchases(3, packageName, "inapp", null);
            response = ownedItemsBundle.getInt("RESPONSE_CODE");
            if (response == 0) {
                // The three lists are read by one shared index, so they must be in the same order
                // and each must be at least as long as purchaseDataList, or get(i) throws
                // IndexOutOfBoundsException.
                ArrayList ownedSkus = ownedItemsBundle.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                ArrayList purchaseDataList = ownedItemsBundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList signatureList = ownedItemsBundle.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");

                DebugLog.log(null, "Purchased " + purchaseDataList.size() + " products");

                for (int i = 0; i < purchaseDataList.size(); ++i) {
                    String purchaseData = (String) purchaseDataList.get(i);
                    String signature = (String) signatureList.get(i);
                    String productId = (String) ownedSkus.get(i);

                    DebugLog.log(null, "PURCHASE - INAPP - " + purchaseData + " - " + signature + " - " + productId);

                    ownedItems.add(new Purchase(productId, purchaseData, signature, false));
                }
            } else {
                DebugLog.log(null, "getPurchases response " + response);
            }
        } else {
            DebugLog.log(null, "billingResult is " + response);
        }

        // Reuses response for the subscription pass, so the in-app result has no effect on it.
        response = mService.isBillingSupported(3, packageName, "subs");
        if (response == 0) {
            Bundle ownedItemsBundle = mService.getPurchases(3, packageName, "subs", null);
            response = ownedItemsBundle.getInt("RESPONSE_CODE");
            if (response == 0) {
                ArrayList ownedSkus = ownedItemsBundle.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                ArrayList purchaseDataList = ownedItemsBundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList signatureList = ownedItemsBundle.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");

                DebugLog.log(null, "Purchased " + purchaseDataList.size() + " subscriptions");

                for (int i = 0; i < purchaseDataList.size(); ++i) {
                    String purchaseData = (String) purchaseDataList.get(i);
                    String signature = (String) signatureList.get(i);
                    String productId = (String) ownedSkus.get(i);

                    DebugLog.log(null, "PURCHASE - SUBS - " + purchaseData + " - " + signature + " - " + productId);

                    ownedItems.add(new Purchase(productId, purchaseData, signature, true));
                }
            } else {
                DebugLog.log(null, "getPurchases response " + response);
            }
        } else {
            DebugLog.log(null, "billingResult is " + response);
        }
        return ownedItems;
    }


    public static JSONObject fetchJson(String path) {
        URL url = null;
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        JSONObject json = new JSONObject();

        try {
            url = new URL(System.getProperty("pelnenex.api", "https://api.example") + path);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // HttpURLConnection throws IOException here for HTTP error statuses, so those
            // responses also end up in the IOException branch.
            inputStream = connection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder sb = new StringBuilder();
            String line;
            // readLine strips line breaks, so the body is joined into one string before parsing;
            // JSON does not depend on those breaks.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            json = new JSONObject(sb.toString());
        } catch (IOException e) {
            try {
                json.put("Error", true);
                json.put("ErrorIsLocal", true);
                json.put("ErrorDescription", e.getMessage());
            } catch (JSONException e1) {
            }
        } catch (JSONException e) {
            try {
                json.put("Error", true);
                json.put("ErrorIsLocal", true);
                json.put("ErrorDescription", e.getMessage());
            } catch (JSONException e1) {
            }
        }
        finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return json;
    }

    /**
     * Writes payload as UTF-8 JSON, then reads and parses the response the same way fetchJson
     * does. The error object it builds has Error and ErrorDescription but no ErrorIsLocal key.
     */
    public static JSONObject postJson(String path, JSONObject payload) {
        URL url = null;
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        JSONObject json = new JSONObject();

        try {
            url = new URL(System.getProperty("pelnenex.api", "https://api.example") + path);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            // setDoOutput must come before getOutputStream, or the connection refuses to provide a
            // body stream.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            outputStream = connection.getOutputStream();
            OutputStreamWriter writer = new OutputStreamWriter(outputStream, "UTF-8");
            writer.write(payload.toString());
            writer.flush();
            writer.close();

            inputStream = connection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            json = new JSONObject(sb.toString());
        } catch (IOException e) {
            try {
                json.put("Error", true);
                json.put("ErrorDescription", e.getMessage());
            } catch (JSONException e1) {
            }
            // Returning from the catch still runs the finally block, but skips the log line after
            // it, so only successful responses are logged.
            return json;
        } catch (JSONException e) {
            try {
                json.put("Error", true);
                json.put("ErrorDescription", e.getMessage());
            } catch (JSONException e1) {
            }
            return json;
        }
        finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        DebugLog.log(null, json.toString());
        return json;
    }

    /**
     * Upper-cases only the first character, for example "samsung" to "Samsung"; null or "" gives
     * "", and a string already starting upper-case is returned as is.
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Asks only for the PLUS_SUBSCRIPTION SKU and labels each price as monthly, for example a
     * price "$4.99" becomes "$4.99/month".
     */
    static List querySubscriptionDetails(IInAppBillingService mService, String packageName) throws RemoteException {
        List skuDetails = new ArrayList();
        int response = mService.isBillingSupported(3, packageName, "subs");
        if (response == 0) {
            Bundle querySkus = new Bundle();
            ArrayList skuList = new ArrayList();

            skuList.add(SubscriptionPlan.PLUS_SUBSCRIPTION.getSku());
            querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
            Bundle skuDetailsBundle = mService.getSkuDetails(3, packageName, "subs", querySkus);
            response = skuDetailsBundle.getInt("RESPONSE_CODE");
            if (response == 0) {
                ArrayList responseList = skuDetailsBundle.getStringArrayList("DETAILS_LIST");
                for (Object thisResponse : responseList) {
                    DebugLog.log(null, (String) thisResponse);
                    // A malformed entry is logged and skipped, so the remaining entries are still
                    // returned.
                    try {
                        JSONObject object = new JSONObject((String) thisResponse);
                        String sku = object.getString("productId");
                        String price = object.getString("price");

                        skuDetails.add(new SkuDetails(sku, price + "/month", true));
                    } catch (JSONException e) {
                        DebugLog.log(null, "Exception: " + e.getMessage());
                    }
                }
            } else {
                DebugLog.log(null, "getSkuDetails response " + response);
            }
        } else {
            DebugLog.log(null, "billingResult is " + response);
        }

        return skuDetails;
    }
}
