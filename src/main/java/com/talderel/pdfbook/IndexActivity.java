/*
 * Builds a page index from a JSON string passed in the intent extras, or, with no extras, a
 * default index of totalPages entries, and shows it in a list through IndexListAdapter under a
 * banner ad. The same parsed array feeds two structures: pageIndexList, whose number/name maps the
 * click handler reads, and a list of raw JSONObjects that the adapter draws. Tapping an entry
 * saves its zero-based page number to shared preferences through Constant, starts MainActivity
 * with the one-based number as the "page" extra, and finishes this screen.
 */
package com.talderel.pdfbook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import islamspace.com.ManzilDua.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexActivity extends AppCompatActivity {

    /**
     * One map per index entry with keys "number" and "name", in list order; the click handler
     * looks entries up by list position, so this must stay parallel to the adapter's list.
     */
    ArrayList<HashMap<String, String>> pageIndexList;

    GlobalActivity globalVariable;

    private AdView mAdView;

    private InterstitialAd mInterstitialAd;


    /**
     * Puts the delimiter only between elements; for example ["a","b","c"] with "," gives "a,b,c".
     */
    private static String strJoin(String delimiter, String[] str_array) {
        StringBuilder arr_str = new StringBuilder();
        int size = str_array.length;
        for (int i = 0; i < size; i++) {
            if (i > 0) arr_str.append(delimiter);
            arr_str.append(str_array[i]);
        }
        return arr_str.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);

        String indexString = "";
        String indexName = "Page Index";
        String indexIcon = "";
        // These defaults hold only when the intent carries no extras; with extras, all four are
        // replaced, and Bundle.getString yields null for absent keys.
        Boolean indexRTL = false;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            indexName = extras.getString("indexName");
            indexString = extras.getString("indexString");
            indexRTL = extras.getBoolean("indexRTL");
            indexIcon = extras.getString("indexIcon");
        } else {
            // create default index
            String[] pagesJSON = new String[GlobalActivity.totalPages];
            for (int i = 1; i <= GlobalActivity.totalPages; i++) {
                // Slot i-1 holds page i; for example i=3 gives {"pageName":"Page:
                // 3","pageNum":"3","pageIcon":""}.
                pagesJSON[i - 1] = "{\"pageName\":\"Page: " + i + "\",\"pageNum\":\"" + i + "\",\"pageIcon\":\"\"}";
            }
            // With totalPages 17 this wraps 17 comma-joined entries as {"index":[...]}, the same
            // shape the extras string is parsed as below.
            indexString = "{\"index\":[" + IndexActivity.strJoin(",", pagesJSON) + "]}";
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(indexName);
        // The arrow acts like Back, so it closes this screen.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getSupportActionBar().setTitle(indexName);

        // The cast works only if GlobalActivity is the app's Application class.
        globalVariable = (GlobalActivity) getApplicationContext();


        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        mAdView = findViewById(R.id.adView);
        adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        mAdView.loadAd(adRequest);


        // If parsing throws, the error is only logged; indexArray stays null when the failure
        // comes before getJSONArray, and pageIndexList keeps any entries read before the failure.
        JSONArray indexArray = null;
        pageIndexList = new ArrayList<HashMap<String, String>>();
        try {
            JSONObject dadosJSON = new JSONObject(indexString);
            // "index" holds the array of page entries
            indexArray = dadosJSON.getJSONArray("index");

            // looping through all page entries
            for (int i = 0; i < indexArray.length(); i++) {
                JSONObject c = indexArray.getJSONObject(i);

                // Storing each json item in variable
                String pageNum = c.getString("pageNum");
                // getString throws if pageNum or pageName is missing, which ends the loop for
                // every later entry.
                String pageName = c.getString("pageName");

                // creating new HashMap
                HashMap<String, String> map = new HashMap<String, String>();

                // adding each child node to HashMap key => value
                map.put("number", pageNum);
                map.put("name", pageName);

                // adding HashList to ArrayList
                pageIndexList.add(map);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Built from the same array, so adapter position i matches pageIndexList position i when
        // every entry parsed; a null array gives an empty list.
        ArrayList<JSONObject> indexEntries = getArrayListFromJSONArray(indexArray);
        ListView indexListView = findViewById(R.id.indexListView);

        // R.id.indexPageNum is the text view id handed to ArrayAdapter, but the adapter's getView
        // fills its rows itself.
        IndexListAdapter myAdapter = new IndexListAdapter(this, R.layout.index_item_layout, R.id.indexPageNum, indexRTL, indexEntries, indexIcon);

        indexListView.setAdapter(myAdapter);

        indexListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View item,
                                    int position, long id) {

                HashMap<String, String> entry = pageIndexList
                        .get(position);

                Intent intent = new Intent(IndexActivity.this,
                        MainActivity.class);
                // The extra carries the number exactly as written in the JSON, which is one-based.
                intent.putExtra("page", entry.get("number"));

                // The preferences file is named after the package.
                Constant.pref = getApplicationContext().getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

                Constant.editor = Constant.pref.edit();
                // Stored zero-based: "5" becomes 4; a missing or non-numeric number falls back to
                // 0, the first page.
                int num = 0;
                try {
                    num = Integer.parseInt(entry.get("number")) - 1;
                } catch (Exception e) {
                }
                Constant.editor.putInt("pageNum", num);
                // commit writes synchronously, so the value is saved before MainActivity starts.
                Constant.editor.commit();
                startActivity(intent);
                // Finishing removes the index from the back stack.
                finish();

            }
        });
    }

    /**
     * Reads a whole asset into a buffer sized by available() and parses it as a top-level JSON
     * array; on an IO or JSON error it logs and returns null.
     */
    private JSONArray getJSonData(String assets_file_name) {
        JSONArray jsonArray = null;
        String json = null;
        InputStream is = null;
        try {

            is = getResources().getAssets().open(assets_file_name);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");

            jsonArray = new JSONArray(json);

        } catch (IOException ex) {

            ex.printStackTrace();

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return jsonArray;
    }


    /**
     * Copies the array's objects into a list in order; a null array gives an empty list, and an
     * element that is not an object stops the copy, keeping the ones before it.
     */
    private ArrayList<JSONObject> getArrayListFromJSONArray(JSONArray jsonArray) {
        ArrayList<JSONObject> aList = new ArrayList<JSONObject>();


        try {

            if (jsonArray != null) {

                for (int i = 0; i < jsonArray.length(); i++) {

                    aList.add(jsonArray.getJSONObject(i));

                }

            }

        } catch (JSONException je) {

            je.printStackTrace();

        }

        return aList;

    }

}
