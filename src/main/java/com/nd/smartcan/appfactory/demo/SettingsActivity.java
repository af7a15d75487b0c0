/*
 * Presents the languages from the app's supported-language table as a list and switches the app
 * language when one is tapped. onCreate fills two lists in step: display names go to the adapter
 * and language keys go to mLanguages, so a list position finds its key.
 */
package com.nd.smartcan.appfactory.demo;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nd.smartcan.appfactory.AppFactory;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 设置页: 列出 app/config.json 的 i18n 中支持的语言, 点击切换应用语言
 */
public class SettingsActivity extends ListActivity {

    /**
     * Language keys in the same order as the displayed names; onListItemClick reads it by list
     * position.
     */
    private final List<String> mLanguages = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> names = new ArrayList<String>();
        // A null table leaves both lists empty, so the page shows no rows.
        JSONObject languages = AppFactory.instance().getAppSupportedLanguages();
        if (languages != null) {
            Iterator<String> keys = languages.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                mLanguages.add(key);
                // The key doubles as the display name when optString finds no value for it.
                names.add(languages.optString(key, key));
            }
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // The key at the tapped position is passed on, not the display name; e.g. tapping
        // "English" passes "en".
        AppFactory.instance().setAppLanguageType(getApplicationContext(), mLanguages.get(position));
    }
}
