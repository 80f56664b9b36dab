// Stand-in for the com.ybs.countrypicker library (no registry serves it): a dialog listing every
// country with a dial code (codes from libphonenumber), sorted by name, without flags.
package com.ybs.countrypicker;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class CountryPicker extends DialogFragment {
    private CountryPickerListener listener;

    public static CountryPicker newInstance(String title) {
        CountryPicker picker = new CountryPicker();
        Bundle args = new Bundle();
        args.putString("title", title);
        picker.setArguments(args);
        return picker;
    }

    public void setListener(CountryPickerListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().setTitle(getArguments().getString("title"));
        }
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        final List<String[]> countries = new ArrayList<>(); // name, ISO code, dial code
        for (String code : Locale.getISOCountries()) {
            int dial = util.getSupportedRegions().contains(code) ? util.getCountryCodeForRegion(code) : 0;
            if (dial != 0) {
                countries.add(new String[]{new Locale("", code).getDisplayCountry(), code, "+" + dial});
            }
        }
        final Collator collator = Collator.getInstance();
        Collections.sort(countries, new Comparator<String[]>() {
            @Override
            public int compare(String[] a, String[] b) {
                return collator.compare(a[0], b[0]);
            }
        });
        List<String> rows = new ArrayList<>();
        for (String[] c : countries) {
            rows.add(c[0] + " (" + c[2] + ")");
        }
        // Only a plain list is shown. The library's picker also puts a search field above the list
        // that narrows it by country name as the user types, so nothing here can be filtered.
        ListView list = new ListView(getActivity());
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String[] c = countries.get(position);
                if (listener != null) {
                    listener.onSelectCountry(c[0], c[1], c[2], 0);
                }
            }
        });
        return list;
    }
}
